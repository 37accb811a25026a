package com.br.belvavan.ad.sd.ads.nativ.evrcp;

import com.br.belvavan.ad.sd.ads.nativ.data.GDTEvrcpUnifiedADData;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

import java.util.List;

/**
 * 信息流视屏广告 监听事件；
 */
public interface JNativeADUnifiedListener extends CommonListener{

    /**
     * 信息流视屏广告 加载完成；
     */
    void onADLoaded(List<GDTEvrcpUnifiedADData> ads);

    /**
     * 信息流视屏广告 请求广告条数为1条时，如果没有广告返回，回调此方法；
     * 如果请求广告条数大于1时，如果没有广告返回，会回调 onADLoaded，并在返回的广告列表中给出错误原因；
     * @param error 错误原因；
     */
    void onNoAD(JAdError error);
}
