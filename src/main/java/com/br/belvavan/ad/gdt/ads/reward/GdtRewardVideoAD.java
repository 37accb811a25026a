/*
 * The constructor runs init(), which builds one RewardVideoADListener. Each SDK callback reports
 * an event through upload under this ad's GUID and forwards it to commonListener when one is set.
 * showAD marks the SDK as advertising with type "gdt_reward", and onADClose or onError clears
 * both. getECPM, isStillValid and the bid notices read the SDK ad, so before initAd() they return
 * 0 or false, or only log.
 */
package com.br.belvavan.ad.gdt.ads.reward;

import android.app.Activity;

import com.br.belvavan.ad.gdt.ads.common.GdtLiteJAbstractAD;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.Util;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reward video ad backed by the GDT RewardVideoAD. initAd() builds the SDK ad, loadAD() requests
 * it and showAD() plays it on the current activity.
 */
public class GdtRewardVideoAD extends GdtLiteJAbstractAD<RewardVideoAD, GdtRewardVideoADListener> {
    private static final String TAG = GdtRewardVideoAD.class.getName();
    /**
     * Built once in init and handed to the RewardVideoAD in initAd; every SDK callback arrives
     * here.
     */
    private RewardVideoADListener rewardVideoADListener;
    /**
     * Shared by win and loss notifications, so only the first of either is sent.
     */
    private boolean sendNotification = false;

    @Override
    public void replaceCommonListener(Object otherAd) {
        // The argument must be another GdtRewardVideoAD, or the cast throws ClassCastException.
        // Only the activity and the listener are taken over.
        GdtRewardVideoAD other = (GdtRewardVideoAD) otherAd;
        this.activity = other.activity;
        this.commonListener = other.commonListener;
    }

    @Override
    protected void init() {
        super.init();
        // The SDK listener is built once per instance and handed to the SDK ad by initAd().
        if (rewardVideoADListener == null) {
            rewardVideoADListener = new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    JASMINELogger.e(TAG, "激励视频请求成功");
                    if (commonListener != null) {
                        commonListener.onADLoad(GdtRewardVideoAD.this);
                    }
                    // "loadY" is reported after the listener returns, and also when no listener is
                    // set.
                    upload("loadY", "", GUID, System.currentTimeMillis(), true);
                }

                @Override
                public void onVideoCached() {
                    if (commonListener != null) {
                        commonListener.onVideoCached();
                    }
                }

                @Override
                public void onADShow() {
                    if (commonListener != null) {
                        commonListener.onADShow();
                    }
                }

                @Override
                public void onADExpose() {
                    // "show" is reported on exposure, before the listener is told, and not on
                    // onADShow.
                    upload("show", "", GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onADExpose();
                    }
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    if (commonListener != null) {
                        // The SDK's reward map is passed on as received.
                        commonListener.onReward(map);
                    }
                }

                @Override
                public void onADClick() {
                    // clicked is set on every click, before the report, and is not reset here.
                    clicked = true;
                    // clickA is consumed by the first click, which is reported once as "clickA".
                    String clkFlag;
                    if (clickA) {
                        clkFlag = "clickA";
                        clickA = false;
                    } else {
                        clkFlag = "click";
                    }
                    upload(clkFlag, "", GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onADClick();
                    }
                }

                @Override
                public void onVideoComplete() {
                    // "done" is reported on video completion, before the listener is told.
                    upload("done", "", GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onVideoComplete();
                    }
                }

                @Override
                public void onADClose() {
                    // Closing and the error path clear the advertising flag that showAD sets.
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gdt_reward");
                    if (commonListener != null) {
                        commonListener.onADClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    // Cleared on any error, whether it came from loading or from playing.
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gdt_reward");
                    // Every error is reported as "loadN" with the SDK's code and message; for
                    // example, code 1 with message "x" gives "ErrorCode::1_ErrorMsg::x".
                    upload("loadN", "ErrorCode::" + adError.getErrorCode() + "_ErrorMsg::" + adError.getErrorMsg(), GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onError(GdtRewardVideoAD.this, JAdError.create(adError));
                    }
                }
            };
        }
    }

    @Override
    public void initAd() {
        // Until this runs, loadAD and showAD do nothing.
        liteAbstractAD = new RewardVideoAD(context, adPolicy.getId(), rewardVideoADListener, volumeOn);
    }

    /**
     * init() runs here so the SDK listener exists before initAd(); option and volumeOn go to the
     * base class.
     */
    public GdtRewardVideoAD(Activity activity, ADPolicy adPolicy, Map option, boolean volumeOn, GdtRewardVideoADListener commonListener) {
        super(activity, adPolicy, option, volumeOn, commonListener);
        init();
    }

    @Override
    public void loadAD() {
        // Before initAd() nothing is reported or requested.
        if (liteAbstractAD != null) {
            // "load" is uploaded before the request, under the same GUID as the later loadY/loadN.
            upload("load", "", GUID, System.currentTimeMillis(), true);
            liteAbstractAD.loadAD();
        }
    }

    @Override
    public void showAD() {
        // Shown on the stored activity, which replaceCommonListener may have changed since the
        // load.
        if (liteAbstractAD != null) {
            // The flag and type are set before the show and cleared again by onADClose or onError.
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("gdt_reward");
            liteAbstractAD.showAD(activity);
        }
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        return Policy.getInstance().getVideoAD();
    }

    @Override
    public int getECPM() {
        // A bidding ad reports the SDK's price, or 0 before initAd(). Otherwise the configured
        // priority stands in as the price.
        if (isBid) {
            // Example: with isBid and an SDK price of 300 this returns 300; with isBid false and a
            // priority of 50, the next line returns 50.
            return liteAbstractAD != null ? liteAbstractAD.getECPM() : 0;
        }
        return adPolicy.getPriority();
    }

    @Override
    public boolean isStillValid() {
        if (liteAbstractAD != null) {
            // Validity is whatever the SDK reports for the loaded ad.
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
                Util.endLog("激励::竞价失败请求接口成功::");
                upload("biddingN", "", GUID, System.currentTimeMillis(), false);
            }
        } else
            Util.endLog("激励::竞价失败未请求接口异常::");
    }

    @Override
    public void sendWinNotification(int winPrice) {
        if (liteAbstractAD != null) {
            // This is the same once-only flag as the loss path.
            if (!sendNotification) {
                sendNotification = true;
                liteAbstractAD.sendWinNotification(winPrice);
                Util.endLog("激励::竞价成功请求接口成功::" + winPrice);
                upload("biddingY", "", GUID, System.currentTimeMillis(), false);
            }
        } else
            Util.endLog("激励::竞价成功未请求接口::");
    }
}
