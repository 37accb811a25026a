// Plain stand-in for the GDT SDK's UnifiedInterstitialMediaListener, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    void onVideoInit();
    void onVideoLoading();
    void onVideoReady(long videoDuration);
    void onVideoStart();
    void onVideoPause();
    void onVideoComplete();
    void onVideoError(AdError error);
    void onVideoPageOpen();
    void onVideoPageClose();
}
