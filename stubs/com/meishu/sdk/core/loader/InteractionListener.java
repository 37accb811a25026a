// Plain stand-in for the MS SDK's InteractionListener, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.meishu.sdk.core.loader;

public interface InteractionListener {
    void onAdClicked();
}
