// Plain stand-in for the KS SDK's KsFeedAd, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KsFeedAd {
    void setAdInteractionListener(AdInteractionListener listener);
    View getFeedView(Context context);
    int getECPM();
    void setBidEcpm(int ecpm);
    void reportAdExposureFailed(int reason, AdExposureFailedReason detail);
    void setVideoSoundEnable(boolean enable);
    void setVideoPlayConfig(KsAdVideoPlayConfig config);
    int getMaterialType();
    int getInteractionType();

    interface AdInteractionListener {
        void onAdClicked();
        void onAdShow();
        void onDislikeClicked();
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }
}
