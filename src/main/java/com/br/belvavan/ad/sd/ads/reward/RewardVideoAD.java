/*
 * Rewarded video contract: the factory builds an empty instance, then calls getInstance on it with
 * the activity, slot, parameters, size and listener before handing it out.
 */
package com.br.belvavan.ad.sd.ads.reward;

import android.app.Activity;

import java.util.Map;

/**
 * 激励视频接口类；
 */
public interface RewardVideoAD {

    public RewardVideoAD getInstance(Activity mActivity, String slotId, Map paramsMap, boolean loading, float expressWidth, float expressHeight, JRewardVideoADListener listener);

    public RewardVideoAD getInstance(Activity mActivity, String slotId, Map paramsMap, boolean loading, float expressWidth, float expressHeight, JRewardVideoADListener listener, int orientation);

    void loadAD();

    void showAd();
}
