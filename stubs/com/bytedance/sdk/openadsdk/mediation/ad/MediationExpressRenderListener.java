// Plain stand-in for the TT/GroMore SDK's MediationExpressRenderListener, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface MediationExpressRenderListener {
    void onRenderSuccess(View view, float width, float height, boolean isExpress);
    void onRenderFail(View view, String msg, int code);
    void onAdClick();
    void onAdShow();
}
