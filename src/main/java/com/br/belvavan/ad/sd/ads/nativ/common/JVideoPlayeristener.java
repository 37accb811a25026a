/*
 * Video playback callbacks for a native ad's media, registered through
 * JNativeUnifiedADData.bindMediaView: start, pause, resume, completion, load, ready and errors as
 * JAdError.
 */
package com.br.belvavan.ad.sd.ads.nativ.common;

import com.br.belvavan.ad.sd.common.error.JAdError;

public interface JVideoPlayeristener {
    //视频播放停止(播放完毕或者调用player.stop()才会回调)
    public void onVideoCompleted();
    //视频播放开始(调用player.start())
    public void onVideoStart();
    //视频播放暂停（调用player.pause()）
    public void onVideoPause();
    //视频播放继续
    public void onVideoResume();
    //视频播放异常
    public void onVideoError(JAdError error);
    public void onVideoLoaded();
    public void onVideoReady();
}
