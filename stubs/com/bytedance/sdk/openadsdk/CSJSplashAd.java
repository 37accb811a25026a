// Plain stand-in for the TT/GroMore SDK's CSJSplashAd, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface CSJSplashAd {
    View getSplashView();
    void setSplashAdListener(SplashAdListener listener);
    void setDownloadListener(TTAppDownloadListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);
        void onSplashAdClick(CSJSplashAd ad);
        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
