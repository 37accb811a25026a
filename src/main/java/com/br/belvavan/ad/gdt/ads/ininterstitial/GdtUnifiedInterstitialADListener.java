/*
 * Declares the interstitial's callbacks: load results, rendering, exposure, clicks, leaving the
 * app, closing and video progress. onNoAD, onRenderSuccess and onRenderFail receive the
 * JAbstractAD they concern, so one listener can serve several ads.
 */
package com.br.belvavan.ad.gdt.ads.ininterstitial;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

/**
 * Callbacks raised by GdtUnifiedInterstitialAD, each only when a listener is set. A load ends in
 * onRenderSuccess or onRenderFail (after onADReceive), or in onNoAD.
 */
public interface GdtUnifiedInterstitialADListener extends CommonListener {

    void onADReceive();

    void onVideoCached();

    void onNoAD(JAbstractAD ad, JAdError error);

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onVideoComplete();

    void onSkippedVideo();

    void onRenderSuccess(JAbstractAD ad);

    void onRenderFail(JAbstractAD ad);
}
