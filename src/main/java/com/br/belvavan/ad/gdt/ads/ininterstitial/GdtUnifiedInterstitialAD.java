/*
 * Wraps the ad SDK's UnifiedInterstitialAD for the app's ad layer. init builds two adapter
 * listeners once; they pass SDK events on to the shared commonListener or to an optional app media
 * listener, and report each lifecycle step through upload with the instance GUID and the current
 * time. The load, show and close methods delegate to the SDK object built in initAd. Around them,
 * AdSdkImpl's advertising flag and type key are set on show and released on close or failure.
 * Bidding win and loss notices share one flag, so only the first of them reaches the SDK.
 */
package com.br.belvavan.ad.gdt.ads.ininterstitial;

import android.app.Activity;

import com.br.belvavan.ad.gdt.ads.common.GdtLiteJAbstractAD;
import com.br.belvavan.ad.sd.ads.common.JLoadAdParams;
import com.br.belvavan.ad.sd.ads.common.JServerSideVerificationOptions;
import com.br.belvavan.ad.sd.ads.common.JVideoOption;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.Util;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.qq.e.ads.interstitial2.ADRewardListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Binds the base class to the SDK's UnifiedInterstitialAD and the app's interstitial listener
 * type; liteAbstractAD stays null until initAd runs, which is why almost every method checks it
 * first.
 */
public final class GdtUnifiedInterstitialAD extends GdtLiteJAbstractAD<UnifiedInterstitialAD, GdtUnifiedInterstitialADListener> {

    private static final String TAG = GdtUnifiedInterstitialAD.class.getName();
    /**
     * SDK-side media adapter built once in init; the SDK receives it only when setMediaListener
     * succeeds.
     */
    private UnifiedInterstitialMediaListener unifiedInterstitialMediaListener;
    private UnifiedInterstitialADListener unifiedInterstitialADListener;
    /**
     * App media callback that the adapter forwards to; it is only replaced by a non-null value
     * while an SDK object exists.
     */
    private GdtUnifiedInterstitialMediaListener gdtUnifiedInterstitialMediaListener;
    /**
     * Read at reward time by the wrapper that setRewardListener installs, so it uses the current
     * value, not the one passed when the wrapper was made.
     */
    private GdtADRewardListener gdtADRewardListener;
    /**
     * Copied from adPolicy at the end of init; "interstitial" selects the "gdt_insert_half" key
     * when releasing AdSdkImpl state, and any other value selects "gdt_insert_full".
     */
    private String type;

    /**
     * Shared by the win and loss notices: once either has been sent, both become no-ops for this
     * instance.
     */
    private boolean sendNotification = false;

    /**
     * Runs no init, so listeners and type stay null on objects made this way.
     */
    protected GdtUnifiedInterstitialAD() {

    }

    @Override
    protected void init() {
        // Base setup runs before the adapters are built and before adPolicy is read for type.
        super.init();
        // The null checks make a repeated init keep the existing adapter objects, while type is
        // still re-read each time.
        if (unifiedInterstitialADListener == null) {
            unifiedInterstitialADListener = new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (commonListener != null) {
                        commonListener.onADReceive();
                    }
                }

                @Override
                public void onVideoCached() {
                    if (commonListener != null) {
                        commonListener.onVideoCached();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // The released key follows the policy type; for example, type
                    // "interstitial-full" takes the else branch and releases "gdt_insert_full".
                    if (type.equals("interstitial")) {
                        AdSdkImpl.getInstance().doneAdvertisingType("gdt_insert_half");
                    } else {
                        AdSdkImpl.getInstance().doneAdvertisingType("gdt_insert_full");
                    }
                    // The failure detail has the form "ErrorCode::<code>_ErrorMsg::<msg>", so the
                    // SDK error travels with the "loadN" report.
                    upload("loadN", "ErrorCode::" + adError.getErrorCode() + "_ErrorMsg::" + adError.getErrorMsg(), GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onNoAD(GdtUnifiedInterstitialAD.this, JAdError.create(adError));
                    }
                }

                @Override
                public void onADOpened() {
                    if (commonListener != null) {
                        commonListener.onADOpened();
                    }
                }

                @Override
                public void onADExposure() {
                    // Exposure is the point reported as "show", not the call to show().
                    upload("show", "", GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onADExposure();
                    }
                }

                @Override
                public void onADClicked() {
                    // clickA acts as a one-shot marker: the first click after it was set is
                    // reported as "clickA" and clears it, and later clicks report "click".
                    clicked = true;
                    String tag = "click";
                    if (clickA) {
                        tag = "clickA";
                        clickA = false;
                    }
                    upload(tag, "", GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onADClicked();
                    }
                }

                @Override
                public void onADLeftApplication() {
                    if (commonListener != null) {
                        commonListener.onADLeftApplication();
                    }
                }

                @Override
                public void onADClosed() {
                    // Clearing clickA on close stops a pending marker from tagging a click on a
                    // later display.
                    clickA = false;
                    if (type.equals("interstitial")) {
                        AdSdkImpl.getInstance().doneAdvertisingType("gdt_insert_half");
                    } else {
                        AdSdkImpl.getInstance().doneAdvertisingType("gdt_insert_full");
                    }
                    if (commonListener != null) {
                        commonListener.onADClosed();
                    }
                }

                @Override
                public void onRenderSuccess() {
                    // The listener hears of the rendered ad before the "loadY" report is sent.
                    if (commonListener != null) {
                        commonListener.onRenderSuccess(GdtUnifiedInterstitialAD.this);
                    }
                    upload("loadY", "", GUID, System.currentTimeMillis(), true);

                }

                @Override
                public void onRenderFail() {
                    upload("loadN", "", GUID, System.currentTimeMillis(), true);
                    // Render failure clears the advertising flag and releases "gdt_insert_full"
                    // whatever the policy type is.
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gdt_insert_full");
                    if (commonListener != null) {
                        commonListener.onRenderFail(GdtUnifiedInterstitialAD.this);
                    }
                }
            };
        }

        if (unifiedInterstitialMediaListener == null) {
            // Forwards video events to gdtUnifiedInterstitialMediaListener when one is set; only
            // completion also reaches commonListener, and only an error touches AdSdkImpl.
            unifiedInterstitialMediaListener = new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoInit() {
                    if (gdtUnifiedInterstitialMediaListener != null) {
                        gdtUnifiedInterstitialMediaListener.onVideoInit();
                    }
                }

                @Override
                public void onVideoLoading() {
                    if (gdtUnifiedInterstitialMediaListener != null) {
                        gdtUnifiedInterstitialMediaListener.onVideoLoading();
                    }
                }

                @Override
                public void onVideoReady(long videoDuration) {
                    if (gdtUnifiedInterstitialMediaListener != null) {
                        gdtUnifiedInterstitialMediaListener.onVideoReady(videoDuration);
                    }
                }

                @Override
                public void onVideoStart() {
                    if (gdtUnifiedInterstitialMediaListener != null) {
                        gdtUnifiedInterstitialMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    if (gdtUnifiedInterstitialMediaListener != null) {
                        gdtUnifiedInterstitialMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoComplete() {
                    // "done" is reported before either listener runs, so it is sent even when no
                    // listener is set.
                    upload("done", "", GUID, System.currentTimeMillis(), true);
                    if (gdtUnifiedInterstitialMediaListener != null) {
                        gdtUnifiedInterstitialMediaListener.onVideoComplete();
                    }
                    if (commonListener != null) {
                        commonListener.onVideoComplete();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    // Like render failure, this releases "gdt_insert_full" regardless of type;
                    // commonListener is not told about video errors.
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gdt_insert_full");
                    if (gdtUnifiedInterstitialMediaListener != null) {
                        gdtUnifiedInterstitialMediaListener.onVideoError(JAdError.create(adError));
                    }
                }

                @Override
                public void onVideoPageOpen() {
                    if (gdtUnifiedInterstitialMediaListener != null) {
                        gdtUnifiedInterstitialMediaListener.onVideoPageOpen();
                    }
                }

                @Override
                public void onVideoPageClose() {
                    if (gdtUnifiedInterstitialMediaListener != null) {
                        gdtUnifiedInterstitialMediaListener.onVideoPageClose();
                    }
                }
            };
        }
        // The callbacks read type when they fire, not when they are built, so this late assignment
        // is seen by them.
        type = adPolicy.getType();
    }

    @Override
    public void initAd() {
        // Needs init to have run first, or the SDK would get a null listener; each call replaces
        // any earlier SDK object.
        liteAbstractAD = new UnifiedInterstitialAD(activity, adPolicy.getId(), unifiedInterstitialADListener);
    }

    public GdtUnifiedInterstitialAD(Activity activity, ADPolicy policy, GdtUnifiedInterstitialADListener listener) {
        super(activity, policy, listener);
        // Each public constructor runs init after the base constructor returns.
        init();
    }

    public GdtUnifiedInterstitialAD(Activity activity, ADPolicy policy, GdtUnifiedInterstitialADListener listener, int timeOut) {
        super(activity, policy, listener, timeOut);
        init();
    }

    /**
     * Returns null until initAd has created the SDK object.
     */
    public Map<String, Object> getExtraInfo() {
        if (liteAbstractAD != null) {
            return liteAbstractAD.getExtraInfo();
        }
        return null;
    }

    public UnifiedInterstitialAD getLiteAbstractAD() {
        return liteAbstractAD;
    }

    /**
     * Shows on the stored activity; the flag and type "gdt_insert_half" are set just before the
     * SDK call, and nothing happens if there is no SDK object.
     */
    public void show() {
        try {
            JASMINELogger.e(TAG, "成功::show");
        } catch (Exception e) {
            e.printStackTrace();
            JASMINELogger.e(TAG, "失败::show::" + e);
        }
        if (liteAbstractAD != null) {
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("gdt_insert_half");
            liteAbstractAD.show(activity);
        }

    }

    public void show(Activity activity) {
        // Storing the activity first means a later show() with no argument reuses this one.
        this.activity = activity;
        try {
            JASMINELogger.e(TAG, "成功::show");
        } catch (Exception e) {
            e.printStackTrace();
            JASMINELogger.e(TAG, "失败::show::" + e);
        }
        if (liteAbstractAD != null) {
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("gdt_insert_half");
            liteAbstractAD.show(activity);
        }
    }

    /**
     * Marks the same half-screen key as show() before the SDK presents the ad as a popup window.
     */
    public void showAsPopupWindow() {
        if (liteAbstractAD != null) {
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("gdt_insert_half");
            liteAbstractAD.showAsPopupWindow();
        }
    }

    /**
     * The only show path that marks "gdt_insert_full"; the stored activity field is left
     * unchanged.
     */
    public void showFullScreenAD(Activity activity) {
        if (liteAbstractAD != null) {
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("gdt_insert_full");
            liteAbstractAD.showFullScreenAD(activity);
        }
    }

    /**
     * The "load" report is sent only when the SDK object exists; the outcome arrives later through
     * onRenderSuccess or onNoAD.
     */
    public void loadAD() {
        if (liteAbstractAD != null) {
            upload("load", "", GUID, System.currentTimeMillis(), true);
            liteAbstractAD.loadAD();
        }
    }

    /**
     * Full-screen loading sends the same "load" report; its outcome comes through the same adapter
     * callbacks.
     */
    public void loadFullScreenAD() {
        if (liteAbstractAD != null) {
            upload("load", "", GUID, System.currentTimeMillis(), true);
            liteAbstractAD.loadFullScreenAD();
        }
    }

    /**
     * AdSdkImpl state is released by type even when there is no SDK object to close.
     */
    public void close() {
        AdSdkImpl.getInstance().setDoAdvertising(false);
        if (type.equals("interstitial")) {
            AdSdkImpl.getInstance().doneAdvertisingType("gdt_insert_half");
        } else {
            AdSdkImpl.getInstance().doneAdvertisingType("gdt_insert_full");
        }
        if (liteAbstractAD != null) {
            liteAbstractAD.close();
        }
    }

    /**
     * Destroys the SDK object; the reference is kept, so later calls still reach it.
     */
    public void destroy() {
        if (liteAbstractAD != null) {
            liteAbstractAD.destroy();
        }
    }

    /**
     * Returns -999 as a marker when no SDK object exists, as getVideoDuration does.
     */
    public int getAdPatternType() {
        if (liteAbstractAD != null) {
            return liteAbstractAD.getAdPatternType();
        }
        return -999;
    }

    public String getAdNetWorkName() {
        if (liteAbstractAD != null) {
            return liteAbstractAD.getAdNetWorkName();
        }
        return null;
    }

    public void setMediaListener(GdtUnifiedInterstitialMediaListener gdtUnifiedInterstitialMediaListener) {
        // Both values must be non-null, or the call is ignored and the earlier listener stays; the
        // SDK is given the adapter, never the app listener itself.
        if (gdtUnifiedInterstitialMediaListener != null && liteAbstractAD != null) {
            this.gdtUnifiedInterstitialMediaListener = gdtUnifiedInterstitialMediaListener;
            liteAbstractAD.setMediaListener(unifiedInterstitialMediaListener);
        }
    }

    public void setRewardListener(GdtADRewardListener gdtADRewardListener) {
        if (gdtADRewardListener != null && liteAbstractAD != null) {
            this.gdtADRewardListener = gdtADRewardListener;
            // Each successful call installs a new wrapper that forwards the reward map to the
            // current field value.
            liteAbstractAD.setRewardListener(new ADRewardListener() {
                @Override
                public void onReward(Map<String, Object> map) {
                    if (GdtUnifiedInterstitialAD.this.gdtADRewardListener != null) {
                        GdtUnifiedInterstitialAD.this.gdtADRewardListener.onReward(map);
                    }
                }
            });
        }
    }

    public void setVideoOption(JVideoOption videoOption) {
        if (liteAbstractAD != null) {
            // videoOption is dereferenced whenever an SDK object exists, so it must not be null
            // then.
            liteAbstractAD.setVideoOption(videoOption.getVideoOption());
        }
    }

    public void setMinVideoDuration(int duration) {
        if (liteAbstractAD != null) {
            liteAbstractAD.setMinVideoDuration(duration);
        }
    }

    public void setMaxVideoDuration(int duration) {
        if (liteAbstractAD != null) {
            liteAbstractAD.setMaxVideoDuration(duration);
        }
    }

    public void setLoadAdParams(JLoadAdParams loadAdParams) {
        if (liteAbstractAD != null) {
            // Passes on the SDK parameter object held by loadAdParams; loadAdParams must be
            // non-null when an SDK object exists.
            liteAbstractAD.setLoadAdParams(loadAdParams.getS());
        }
    }

    public boolean isValid() {
        if (liteAbstractAD != null) {
            return liteAbstractAD.isValid();
        }
        return false;
    }

    public int getVideoDuration() {
        if (liteAbstractAD != null) {
            return liteAbstractAD.getVideoDuration();
        }
        return -999;
    }

    /**
     * Passes on the SDK options object held inside the wrapper; the wrapper must be non-null when
     * an SDK object exists.
     */
    public void setServerSideVerificationOptions(JServerSideVerificationOptions serverSideVerificationOptions) {
        if (liteAbstractAD != null) {
            liteAbstractAD.setServerSideVerificationOptions(serverSideVerificationOptions.getServerSideVerificationOptions());
        }
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        // Chooses the slot list by type; any type other than the two listed gives null.
        if ("interstitial".equals(type)) {
            return Policy.getInstance().getInterstitialAD();
        } else if ("interstitial-full".equals(type)) {
            return Policy.getInstance().getInterstitial_fullAD();
        }
        return null;
    }

    @Override
    public int getECPM() {
        // In bidding, the value is the SDK's eCPM, or 0 with no SDK object; otherwise the policy
        // priority serves as the value.
        if (isBid) {
            return liteAbstractAD != null ? liteAbstractAD.getECPM() : 0;
        } else {
            return adPolicy.getPriority();
        }
    }

    @Override
    public void sendLossNotification(int lossPrice, int lossReason, String winnerAdnId) {
        // With no SDK object, only a log line is written and sendNotification stays false, so a
        // later win or loss call can still be sent.
        if (liteAbstractAD != null) {
            if (!sendNotification) {
                sendNotification = true;
                liteAbstractAD.sendLossNotification(lossPrice, lossReason, winnerAdnId);
                Util.endLog("插屏::竞价失败请求接口成功::");
                upload("biddingN", "", GUID, System.currentTimeMillis(), false);
            }
        } else
            Util.endLog("插屏::竞价失败未请求接口异常::");
    }

    @Override
    public void sendWinNotification(int winPrice) {
        if (liteAbstractAD != null) {
            if (!sendNotification) {
                // The flag is set before the SDK call, so a repeat call made during or after it
                // returns is ignored, and "biddingY" is reported once.
                sendNotification = true;
                liteAbstractAD.sendWinNotification(winPrice);
                Util.endLog("插屏::竞价成功请求接口成功::" + winPrice);
                upload("biddingY", "", GUID, System.currentTimeMillis(), false);
            }
        } else
            Util.endLog("插屏::竞价成功未请求接口::");
    }

    /**
     * Gives the same answer as isValid: false until an SDK object exists, otherwise the SDK's own
     * validity.
     */
    @Override
    public boolean isStillValid() {
        if (liteAbstractAD != null) {
            return liteAbstractAD.isValid();
        }
        return false;
    }
}
