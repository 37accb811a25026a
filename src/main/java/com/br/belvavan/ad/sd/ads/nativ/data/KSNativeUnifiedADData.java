/*
 * Native feed ad data built on the imported ad SDK's KsAdVideoPlayConfig and
 * AdExposureFailedReason types. The ad supplies its own view through getFeedView, reports events
 * to a KSNativeAdEventListener, and lets callers report a bid and exposure failures back.
 */
package com.br.belvavan.ad.sd.ads.nativ.data;

import android.content.Context;
import android.view.View;

import com.br.belvavan.ad.sd.ads.nativ.common.UnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.effect.KSNativeAdEventListener;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;

public interface KSNativeUnifiedADData extends UnifiedADData {

    int getMaterialType();

    /**
     * 设置广告事件回调
     *
     * @param ksNativeAdEventListener 事件监听器
     */
    void setNativeAdEventListener(KSNativeAdEventListener ksNativeAdEventListener);

    /**
     * 获取广告view
     */
    View getFeedView(Context context);


    void bindPosition(int position);


    int getInteractionType();

    /**
     * Only the int form of bid reporting exists here, unlike KSEvrcpUnifiedADData, which also
     * takes a win price with a failure reason.
     */
    void setBidEcpm(int ecpm);

    /**
     * 上报广告展示异常
     *
     * @param errCode      自定义错误码
     * @param failedReason {@link AdExposureFailedReason}
     */
    void reportAdExposureFailed(int errCode, AdExposureFailedReason failedReason);

    /**
     * 在getFeedView前调用
     * @param enable
     */
    void setVideoSoundEnable(boolean enable);

    /**
     * 在getFeedView前调用
     * @param videoPlayConfig
     */
    void setVideoPlayConfig(KsAdVideoPlayConfig videoPlayConfig);
}
