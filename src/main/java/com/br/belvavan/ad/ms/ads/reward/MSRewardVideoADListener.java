/*
 * Receives the events MSRewardVideoAD forwards; onError and onADLoad are passed that wrapper, not
 * the SDK ad.
 */
package com.br.belvavan.ad.ms.ads.reward;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

import java.util.Map;

public interface MSRewardVideoADListener extends CommonListener {

    void onVideoCached();

    void onADShow();

    void onVideoComplete();

    void onReward(Map<String, Object> map);

    void onError(JAbstractAD jAbstractAD, JAdError error);

    void onADClick();

    void onADClose();

    void onADLoad(JAbstractAD jAbstractAD);

    void onADExpose();
}
