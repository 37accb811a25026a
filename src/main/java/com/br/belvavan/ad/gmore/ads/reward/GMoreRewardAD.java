/*
 * Loads and shows one GroMore rewarded video. The constructor builds a fixed slot from the policy
 * id, the size and option values. loadAD requests the video, wires the interaction listener on the
 * returned ad and only then reports that it is ready. showRewardAd marks the SDK-wide advertising
 * state as busy with "gmore_reward" and plays the ad, and the close or load-error callbacks clear
 * that state. SDK events are uploaded under GUID and forwarded to the listener.
 */
package com.br.belvavan.ad.gmore.ads.reward;

import android.app.Activity;
import android.os.Bundle;

import com.br.belvavan.ad.gmore.ads.common.GMoreLiteJAbstractAD;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Rewarded video loaded through GroMore's TTAdNative. loadAD fetches one ad into mTtad, and
 * showRewardAd plays it once and then clears it, so every show needs a fresh load.
 */
public class GMoreRewardAD extends GMoreLiteJAbstractAD<TTAdNative, TTRewardVideoAd, GMoreRewardAdInteractionListener> {
    private final static String TAG = GMoreRewardAD.class.getName();
    /**
     * Stamped whenever a load returns, even with a null ad; isStillValid measures its 59-minute
     * window from here.
     */
    private long adExpressTime;

    /**
     * Copies the activity and listener from another instance. Throws ClassCastException if baseAd
     * is not a GMoreRewardAD.
     */
    public void replaceCommonListener(Object baseAd) {
        this.activity = ((GMoreRewardAD) baseAd).activity;
        this.commonListener = ((GMoreRewardAD) baseAd).commonListener;
    }

    /**
     * userId and rewardname, when present, must be Strings or the cast throws; extraData is
     * passed through as GroMore's extra object.
     */
    @Override
    protected void init() {
        super.init();
        // Built once here, so changes to option after construction do not reach later loads;
        // scenarioid is also cast to String.
        adSlot = new AdSlot.Builder().setCodeId(adPolicy.getId())
                .setAdLoadType(TTAdLoadType.LOAD)
                .setOrientation(TTAdConstant.VERTICAL)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .setUserID((String) option.get("userId"))
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("gromoreExtra", option.get("extraData"))
                        .setRewardName((String) option.get("rewardname"))
                        .setScenarioId((String) option.get("scenarioid"))
                        .build())
                .build();
    }

    @Override
    public void initAd() {
        // Until this runs, loadAD does nothing.
        liteAbstractAD = TTAdSdk.getAdManager().createAdNative(context);
    }

    public GMoreRewardAD(Activity context, ADPolicy adPolicy, Map option,
                         float widthDp, float heightDp, GMoreRewardAdInteractionListener commonListener) {
        super(context, adPolicy, option, widthDp, heightDp, commonListener);
        init();
    }

    public void loadAD() {
        // Without an ad native or a slot, nothing is requested and no callback ever fires.
        if (liteAbstractAD != null && adSlot != null) {
            // The load event is uploaded before the request; loadN or loadY follows from the
            // callbacks.
            upload("load", "", GUID, System.currentTimeMillis(), true);
            liteAbstractAD.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    JASMINELogger.e(TAG, "Callback --> onError: " + code + ", " + message);
                    // A failed load clears the advertising flag and the gmore_reward type in the
                    // same way onAdClose does.
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gmore_reward");
                    upload("loadN", "ErrorCode::" + code + "_ErrorMsg::" + message, GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onNoAD(GMoreRewardAD.this, JAdError.create(code, message));
                    }
                }

                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                    mTtad = rewardVideoAd;
                    // A null ad still gets a timestamp, but isStillValid stays false because mTtad
                    // is null.
                    adExpressTime = System.currentTimeMillis();
                    // A null ad is reported as error 1001 and counted as loadN.
                    if (mTtad == null) {
                        if (commonListener != null) {
                            commonListener.onNoAD(GMoreRewardAD.this, JAdError.create(1001, "没有加载到广告"));
                        }
                        // Unlike onError, this loadN carries no error text, and the advertising
                        // state is not cleared here.
                        upload("loadN", "", GUID, System.currentTimeMillis(), true);
                        return;
                    }
                    mTtad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            upload("show", "", GUID, System.currentTimeMillis(), true);
                            if (commonListener != null) {
                                commonListener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            // clicked is set on every bar click, apart from which event name is
                            // chosen.
                            clicked = true;
                            // Only the first click after clickA is set reports "clickA".
                            String key;
                            if (clickA) {
                                key = "clickA";
                                clickA = false;
                            } else {
                                key = "click";
                            }
                            upload(key, "", GUID, System.currentTimeMillis(), true);
                            if (commonListener != null) {
                                commonListener.onAdVideoBarClick();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            if (commonListener != null) {
                                commonListener.onAdClose();
                            }
                            // Clears the busy flag set in showRewardAd.
                            AdSdkImpl.getInstance().setDoAdvertising(false);
                            AdSdkImpl.getInstance().doneAdvertisingType("gmore_reward");
                        }

                        @Override
                        public void onVideoComplete() {
                            // Completion is uploaded as done; the reward itself arrives separately
                            // through onRewardArrived.
                            upload("done", "", GUID, System.currentTimeMillis(), true);
                            if (commonListener != null) {
                                commonListener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoError() {
                            // A playback error is counted under loadN, the same event as a failed
                            // load, with no code attached.
                            upload("loadN", "", GUID, System.currentTimeMillis(), true);
                            if (commonListener != null) {
                                commonListener.onVideoError();
                            }
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                            // The SDK reports the reward again through onRewardArrived, which is
                            // the one forwarded, so a reward reaches the listener once.
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                            JASMINELogger.e(TAG, "Callback --> rewardVideoAd has onRewardArrived 奖励是否有效：" + isRewardValid + " 奖励类型：" + rewardType);
                            if (commonListener != null) {
                                commonListener.onRewardArrived(isRewardValid, rewardType, extraInfo);
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            upload("skip", "", GUID, System.currentTimeMillis(), true);
                            if (commonListener != null) {
                                commonListener.onSkippedVideo();
                            }
                        }
                    });
                    // loadY and onADReceive come only after the interaction listener is set, so
                    // the ad handed over is fully wired.
                    upload("loadY", "", GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onADReceive(GMoreRewardAD.this);
                    }
                }
            });
        }
    }

    public void showRewardAd() {
        // Does nothing when no ad is loaded or the loaded ad was already shown.
        if (mTtad != null) {
            // The busy flag set here is cleared only by onAdClose or by a load error.
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("gmore_reward");
            // Passes the custom-scenes constant with null as the scene text.
            mTtad.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
            // Cleared so the same ad is never shown twice.
            mTtad = null;
        }
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        // Positions come from the video section of the policy, not the feed section used by the
        // native ad.
        return Policy.getInstance().getVideoAD();
    }

    @Override
    public void sendWinNotification(int winPrice) {
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String winAdnId) {
    }

    @Override
    public int getECPM() {
        // Bidding uses the policy priority, as in the feed ad.
        return adPolicy.getPriority();
    }

    /**
     * True for 59 minutes after a load while the ad has not been shown.
     */
    @Override
    public boolean isStillValid() {
        // E.g. after a load at t = 0, a check at 3,540,000 ms gives true and one at 3,540,001
        // gives false; after showRewardAd it is false at once.
        return mTtad != null && System.currentTimeMillis() - adExpressTime <= 59 * 60 * 1000;
    }
}
