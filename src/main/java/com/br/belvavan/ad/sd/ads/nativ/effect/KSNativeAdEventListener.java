package com.br.belvavan.ad.sd.ads.nativ.effect;

/**
 * 视觉效果广告事件监听器;
 */
public interface KSNativeAdEventListener {

    /**
     * 视觉效果广告点击回调；
     */
    void onAdClicked();

    /**
     * 视觉效果广告展示后的回调；
     */
    void onAdShow();

    /**
     * 视觉效果广告被点击不喜欢时会回调该方法；
     */
    void onDislikeClicked();
}
