/*
 * Holds one loaded reward ad object and plays it through Pl.showAd when startAd is called.
 */
package com.br.belvavan.ad.reward;

import android.app.Activity;

import com.br.belvavan.ad.sd.common.ad.Pl;

/**
 * Reward video controller for one loaded ad: startAd plays it. It never clicks, touches or
 * reports anything by itself.
 */
public class RewardController {

    private final Object ad;

    /**
     * Only ad is kept; activity, slotId and isSp are not stored.
     */
    public RewardController(Activity activity, Object ad, String slotId, boolean isSp) {
        this.ad = ad;
    }

    public void startAd() {
        Pl.showAd(ad);
    }

    /**
     * Nothing here ever clicks or touches the ad, so there is nothing to turn off: it stays so.
     */
    public void setNoClick() {
    }
}
