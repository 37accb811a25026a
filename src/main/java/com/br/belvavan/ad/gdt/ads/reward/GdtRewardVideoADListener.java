package com.br.belvavan.ad.gdt.ads.reward;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

import java.util.Map;

/**
 * Callbacks raised by GdtRewardVideoAD, each only when a listener is set. onADShow fires when the
 * ad page opens, onADExpose on exposure.
 */
public interface GdtRewardVideoADListener extends CommonListener {

    void onADLoad(JAbstractAD jAbstractAD);

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward(Map<String, Object> map);

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(JAbstractAD jAbstractAD, JAdError error);
}
