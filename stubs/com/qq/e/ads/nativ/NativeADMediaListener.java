// Plain stand-in for the GDT SDK's NativeADMediaListener, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    void onVideoInit();
    void onVideoLoading();
    void onVideoReady();
    void onVideoLoaded(int videoDuration);
    void onVideoStart();
    void onVideoPause();
    void onVideoResume();
    void onVideoCompleted();
    void onVideoError(AdError error);
    void onVideoStop();
    void onVideoClicked();
}
