// Plain stand-in for the KS SDK's KsNativeAd, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;
import java.util.Map;

public interface KsNativeAd {
    void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews, AdInteractionListener listener);
    void setDownloadListener(KsAppDownloadListener listener);
    void setVideoPlayListener(VideoPlayListener listener);
    View getVideoView(Context context, boolean autoPlay);
    View getVideoView(Context context, KsAdVideoPlayConfig config);

    int getECPM();
    void setBidEcpm(int ecpm);
    void reportAdExposureFailed(int reason, AdExposureFailedReason detail);
    void reportAdVideoPlayStart();
    void reportAdVideoPlayEnd();

    String getAdDescription();
    String getAdSource();
    String getAdSourceLogoUrl(int type);
    List<KsImage> getImageList();
    String getAppIconUrl();
    String getAppName();
    String getAppDownloadCountDes();
    float getAppScore();
    String getCorporationName();
    String getPermissionInfo();
    String getPermissionInfoUrl();
    String getAppPrivacyUrl();
    String getAppVersion();
    String getAppPackageName();
    long getAppPackageSize();
    String getVideoUrl();
    KsImage getVideoCoverImage();
    String getActionDescription();
    String getProductName();
    int getMaterialType();
    int getInteractionType();

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);
        void onAdShow(KsNativeAd ad);
        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);
        void onDownloadTipsDialogShow();
        void onDownloadTipsDialogDismiss();
    }

    interface VideoPlayListener {
        void onVideoPlayReady();
        void onVideoPlayStart();
        void onVideoPlayPause();
        void onVideoPlayResume();
        void onVideoPlayComplete();
        void onVideoPlayError(int what, int extra);
    }
}
