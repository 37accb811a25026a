package com.br.belvavan.ad.sd.ads.nativ.effect;

import android.view.View;

import com.br.belvavan.ad.sd.common.error.JAdError;

/**
 * 视觉效果广告事件监听器 ;
 */
public interface JEffectNativeAdEventListener {

    /**
     * 视觉效果广告的模板渲染成功回调；
     * @param view 渲染成功的view；
     * @param width 渲染广告宽度；
     * @param height 渲染广告高度；
     */
    void onRenderSuccess(View view, float width, float height);

    /**
     * 视觉效果广告的模板渲染失败时返回的错误信息；
     * @param view 渲染失败的view；
     * @param error AdError 对象，adslot 或者广告渲染的报错信息；
     */
    void onRenderFail(View view, JAdError error);

    /**
     * 视觉效果广告的曝光回调（如果想要更加准确的进行展示埋点统计，可将统计代码移至 onADShow）；
     * @param view 曝光的view；
     * @param type {@link com.br.belvavan.ad.sd.common.Constants#UNKNOWN_VIEW}（未区分）、{@link
     * com.br.belvavan.ad.sd.common.Constants#CLICK_VIEW}（点击）、{@link com.br.belvavan.ad.sd.common.Constants#CREATIVE_VIEW}（创意）；
     */
    void onAdShow(View view, int type);

    /**
     * 广告点击回调；
     * @param view 被点中的view；
     * @param type {@link com.br.belvavan.ad.sd.common.Constants#UNKNOWN_VIEW}（未区分）、{@link
     * com.br.belvavan.ad.sd.common.Constants#CLICK_VIEW}（点击）、{@link com.br.belvavan.ad.sd.common.Constants#CREATIVE_VIEW}（创意）；
     */
    void onAdClicked(View view, int type);

    /**
     * 当广告的不喜欢按钮点击时执行；
     */
    void onAdDismiss();

}
