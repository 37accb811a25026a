/*
 * Wraps the ad SDK's reward-video loader behind the shared MS base class. init builds one SDK
 * listener and a new RewardVideoLoader bound to the policy id. loadAD starts the request, and
 * onAdReady stores the returned ad, attaches its click and media listeners and reports the load.
 * showAD then plays it. Each SDK event is passed to commonListener when one is set, and most are
 * also reported through upload with the instance GUID. Showing sets the SDK-wide advertising flag
 * and type "gdt_reward", and closing or any error clears them.
 */
package com.br.belvavan.ad.ms.ads.reward;

import android.app.Activity;

import com.br.belvavan.ad.ms.ads.common.MSLiteJAbstractAD;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.meishu.sdk.core.ad.reward.RewardAdMediaListener;
import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoAdListener;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.loader.AdPlatformError;
import com.meishu.sdk.core.loader.InteractionListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MSRewardVideoAD extends MSLiteJAbstractAD<RewardVideoLoader, RewardVideoAd, MSRewardVideoADListener> {
    private static final String TAG = MSRewardVideoAD.class.getName();

    /**
     * Runs no init, so no loader exists until init is called; loadAD and both showAD overloads
     * then do nothing.
     */
    protected MSRewardVideoAD() {

    }

    @Override
    public void replaceCommonListener(Object baseAd) {
        // Only activity and commonListener are taken from the other instance; the loader, stored
        // ad and GUID stay this instance's own. A baseAd of another class throws
        // ClassCastException here.
        MSRewardVideoAD other = (MSRewardVideoAD) baseAd;
        this.activity = other.activity;
        this.commonListener = other.commonListener;
    }

    /**
     * Built once and then kept, so a later init gives the new loader the same callback object.
     */
    private RewardVideoAdListener rewardVideoADListener;
    private boolean sendNotification = false;

    @Override
    protected void init() {
        super.init();
        // The null check lets init run again without replacing the listener.
        if (rewardVideoADListener == null) {
            rewardVideoADListener = new RewardVideoAdListener() {

                /**
                 * 广告加载成功时触发
                 */
                @Override
                public void onAdLoaded(RewardVideoAd rewardVideoAd) {

                }

                /**
                 * 广告物料加载完成时触发
                 */
                @Override
                public void onVideoCached() {
                    if (commonListener != null) {
                        commonListener.onVideoCached();
                    }
                }

                /**
                 * 广告展示时触发
                 */
                @Override
                public void onAdExposure() {
                    // The "show" upload is tied to exposure, not to video start; onVideoStart only
                    // forwards onADShow.
                    upload("show", "", GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onADExpose();
                    }
                }

                /**
                 * 激励视频奖励验证完成后触发
                 */
                @Override
                public void onReward(Map<String, Object> map) {
                    // The log line is written on every reward, whether or not a listener is set.
                    JASMINELogger.e(TAG, "展示");
                    if (commonListener != null) {
                        commonListener.onReward(map);
                    }
                }

                /**
                 * 广告关闭时调用
                 */
                @Override
                public void onAdClosed() {
                    // Clearing the flag and type here pairs with showAD setting them, so the
                    // SDK-wide state only marks an ad while it is on screen.
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gdt_reward");
                    if (commonListener != null) {
                        commonListener.onADClose();
                    }

                }

                @Override
                public void onAdError() {
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gdt_reward");
                    // The SDK gives no details for this error, so code 0 is both uploaded and
                    // passed to the listener.
                    upload("loadN", "ErrorCode::" + 0 + "_ErrorMsg::" +
                            "未知错误", GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onError(MSRewardVideoAD.this, JAdError.create(0, "未知错误"));
                    }
                }

                @Override
                public void onAdPlatformError(AdPlatformError adPlatformError) {
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gdt_reward");
                    // The upload text joins the platform code and message; the listener gets the
                    // same code and message in a JAdError.
                    upload("loadN", "ErrorCode::" +
                            adPlatformError.getCode() + "_ErrorMsg::" + "未知错误"
                            + adPlatformError.getMessage(), GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onError(MSRewardVideoAD.this,
                                JAdError.create(adPlatformError.getCode(), adPlatformError.getMessage()));

                    }
                }

                @Override
                public void onAdRenderFail(String message, int code) {
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gdt_reward");
                    upload("loadN", "ErrorCode::" + code + "_ErrorMsg::" + message,
                            GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onError(MSRewardVideoAD.this, JAdError.create(code, message));
                    }
                }

                @Override
                public void onAdReady(RewardVideoAd rewardVideoAd) {
                    // showAD, getECPM and isStillValid all read adInstance, so until this point
                    // they behave as if no ad exists.
                    adInstance = rewardVideoAd;
                    adInstance.setInteractionListener(new InteractionListener() {


                        /**
                         * 广告被点击时调用
                         */
                        @Override
                        public void onAdClicked() {
                            String clkFlag;
                            // When clickA is true, the next click is uploaded as "clickA" and the
                            // flag is cleared, so later clicks upload "click" until clickA is set
                            // again.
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
                    });
                    // Of the media events, only start and completion are forwarded; pause, resume,
                    // error and skip are ignored.
                    adInstance.setMediaListener(new RewardAdMediaListener() {

                        @Override
                        public void onVideoStart() {
                            if (commonListener != null) {
                                commonListener.onADShow();
                            }
                        }

                        @Override
                        public void onVideoPause() {

                        }

                        @Override
                        public void onVideoResume() {

                        }

                        @Override
                        public void onVideoCompleted() {
                            upload("done", "", GUID, System.currentTimeMillis(), true);
                            if (commonListener != null) {
                                commonListener.onVideoComplete();
                            }


                        }

                        @Override
                        public void onVideoError() {

                        }

                        @Override
                        public void onSkippedVideo() {

                        }
                    });
                    // onADLoad comes after both listeners are attached, so a show started from
                    // this callback already has its click and media events wired.
                    if (commonListener != null) {
                        commonListener.onADLoad(MSRewardVideoAD.this);
                    }
                    upload("loadY", "", GUID, System.currentTimeMillis(), true);
                }
            };
        }
        // Each init makes a fresh loader from the base class's context and the policy id.
        liteAbstractAD = new RewardVideoLoader(context, adPolicy.getId(), rewardVideoADListener);
    }

    public MSRewardVideoAD(Activity activity, ADPolicy adPolicy, Map option, boolean volumeOn, MSRewardVideoADListener commonListener) {
        super(activity, adPolicy, option, volumeOn, commonListener);
        // init runs after super so that context, adPolicy and commonListener are already set when
        // the loader is built.
        init();

    }

    public MSRewardVideoAD(Activity activity, ADPolicy adPolicy, Map option,
                           boolean volumeOn, MSRewardVideoADListener commonListener, int fetchDelay) {
        super(activity, adPolicy, option, volumeOn, commonListener, fetchDelay);
        init();
    }

    @Override
    public void loadAD() {
        // The "load" upload is written only when a loader exists, just before the request is sent.
        if (liteAbstractAD != null) {
            upload("load", "", GUID, System.currentTimeMillis(), true);
            liteAbstractAD.loadAd();
        }
    }

    @Override
    public void showAD() {
        // Without a loaded ad this does nothing and leaves the advertising flag unchanged.
        if (adInstance != null) {
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("gdt_reward");
            adInstance.showAd();
        }
    }

    /**
     * This overload also needs a loader, and it hands the given activity to the SDK for display.
     */
    public void showAD(Activity activity) {
        if (liteAbstractAD != null && adInstance != null) {
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("gdt_reward");
            adInstance.showAd(activity);
        }
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        return Policy.getInstance().getVideoAD();
    }

    @Override
    public int getECPM() {
        // In bidding the price comes from the loaded ad's data, or 0 before one arrives; otherwise
        // the policy priority is used, so a priority of 5 returns 5.
        if (isBid) {
            if (adInstance != null) {
                return adInstance.getData().getPrice();
            } else {
                return 0;
            }
        } else {
            return adPolicy.getPriority();
        }
    }

    @Override
    public boolean isStillValid() {
        // Always false until onAdReady has stored an ad; after that the SDK decides.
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

    @Override
    public Map<String, Object> getExtraInfo() {
        // Callers get null, not an empty map.
        return null;
    }
}
