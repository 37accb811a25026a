/*
 * Wraps the ad SDK's splash loader behind the shared MS base class. init builds the loader with
 * its listener, the policy id and the value 5000. fetchAndShowIn and fetchAdOnly set the SDK-wide
 * advertising flag with type "ks_splash", start a load-only request and upload "load". onAdReady
 * stores the ad, attaches a click listener and reports onADLoaded, and showAd(container) then
 * renders the ad into the given view group. Time-over and error callbacks clear the flag, and each
 * event is passed to commonListener when one is set.
 */
package com.br.belvavan.ad.ms.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.br.belvavan.ad.ms.ads.common.MSLiteJAbstractAD;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.meishu.sdk.core.ad.splash.ISplashAd;
import com.meishu.sdk.core.ad.splash.SplashAdListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;
import com.meishu.sdk.core.loader.AdPlatformError;
import com.meishu.sdk.core.loader.InteractionListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MSSplashAD extends MSLiteJAbstractAD<SplashAdLoader, ISplashAd, MSSplashADListener> {
    private static final String TAG = MSSplashAD.class.getName();
    /**
     * Set in milliseconds each time onAdReady fires.
     */
    private long adExpressTime;
    /**
     * Set to true on skip and never reset in this class.
     */
    boolean skip;

    protected MSSplashAD() {

    }

    @Override
    public void replaceCommonListener(Object baseAd) {
        // Copies only activity and commonListener; the loader and stored ad stay this instance's
        // own.
        MSSplashAD other = (MSSplashAD) baseAd;
        this.activity = other.activity;
        this.commonListener = other.commonListener;
    }

    @Override
    protected void init() {
        super.init();
        // Unlike the reward wrapper, each init creates a new listener, and the loader is given the
        // activity rather than the context.
        liteAbstractAD = new SplashAdLoader(activity, adPolicy.getId(), new SplashAdListener() {

            @Override
            public void onAdReady(ISplashAd iSplashAd) {
                JASMINELogger.e(TAG, "开屏广告请求成功");
                JASMINELogger.e(TAG, "onADLoaded");
                // The timestamp is taken before the null check, so an empty result still updates
                // it.
                adExpressTime = System.currentTimeMillis();
                // A null ad is reported as onNoAD with code 1001, with no upload, and the
                // advertising flag is left set.
                if (iSplashAd == null) {
                    if (commonListener != null) {
                        commonListener.onNoAD(MSSplashAD.this, JAdError.create(1001, "没有加载到广告"));
                    }
                    return;
                }

                adInstance = iSplashAd;
                adInstance.setInteractionListener(new InteractionListener() {
                    /**
                     * 开屏广告被点击时回调此方法
                     */
                    @Override
                    public void onAdClicked() {
                        // Here the listener is told before the click upload; the clickA flag works
                        // as in the reward wrapper.
                        JASMINELogger.e(TAG, "onADClicked");
                        if (commonListener != null) {
                            commonListener.onADClicked();
                        }
                        String clkFlag;
                        if (clickA) {
                            clkFlag = "clickA";
                            clickA = false;
                        } else {
                            clkFlag = "click";
                        }
                        upload(clkFlag, "", GUID, System.currentTimeMillis(), true);
                    }
                });
                JASMINELogger.e(TAG, "onADPresent");
                if (commonListener != null) {
                    commonListener.onADLoaded(MSSplashAD.this);
                }
                upload("loadY", "", GUID, System.currentTimeMillis(), true);
            }

            @Override
            public void onAdLoaded(ISplashAd iSplashAd) {

            }

            /**
             * 开屏广告曝光回调。
             */
            @Override
            public void onAdExposure() {
                if (commonListener != null) {
                    commonListener.onADExposure();
                }
                // The "show" upload follows exposure, after the listener has been told.
                upload("show", "", GUID, System.currentTimeMillis(), true);
            }

            /**
             * 开屏广告剩余时间回调。
             * @param timeRemaining 开屏广告存留时间
             */
            @Override
            public void onAdTick(long timeRemaining) {

            }

            /**
             * 倒计时循环周期完成后回调此方法。
             */
            @Override
            public void onAdTimeOver(ISplashAd iSplashAd) {
                JASMINELogger.e(TAG, "onADDismissed");
                if (commonListener != null) {
                    commonListener.onADDismissed();
                }
                // Time-over is the normal end, so "done" is uploaded and the flag and type are
                // cleared.
                upload("done", "", GUID, System.currentTimeMillis(), true);
                AdSdkImpl.getInstance().setDoAdvertising(false);
                AdSdkImpl.getInstance().doneAdvertisingType("ks_splash");
            }

            /**
             * 开屏广告跳过倒计时回调此方法。
             */
            @Override
            public void onAdSkip(ISplashAd iSplashAd) {
                // A skip uploads "skip" but clears no flag; the flag is cleared only on time-over
                // or an error.
                skip =  true;
                if (commonListener != null) {
                    commonListener.onSkip();
                }
                upload("skip", "", GUID, System.currentTimeMillis(), true);
            }

            @Override
            public void onAdError() {
                JASMINELogger.e(TAG, "onNoAD::" + "未知错误");
                // The SDK gives no details for this error, so code 0 is uploaded and passed on.
                upload("loadN", "ErrorCode::" +
                        0 + "_ErrorMsg::" + "未知错误", GUID, System.currentTimeMillis(), true);
                if (commonListener != null) {
                    commonListener.onNoAD(MSSplashAD.this, JAdError.create(0, "未知错误"));
                }
                AdSdkImpl.getInstance().setDoAdvertising(false);
                AdSdkImpl.getInstance().doneAdvertisingType("ks_splash");
            }

            @Override
            public void onAdPlatformError(AdPlatformError adPlatformError) {
                JASMINELogger.e(TAG, "onNoAD::" + adPlatformError);
                upload("loadN", "ErrorCode::" +
                        adPlatformError.getCode() + "_ErrorMsg::" + adPlatformError.getMessage(),
                        GUID, System.currentTimeMillis(), true);
                if (commonListener != null) {
                    commonListener.onNoAD(MSSplashAD.this,
                            JAdError.create(adPlatformError.getCode(), adPlatformError.getMessage()));
                }
                AdSdkImpl.getInstance().setDoAdvertising(false);
                AdSdkImpl.getInstance().doneAdvertisingType("ks_splash");
            }

            @Override
            public void onAdRenderFail(String message, int code) {

            }

            @Override
            public void onAdClosed() {

            }
        }, 5000);
    }

    public MSSplashAD(Activity activity, ADPolicy adPolicy, MSSplashADListener commonListener) {
        super(activity, adPolicy, commonListener);
        init();

    }

    public MSSplashAD(Activity activity, ADPolicy adPolicy, MSSplashADListener commonListener, int fetchDelay) {
        super(activity, adPolicy, commonListener, fetchDelay);
        init();
    }

    /**
     * The container is only stored here and the ad is only loaded; it is not shown until showAd is
     * called. The flag is set before the request starts.
     */
    public void fetchAndShowIn(ViewGroup container) {
        this.container = container;
        AdSdkImpl.getInstance().setDoAdvertising(true);
        AdSdkImpl.getInstance().setDoAdvertisingType("ks_splash");
        liteAbstractAD.loadAdOnly();
        upload("load", "", GUID, System.currentTimeMillis(), true);
    }

    /**
     * Like fetchAndShowIn but keeps the current container, and does nothing when no loader exists.
     */
    public void fetchAdOnly() {
        if (liteAbstractAD != null) {
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("ks_splash");
            liteAbstractAD.loadAdOnly();
            upload("load", "", GUID, System.currentTimeMillis(), true);
        }

    }

    public void showAd(ViewGroup container) {
        if (liteAbstractAD != null) {
            // The container is stored even when no ad is ready yet.
            this.container = container;
            if (adInstance != null && container != null) {
                container.setVisibility(View.VISIBLE);
                // Removing all child views first leaves the splash ad as the container's only
                // child.
                container.removeAllViews();
                adInstance.showAd(container);
            }
        }
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        return Policy.getInstance().getSplashAD();
    }

    @Override
    public int getECPM() {
        // Splash has no bidding path here; its value is always the policy priority.
        return adPolicy.getPriority();
    }

    @Override
    public boolean isStillValid() {
        // Always false until onAdReady has stored a non-null ad.
        if (adInstance != null) {
            return adInstance.isAdValid();
        }
        return false;
    }

    @Override
    public void sendLossNotification(int winnerPrice, int winnerSecondPrice, String which) {

    }

    @Override
    public void sendWinNotification(int winnerSecondPrice) {

    }

    @Override
    public void initAd() {

    }
}
