/*
 * Extends the unified ad data with an APK info URL, a download-confirmation listener hook and
 * fixed scene codes.
 */
package com.br.belvavan.ad.sd.ads.common;

import com.br.belvavan.ad.sd.ads.nativ.common.UnifiedADData;

public interface JApkDownloadComplianceInterface extends UnifiedADData {

    String getApkInfoUrl();

    int INSTALL_BITS = 256;

    int SCENES_AD_OR_NATIVE_LANDING_PAGE = 1;

    int SCENES_WEB_LANDING_PAGE = 2;

    void setDownloadConfirmListener(JDownloadConfirmListener confirmListener);

}
