// Plain stand-in for the TT/GroMore SDK's MediationFullScreenManager, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.bytedance.sdk.openadsdk.mediation.manager;

/** Name not used by the project: it only chains ad.getMediationManager().isReady(). */
public interface MediationFullScreenManager {
    boolean isReady();
}
