/*
 * Callbacks for a native ad load: a list of JNativeUnifiedADData on success, or a JAdError when no
 * ad is returned.
 */
package com.br.belvavan.ad.sd.ads.nativ;

import com.br.belvavan.ad.sd.ads.nativ.common.JNativeUnifiedADData;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

import java.util.List;

public interface JNativeUnifiedADListener extends CommonListener {
    /**
     * 广告数据加载成功回调
     *
     * @param adList 广告数据列表
     */
    void onADLoaded(List<JNativeUnifiedADData> adList);
    void onNoAD(JAdError adError);
}
