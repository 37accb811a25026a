// Plain stand-in for the MS SDK's AdSdk, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.meishu.sdk.core;

import android.content.Context;

public final class AdSdk {
    private AdSdk() {
    }

    /** Synchronous, no callback: nothing to set up. */
    public static void init(Context context, MSAdConfig config) {
    }
}
