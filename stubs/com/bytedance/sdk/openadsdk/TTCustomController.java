// Plain stand-in for the TT/GroMore SDK's TTCustomController, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;

public abstract class TTCustomController {
    public boolean isCanUseWifiState() { return true; }
    public String getMacAddress() { return null; }
    public boolean isCanUseWriteExternal() { return true; }
    public String getDevOaid() { return null; }
    public boolean isCanUseAndroidId() { return true; }
    public String getAndroidId() { return null; }
    public boolean isCanUsePermissionRecordAudio() { return true; }
    public MediationPrivacyConfig getMediationPrivacyConfig() { return null; }
}
