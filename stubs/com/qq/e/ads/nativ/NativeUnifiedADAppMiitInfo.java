// Plain stand-in for the GDT SDK's NativeUnifiedADAppMiitInfo, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.qq.e.ads.nativ;

public interface NativeUnifiedADAppMiitInfo {
    String getAppName();
    String getAuthorName();
    long getPackageSizeBytes();
    String getPermissionsUrl();
    String getPrivacyAgreement();
    String getVersionName();
}
