// Plain stand-in for the MS SDK's RewardVideoAd, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;

import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.ResultBean;

public interface RewardVideoAd {
    void setInteractionListener(InteractionListener listener);
    void setMediaListener(RewardAdMediaListener listener);
    void showAd();
    void showAd(Activity activity);
    boolean isAdValid();
    ResultBean getData();
}
