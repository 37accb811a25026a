/*
 * Contract for an interstitial ad object: it is configured through getInstance with activity,
 * position id, size, video flag and listener, then loaded and shown.
 */
package com.br.belvavan.ad.sd.ads.interstitial;

import android.app.Activity;

public interface UnifiedInterstitialAD {

    /**
     * 加载插屏广告
     */
    void loadAD();

    /**
     * 展示插屏广告
     */
    void show();

    /**
     * 展示插屏广告
     */
    void show(Activity activity);
    UnifiedInterstitialAD getInstance(Activity activity, String posID, float width, float height, boolean isVideo, JUnifiedInterstitialADListener adListener);
    /**
     * Same as the six-argument form plus an int, which the factory fills from its providerType
     * argument.
     */
    UnifiedInterstitialAD getInstance(Activity activity, String posID, float width, float height, boolean isVideo, JUnifiedInterstitialADListener adListener,int type);

}
