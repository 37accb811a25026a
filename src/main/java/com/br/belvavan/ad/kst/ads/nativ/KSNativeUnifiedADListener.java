/*
 * Callback pair for feed loading: onADLoaded receives the ad and its wrapped data list, onNoAD the
 * ad and the error.
 */
package com.br.belvavan.ad.kst.ads.nativ;

import com.br.belvavan.ad.sd.ads.nativ.data.KSNativeUnifiedADData;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

import java.util.List;

public interface KSNativeUnifiedADListener extends CommonListener {
    //加载成功
    void onADLoaded(JAbstractAD abstractAD, List<KSNativeUnifiedADData> adList);

    //加载失败
    void onNoAD(JAbstractAD abstractAD, JAdError error);

}
