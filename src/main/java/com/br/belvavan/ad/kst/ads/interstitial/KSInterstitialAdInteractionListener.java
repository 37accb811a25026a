/*
 * Callbacks an interstitial or full-screen video ad wrapper uses to report loading, display,
 * clicks, playback end, skips, closing and failures to its caller.
 */
package com.br.belvavan.ad.kst.ads.interstitial;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

public interface KSInterstitialAdInteractionListener extends CommonListener {

    void onADReceive(JAbstractAD ad);

    void onAdShow();

    void onAdClose();

    void onAdVideoBarClick();

    void onVideoComplete();

    void onSkippedVideo();

    void onNoAD(JAbstractAD ad, JAdError error);

}
