// Plain stand-in for the TT/GroMore SDK's TTAdManager, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** What TTAdSdk.getAdManager() returns (the project only chains its calls). */
public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    String getSDKVersion();

    void requestPermissionIfNecessary(Context context);
}
