package com.br.belvavan.ad.kst.ads.reward;

import com.br.belvavan.ad.sd.ads.reward.RewardBundle;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

/**
 * 激励广告监听器
 */
public interface KSTRewardAdInteractionListener extends CommonListener {

    /**
     * 视频播放完毕
     */
    void onVideoComplete();

    /**
     * 视频播放异常
     */
    void onVideoError();

    /**
     * 用户跳过了视频
     */
    void onSkippedVideo();

    /**
     * 奖励发放
     *
     * @param verify     是否发放奖励
     * @param rewardType 奖励类型
     * @param bundle     奖励数据
     */
    void onRewardArrived(boolean verify, int rewardType, RewardBundle bundle);

    /**
     * 广告被关闭
     */
    void onAdClose();

    /**
     * 广告展示
     */
    void onAdShow();

    /**
     * 广告视频被点击
     */
    void onAdVideoBarClick();

    /**
     * 广告被加载
     * @param iad 加载到的广告
     */
    void onADReceive(JAbstractAD iad);

    /**
     * 广告被加载失败
     * @param iad   加载失败的广告
     * @param error 错误信息
     */
    void onNoAD(JAbstractAD iad, JAdError error);
}
