// Plain stand-in for the MS SDK's ISplashAd, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.meishu.sdk.core.ad.splash;

import android.view.ViewGroup;

import com.meishu.sdk.core.loader.InteractionListener;

public interface ISplashAd {
    void setInteractionListener(InteractionListener listener);
    void showAd(ViewGroup container);
    boolean isAdValid();
}
