/*
 * Loads a KsAdSDK splash-screen ad and either shows it at once in a container or keeps it for a
 * later showAd call. Construction runs init(), which makes a scene builder from the policy's long
 * id, and initAd() then builds that scene into liteAbstractAD, which every request needs. SDK
 * callbacks are passed on to commonListener and reported through upload() with one event name per
 * stage. AdSdkImpl's advertising flag and "ks_splash" type are set when a request starts and
 * cleared on a load error, a show error or the end of the show.
 */
package com.br.belvavan.ad.kst.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.br.belvavan.ad.kst.ads.common.KSLiteJAbstractAD;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KSTSplashAD extends KSLiteJAbstractAD<KsScene, KsSplashScreenAd, KSTSplashADListener> {
    private static final String TAG = KSTSplashAD.class.getName();
    /**
     * Time of the last load callback in epoch milliseconds. It is zero until a callback arrives,
     * so isStillValid() returns false before any load.
     */
    private long adExpressTime;
    protected KSTSplashAD() {
    }

    /**
     * Copies the activity and listener from another KSTSplashAD into this one. An argument of any
     * other type throws ClassCastException at the cast.
     */
    public void replaceCommonListener(Object o) {
        KSTSplashAD ksvSplashAD = (KSTSplashAD) o;
        this.activity = ksvSplashAD.activity;
        this.commonListener = ksvSplashAD.commonListener;
    }

    @Override
    protected void init() {
        super.init();
        // Only the builder is made here; the scene itself is built later by initAd().
        adBuilder = new KsScene.Builder(adPolicy.getLongId());
    }

    @Override
    public void initAd() {
        // Must run before fetchAndShowIn or fetchAdOnly. fetchAdOnly and showAd do nothing while
        // liteAbstractAD is null, and fetchAndShowIn passes it to the load manager as it is.
        liteAbstractAD = adBuilder.build();
    }

    public KSTSplashAD(Activity activity, ADPolicy adPolicy, KSTSplashADListener adListener) {
        super(activity, adPolicy, adListener);
        // Each constructor ends with init(), so adBuilder exists once construction returns.
        init();
    }

    public KSTSplashAD(Activity activity, ADPolicy adPolicy, KSTSplashADListener adListener, int fetchDelay) {
        super(activity, adPolicy, adListener, fetchDelay);
        init();
    }

    /**
     * Set when the user skips the ad; while it is true, onAdShowEnd does not upload the "done"
     * event.
     */
    boolean skip;

    /**
     * 拉取广告+并展示
     */
    public void fetchAndShowIn(ViewGroup container) {
        // The container is stored before the request is made, so the asynchronous load callback
        // can show the ad into it.
        this.container = container;
        // Marks a "ks_splash" request as in progress in the shared AdSdkImpl until an error or the
        // end of the show clears it.
        AdSdkImpl.getInstance().setDoAdvertising(true);
        AdSdkImpl.getInstance().setDoAdvertisingType("ks_splash");
        KsAdSDK.getLoadManager().loadSplashScreenAd(liteAbstractAD, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                JASMINELogger.e(TAG, "onNoAD::" + msg);
                // A failed load is uploaded as loadN with its code and message, then the listener
                // gets onNoAD and the shared advertising flag and type are cleared.
                upload("loadN", "ErrorCode::" + code + "_ErrorMsg::" + msg, GUID, System.currentTimeMillis(), true);
                if (commonListener != null) {
                    commonListener.onNoAD(KSTSplashAD.this, JAdError.create(code, msg));
                }
                AdSdkImpl.getInstance().setDoAdvertising(false);
                AdSdkImpl.getInstance().doneAdvertisingType("ks_splash");
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                JASMINELogger.e(TAG, "开屏广告请求成功");
                JASMINELogger.e(TAG, "onADLoaded");
                // Stamped even when the ad is null, so isStillValid() measures from the last load
                // callback.
                adExpressTime = System.currentTimeMillis();
                // A null ad is treated like no fill: the listener gets error 1001, and nothing is
                // uploaded or shown.
                if (ksSplashScreenAd == null) {
                    if (commonListener != null) {
                        commonListener.onNoAD(KSTSplashAD.this, JAdError.create(1001, "没有加载到广告"));
                    }
                } else {
                    adInstance = ksSplashScreenAd;
                    JASMINELogger.e(TAG, "onADPresent");
                    if (commonListener != null) {
                        commonListener.onADLoaded(KSTSplashAD.this);
                    }
                    upload("loadY", "", GUID, System.currentTimeMillis(), true);
                    // The ad is shown inside the same callback, right after onADLoaded and the
                    // loadY upload.
                    showAd(container);
                }
            }
        });
        // The "load" event is uploaded once the request has been handed to the SDK; loadY or loadN
        // follow from the callbacks.
        upload("load", "", GUID, System.currentTimeMillis(), true);
    }

    /**
     * 只拉取
     */
    public void fetchAdOnly() {
        // Uses the same request flow as fetchAndShowIn, but the loaded ad is only kept in
        // adInstance until showAd(container) displays it. Does nothing if initAd() has not run.
        if (liteAbstractAD != null) {
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("ks_splash");
            KsAdSDK.getLoadManager().loadSplashScreenAd(liteAbstractAD, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    JASMINELogger.e(TAG, "onNoAD::" + msg);
                    upload("loadN", "ErrorCode::" + code + "_ErrorMsg::" + msg, GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onNoAD(KSTSplashAD.this, JAdError.create(code, msg));
                    }
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("ks_splash");
                }

                @Override
                public void onRequestResult(int adNumber) {

                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                    JASMINELogger.e(TAG, "开屏广告请求成功");
                    JASMINELogger.e(TAG, "onADLoaded");
                    adExpressTime = System.currentTimeMillis();
                    if (ksSplashScreenAd == null) {
                        if (commonListener != null) {
                            commonListener.onNoAD(KSTSplashAD.this, JAdError.create(1001, "没有加载到广告"));
                        }
                    } else {
                        adInstance = ksSplashScreenAd;
                        JASMINELogger.e(TAG, "onADPresent");
                        if (commonListener != null) {
                            commonListener.onADLoaded(KSTSplashAD.this);
                        }
                        upload("loadY", "", GUID, System.currentTimeMillis(), true);
                    }
                }
            });
            upload("load", "", GUID, System.currentTimeMillis(), true);
        }
    }

    /**
     * 展示
     */
    public void showAd(ViewGroup container) {
        // Needs both a built scene and a loaded ad; otherwise it returns with no effect and no
        // callback.
        if (liteAbstractAD != null) {
            this.container = container;
            if (adInstance != null) {
                // Maps SDK show events to the listener and to uploads: start gives show, skip
                // gives skip, click gives click or clickA, end gives done unless the ad was
                // skipped, and an error gives loadN.
                View view = adInstance.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onDownloadTipsDialogCancel() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onAdShowEnd() {
                        JASMINELogger.e(TAG, "onADDismissed");
                        if (commonListener != null) {
                            commonListener.onADDismissed();
                        }
                        // A skipped ad still reaches onAdShowEnd, and this check keeps it from
                        // also being counted as done.
                        if (!skip) {
                            upload("done", "", GUID, System.currentTimeMillis(), true);
                        }
                        AdSdkImpl.getInstance().setDoAdvertising(false);
                        AdSdkImpl.getInstance().doneAdvertisingType("ks_splash");
                    }

                    @Override
                    public void onAdShowStart() {
                        if (commonListener != null) {
                            commonListener.onADExposure();
                        }
                        upload("show", "", GUID, System.currentTimeMillis(), true);
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        JASMINELogger.e(TAG, "onNoAD::" + msg);
                        // A show error is reported with the same loadN event and onNoAD callback
                        // as a load failure.
                        upload("loadN", "ErrorCode::" + code + "_ErrorMsg::" + msg, GUID, System.currentTimeMillis(), true);
                        if (commonListener != null) {
                            commonListener.onNoAD(KSTSplashAD.this, JAdError.create(code, msg));
                        }
                        AdSdkImpl.getInstance().setDoAdvertising(false);
                        AdSdkImpl.getInstance().doneAdvertisingType("ks_splash");
                    }

                    @Override
                    public void onSkippedAd() {
                        skip = true;
                        if (commonListener != null) {
                            commonListener.onSkip();
                        }
                        upload("skip", "", GUID, System.currentTimeMillis(), true);
                    }

                    @Override
                    public void onAdClicked() {
                        JASMINELogger.e(TAG, "onADClicked");
                        if (commonListener != null) {
                            commonListener.onADClicked();
                        }
                        String action = "click";
                        // The first click after clickA is set uploads "clickA" and clears the
                        // flag; later clicks upload "click".
                        if (clickA) {
                            clickA = false;
                            action = "clickA";
                        }
                        upload(action, "", GUID, System.currentTimeMillis(), true);
                    }
                });
                if (view != null) {
                    // The ad view replaces everything in the container. With a null view or a null
                    // container the ad is not placed, and no callback signals this.
                    if (null != container) {
                        container.setVisibility(View.VISIBLE);
                        container.removeAllViews();
                        container.addView(view);
                    }
                }
            }
        }
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        // Position ids for this ad type come from the splash table of the shared Policy instance.
        return Policy.getInstance().getSplashAD();
    }

    /**
     * 通知广告结果失败
     */
    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, String adnid) {
    }

    /**
     * 通知广告结果成功
     */
    @Override
    public void sendWinNotification(int price) {
    }

    /**
     * 获得ECPM的值
     */
    @Override
    public int getECPM() {
        // Reports the policy priority as the eCPM.
        return adPolicy.getPriority();
    }

    /**
     * 广告加载后59分钟内返回true
     */
    @Override
    public boolean isStillValid() {
        // 3540000 ms is 59 × 60 × 1000. An ad loaded at time t stays valid through t + 3540000 ms
        // and is invalid one millisecond later.
        return (System.currentTimeMillis() - adExpressTime) <= (3540000L);
    }
}
