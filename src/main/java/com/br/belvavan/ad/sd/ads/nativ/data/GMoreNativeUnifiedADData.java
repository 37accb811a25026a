/*
 * Adds GroMore's express render listener, video listener, rendered view and dislike callback to
 * the TT feed ad data.
 */
package com.br.belvavan.ad.sd.ads.nativ.data;

import android.app.Activity;
import android.view.View;

import com.br.belvavan.ad.sd.ads.nativ.effect.GmoreVideoAdListener;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

/**
 * GroMore feed ad data. It is also a TTNativeUnifiedADData, since callers treat it as one for
 * downloads, rendering and dislikes. The express view is rendered with render() and taken with
 * getAdView() once the render listener reports success.
 */
public interface GMoreNativeUnifiedADData extends TTNativeUnifiedADData {

    /**
     * Set this before rendering so the success callback is not missed; getAdView gives a view only
     * after it.
     */
    void setExpressRenderListener(MediationExpressRenderListener listener);

    /**
     * Video events of a video ad (image mode 5).
     */
    void setVideoListener(GmoreVideoAdListener listener);

    View getAdView();

    /**
     * The dislike callback is tied to the given activity.
     */
    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);
}
