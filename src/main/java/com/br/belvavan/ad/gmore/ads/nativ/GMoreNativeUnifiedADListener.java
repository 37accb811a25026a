/*
 * Callback contract for the feed loader: onADLoaded receives the loader and every item wrapped
 * from one request.
 */
package com.br.belvavan.ad.gmore.ads.nativ;

import com.br.belvavan.ad.sd.ads.nativ.data.GMoreNativeUnifiedADData;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

import java.util.List;

/**
 * Delivers the loaded ad with its data list; failures come only through onNoAD.
 */
public interface GMoreNativeUnifiedADListener extends CommonListener {
    /**
     * The list is the same instance that the loader keeps for isStillValid.
     */
    void onADLoaded(JAbstractAD ad, List<GMoreNativeUnifiedADData> list);

    /**
     * 广告加载失败
     */
    void onNoAD(JAbstractAD ad, JAdError error);
}
