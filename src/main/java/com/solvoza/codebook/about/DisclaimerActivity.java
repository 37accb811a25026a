/*
 * Shows a full-screen disclaimer. The text is only filled in when the launching intent carries
 * "type" 1, which is what MoreActivity sends.
 */
package com.solvoza.codebook.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvoza.codebook.R;

public class DisclaimerActivity extends Activity {


    private TextView tv_disclaimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_disclaimer);
        initView();
    }

    private void initView() {
        tv_disclaimer = findViewById(R.id.tv_disclaimer);
        // A missing extra reads as 0, so any type other than 1 leaves the layout's default text in
        // place.
        int mType = getIntent().getIntExtra("type", 0);
        if (mType == 1) {
            String disclaimer = getString(R.string.disclaimer_des);
            // Fills the "####" placeholder with the app name and the "@email" placeholder with a
            // fixed contact address. replaceAll takes "####" as a regex, which matches just those
            // four characters.
            tv_disclaimer.setText(disclaimer.replaceAll("####", getString(R.string.app_name)).replace("@email","support@mail.example"));
        }
    }


}
