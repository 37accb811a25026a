/*
 * The constructor runs init(), which builds one SplashADListener, and initAd() creates the
 * SplashAD on the stored activity with fetchDelay. fetchAdOnly sets the advertising flag and the
 * "gdt_splash" type and reports "load". The SDK's callbacks then report loadY, show, clicks and
 * done and forward each event to commonListener. The skip listener and the SDK's own dismissal
 * share the dismissed flag. So the listener's onADDismissed, and the clearing of the advertising
 * state, happen once, whichever dismissal comes first.
 */
package com.br.belvavan.ad.gdt.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.br.belvavan.ad.gdt.ads.common.GdtLiteJAbstractAD;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.Util;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Splash ad backed by the GDT SplashAD. Loading and showing are separate steps: fetchAdOnly
 * requests the ad, and showAd places it into a container after onADLoaded.
 */
public class GdtSplashAD extends GdtLiteJAbstractAD<SplashAD, GdtSplashADListener> {
    private static final String TAG = GdtSplashAD.class.getName();
    /**
     * Built once in init. getSkipClickListener also calls its onADDismissed directly.
     */
    private SplashADListener splashADListener;
    /**
     * Set by a person's click on the skip view (getSkipClickListener). The SDK has no skip callback of
     * its own, so a dismissal after it is not reported as "done".
     */
    boolean skip;
    /**
     * Set by the first dismissal: the skip's own or the SDK's (whose countdown goes on after a skip).
     */
    private boolean dismissed;
    /**
     * Shared by win and loss notifications, so only the first of either is sent.
     */
    private boolean sendNotification = false;

    @Override
    public void replaceCommonListener(Object o) {
        // The argument must be another GdtSplashAD, or the cast throws ClassCastException. Only the
        // activity and the listener are copied.
        GdtSplashAD splashAD = (GdtSplashAD) o;
        this.activity = splashAD.activity;
        this.commonListener = splashAD.commonListener;
    }

    @Override
    protected void init() {
        super.init();
        // The SDK listener is built once per instance and handed to the SplashAD by initAd().
        if (splashADListener == null) {
            splashADListener = new SplashADListener() {
                @Override
                public void onADDismissed() {
                    JASMINELogger.e(TAG, "onADDismissed");
                    // A second dismissal, such as the SDK's after a skip, returns here without
                    // telling the listener again or reporting anything.
                    if (dismissed) {
                        return;
                    }
                    dismissed = true;
                    if (commonListener != null) {
                        commonListener.onADDismissed();
                    }
                    // Example: a skip sets skip before it dismisses, so that run reports "skip"
                    // but not "done"; a splash that runs to its end reports "done".
                    if (!skip) {
                        upload("done", "", GUID, System.currentTimeMillis(), true);
                    }
                    // Cleared only after the listener has been told.
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gdt_splash");
                }

                @Override
                public void onNoAD(AdError adError) {
                    JASMINELogger.e(TAG, "onNoAD::" + adError.getErrorMsg());
                    // "loadN" is reported before the listener is told.
                    upload("loadN", "ErrorCode::" + adError.getErrorCode() + "_ErrorMsg::" + adError.getErrorMsg(), GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onNoAD(GdtSplashAD.this, JAdError.create(adError));
                    }
                    // A failed load also clears the flag and type set in fetchAdOnly.
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gdt_splash");
                }

                @Override
                public void onADPresent() {
                    JASMINELogger.e(TAG, "onADPresent");
                    if (commonListener != null) {
                        commonListener.onADPresent();
                    }
                }

                @Override
                public void onADClicked() {
                    JASMINELogger.e(TAG, "onADClicked");
                    // clicked is set before the listener runs, and the click report comes after
                    // it.
                    clicked = true;
                    if (commonListener != null) {
                        commonListener.onADClicked();
                    }
                    // clickA is consumed by the first click, which is reported once as "clickA".
                    String action = "click";
                    if (clickA) {
                        clickA = false;
                        action = "clickA";
                    }
                    upload(action, "", GUID, System.currentTimeMillis(), true);
                }

                @Override
                public void onADTick(long millisUntilFinished) {

                }

                @Override
                public void onADExposure() {
                    if (commonListener != null) {
                        commonListener.onADExposure();
                    }
                    // "show" is reported after the listener returns.
                    upload("show", "", GUID, System.currentTimeMillis(), true);
                }

                @Override
                public void onADLoaded(long expireTimestamp) {
                    JASMINELogger.e(TAG, "开屏广告请求成功");
                    if (commonListener != null) {
                        // expireTimestamp is passed on exactly as the SDK gives it.
                        commonListener.onADLoaded(GdtSplashAD.this, expireTimestamp);
                    }
                    upload("loadY", "", GUID, System.currentTimeMillis(), true);
                }
            };
        }
    }

    @Override
    public void initAd() {
        // fetchAdOnly() and showAd() do nothing while this is null.
        liteAbstractAD = new SplashAD(activity, adPolicy.getId(), splashADListener, fetchDelay);
    }

    /**
     * init() here makes sure the SDK listener exists before initAd(); initAd() is not called here.
     */
    public GdtSplashAD(Activity activity, ADPolicy adPolicy, GdtSplashADListener adListener) {
        super(activity, adPolicy, adListener);
        init();
    }

    /**
     * 只拉取
     */
    public void fetchAdOnly() {
        if (liteAbstractAD != null) {
            // The flag and type are set before the fetch. The "load" report comes after
            // fetchAdOnly returns, whereas the reward wrapper reports first.
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("gdt_splash");
            liteAbstractAD.fetchAdOnly();
            upload("load", "", GUID, System.currentTimeMillis(), true);
        }
    }

    /**
     * 展示
     */
    public void showAd(ViewGroup container) {
        // The container is made visible and emptied before the ad is added. With no SDK ad or a
        // null container nothing is shown.
        if (liteAbstractAD != null && container != null) {
            container.setVisibility(View.VISIBLE);
            container.removeAllViews();
            liteAbstractAD.showAd(container);
        }
    }

    /**
     * The click listener for a skip view placed over the splash: a person's click on it is
     * reported once as a skip.
     */
    public View.OnClickListener getSkipClickListener() {
        // Each call returns a new listener, but all of them share this ad's skip flag, so only the
        // first click on any of them counts.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skip) {
                    return;
                }
                skip = true;
                if (commonListener != null) {
                    commonListener.onSkip();
                }
                upload("skip", "", GUID, System.currentTimeMillis(), true);
                // This runs after skip is set, so the dismissal it triggers reports no "done".
                splashADListener.onADDismissed(); // the skip ends the splash
            }
        };
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        // Position ids come from the splash section of the shared Policy.
        return Policy.getInstance().getSplashAD();
    }

    @Override
    public int getECPM() {
        // A bidding ad reports the SDK's price, or 0 before initAd(). Otherwise the configured
        // priority stands in as the price.
        if (isBid) {
            // Example: with isBid and an SDK price of 200 this returns 200; before initAd() it
            // returns 0.
            return liteAbstractAD != null ? liteAbstractAD.getECPM() : 0;
        }
        return adPolicy.getPriority();
    }

    @Override
    public boolean isStillValid() {
        // True while the loaded ad is still valid; false before initAd().
        if (liteAbstractAD != null) {
            return liteAbstractAD.isValid();
        }
        return false;
    }

    @Override
    public void sendLossNotification(int lossPrice, int lossReason, String winnerAdnId) {
        if (liteAbstractAD != null) {
            // Once either notice has been sent, later win or loss calls do nothing. Before
            // initAd() nothing is sent and the flag stays unset.
            if (!sendNotification) {
                sendNotification = true;
                liteAbstractAD.sendLossNotification(lossPrice, lossReason, winnerAdnId);
                Util.endLog("开屏::竞价失败请求接口成功::");
                upload("biddingN", "", GUID, System.currentTimeMillis(), false);
            }
        } else
            Util.endLog("开屏::竞价失败未请求接口异常::");
    }

    @Override
    public void sendWinNotification(int winPrice) {
        if (liteAbstractAD != null) {
            // This is the same once-only flag as the loss path.
            if (!sendNotification) {
                sendNotification = true;
                liteAbstractAD.sendWinNotification(winPrice);
                Util.endLog("开屏::竞价成功请求接口成功::" + winPrice);
                upload("biddingY", "", GUID, System.currentTimeMillis(), false);
            }
        } else
            Util.endLog("开屏::竞价成功未请求接口::");
    }
}
