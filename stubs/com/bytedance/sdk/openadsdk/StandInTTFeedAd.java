// Plain stand-in: the GroMore feed ad (TTFeedAd) that the TT loader stand-in hands out, used
// because the real SDK can't be had here. render() reports success with its placeholder view; the
// view reports its exposure when attached, a person's click, and its close control as the
// dislike. It never clicks or reports an exposure by itself.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import standin.StandInAds;

class StandInTTFeedAd implements TTFeedAd {
    private final Context context;
    private final String id;
    private MediationExpressRenderListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private View view;

    StandInTTFeedAd(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    @Override
    public View getAdView() {
        if (view == null) {
            view = StandInAds.inContainer(context, StandInAds.title(id), "关闭", 0, new StandInAds.Events() {
                @Override
                public void shown() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void clicked() {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }

                @Override
                public void closed(boolean early) {
                    if (dislike != null) {
                        dislike.onSelected(0, "关闭", false);
                    }
                }
            }).view;
        }
        return view;
    }

    /**
     * Unlike the SDK, which does real rendering and can report onRenderFail, this stub always
     * reports onRenderSuccess later, with the view's size at that moment.
     */
    @Override
    public void render() {
        View v = getAdView();
        StandInAds.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(v, v.getWidth(), v.getHeight(), true);
            }
        });
    }

    @Override
    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoAdListener(VideoAdListener listener) {
        // Picture ads only: no video events.
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    /** Null: no dislike reasons. */
    @Override
    public DislikeInfo getDislikeInfo() {
        return null;
    }

    /** 3: a picture (the project reads 5 as video). */
    @Override
    public int getImageMode() {
        return 3;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    /**
     * Empty here, whereas the SDK's destroy releases the ad.
     */
    @Override
    public void destroy() {
    }
}
