// Plain stand-in for the GDT SDK's GDTAdSdk, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * init does nothing in this stub, unlike the GDT SDK, which sets itself up with the given app id.
 */
public final class GDTAdSdk {
    private GDTAdSdk() {
    }

    /** Synchronous, no callback: nothing to set up. */
    public static void init(Context context, String appId) {
    }
}
