/*
 * Callbacks for a rewarded video ad, extending the shared listener type; errors reach it through
 * two separate methods, each carrying a JAdError.
 */
package com.br.belvavan.ad.sd.ads.reward;

import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

import java.util.Map;

/**
 * 激励视频事件监听器；
 */
public interface JRewardVideoADListener extends CommonListener{

    public void onADReceive();

    public void onVideoComplete();

    public void onADExposure();

    /**
     * 激励视频广告点击；
     */
    public void onADClicked();

    void onNoAD(JAdError error);

    public void onADClosed();

    /**
     * 激励视频广告验证后将执行该回调方法；
     *
     * 注意：1、激励视频广告从请求到验证整个链路较长，验证耗时可能长达数秒。
     * 2、如已验证激励视频广告发放了奖励，客户端可在此时结束广告，否则会出现用户关闭视频后还能看到页面的情况;
     * @param info 返回为json对象格式数据,这里包含的内容可能是 adslot_id 为adn请求的id, label为奖励的名称、amount为奖励的值;
     *             倘若hasReward为 true,这里可能还涉及部分广告交换数据;
     *             倘若hasReward为 false,将返回如下数据 rewardType:是奖励的类型 rewardAmount:是奖励数量;
     */
    void onReward(Map<String, Object> info);

    /**
     * Second error channel, kept apart from onNoAD.
     */
    void onRewardError(JAdError error);
}
