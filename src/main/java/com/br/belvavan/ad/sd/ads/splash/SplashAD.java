package com.br.belvavan.ad.sd.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 开屏广告接口类；
 */
public interface SplashAD {

    /**
     * The factory calls this on a fresh instance, ignores the result and returns that instance.
     * Loading starts here; the ad goes into adContainer once it is chosen.
     */
    SplashAD getInstance(Activity activity, ViewGroup adContainer, String posId, float minSplashTimeWhenNoAD, float fetchDelay, JSplashADListener adListener);

    /**
     * Same as above, with wait_time as the overall deadline in milliseconds.
     */
    SplashAD getInstance(Activity activity, ViewGroup adContainer, String posId, float minSplashTimeWhenNoAD, float fetchDelay, JSplashADListener adListener, int wait_time);
}
