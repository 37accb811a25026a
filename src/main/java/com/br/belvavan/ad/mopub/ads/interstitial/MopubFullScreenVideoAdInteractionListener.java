/*
 * Declares the callbacks a full-screen video ad reports to its host: display, bar click, close,
 * video completion, skip, and load success or failure.
 */
package com.br.belvavan.ad.mopub.ads.interstitial;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

public interface MopubFullScreenVideoAdInteractionListener extends CommonListener {
    void onAdShow();
    void onAdVideoBarClick();
    void onAdClose();
    void onVideoComplete();
    void onSkippedVideo();
    void onADReceive(JAbstractAD jAbstractAD);
    void onNoAD(JAbstractAD ad, JAdError error);
}
