package com.br.belvavan.ad.sd.ads.nativ.effect;

/**
 * 小米视频效果广告的状态监听；
 */
public interface MSNativeAdEventListener {

    /**
     * 视觉效果广告展现；
     */
    void onAdShow();

    /**
     * 视觉效果广告点击；
     */
    void onAdClicked();

    /**
     * 当广告点击不喜欢时调用；
     */
    void onDislikeClicked();
}
