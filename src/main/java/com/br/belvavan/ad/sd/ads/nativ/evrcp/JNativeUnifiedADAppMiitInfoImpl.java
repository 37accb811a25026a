/*
 * Adapter that exposes an SDK app filing-info object through the project's own interface: the
 * setter stores the wrapped object and every getter delegates to it.
 */
package com.br.belvavan.ad.sd.ads.nativ.evrcp;

import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;

/**
 * 广点通APPMiitInfo 实现类；
 */
public class JNativeUnifiedADAppMiitInfoImpl implements JNativeUnifiedADAppMiitInfo{

    /**
     * Wrapped SDK object; null until the setter runs, so the getters need the setter called first.
     */
    NativeUnifiedADAppMiitInfo nativeUnifiedADAppMiitInfo;

    @Override
    public String getAppName() {
        return nativeUnifiedADAppMiitInfo.getAppName();
    }

    @Override
    public String getAuthorName() {
        return nativeUnifiedADAppMiitInfo.getAuthorName();
    }

    @Override
    public long getPackageSizeBytes() {
        // Size in bytes, passed through unchanged.
        return nativeUnifiedADAppMiitInfo.getPackageSizeBytes();
    }

    @Override
    public String getPermissionsUrl() {
        return nativeUnifiedADAppMiitInfo.getPermissionsUrl();
    }

    @Override
    public String getPrivacyAgreement() {
        return nativeUnifiedADAppMiitInfo.getPrivacyAgreement();
    }

    @Override
    public String getVersionName() {
        return nativeUnifiedADAppMiitInfo.getVersionName();
    }

    @Override
    public JNativeUnifiedADAppMiitInfo setNativeUnifiedADAppMiitInfo(NativeUnifiedADAppMiitInfo nativeUnifiedADAppMiitInfo) {
        // Returns this so creating and wrapping can be chained in one expression.
        this.nativeUnifiedADAppMiitInfo = nativeUnifiedADAppMiitInfo;
        return this;
    }
}
