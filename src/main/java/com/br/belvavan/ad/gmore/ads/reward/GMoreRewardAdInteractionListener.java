/*
 * Declares the callbacks a full-screen or rewarded video ad sends to its listener on top of
 * CommonListener. They cover the ad arriving or failing with a JAdError, its page being shown and
 * closed, and clicks and skips. They also cover playback errors and completion, and reward
 * outcomes given either as verify values or as a reward type with an extra Bundle.
 */
package com.br.belvavan.ad.gmore.ads.reward;

import android.os.Bundle;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

/**
 * 激励视频和全屏视频监听回调
 */
public interface GMoreRewardAdInteractionListener extends CommonListener {


    void onADReceive(JAbstractAD ad);
    /**
     * 发生错误时回调
     */
    void onNoAD(JAbstractAD ad, JAdError error);
    /**
     * 视频广告的页面展示回调接口
     */
    void onAdShow();
    /**
     * 当视频广告素材的播放出现错误时进行回调
     */
    void onVideoError();
    /**
     * 视频条内点击回调
     */
    void onAdVideoBarClick();
    /**
     * 当视频广告的页面被关闭时回调
     */
    void onAdClose();
    /**
     * 视频播放完成回调接口
     */
    void onVideoComplete();
    /**
     * 表示用户点击了“跳过”按钮
     */
    void onSkippedVideo();

    /**
     * The reward check arrives as separate values: the verify flag, the reward amount and name,
     * and an error code and message.
     */
    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    /**
     * 达到激励条件
     */
    void onRewardArrived(boolean isReward, int rewardType, Bundle extraInfo);

}
