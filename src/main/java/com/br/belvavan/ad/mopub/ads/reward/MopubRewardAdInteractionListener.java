/*
 * Callback contract that MopubRewardAD drives: onNoAD and onADReceive report the load outcome, and
 * the other methods relay playback events from both the first-play listener and the play-again
 * listener.
 */
package com.br.belvavan.ad.mopub.ads.reward;

import com.br.belvavan.ad.sd.ads.reward.RewardBundle;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.error.JAdError;

public interface MopubRewardAdInteractionListener extends CommonListener {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onVideoError();

    void onRewardArrived(boolean isRewardValid, int rewardType, RewardBundle rewardBundle);

    void onSkippedVideo();

    void onNoAD(JAbstractAD ad, JAdError error);

    void onADReceive(JAbstractAD ad);
}
