/*
 * Loads a GroMore splash ad through TTAdNative and shows it in a host container. The constructor
 * runs init to build the AdSlot from the policy id, the screen size and the extraData option.
 * initAd must then create the TTAdNative, because fetchAdOnly and showAd return early while it is
 * null. fetchAdOnly marks AdSdkImpl as advertising with type gmore_splash and requests the ad; on
 * render success it stores the ad in mTtad and routes show, click and close events to
 * commonListener and upload. Failures and non-skip closes clear the advertising flags, showAd
 * attaches mTtad's view, and isStillValid lets a cache reuse the ad for 59 minutes.
 */
package com.br.belvavan.ad.gmore.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.br.belvavan.ad.gmore.ads.common.GMoreLiteJAbstractAD;
import com.br.belvavan.ad.mopub.ads.splash.MopubSplashADListener;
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
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Splash ad loaded through GroMore's TTAdNative. The rendered CSJSplashAd is kept in mTtad, its
 * events go to commonListener (a MopubSplashADListener, as for the CSJ splash), and each step is
 * reported through upload() with the same GUID.
 */
public class GMoreSplashAD extends GMoreLiteJAbstractAD<TTAdNative, CSJSplashAd, MopubSplashADListener> {
    /**
     * The fully qualified class name is used as the tag for every log line of this class.
     */
    private static final String TAG = GMoreSplashAD.class.getName();
    /**
     * Set when a close with type 1 (skip) arrives; it suppresses the "done" upload afterwards.
     */
    boolean skip;
    /**
     * Render time in milliseconds, set together with mTtad in onSplashRenderSuccess. It stays zero
     * until then, but isStillValid checks mTtad first, so the zero is never measured against.
     */
    private long adExpressTime;

    /**
     * obj must be a GMoreSplashAD or the cast throws ClassCastException. Only the activity and
     * the listener are copied.
     */
    public void replaceCommonListener(Object obj) {
        // Only these two fields move across; the other ad's mTtad, skip flag and GUID stay with
        // it.
        GMoreSplashAD splashAD = (GMoreSplashAD) obj;
        this.activity = splashAD.activity;
        this.commonListener = splashAD.commonListener;
    }

    /**
     * Builds the full-screen AdSlot (express size in dp, image size in px) with GroMore's
     * mediation slot. It reads adPolicy, so the constructors call it after super().
     */
    @Override
    protected void init() {
        super.init();
        // Width is read in dp directly while height is converted from px with px2dip, so both
        // express sizes are in dp and the image size stays in px.
        float dpWidth = UIUtils.getScreenWidthDp();
        int pxWidth = UIUtils.getScreenWidthInPx();
        int pxHeight = UIUtils.getScreenHeight();
        float dpHeight = UIUtils.px2dip(pxHeight);
        // option is read here, so extraData must be in option before init runs; without that key
        // the HashMap lookup passes null as the gromoreExtra object.
        adSlot = new AdSlot.Builder()
                .setCodeId(this.adPolicy.getId())
                .setExpressViewAcceptedSize(dpWidth, dpHeight)
                .setImageAcceptedSize(pxWidth, pxHeight)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("gromoreExtra", option.get("extraData"))
                        .build())
                .build();
    }

    /**
     * Until this runs liteAbstractAD is null, and fetchAdOnly and showAd then do nothing.
     */
    @Override
    public void initAd() {
        // createAdNative returns the loader that fetchAdOnly uses; calling this again replaces it.
        liteAbstractAD = TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * widthDp and heightDp go only to the superclass; init sizes the slot from the screen instead.
     */
    public GMoreSplashAD(Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, MopubSplashADListener adListener) {
        super(activity, adPolicy, widthDp, heightDp, adListener);
        init();
    }

    /**
     * Loads and renders without attaching the view; call showAd to display it.
     */
    public void fetchAdOnly() {
        if (null == this.liteAbstractAD) {
            return;
        }
        // These flags are set before the request. The failure path and a non-skip close call
        // setDoAdvertising(false) and doneAdvertisingType later.
        AdSdkImpl.getInstance().setDoAdvertising(true);
        AdSdkImpl.getInstance().setDoAdvertisingType("gmore_splash");
        this.liteAbstractAD.loadSplashAd(this.adSlot, new TTAdNative.CSJSplashAdListener() {
            // Nothing happens here; the ad is taken in onSplashRenderSuccess, so a load that never
            // renders reports nothing to the listener.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // Load and render failures share onFail: a loadN upload, onNoAD, and clearing the
                // advertising flags.
                onFail(csjAdError);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                JASMINELogger.e(TAG, "开屏广告请求成功");
                // A null ad reports onNoAD with code 1001 but sends no loadN upload and does not
                // touch the advertising flags.
                if (csjSplashAd == null) {
                    if (commonListener != null) {
                        commonListener.onNoAD(GMoreSplashAD.this, JAdError.create(1001, "没有加载到广告"));
                    }
                    return;
                }
                // mTtad and adExpressTime are set together, so the 59-minute validity window
                // starts at this render.
                mTtad = csjSplashAd;
                adExpressTime = System.currentTimeMillis();
                if (commonListener != null) {
                    commonListener.onADLoaded(GMoreSplashAD.this);
                }
                upload("loadY", "", GUID, System.currentTimeMillis(), true);
                // Events are wired once per rendered ad; each later render sets a listener on its
                // own new ad.
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        JASMINELogger.e(TAG, "onADExposure");
                        if (commonListener != null) {
                            commonListener.onADExposure();
                        }
                        // An upload of type "show" also adds one exposure to today's Statistics
                        // for this policy id.
                        upload("show", "", GUID, System.currentTimeMillis(), true);
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        JASMINELogger.e(TAG, "onADClicked");
                        // clicked is set on every click, including the clickA one.
                        clicked = true;
                        if (commonListener != null) {
                            commonListener.onADClicked();
                        }
                        // The first click after clickA was set is reported as "clickA".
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
                        // Close type 1 is a skip: it reports onSkip and "skip" and leaves the
                        // advertising flags set. Other close types report the dismissal.
                        if (closeType == 1) {
                            // skip stays true for the life of this object, so any later dismissal
                            // of this instance never uploads done.
                            skip = true;
                            if (commonListener != null) {
                                commonListener.onSkip();
                            }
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
                            AdSdkImpl.getInstance().doneAdvertisingType("gmore_splash");
                        }
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                onFail(csjAdError);
            }
        }, fetchDelay);
        // Sent once loadSplashAd has returned, not when the ad arrives.
        upload("load", "", GUID, System.currentTimeMillis(), true);
    }

    private void onFail(CSJAdError csjAdError) {
        // The error is written as ErrorCode::<code>_ErrorMsg::<msg>; for example, code 20001 with
        // msg "no fill" gives ErrorCode::20001_ErrorMsg::no fill.
        JASMINELogger.e(TAG, "gromore-onNoAD::" + csjAdError.getMsg());
        upload("loadN", "ErrorCode::" + csjAdError.getCode() + "_ErrorMsg::" + csjAdError.getMsg(), GUID, System.currentTimeMillis(), true);
        if (commonListener != null) {
            commonListener.onNoAD(GMoreSplashAD.this, JAdError.create(csjAdError.getCode(), csjAdError.getMsg()));
        }
        AdSdkImpl.getInstance().setDoAdvertising(false);
        AdSdkImpl.getInstance().doneAdvertisingType("gmore_splash");
    }

    /**
     * Replaces the container's children with the rendered splash view. If no ad has been
     * rendered or the container is null, nothing changes.
     */
    public void showAd(ViewGroup container) {
        if (null == this.liteAbstractAD) {
            return;
        }
        // container is stored even when nothing gets shown, so the last container passed is kept.
        this.container = container;
        if (null != mTtad) {
            View view = mTtad.getSplashView();
            if (null != view && null != container) {
                // The container is made visible and emptied first, so the splash view ends up as
                // its only child.
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(view);
            }
        }
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        // Splash positions come from the shared Policy singleton's splash map, keyed by position.
        return Policy.getInstance().getSplashAD();
    }

    /**
     * Reports the policy priority as the eCPM.
     */
    @Override
    public int getECPM() {
        return adPolicy.getPriority();
    }

    /**
     * True for 59 minutes (3,540,000 ms) after an ad was rendered; false before.
     */
    @Override
    public boolean isStillValid() {
        // For a render at t=0, the ad is still valid at t=3,540,000, where the difference equals
        // the limit; one millisecond later it is not.
        return mTtad != null && (System.currentTimeMillis() - adExpressTime) <= 3540000L;
    }

    /**
     * No bidding feedback reaches GroMore from this splash; none of the arguments are read.
     */
    @Override
    public void sendLossNotification(int secondPrice, int type, String adxId) {
    }

    /**
     * Win notifications are dropped the same way, and price is not read.
     */
    @Override
    public void sendWinNotification(int price) {
    }
}
