// Plain stand-in for the GroMore feed ad type of the TT SDK (the real SDK can't be had here);
// only the members the project calls. Loaded by TTAdNative.loadFeedAd.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

public interface TTFeedAd {
    /** The express view; rendered by render(), which reports to the express render listener. */
    View getAdView();

    void render();

    void setExpressRenderListener(MediationExpressRenderListener listener);

    void setVideoAdListener(VideoAdListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    DislikeInfo getDislikeInfo();

    int getImageMode();

    int getInteractionType();

    void destroy();

    interface VideoAdListener {
        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onVideoAdComplete(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);
    }
}
