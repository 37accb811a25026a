/*
 * Reward video format: getInstance stores the arguments and reads the reward slot from the policy,
 * loadAD reports 1001 or runs getAd, and showAd builds a reward controller around the ad chosen at
 * onADReceive and starts it. getInstance must run before loadAD, since init fills every field
 * loadAD and getAd read. The other hooks, the reward among them, only write log lines.
 */
package com.tenfan.calc.ad.sd.ads.reward;

import android.app.Activity;

import com.br.belvavan.ad.sd.ads.reward.AbsRewardVideoAD;
import com.br.belvavan.ad.sd.ads.reward.JRewardVideoADListener;
import com.br.belvavan.ad.sd.ads.reward.RewardVideoAD;
import com.br.belvavan.ad.sd.common.ad.Pl;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.util.Util;
import com.br.belvavan.ad.sd.managers.ADType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Reward video loaded by RewardVideoADFectory. loadAD starts the waterfall and bidding over the
 * slot's entries; showAd plays the ad chosen at onADReceive through its RewardController.
 */
public class RewardVideoADImpl extends AbsRewardVideoAD {

    public RewardVideoADImpl() {
    }

    @Override
    public RewardVideoAD getInstance(Activity mActivity, String slotId, Map paramsMap, boolean loading, float expressWidth, float expressHeight, JRewardVideoADListener listener) {
        superInstance(mActivity, slotId, paramsMap, loading, expressWidth, expressHeight, listener);
        // After superInstance, so init looks the slot up by the posId stored there.
        init();
        return this;
    }

    @Override
    public RewardVideoAD getInstance(Activity mActivity, String slotId, Map paramsMap, boolean loading, float expressWidth, float expressHeight, JRewardVideoADListener listener, int orientation) {
        superInstance(mActivity, slotId, paramsMap, loading, expressWidth, expressHeight, listener, orientation);
        init();
        return this;
    }

    /**
     * Fills what getAd reads from the video slot: the slot config (keys "concurrent" and
     * "timeout"), a sorted copy of its entries and its tx-bid entry.
     */
    private void init() {
        Map<String, JSONObject> slots = Pl.getSlot(ADType.REWARD);
        Map<String, List<JSONObject>> entries = Pl.getPosIds(ADType.REWARD);
        jSlot = slots == null ? null : slots.get(posId);
        List<JSONObject> list = entries == null ? null : entries.get(posId);
        // A private copy, so sortPosIds reorders it without changing the policy's list.
        posIds = list == null ? null : new CopyOnWriteArrayList<>(list);
        posBid = Pl.getPosId(posId);
        if (jSlot != null) {
            // Missing keys give concurrent 1 and timeout 0; a missing slot leaves both as they
            // were.
            concurrentLimit = jSlot.optInt("concurrent", 1);
            timeout = jSlot.optLong("timeout", 0);
        }
        // A new list on each getInstance, so a reused object starts with no indexes from an
        // earlier load.
        adIndexs = new CopyOnWriteArrayList<>();
        if (posIds != null) {
            sortPosIds();
        }
    }

    /**
     * A slot the policy does not hold is reported as no ad (1001).
     */
    @Override
    public void loadAD() {
        // Reset on each call, so a repeated loadAD is timed from its own start.
        startTime = System.currentTimeMillis();
        if (jSlot == null || posIds == null) {
            onADError(JAdError.create(1001, "没有加载到广告"));
            return;
        }
        getAd(posIds, adIndexs, true);
    }

    /**
     * Does nothing until onADReceive, when the chosen ad is known.
     */
    @Override
    public void showAd() {
        if (ad == null) {
            Util.endLog("激励::未加载::" + posId);
            return;
        }
        // A new controller is built on every showAd call; the false flag is passed as given.
        Object rewardView = Pl.newRewardController(activity, ad, posId, false);
        Pl.setRewardNoClick(rewardView);
        Pl.startReward(rewardView);
    }

    @Override
    protected void onReward() {
        Util.endLog("激励::奖励::" + posId);
    }

    @Override
    protected void onADClick(ADPolicy adPolicy) {
        Util.endLog("激励::点击::" + adPolicy.getId());
    }

    @Override
    protected void onShown(boolean gdtOrMs) {
        Util.endLog("激励::曝光::" + posId + " 广点通/美数::" + gdtOrMs);
    }
}
