package com.br.belvavan.ad.mopub.ads.splash;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

/**
 * 开屏广告监听器
 */
public interface MopubSplashADListener extends CommonListener {

    /**
     * 广告被点击时调用
     */
    void onADClicked();

    /**
     * 广告展示时调用
     */
    void onADExposure();

    /**
     * 广告消失时调用
     */
    void onADDismissed();

    /**
     * 广告加载失败时调用
     *
     * @param jAbstractAD 广告对象
     * @param adError   错误信息
     */
    void onNoAD(JAbstractAD jAbstractAD, JAdError adError);

    /**
     * 广告加载成功时调用
     *
     * @param jAbstractAD 广告对象
     */
    void onADLoaded(JAbstractAD jAbstractAD);

    /**
     * 点击跳过
     */
    void onSkip();

}
