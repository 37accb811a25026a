/*
 * Loads a full-screen splash ad through the bytedance open ad SDK, forwards its lifecycle to a
 * MopubSplashADListener and uploads a tracking event at each stage. init builds one AdSlot sized
 * to the screen, and both fetchAndShowIn and fetchAdOnly pass it to the TTAdNative loader created
 * in initAd. A successful render stores the ad in mTtad along with its render time, which showAd
 * and isStillValid later read. Each request sets AdSdkImpl's advertising flag and "mopub_splash"
 * type, and the failure, empty-render and dismissal paths clear them again.
 */
package com.br.belvavan.ad.mopub.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.br.belvavan.ad.mopub.ads.common.MopubLiteJAbstractAD;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.common.util.ui.UIUtils;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The type arguments match what the class assigns: liteAbstractAD gets the TTAdNative from initAd,
 * and mTtad gets the CSJSplashAd from a render callback.
 */
public class MopubSplashAD extends MopubLiteJAbstractAD<TTAdNative, CSJSplashAd, MopubSplashADListener> {
    private static final String TAG = "com.br.belvavan.ad.mopub.ads.splash.MopubSplashAD";
    /**
     * Only fetchAdOnly's close handler sets this, when closeType is 1. Once it is true, later
     * closes skip the "done" upload, so a skipped ad is tracked as "skip" rather than "done".
     */
    boolean skip;
    /**
     * Time in milliseconds of the last successful render. It stays 0 until then, so isStillValid
     * returns false before any ad has rendered.
     */
    private long adExpressTime;
    /**
     * Built once in init and reused by every load call. The protected no-arg constructor never
     * calls init, so it leaves this null.
     */
    private AdSlot adSlot;

    /**
     * Builds no AdSlot and sets no policy or listener. An instance made this way has to get its
     * state some other way, for example through replaceCommonListener.
     */
    protected MopubSplashAD() {

    }

    /**
     * Copies only activity and commonListener from another instance, so callbacks for this ad go
     * to that instance's listener. The cast throws ClassCastException if obj is not a
     * MopubSplashAD.
     */
    public void replaceCommonListener(Object obj) {
        MopubSplashAD splashAD = (MopubSplashAD) obj;
        this.activity = splashAD.activity;
        this.commonListener = splashAD.commonListener;
    }

    @Override
    protected void init() {
        // The base initialisation runs first. adPolicy must already be set at this point, because
        // its id becomes the slot's code id.
        super.init();
        // The express size is in dp and the image size in raw pixels, both covering the full
        // screen. The dp height comes from converting the pixel height with px2dip.
        float dpWidth = UIUtils.getScreenWidthDp();
        int pxWidth = UIUtils.getScreenWidthInPx();
        int pxHeight = UIUtils.getScreenHeight();
        float dpHeight = UIUtils.px2dip(pxHeight);
        adSlot = new AdSlot.Builder()
                .setCodeId(this.adPolicy.getId())
                .setExpressViewAcceptedSize(dpWidth, dpHeight)
                .setImageAcceptedSize(pxWidth, pxHeight)
                .build();
    }

    @Override
    public void initAd() {
        // Creates the SDK loader from the base class's context. fetchAdOnly and showAd return
        // early while this is still null, but fetchAndShowIn calls it without checking.
        liteAbstractAD = TTAdSdk.getAdManager().createAdNative(context);
    }

    public MopubSplashAD(Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, MopubSplashADListener adListener) {
        super(activity, adPolicy, widthDp, heightDp, adListener);
        // init runs after the super constructor, so adPolicy and the other base fields it reads
        // are already assigned.
        init();
    }

    public MopubSplashAD(Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, MopubSplashADListener adListener, int fetchDelay) {
        super(activity, adPolicy, widthDp, heightDp, adListener, fetchDelay);
        // Same as the other constructor, except that fetchDelay is forwarded to the base class,
        // which stores the value later passed to loadSplashAd.
        init();
    }


    @Override
    public int getECPM() {
        // The value reported as eCPM is the priority configured in the policy, not a price
        // returned by the SDK.
        return adPolicy.getPriority();
    }

    @Override
    public boolean isStillValid() {
        // The window is 1000 × 60 × 59 = 3,540,000 ms, or 59 minutes. An ad rendered at time T is
        // valid up to and including T + 3,540,000.
        return (System.currentTimeMillis() - adExpressTime) <= 1000 * 60 * 59;
    }

    @Override
    public void sendLossNotification(int secondPrice, int type, String adxId) {

    }

    @Override
    public void sendWinNotification(int price) {

    }

    /**
     * Stores the container, marks a splash as in progress, and requests an ad. This path reports
     * every close as a dismissal and never sets skip.
     */
    public void fetchAndShowIn(ViewGroup container) {
        this.container = container;
        // These flags are set before the request, and each failure or close callback below undoes
        // them with setDoAdvertising(false) and doneAdvertisingType.
        AdSdkImpl.getInstance().setDoAdvertising(true);
        AdSdkImpl.getInstance().setDoAdvertisingType("mopub_splash");
        // fetchDelay is passed to the SDK as the load timeout.
        liteAbstractAD.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                JASMINELogger.e(TAG, "穿山甲-onNoAD::" + error.getMsg());
                // The detail string joins the SDK code and message; for example, code 5 with
                // message m gives "ErrorCode::5_ErrorMsg::m".
                upload("loadN", "ErrorCode::" + error.getCode() + "_ErrorMsg::" + error.getMsg(), GUID, System.currentTimeMillis(), true);
                if (commonListener != null) {
                    commonListener.onNoAD(MopubSplashAD.this, JAdError.create(error.getCode(), error.getMsg()));
                }
                // The flags are cleared after the listener has been told, so the listener still
                // runs while the splash is marked as in progress.
                AdSdkImpl.getInstance().setDoAdvertising(false);
                AdSdkImpl.getInstance().doneAdvertisingType("mopub_splash");
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                JASMINELogger.e(TAG, "开屏广告请求成功");
                JASMINELogger.e(TAG, "onADLoaded");

                // A render success without an ad is reported as a failure with code 1001. It
                // clears the advertising flags and returns before the "loadY" upload.
                if (splashAd == null) {
                    if (commonListener != null) {
                        commonListener.onNoAD(MopubSplashAD.this, JAdError.create(1001, "没有加载到广告"));
                    }
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("mopub_splash");
                    return;
                }

                // The ad and its render time are stored before the listener is called, so
                // isStillValid and showAd already work inside onADLoaded.
                mTtad = splashAd;
                adExpressTime = System.currentTimeMillis();
                JASMINELogger.e(TAG, "onADPresent");
                if (commonListener != null) {
                    commonListener.onADLoaded(MopubSplashAD.this);
                }
                // "loadY" is uploaded only on a non-null render, while "loadN" comes from either
                // of the fail callbacks.
                upload("loadY", "", GUID, System.currentTimeMillis(), true);
                // Show, click and close events are wired only after a successful render, because
                // the listener is attached to the ad instance the render delivered.
                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        JASMINELogger.e(TAG, "onADExposure");
                        if (commonListener != null) {
                            commonListener.onADExposure();
                        }
                        upload("show", "", GUID, System.currentTimeMillis(), true);
                        // The download listener is attached once the ad is shown. On this path it
                        // only logs when a download finishes.
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                JASMINELogger.e("下载开屏-tt", "String::" + fileName + "  String1::" + appName);
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        JASMINELogger.e(TAG, "onADClicked");
                        if (commonListener != null) {
                            commonListener.onADClicked();
                        }
                        String type;
                        // clickA is a flag held by the base class. If it is set at the first
                        // click, that click is uploaded as "clickA" and the flag is cleared, so
                        // later clicks upload "click".
                        if (clickA) {
                            clickA = false;
                            type = "clickA";
                        } else {
                            type = "click";
                        }
                        upload(type, "", GUID, System.currentTimeMillis(), true);
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        JASMINELogger.e(TAG, "onADDismissed:closeType::" + closeType);
                        if (commonListener != null) {
                            commonListener.onADDismissed();
                        }
                        // skip is never set on this path, so "done" is uploaded on every close
                        // unless an earlier fetchAdOnly skip on the same instance left it true.
                        if (!skip) {
                            upload("done", "", GUID, System.currentTimeMillis(), true);
                        }
                        AdSdkImpl.getInstance().setDoAdvertising(false);
                        AdSdkImpl.getInstance().doneAdvertisingType("mopub_splash");
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                JASMINELogger.e(TAG, "穿山甲-onNoAD::" + error.getMsg());
                upload("loadN", "ErrorCode::" + error.getCode() + "_ErrorMsg::" + error.getMsg(), GUID, System.currentTimeMillis(), true);
                if (commonListener != null) {
                    commonListener.onNoAD(MopubSplashAD.this, JAdError.create(error.getCode(), error.getMsg()));
                }
                AdSdkImpl.getInstance().setDoAdvertising(false);
                AdSdkImpl.getInstance().doneAdvertisingType("mopub_splash");
            }
        }, fetchDelay);
        // The "load" event is uploaded right after loadSplashAd returns, not from a callback.
        upload("load", "", GUID, System.currentTimeMillis(), true);
    }

    /**
     * Preloads an ad without attaching it; showAd later puts the stored mTtad into a container.
     * Unlike fetchAndShowIn, it does not store a container and it handles closeType 1 as a skip.
     */
    public void fetchAdOnly() {
        // If initAd has not created the loader, nothing is flagged or uploaded.
        if (null == this.liteAbstractAD) {
            return;
        }
        AdSdkImpl.getInstance().setDoAdvertising(true);
        AdSdkImpl.getInstance().setDoAdvertisingType("mopub_splash");
        this.liteAbstractAD.loadSplashAd(this.adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                JASMINELogger.e(TAG, "穿山甲-onNoAD::" + csjAdError.getMsg());
                upload("loadN", "ErrorCode::" + csjAdError.getCode() + "_ErrorMsg::" + csjAdError.getMsg(), GUID, System.currentTimeMillis(), true);
                if (commonListener != null) {
                    commonListener.onNoAD(MopubSplashAD.this, JAdError.create(csjAdError.getCode(), csjAdError.getMsg()));
                }
                AdSdkImpl.getInstance().setDoAdvertising(false);
                AdSdkImpl.getInstance().doneAdvertisingType("mopub_splash");
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                JASMINELogger.e(TAG, "开屏广告请求成功");
                JASMINELogger.e(TAG, "onADLoaded");

                if (csjSplashAd == null) {
                    if (commonListener != null) {
                        commonListener.onNoAD(MopubSplashAD.this, JAdError.create(1001, "没有加载到广告"));
                    }
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("mopub_splash");
                    return;
                }

                mTtad = csjSplashAd;
                adExpressTime = System.currentTimeMillis();
                JASMINELogger.e(TAG, "onADPresent");
                if (commonListener != null) {
                    commonListener.onADLoaded(MopubSplashAD.this);
                }
                upload("loadY", "", GUID, System.currentTimeMillis(), true);
                // Beyond the skip handling on close, this listener matches fetchAndShowIn's,
                // except that its download listener logs every download state.
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        JASMINELogger.e(TAG, "onADExposure");
                        if (commonListener != null) {
                            commonListener.onADExposure();
                        }
                        upload("show", "", GUID, System.currentTimeMillis(), true);
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                JASMINELogger.e("下载开屏-onIdle-tt", "onIdle::");
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                JASMINELogger.e("下载开屏-onDownloadActive-tt", "String::" + fileName + "  String1::" + appName);
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                JASMINELogger.e("下载开屏-onDownloadPaused-tt", "String::" + fileName + "  String1::" + appName);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                JASMINELogger.e("下载开屏-onDownloadFailed-tt", "String::" + fileName + "  String1::" + appName);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                JASMINELogger.e("下载开屏-tt", "String::" + fileName + "  String1::" + appName);
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                JASMINELogger.e("下载开屏-onInstalled-tt", "String::" + fileName + "  String1::" + appName);
                            }
                        });
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        JASMINELogger.e(TAG, "onADClicked");
                        if (commonListener != null) {
                            commonListener.onADClicked();
                        }
                        String type;
                        if (clickA) {
                            clickA = false;
                            type = "clickA";
                        } else {
                            type = "click";
                        }
                        upload(type, "", GUID, System.currentTimeMillis(), true);
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        // For closeType 1 the listener gets onSkip instead of onADDismissed. skip
                        // is set first, so a later close on this instance uploads no "done".
                        if (closeType == 1) {
                            skip = true;
                            if (commonListener != null) {
                                commonListener.onSkip();
                            }
                            // This branch uploads "skip" and returns without calling
                            // setDoAdvertising(false) or doneAdvertisingType. Only the other close
                            // types reset the flags here.
                            upload("skip", "", GUID, System.currentTimeMillis(), true);
                        } else {
                            JASMINELogger.e(TAG, "onADDismissed:closeType::" + closeType);
                            if (commonListener != null) {
                                commonListener.onADDismissed();
                            }
                            if (!skip) {
                                upload("done", "", GUID, System.currentTimeMillis(), true);
                            }
                            AdSdkImpl.getInstance().setDoAdvertising(false);
                            AdSdkImpl.getInstance().doneAdvertisingType("mopub_splash");
                        }
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                JASMINELogger.e(TAG, "穿山甲-onNoAD::" + csjAdError.getMsg());
                upload("loadN", "ErrorCode::" + csjAdError.getCode() + "_ErrorMsg::" + csjAdError.getMsg(), GUID, System.currentTimeMillis(), true);
                if (commonListener != null) {
                    commonListener.onNoAD(MopubSplashAD.this, JAdError.create(csjAdError.getCode(), csjAdError.getMsg()));
                }
                AdSdkImpl.getInstance().setDoAdvertising(false);
                AdSdkImpl.getInstance().doneAdvertisingType("mopub_splash");
            }
        }, fetchDelay);
        upload("load", "", GUID, System.currentTimeMillis(), true);
    }

    /**
     * Returns without doing anything if the loader was never created. It stores the container even
     * when no ad has rendered yet.
     */
    public void showAd(ViewGroup container) {
        if (null == this.liteAbstractAD) {
            return;
        }
        this.container = container;
        // mTtad is set only by a successful render. If no render has happened, or either the
        // splash view or the container is null, the container is left untouched.
        if (null != mTtad) {
            View view = mTtad.getSplashView();
            if (null != view && null != container) {
                container.setVisibility(View.VISIBLE);
                // Existing children are removed first, so the splash view is the container's only
                // child. The container is also made visible in case it was hidden.
                container.removeAllViews();
                container.addView(view);
            }
        }
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        // Returns the splash entries from the shared Policy singleton, keyed as that singleton
        // provides them.
        return Policy.getInstance().getSplashAD();
    }
}
