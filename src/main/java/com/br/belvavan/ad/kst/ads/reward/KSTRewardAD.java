/*
 * Wraps one KsAdSDK reward video for the mediation layer: it builds a KsScene from the policy's
 * long id and, when options are given, their userId and extraData, loads a video through the
 * KsAdSDK load manager, and keeps the first ad returned. loadAD only runs once initAd has built
 * the scene from the builder that init creates, and it does nothing otherwise. Each playback and
 * load event is sent to the shared commonListener and also uploaded as an action ("load", "loadY",
 * "loadN", "done", "skip", "click" or "clickA") under this ad's GUID. showRewardAd sets the
 * AdSdkImpl advertising flag to true and uses up the loaded ad; a page dismiss or a load error
 * sets the flag back to false.
 */
package com.br.belvavan.ad.kst.ads.reward;

import android.app.Activity;

import com.br.belvavan.ad.kst.ads.common.KSLiteJAbstractAD;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectAppDownloadListener;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 快手激励广告
 */
public class KSTRewardAD extends KSLiteJAbstractAD<KsScene, KsRewardVideoAd, KSTRewardAdInteractionListener> {

    private final static String TAG = KSTRewardAD.class.getName();
    /**
     * Set when the load callback arrives, even if it returns no ads, and used only by
     * isStillValid; while it is still 0, isStillValid returns false.
     */
    private long adExpressTime;
    private JEffectAppDownloadListener jEffectAppDownloadListener;

    protected KSTRewardAD() {
    }

    /**
     * Takes only the activity and listener from another KSTRewardAD, so later callbacks of this ad
     * go to that listener; the loaded ad and the GUID stay as they are, and an object of any other
     * type throws ClassCastException.
     */
    public void replaceCommonListener(Object object) {
        KSTRewardAD rewardAD = (KSTRewardAD) object;
        this.activity = rewardAD.activity;
        this.commonListener = rewardAD.commonListener;
    }

    @Override
    protected void init() {
        super.init();
        // Runs again on every init call, so each call replaces the builder and drops any extra
        // data set on the old one.
        adBuilder = new KsScene.Builder(adPolicy.getLongId());
        // With no options the scene carries no reward callback data; a missing key puts null into
        // the map, and a value that is not a String throws ClassCastException at the cast.
        if (option != null) {
            Map<String, String> reward = new HashMap<>();
            reward.put("thirdUserId", (String) option.get("userId"));
            reward.put("extraData", (String) option.get("extraData"));
            adBuilder.rewardCallbackExtraData(reward);
        }
    }

    @Override
    public void initAd() {
        // Needs the builder from init, so the constructors' init call must come first.
        liteAbstractAD = adBuilder.build();
    }

    public KSTRewardAD(Activity activity, ADPolicy adPolicy, Map option, boolean volumeOn,
                       KSTRewardAdInteractionListener commonListener) {
        super(activity, adPolicy, option, volumeOn, commonListener);
        // Called after super so that adPolicy and option, which init reads, are already set.
        init();
    }

    public KSTRewardAD(Activity activity, ADPolicy adPolicy, Map option, boolean volumeOn,
                       KSTRewardAdInteractionListener commonListener, int timeout) {
        super(activity, adPolicy, option, volumeOn, commonListener, timeout);
        init();
    }


    /**
     * 加载广告
     */
    public void loadAD() {
        // If either the scene or the builder is missing, the call returns silently and no listener
        // is told.
        if (liteAbstractAD != null && adBuilder != null) {
            // "load" is recorded before the request, so each request later gets "loadY" or "loadN"
            // under the same GUID.
            upload("load", "",
                    this.GUID, System.currentTimeMillis(), true);
            KsAdSDK.getLoadManager().loadRewardVideoAd(liteAbstractAD, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    JASMINELogger.e(TAG, "Callback --> onError: " + code + ", " + msg);
                    // Sets the shared advertising flag back to false even though this ad was never
                    // shown.
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("ks_reward");
                    //加载错误
                    upload("loadN", "ErrorCode::" + code +
                            "_ErrorMsg::" + msg, KSTRewardAD.this.GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onNoAD(KSTRewardAD.this, JAdError.create(code, msg));
                    }
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // A null or empty list leaves the ad unset and triggers neither a listener
                    // callback nor an upload.
                    adExpressTime = System.currentTimeMillis();
                    if (list != null && list.size() > 0) {
                        // Only the first ad of the batch is kept; the rest are dropped.
                        adInstance = list.get(0);
                        // A null first element is reported as onNoAD with code 1001, and "loadY"
                        // is not uploaded.
                        if (adInstance == null) {
                            if (commonListener != null) {
                                commonListener.onNoAD(KSTRewardAD.this, JAdError.create(1001, "没有加载到广告"));
                            }
                            return;
                        }
                        // Handles the first playback; the listener set below handles play-again.
                        adInstance.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onPageDismiss() {
                                if (commonListener != null) {
                                    commonListener.onAdClose();
                                }
                                AdSdkImpl.getInstance().setDoAdvertising(false);
                                AdSdkImpl.getInstance().doneAdvertisingType("ks_reward");
                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {
                                JASMINELogger.e(TAG, "code::" + code + " extra::" + extra);
                                // A playback error is uploaded under the same "loadN" action as a
                                // load failure, with an empty message.
                                upload("loadN", "", KSTRewardAD.this.GUID,
                                        System.currentTimeMillis(), true);
                                if (commonListener != null) {
                                    commonListener.onVideoError();
                                }
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                upload("done", "", KSTRewardAD.this.GUID,
                                        System.currentTimeMillis(), true);
                                if (commonListener != null) {
                                    commonListener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoSkipToEnd(long playDuration) {
                                upload("skip", "", KSTRewardAD.this.GUID,
                                        System.currentTimeMillis(), true);
                                if (commonListener != null) {
                                    commonListener.onSkippedVideo();
                                }
                            }

                            @Override
                            public void onVideoPlayStart() {
                                if (commonListener != null) {
                                    commonListener.onAdShow();
                                }
                            }

                            // The standard reward; onExtraRewardVerify reports the extra ones.
                            @Override
                            public void onRewardVerify() {
                                if (commonListener != null) {
                                    commonListener.onRewardArrived(true, 0, null);
                                }
                            }

                            // Step-by-step task progress is ignored, so only onRewardVerify and
                            // onExtraRewardVerify reach the listener.
                            @Override
                            public void onRewardStepVerify(int taskType, int currentTaskStatus) {

                            }

                            @Override
                            public void onAdClicked() {
                                String action = "click";
                                // clickA is consumed by the first click: if it is true, that click
                                // uploads "clickA" and sets it to false, and every later click
                                // uploads "click".
                                if (clickA) {
                                    clickA = false;
                                    action = "clickA";
                                }
                                upload(action, "", KSTRewardAD.this.GUID,
                                        System.currentTimeMillis(), true);
                                if (commonListener != null) {
                                    commonListener.onAdVideoBarClick();
                                }
                            }

                            @Override
                            public void onExtraRewardVerify(int extraRewardType) {
                                if (commonListener != null) {
                                    commonListener.onRewardArrived(true, extraRewardType, null);
                                }
                            }
                        });
                        // Reports the same events, uploads and callbacks as the first-play
                        // listener, so the listener cannot tell a replay from the first play; both
                        // share the clickA flag, so "clickA" is uploaded at most once across them.
                        adInstance.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onPageDismiss() {
                                if (commonListener != null) {
                                    commonListener.onAdClose();
                                }
                                AdSdkImpl.getInstance().setDoAdvertising(false);
                                AdSdkImpl.getInstance().doneAdvertisingType("ks_reward");
                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {
                                JASMINELogger.e(TAG, "code::" + code + " extra::" + extra);
                                upload("loadN", "", KSTRewardAD.this.GUID,
                                        System.currentTimeMillis(), true);
                                if (commonListener != null) {
                                    commonListener.onVideoError();
                                }
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                upload("done", "", KSTRewardAD.this.GUID,
                                        System.currentTimeMillis(), true);
                                if (commonListener != null) {
                                    commonListener.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoSkipToEnd(long playDuration) {
                                upload("skip", "", KSTRewardAD.this.GUID,
                                        System.currentTimeMillis(), true);
                                if (commonListener != null) {
                                    commonListener.onSkippedVideo();
                                }
                            }

                            @Override
                            public void onVideoPlayStart() {
                                if (commonListener != null) {
                                    commonListener.onAdShow();
                                }
                            }

                            @Override
                            public void onRewardVerify() {
                                if (commonListener != null) {
                                    commonListener.onRewardArrived(true, 0, null);
                                }
                            }

                            @Override
                            public void onRewardStepVerify(int taskType, int currentTaskStatus) {

                            }

                            @Override
                            public void onAdClicked() {
                                String action = "click";
                                if (clickA) {
                                    clickA = false;
                                    action = "clickA";
                                }
                                upload(action, "", KSTRewardAD.this.GUID,
                                        System.currentTimeMillis(), true);
                                if (commonListener != null) {
                                    commonListener.onAdVideoBarClick();
                                }
                            }

                            @Override
                            public void onExtraRewardVerify(int extraRewardType) {
                                if (commonListener != null) {
                                    commonListener.onRewardArrived(true, extraRewardType, null);
                                }
                            }
                        });
                        // Sent only after both listeners are attached, so the ad is wired up
                        // before the listener gets onADReceive.
                        upload("loadY", "", KSTRewardAD.this.GUID,
                                System.currentTimeMillis(), true);
                        if (commonListener != null) {
                            commonListener.onADReceive(KSTRewardAD.this);
                        }
                    }
                }

                // Left empty; the ad is handled only in onRewardVideoAdLoad.
                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> list) {

                }
            });
        }
    }


    /**
     * 展示激励广告
     */
    public void showRewardAd() {
        // A second call, or a call before a successful load, does nothing because the ad is
        // cleared after being shown.
        if (adInstance != null) {
            // Set before showing, and set back to false by onPageDismiss in either listener.
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("ks_reward");
            // volumeOn comes from the constructor and decides whether the video starts with sound.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(volumeOn).build();
            adInstance.showRewardVideoAd(activity, config);
            // Clearing the ad means each loaded ad can be shown once through this method; the next
            // show needs another loadAD.
            adInstance = null;
        }
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        // Position ids come from the video ad entries of the global Policy.
        return Policy.getInstance().getVideoAD();
    }

    @Override
    public int getECPM() {
        // Returns the policy's configured priority, not a price reported by KsAdSDK.
        return adPolicy.getPriority();
    }

    /**
     * The limit is 3540000 ms (59 × 60 × 1000); an ad loaded at time T is valid up to T + 3540000
     * and invalid 1 ms later, and the check does not look at whether the ad was already shown.
     */
    @Override
    public boolean isStillValid() {
        // 59 minutes since the ad was loaded
        return System.currentTimeMillis() - adExpressTime <= 3540000L;
    }

    /**
     * Left empty, so bidding results are not passed on to KsAdSDK.
     */
    @Override
    public void sendWinNotification(int ecpm) {

    }

    @Override
    public void sendLossNotification(int winEcpm, int lossReason, String adNetworkRightId) {

    }

    /**
     * Maps task status 0, 1 and 2 to their labels; any other value gives an empty string.
     */
    private String getTaskStatusStr(int taskStatus) {
        String statusStr = "";
        switch (taskStatus) {
            case 0:
                statusStr = "观看视频";
                break;
            case 1:
                statusStr = "浏览落地页";
                break;
            case 2:
                statusStr = "使用APP";
                break;
        }
        return statusStr;
    }
}
