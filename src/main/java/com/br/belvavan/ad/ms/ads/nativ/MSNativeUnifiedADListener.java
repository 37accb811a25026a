/*
 * Callback contract for native ad loading: onADLoaded delivers the loaded data list with its ad,
 * and onNoAD delivers a failure, which the data wrapper also sends when rendering fails.
 */
package com.br.belvavan.ad.ms.ads.nativ;

import com.br.belvavan.ad.sd.ads.nativ.data.MSNativeUnifiedADData;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

import java.util.List;

public interface MSNativeUnifiedADListener extends CommonListener {
    /**
     * 广告加载完成
     */
    void onADLoaded(JAbstractAD abstractAD, List<MSNativeUnifiedADData> msNativeUnifiedADDataList);

    /**
     * 广告加载失败。
     */
     void onNoAD(JAbstractAD abstractAD, JAdError error);

}
