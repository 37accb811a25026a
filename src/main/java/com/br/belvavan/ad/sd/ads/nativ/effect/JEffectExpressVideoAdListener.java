package com.br.belvavan.ad.sd.ads.nativ.effect;

/**
 * 视频广告播放状态变化的回调函数；
 */
public interface JEffectExpressVideoAdListener {

    /**
     * 视频广告加载完成；
     */
    void onVideoLoad();

    /**
     * 视频播放完成回调；
     */
    void onVideoAdComplete();

    /**
     * 视频广告出现错误；
     * @param errorCode 错误码；
     * @param extraCode 错误额外码；
     */
    void onVideoError(int errorCode, int extraCode);

    /**
     * 视频广告开始继续播放；
     */
    void onVideoAdContinuePlay();

    /**
     * 视频广告开始播放；
     */
    void onVideoAdStartPlay();

    /**
     * 广告暂停播放回调；
     */
    void onVideoAdPaused();

    /**
     * 视频状态不佳点击重试回调；
     */
    void onClickRetry();

    /**
     * 视频播放进度回调
     * @param current 当前播放位置；
     * @param duration 视频总时长；
     */
    void onProgressUpdate(long current, long duration);

}
