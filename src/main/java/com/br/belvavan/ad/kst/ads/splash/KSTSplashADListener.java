/*
 * Callbacks a splash ad raises as it is loaded, exposed, clicked, skipped or dismissed, or when no
 * ad arrives with a JAdError; only the load and no-ad callbacks pass the ad itself.
 */
package com.br.belvavan.ad.kst.ads.splash;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

public interface KSTSplashADListener extends CommonListener {

    void onADLoaded(JAbstractAD ksvSplashAD);

    /**
     * 广告展示
     */
    void onADExposure();

    /**
     * 广告点击
     */
    void onADClicked();

    /**
     * 广告跳出
     */
    void onADDismissed();

    /**
     * 广告跳过
     */
    void onSkip();

    /**
     * 无广告 or 广告加载失败回调
     */
    void onNoAD(JAbstractAD ksvSplashAD, JAdError error);
}
