/*
 * Keeps the ad object it is given and, on onSkip, closes it when it is a GdtUnifiedInterstitialAD;
 * any other ad is left alone. The other constructor arguments are accepted but not stored.
 */
package com.br.belvavan.ad.bs.hk.ad.interstitial;

import android.app.Activity;

import com.br.belvavan.ad.gdt.ads.ininterstitial.GdtUnifiedInterstitialAD;

/**
 * Interstitial controller for one shown ad. It passes a person's skip on to the ad and never
 * clicks, touches or reports anything by itself.
 */
public class InterstitialController {

    private final Object ad;

    public InterstitialController(Activity activity, Object ad, String slotId, boolean isDialog, boolean isBackground) {
        this.ad = ad;
    }

    /**
     * Nothing here ever clicks or touches the ad, so there is nothing to turn off: it stays so.
     */
    public void setNoClick() {
    }

    /**
     * A person skipped: the ad is closed where its network offers a close.
     */
    public void onSkip() {
        // Any other type, null included, fails this instanceof test, so a skip then does nothing.
        if (ad instanceof GdtUnifiedInterstitialAD) {
            ((GdtUnifiedInterstitialAD) ad).close();
        }
    }
}
