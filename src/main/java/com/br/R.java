package com.br;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_no = 2130771980;

        private anim() {
        }
    }

    public static final class id {
        public static final int ad_container = 2131230791;
        public static final int bt_cta = 2131230821;
        public static final int bt_download = 2131230822;
        public static final int btn_pause = 2131230824;
        public static final int btn_play = 2131230825;
        public static final int btn_stop = 2131230826;
        public static final int container = 2131230862;
        public static final int iv_1 = 2131230984;
        public static final int iv_2 = 2131230985;
        public static final int iv_3 = 2131230986;
        public static final int iv_logo = 2131230989;
        public static final int iv_poster = 2131230990;
        public static final int j_listview = 2131230992;
        public static final int j_splash_container = 2131230993;
        public static final int mediaView = 2131231035;
        public static final int media_v = 2131231036;
        public static final int native_ad_container = 2131231072;
        public static final int native_container = 2131231073;
        public static final int native_ll = 2131231074;
        public static final int tv_desc = 2131231287;
        public static final int tv_title = 2131231295;
        public static final int video_btns_container = 2131231302;

        private id() {
        }
    }

    public static final class style {
        public static final int JAS_Theme_TitleBar = 2131886377;

        private style() {
        }
    }

    public static final class layout {
        public static final int jsa_item_ad = 2131427380;

        private layout() {
        }
    }

    public static final class xml {
        public static final int jasm_provider_paths = 2132082689;

        private xml() {
        }
    }
}
