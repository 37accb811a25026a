/*
 * Callbacks for an interstitial ad: failed load with a JAdError, receipt, exposure, click, close,
 * and video completion or skip.
 */
package com.br.belvavan.ad.sd.ads.interstitial;

import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

public interface JUnifiedInterstitialADListener extends CommonListener {
    void onNoAD(JAdError adError);
    void onADReceive();
    void onADExposure();
    void onADClicked();
    void onADClosed();
    void onVideoComplete();
    void onSkippedVideo();

}
