/*
 * Settings and about screen. On creation it shows the current eCPM read from the Ecpm helper, plus
 * a version line built from the package info, the debug flag and a fixed build timestamp. Row taps
 * open the disclaimer, a feedback dialog, or the agreement screen in one of two modes. The "type"
 * extras it sends must match the values DisclaimerActivity and UserAgreemenTActivity test for.
 */
package com.solvoza.codebook.about;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.br.belvavan.ad.sd.common.util.time.TimeUtil;
import com.br.belvavan.ecpm.Ecpm;
import com.solvoza.codebook.R;

import java.math.BigDecimal;

/**
 * 用户设置中心/关于“设置”界面
 */
public class MoreActivity extends Activity implements View.OnClickListener {
    private TextView textViewVersion;
    private TextView tv_all_ecpm;
    private TextView tv_all_sc;
    private TextView time;
    private String newEcpm = "0.0";
    private String todayMoney = "0.0";
    private String toMonthMoney = "0.0";
    private String allEcpm = "0.0";
    private float ecpmDivisor;
    int clickCount;
    int showCount;

    String mExposureRate;
    String mAllexposureRate;

    /**
     * Build timestamp in epoch milliseconds, formatted by TimeUtil into the version text.
     */
    public static long BUILD_TIME = 1702904319160L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_layout_setting);
        initView();
    }

    private void initView() {

        findViewById(R.id.rl_disclaimer).setOnClickListener(this);
        findViewById(R.id.rl_support).setOnClickListener(this);
        findViewById(R.id.rl_user_agreement).setOnClickListener(this);
        findViewById(R.id.rl_user_privacy_agreement).setOnClickListener(this);
        findViewById(R.id.rl_html).setOnClickListener(this);
        tv_all_ecpm = findViewById(R.id.tv_all_ecpm);
        tv_all_sc = findViewById(R.id.tv_all_sc);

        textViewVersion = findViewById(R.id.textViewVersion);
        time = findViewById(R.id.time);
        // The raw eCPM is divided by one million before display. For example, a raw value of
        // 1,234,567 gives 1.234567.
        ecpmDivisor = 1000 * 1000F;
        //计算ecpm
        Ecpm ecpm = Ecpm.getEcpm(this);
        // BigDecimal is used only to round half-up to two places, so 1.234567 becomes 1.23.
        // floatValue then drops trailing zeros, so 1.20 shows as "1.2".
        newEcpm = String.valueOf(new BigDecimal(ecpm.getNowEcpm()/ecpmDivisor).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        tv_all_ecpm.setText(newEcpm);


        try {

            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = String.valueOf(info.versionName);

            //判断是debug模式，给版本号增加debug标记
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
                versionName = versionName + "- debug";
            }

            // The app_version string takes two format arguments: the version name and the
            // formatted build time.
            textViewVersion.setText(getString(R.string.app_version, versionName, TimeUtil.getDateTimeString(BUILD_TIME, false)));
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package should not fail. Rethrowing unchecked crashes the
            // screen instead of showing a blank version.
            throw new RuntimeException(e);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_disclaimer:
                Intent intent = new Intent(this, DisclaimerActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;


            case R.id.rl_support:
                // Feedback dialog built in code from dialog_two. Tapping outside does not close
                // it; the confirm button dismisses it.
                Dialog dialog = new Dialog(this);
                dialog.setTitle("反馈");
                View inflate = View.inflate(this, R.layout.dialog_two, null);
                dialog.addContentView(inflate,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.setCanceledOnTouchOutside(false);
                Button confirm = inflate.findViewById(R.id.confirm);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;


            // Type 1 makes UserAgreemenTActivity load the user agreement page.
            case R.id.rl_user_agreement://用户协议
                Intent agreementIntent = new Intent(this, UserAgreemenTActivity.class);
                agreementIntent.putExtra("type", 1);
                startActivity(agreementIntent);
                break;


            // Type 2 makes UserAgreemenTActivity load the privacy agreement page.
            case R.id.rl_user_privacy_agreement:
                Intent privacyIntent = new Intent(this, UserAgreemenTActivity.class);
                privacyIntent.putExtra("type", 2);
                startActivity(privacyIntent);
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
