/*
 * Callback contract for KSEVRCPUnifiedAD loads: onADLoaded delivers the wrapped items on success
 * and onNoAD the SDK error, each with the loading ad.
 */
package com.br.belvavan.ad.kst.ads.nativ;

import com.br.belvavan.ad.sd.ads.nativ.data.KSEvrcpUnifiedADData;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

import java.util.List;

public interface KSEVRCPUnifiedADListener extends CommonListener {
    /**
     * 广告数据加载成功回调
     *
     * @param dataList 返回广告数据
     */
    void onADLoaded(JAbstractAD ad, List<KSEvrcpUnifiedADData> dataList);

    void onNoAD(JAbstractAD ad, JAdError error);

}
