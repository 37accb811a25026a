package com.br.belvavan.ad.sd.ads.splash;

import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

/**
 * 开屏广告监听接口
 */
public interface JSplashADListener extends CommonListener {

    /**
     * 广告被点击回调
     */
    void onADClicked();

    /**
     * 广告展示回调
     */
    void onADExposure();

    /**
     * 广告无广告回调
     */
    void onNoAD(JAdError error);

    /**
     * 跳过回调
     */
    void onSkip();

    /**
     * 广告关闭回调
     */
    void onADDismissed();

    /**
     * 广告拉取成功回调
     */
    void onADLoaded();

}
