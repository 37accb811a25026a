// Plain stand-in for the GDT SDK's SDKStatus, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private SDKStatus() {
    }

    public static String getIntegrationSDKVersion() {
        // This stub returns a fixed text, where the GDT SDK returns its version string.
        return "stand-in";
    }

    public static String getPluginVersion() {
        return "stand-in";
    }
}
