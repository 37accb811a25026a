/*
 * Declares the callbacks through which a splash ad reports its life to the caller, on top of
 * CommonListener: a successful fetch carrying the ad and its expiry timestamp, display and user
 * actions, then dismissal or a failure described by a JAdError.
 */
package com.br.belvavan.ad.gdt.ads.splash;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

public interface GdtSplashADListener extends CommonListener {
    /**
     * 广告曝光
     */
    void onADExposure();

    /**
     * 广告点击
     */
    void onADClicked();

    /**
     * 广告拉取成功
     */
    void onADLoaded(JAbstractAD ad, long expireTimestamp);

    /**
     * 广告关闭
     */
    void onADDismissed();

    /**
     * 广告渲染成功
     */
    void onADPresent();

    /**
     * 显示跳过
     */
    void onSkip();

    /**
     * 广告无下发
     */
    void onNoAD(JAbstractAD ad, JAdError error);
}
