package com.br.belvavan.ad.sd.ads.nativ.effect;

import com.br.belvavan.ad.sd.common.error.JAdError;

/**
 * 视觉效果广告事件监听器；
 */
public interface GmoreNativeAdEventListener {

    /**
     * 模板渲染成功回调；
     * @param width 渲染广告宽度；
     * @param height 渲染广告高度；
     */
    void onRenderSuccess(float width, float height);

    /**
     * 模板渲染失败时返回的错误信息；
     * @param error AdError 对象，adslot 或者广告渲染的报错信息；
     */
    void onRenderFail(JAdError error);

    /**
     * 广告曝光回调（如果想要更加准确的进行展示埋点统计，可将统计代码移至 onADShow）；
     */
    void onAdShow();

    /**
     * 广告点击回调；
     */
    void onAdClick();
}
