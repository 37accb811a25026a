package com.solvoza.codebook;

public final class R {

    public static final class color {
        public static final int bg_black = 2131034145;
        public static final int black = 2131034146;
        public static final int black_80 = 2131034147;
        public static final int centercolorPrimaryDark = 2131034160;
        public static final int centercolorPrimaryDark_cc = 2131034161;
        public static final int centercolorPrimaryDark_start = 2131034162;
        public static final int colorAccent = 2131034163;
        public static final int colorPrimary = 2131034164;
        public static final int colorPrimaryDark = 2131034165;
        public static final int colorPrimaryDark_cc = 2131034166;
        public static final int colorPrimaryDark_start = 2131034167;
        public static final int divider_line2 = 2131034211;
        public static final int font_black_30 = 2131034216;
        public static final int gray_9c9c9c = 2131034219;
        public static final int item_select = 2131034223;
        public static final int red = 2131034858;
        public static final int textColorPrimary = 2131034872;
        public static final int text_666 = 2131034873;
        public static final int transparent = 2131034876;
        public static final int white = 2131034886;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;
        public static final int dimen_0 = 2131099792;
        public static final int dimen_0_25 = 2131099793;
        public static final int dimen_0_5 = 2131099794;
        public static final int dimen_1 = 2131099795;
        public static final int dimen_10 = 2131099796;
        public static final int dimen_100 = 2131099797;
        public static final int dimen_108 = 2131099798;
        public static final int dimen_11 = 2131099799;
        public static final int dimen_12 = 2131099800;
        public static final int dimen_126 = 2131099801;
        public static final int dimen_13 = 2131099802;
        public static final int dimen_15 = 2131099803;
        public static final int dimen_16 = 2131099804;
        public static final int dimen_17 = 2131099805;
        public static final int dimen_19 = 2131099806;
        public static final int dimen_2 = 2131099807;
        public static final int dimen_2_5 = 2131099808;
        public static final int dimen_20 = 2131099809;
        public static final int dimen_22 = 2131099810;
        public static final int dimen_25 = 2131099811;
        public static final int dimen_3 = 2131099812;
        public static final int dimen_36 = 2131099813;
        public static final int dimen_4 = 2131099814;
        public static final int dimen_40 = 2131099815;
        public static final int dimen_44 = 2131099816;
        public static final int dimen_5 = 2131099817;
        public static final int dimen_6 = 2131099818;
        public static final int dimen_60 = 2131099819;
        public static final int dimen_7 = 2131099820;
        public static final int dimen_70 = 2131099821;
        public static final int dimen_8 = 2131099822;
        public static final int dimen_9 = 2131099823;
        public static final int dimen_90 = 2131099824;
        public static final int text_size_10 = 2131100450;
        public static final int text_size_12 = 2131100451;
        public static final int text_size_13 = 2131100452;
        public static final int text_size_14 = 2131100453;
        public static final int text_size_16 = 2131100454;
        public static final int text_size_18 = 2131100455;
        public static final int text_size_20 = 2131100456;
        public static final int title_height = 2131100457;
        public static final int touch_target_height = 2131100466;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_input_cursor = 2131165305;
        public static final int bg_start_normal = 2131165306;
        public static final int bg_start_pressed = 2131165307;
        public static final int btn_start_selector = 2131165316;
        public static final int ic_loading_bg = 2131165330;
        public static final int ic_loading_white_01 = 2131165331;
        public static final int ic_loading_white_02 = 2131165332;
        public static final int ic_loading_white_03 = 2131165333;
        public static final int ic_loading_white_04 = 2131165334;
        public static final int ic_loading_white_05 = 2131165335;
        public static final int ic_loading_white_06 = 2131165336;
        public static final int ic_loading_white_07 = 2131165337;
        public static final int ic_loading_white_08 = 2131165338;
        public static final int ic_loading_white_09 = 2131165339;
        public static final int ic_loading_white_10 = 2131165340;
        public static final int ic_loading_white_11 = 2131165341;
        public static final int ic_loading_white_12 = 2131165342;
        public static final int item_selector = 2131165351;
        public static final int plus = 2131165425;
        public static final int plus_x = 2131165426;
        public static final int progress_loading = 2131165427;
        public static final int right_arrow = 2131165428;
        public static final int selector_bg_edit = 2131165429;
        public static final int shape_se_bg = 2131165430;
        public static final int state_list_animator_z = 2131165431;

        private drawable() {
        }
    }

    public static final class id {
        public static final int activity_main = 2131230790;
        public static final int addToListBtn = 2131230793;
        public static final int bt_go = 2131230823;
        public static final int button_generate = 2131230828;
        public static final int cancel = 2131230831;
        public static final int check_captal = 2131230843;
        public static final int check_lowercase = 2131230844;
        public static final int check_number = 2131230845;
        public static final int check_specal_char = 2131230846;
        public static final int checkbox = 2131230847;
        public static final int confirm = 2131230858;
        public static final int copy = 2131230868;
        public static final int copyAllPassword = 2131230869;
        public static final int copyNameAndPassword = 2131230870;
        public static final int copyPassword = 2131230871;
        public static final int cv = 2131230879;
        public static final int cv_add = 2131230880;
        public static final int deleteAllPassword = 2131230887;
        public static final int deletePassword = 2131230888;
        public static final int detail = 2131230897;
        public static final int editPasswordName = 2131230920;
        public static final int editResult = 2131230921;
        public static final int edit_length = 2131230922;
        public static final int et_password = 2131230930;
        public static final int et_repeatpassword = 2131230931;
        public static final int et_username = 2131230932;
        public static final int fab = 2131230936;
        public static final int fab1 = 2131230937;
        public static final int input_dialog_text_edit = 2131230979;
        public static final int passwordListBtn = 2131231105;
        public static final int passwordListView = 2131231106;
        public static final int password_create_time = 2131231107;
        public static final int password_name = 2131231108;
        public static final int password_value = 2131231110;
        public static final int rl_disclaimer = 2131231132;
        public static final int rl_html = 2131231133;
        public static final int rl_me = 2131231134;
        public static final int rl_support = 2131231135;
        public static final int rl_user_agreement = 2131231136;
        public static final int rl_user_privacy_agreement = 2131231137;
        public static final int textView = 2131231236;
        public static final int textViewVersion = 2131231237;
        public static final int time = 2131231247;
        public static final int title = 2131231248;
        public static final int tv_agreement = 2131231279;
        public static final int tv_all_ecpm = 2131231280;
        public static final int tv_all_sc = 2131231281;
        public static final int tv_disclaimer = 2131231288;
        public static final int tv_me = 2131231291;
        public static final int tv_super_login = 2131231294;
        public static final int web = 2131231311;

        private id() {
        }
    }

    public static final class integer {
        public static final int loading_anim_duration = 2131296265;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_layout_setting = 2131427356;
        public static final int activity_login = 2131427357;
        public static final int activity_main = 2131427358;
        public static final int activity_password_list = 2131427359;
        public static final int activity_register = 2131427360;
        public static final int dialog_one = 2131427377;
        public static final int dialog_two = 2131427378;
        public static final int input_dialog_view = 2131427379;
        public static final int layout_agreement = 2131427381;
        public static final int layout_disclaimer = 2131427382;
        public static final int layout_loading_dialog = 2131427383;
        public static final int password_list_item = 2131427442;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bar = 2131558400;
        public static final int password_list_main_menu = 2131558401;
        public static final int password_list_menu = 2131558402;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int about = 2131820571;
        public static final int add_to_password_list = 2131820572;
        public static final int app_name = 2131820574;
        public static final int app_version = 2131820575;
        public static final int cancel = 2131820583;
        public static final int cc1 = 2131820584;
        public static final int copy = 2131820589;
        public static final int copy_all_to_clipboard = 2131820590;
        public static final int copy_name_and_value_to_clipboard = 2131820591;
        public static final int copy_to_clipboard = 2131820592;
        public static final int delete = 2131820593;
        public static final int delete_all_password = 2131820594;
        public static final int delete_all_password_warning = 2131820595;
        public static final int delete_password_inquiry = 2131820596;
        public static final int disclaimer_des = 2131820597;
        public static final int disclaimer_title = 2131820598;
        public static final int ecpm = 2131820599;
        public static final int ecpm_more = 2131820600;
        public static final int edit = 2131820601;
        public static final int error_size = 2131820604;
        public static final int generate_password = 2131820608;
        public static final int go = 2131820609;
        public static final int include_capital = 2131820612;
        public static final int include_lowercase = 2131820613;
        public static final int include_numbers = 2131820614;
        public static final int include_special_characters = 2131820615;
        public static final int input_password_length_warning = 2131820616;
        public static final int input_password_name_tip = 2131820617;
        public static final int input_password_name_warning = 2131820618;
        public static final int loading_text = 2131820622;
        public static final int log = 2131820623;
        public static final int login = 2131820624;
        public static final int next = 2131820724;
        public static final int no = 2131820725;
        public static final int numbers_only_warning = 2131820726;
        public static final int ok = 2131820727;
        public static final int password = 2131820728;
        public static final int password_added_tip = 2131820729;
        public static final int password_all_copied_info = 2131820730;
        public static final int password_and_name_copied_info = 2131820731;
        public static final int password_copied_info = 2131820732;
        public static final int password_length = 2131820733;
        public static final int password_length_exceed_warning = 2131820734;
        public static final int password_length_zero_warning = 2131820735;
        public static final int password_list = 2131820736;
        public static final int password_not_generated_warning = 2131820737;
        public static final int register = 2131820743;
        public static final int repeat_password = 2131820744;
        public static final int sc = 2131820745;
        public static final int select_character_type_warning = 2131820750;
        public static final int start = 2131820753;
        public static final int start_gdt = 2131820754;
        public static final int sys_feedback_title = 2131820756;
        public static final int user_service_private_title = 2131820807;
        public static final int user_service_title = 2131820808;
        public static final int username = 2131820809;
        public static final int yes = 2131820810;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886090;
        public static final int LoadingDialog = 2131886378;
        public static final int TextLabel = 2131886613;
        public static final int text_setting = 2131887205;

        private style() {
        }
    }

    public static final class transition {
        public static final int fabtransition = 2132017152;

        private transition() {
        }
    }

    public static final class xml {
        public static final int file_paths = 2132082688;
        public static final int network_security_config = 2132082690;
        public static final int pangle_file_paths = 2132082691;

        private xml() {
        }
    }

    private R() {
    }
}
