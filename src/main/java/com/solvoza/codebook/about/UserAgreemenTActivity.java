/*
 * Full-screen WebView that loads one of two bundled HTML assets chosen by the "type" intent extra:
 * 1 for the user agreement, 2 for the privacy agreement. A missing extra or any other value loads
 * nothing and leaves the WebView empty.
 */
package com.solvoza.codebook.about;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.solvoza.codebook.R;

public class UserAgreemenTActivity extends Activity {

    private WebView tv_agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_agreement);
        initView();

    }

    private void initView() {
        tv_agreement = findViewById(R.id.tv_agreement);


        int mType = getIntent().getIntExtra("type", 0);
        if (mType == 1) {
            tv_agreement.loadUrl("file:android_asset/用户协议.html");
        }else if (mType == 2){
            tv_agreement.loadUrl("file:android_asset/APP隐私协议.html");
        }
    }
}
