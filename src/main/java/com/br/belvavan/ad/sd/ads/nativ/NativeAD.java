package com.br.belvavan.ad.sd.ads.nativ;

import android.app.Activity;

import java.util.Map;

/**
 * 信息流广告接口类；
 */
public interface NativeAD {

    /**
     * The factory calls this on a fresh instance and ignores the result.
     */
    NativeAD getInstance(Activity activity, String posId, Map params, float width, float height, JNativeUnifiedADListener adListener);

    /**
     * Same as above, with providerType passed through unchanged.
     */
    NativeAD getInstance(Activity activity, String posId, Map params, float width, float height, JNativeUnifiedADListener adListener, int providerType);

    /**
     * 加载count条广告，结果回调JNativeUnifiedADListener
     */
    void loadAD(int count);
}
