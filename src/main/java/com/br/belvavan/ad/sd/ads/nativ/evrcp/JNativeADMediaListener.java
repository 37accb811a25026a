/*
 * Receives playback events from a bound media view, from init through loading, ready, start,
 * pause, resume, completion, stop and error, plus clicks on the video.
 */
package com.br.belvavan.ad.sd.ads.nativ.evrcp;

import com.br.belvavan.ad.sd.common.error.JAdError;

/**
 * Video events of a self-render ad's media view, with JAdError in place of the SDK's error type.
 */
public interface JNativeADMediaListener {

    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    /**
     * videoDuration is the clip length, reported once loading finishes.
     */
    void onVideoLoaded(int videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(JAdError error);

    void onVideoStop();

    void onVideoClicked();
}
