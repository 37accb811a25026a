// Plain stand-in for the MS SDK's RecylcerAdInteractionListener, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.meishu.sdk.core.ad.recycler;

public interface RecylcerAdInteractionListener {
    void onAdClicked();
    void onAdClosed();
    void onAdRenderFailed();
}
