package com.br.belvavan.ad.sd.ads.nativ.evrcp;

import com.br.belvavan.ad.sd.common.error.JAdError;

/**
 * 广告交互返回类；
 */
public interface JNativeADEventListener {

    /**
     * 广告状态改变；
     */
    void onADStatusChanged();

    /**
     * 广告点击；
     */
    void onADClicked();

    /**
     * 广告错误；
     * @param error 广告错误信息；
     */
    void onADError(JAdError error);

    /**
     * 广告状态曝光；
     */
    void onADExposed();

}
