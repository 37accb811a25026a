// Plain stand-in for the KS SDK's KsLoadManager, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {
    void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener);
    void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener);
    void loadInterstitialAd(KsScene scene, InterstitialAdListener listener);
    void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener);
    void loadNativeAd(KsScene scene, NativeAdListener listener);
    void loadConfigFeedAd(KsScene scene, FeedAdListener listener);

    interface SplashScreenAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    interface RewardVideoAdListener {
        void onError(int code, String msg);
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
        void onRewardVideoResult(List<KsRewardVideoAd> ads);
    }

    interface InterstitialAdListener {
        void onError(int code, String msg);
        void onRequestResult(int adNumber);
        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String msg);
        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);
    }

    interface NativeAdListener {
        void onError(int code, String msg);
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    interface FeedAdListener {
        void onError(int code, String msg);
        void onFeedAdLoad(List<KsFeedAd> ads);
    }
}
