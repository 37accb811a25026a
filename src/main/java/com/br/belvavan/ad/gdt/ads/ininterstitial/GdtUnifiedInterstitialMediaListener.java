/*
 * Covers the video lifecycle from init and loading through ready (with its duration), start, pause
 * and completion, plus errors and the opening and closing of the video page.
 */
package com.br.belvavan.ad.gdt.ads.ininterstitial;

import com.br.belvavan.ad.sd.common.error.JAdError;

/**
 * Video events of an interstitial, relayed from the SDK's media listener with JAdError in place
 * of the SDK's error type.
 */
public interface GdtUnifiedInterstitialMediaListener {

    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(JAdError error);

    void onVideoPageOpen();

    void onVideoPageClose();
}
