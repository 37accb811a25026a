/*
 * Native ad data built on the imported ad SDK, whose DislikeInfo and TTAdDislike types it exposes.
 * Callers can take the SDK's dislike dialog, install a DislikeInteractionCallback or their own
 * DislikeDialogAbstract, and register download, ad-event and express-video listeners from the
 * effect package. Express ads go through render, getExpressAdView and showInteractionExpressAd,
 * and destroy is re-declared from UnifiedADData.
 */
package com.br.belvavan.ad.sd.ads.nativ.data;

import android.app.Activity;
import android.view.View;

import com.br.belvavan.ad.sd.ads.nativ.common.DislikeInteractionCallback;
import com.br.belvavan.ad.sd.ads.nativ.common.UnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.effect.DislikeDialogAbstract;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectAppDownloadListener;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectExpressVideoAdListener;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectNativeAdEventListener;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;

import java.util.Map;

public interface TTNativeUnifiedADData extends UnifiedADData {

    /**
     * 获取dislike信息
     */
    DislikeInfo getDislikeInfo();

    /**
     * 获得dialog dislike可以展示
     * @param activity context
     * @return dialog
     */
   public TTAdDislike getDislikeDialog(Activity activity);

    /**
     * 设置dislike回调
     * @param activity context
     * @param callback dislike回调接口
     */
    void setDislikeCallback(Activity activity, DislikeInteractionCallback callback);

    /**
     * Takes a caller-built dialog subclass, separate from the TTAdDislike returned by
     * getDislikeDialog.
     */
    void setDislikeDialog(DislikeDialogAbstract tTDislikeDialog);

    void setSlideIntervalTime(int slideIntervalTime);

    int getImageMode();

    /**
     * Returns a string-keyed map of Object values, so callers must cast each entry they read.
     */
    Map<String, Object> getMediaExtraInfo();

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);
    void setDownloadListener(JEffectAppDownloadListener appDownloadListener);
    void setNativeAdEventListener(JEffectNativeAdEventListener nativeAdEventListener);

    public void setVideoAdListener(JEffectExpressVideoAdListener expressVideoAdListener);

    public void render();

    public View getExpressAdView();

    public void showInteractionExpressAd(Activity activity);

    public int getInteractionType();

    void bindPosition(int position);

    @Override
    void destroy();
}
