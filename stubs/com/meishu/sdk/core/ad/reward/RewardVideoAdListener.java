// Plain stand-in for the MS SDK's RewardVideoAdListener, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.loader.AdPlatformError;

import java.util.Map;

public interface RewardVideoAdListener {
    void onAdLoaded(RewardVideoAd ad);
    void onAdReady(RewardVideoAd ad);
    void onVideoCached();
    void onAdExposure();
    void onReward(Map<String, Object> rewardInfo);
    void onAdClosed();
    void onAdError();
    void onAdPlatformError(AdPlatformError error);
    void onAdRenderFail(String message, int code);
}
