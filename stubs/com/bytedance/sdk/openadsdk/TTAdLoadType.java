// Plain stand-in for the TT/GroMore SDK's TTAdLoadType, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
