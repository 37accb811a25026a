// Plain stand-in for the MS SDK's SplashAdListener, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.loader.AdPlatformError;

public interface SplashAdListener {
    void onAdLoaded(ISplashAd ad);
    void onAdReady(ISplashAd ad);
    void onAdExposure();
    void onAdTick(long millisRemaining);
    void onAdTimeOver(ISplashAd ad);
    void onAdSkip(ISplashAd ad);
    void onAdClosed();
    void onAdError();
    void onAdPlatformError(AdPlatformError error);
    void onAdRenderFail(String message, int code);
}
