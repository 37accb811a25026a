/*
 * Callback contract for a native-ad load: onNoAD carries the failed ad and its JAdError, and
 * onADLoaded carries the ad with its list of TTNativeUnifiedADData items.
 */
package com.br.belvavan.ad.mopub.ads.nativ;

import com.br.belvavan.ad.sd.ads.nativ.data.TTNativeUnifiedADData;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

import java.util.List;

public interface TTNativeUnifiedADListener extends CommonListener {
    void onNoAD(JAbstractAD ad, JAdError error);
    void onADLoaded(JAbstractAD ad, List<TTNativeUnifiedADData> list);
}
