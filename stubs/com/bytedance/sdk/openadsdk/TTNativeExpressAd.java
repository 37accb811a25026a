// Plain stand-in for the TT/GroMore SDK's TTNativeExpressAd, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public interface TTNativeExpressAd {
    void setExpressInteractionListener(AdInteractionListener listener);
    void setVideoAdListener(ExpressVideoAdListener listener);
    void setDownloadListener(TTAppDownloadListener listener);
    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);
    void setDislikeDialog(TTDislikeDialogAbstract dialog);
    TTAdDislike getDislikeDialog(Activity activity);
    DislikeInfo getDislikeInfo();
    void render();
    View getExpressAdView();
    int getImageMode();
    int getInteractionType();
    void showInteractionExpressAd(Activity activity);
    void setSlideIntervalTime(int intervalMs);
    void setCanInterruptVideoPlay(boolean canInterrupt);
    Map<String, Object> getMediaExtraInfo();
    void destroy();

    interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
        void onAdDismiss();
    }

    interface ExpressVideoAdListener {
        void onVideoLoad();
        void onVideoError(int errorCode, int extraCode);
        void onVideoAdStartPlay();
        void onVideoAdPaused();
        void onVideoAdContinuePlay();
        void onProgressUpdate(long current, long duration);
        void onVideoAdComplete();
        void onClickRetry();
    }
}
