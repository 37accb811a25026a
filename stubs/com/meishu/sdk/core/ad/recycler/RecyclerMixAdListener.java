// Plain stand-in for the MS SDK's RecyclerMixAdListener, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.meishu.sdk.core.ad.recycler;

import com.meishu.sdk.core.loader.AdPlatformError;

import java.util.List;

public interface RecyclerMixAdListener {
    void onAdLoaded(List<RecyclerAdData> ads);
    void onAdReady(List<RecyclerAdData> ads);
    void onAdExposure();
    void onAdClosed();
    void onAdError();
    void onAdPlatformError(AdPlatformError error);
    void onAdRenderFail(String message, int code);
}
