package com.br.belvavan.ad.sd.ads.nativ.evrcp;

import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;

/**
 * APP的备案信息；
 */
public interface JNativeUnifiedADAppMiitInfo {

    /**
     * 获取APP的名称；
     * @return APP的名称；
     */
    String getAppName();

    /**
     * 获取APP的作者名称；
     * @return APP的作者信息；
     */
    String getAuthorName();

    /**
     * 获取APP的安装包大小，单位是Byte；
     * @return APP的安装包大小；
     */
    long getPackageSizeBytes();

    /**
     * 获取APP权限说明页面的链接，如不存在则返回空；
     * @return URL字符串
     */
    String getPermissionsUrl();

    /**
     * 获取APP隐私协议页面的链接；
     * @return URL字符串
     */
    String getPrivacyAgreement();

    /**
     * 获取APP版本名称；
     * @return APP版本名称；
     */
    String getVersionName();

    /**
     * Implementations bind the NativeUnifiedADAppMiitInfo that the getters read from and return
     * this, so binding can be chained after creation.
     */
    JNativeUnifiedADAppMiitInfo setNativeUnifiedADAppMiitInfo(NativeUnifiedADAppMiitInfo appMiitInfo);
}
