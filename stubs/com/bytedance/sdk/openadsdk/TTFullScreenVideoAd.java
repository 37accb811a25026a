// Plain stand-in for the TT/GroMore SDK's TTFullScreenVideoAd, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

public interface TTFullScreenVideoAd {
    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);
    void setDownloadListener(TTAppDownloadListener listener);
    void showFullScreenVideoAd(Activity activity);
    void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customSceneName);
    long getExpirationTimestamp();
    MediationFullScreenManager getMediationManager();

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onSkippedVideo();
    }
}
