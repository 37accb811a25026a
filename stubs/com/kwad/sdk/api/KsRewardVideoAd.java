// Plain stand-in for the KS SDK's KsRewardVideoAd, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);
    void setRewardPlayAgainInteractionListener(RewardAdInteractionListener listener);
    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);

    interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoSkipToEnd(long playDuration);
        void onVideoPlayStart();
        void onRewardVerify();
        void onRewardStepVerify(int taskType, int currentTaskStatus);
        void onExtraRewardVerify(int extraRewardType);
    }
}
