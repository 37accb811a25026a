package com.br.belvavan.ad.sd.ads.nativ.effect;

import com.br.belvavan.ad.sd.common.error.JAdError;

/**
 * 视觉效果广告事件监听器；
 */
public interface GmoreVideoAdListener {

    /**
     * 播放开始回调；
     */
    void onVideoStart();

    /**
     * 播放暂停回调；
     */
    void onVideoPause();

    /**
     * 播放完成回调；
     */
    void onVideoCompleted();

    /**
     * 播放失败回调；
     * @param adError AdError对象，包含具体的错误码和错误信息；
     */
    void onVideoError(JAdError adError);

    /**
     * 播放恢复回调；
     */
    void onVideoResume();

}
