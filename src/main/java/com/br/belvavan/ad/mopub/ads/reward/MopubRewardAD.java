/*
 * Wraps a TTAdNative reward-video load so the rest of the SDK handles it as one JAbstractAD that
 * reports to a MopubRewardAdInteractionListener. The constructors build an AdSlot from the policy
 * id, the size and an optional userId/extraData. loadAD requests a video and keeps it in mTtad,
 * and showRewardAd plays it once and then clears mTtad. Video callbacks are relayed to
 * commonListener, and each lifecycle step passes an event key to upload. AdSdkImpl's doAdvertising
 * flag and its "mopub_reward" type are set on show and cleared on close or load error, so calls
 * run loadAD first, then showRewardAd.
 */
package com.br.belvavan.ad.mopub.ads.reward;

import android.app.Activity;
import android.os.Bundle;

import com.br.belvavan.ad.mopub.ads.common.MopubLiteJAbstractAD;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectAppDownloadListener;
import com.br.belvavan.ad.sd.ads.reward.RewardBundle;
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
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MopubRewardAD extends MopubLiteJAbstractAD<TTAdNative, TTRewardVideoAd, MopubRewardAdInteractionListener> {
    /**
     * Log tag; holds the fully qualified class name.
     */
    private final static String TAG = MopubRewardAD.class.getName();
    /**
     * This class builds no AdSlot here because init() is not called; loadAD returns without
     * loading while adSlot is null.
     */
    protected MopubRewardAD(){}

    /**
     * Copies another MopubRewardAD's activity and listener onto this one, so later callbacks and
     * showRewardAd use them; baseAd must be a MopubRewardAD or the cast throws ClassCastException.
     */
    public void replaceCommonListener(Object baseAd) {
        this.activity = ((MopubRewardAD) baseAd).activity;
        this.commonListener = ((MopubRewardAD) baseAd).commonListener;
    }

    /**
     * Builds the AdSlot that loadAD needs from the policy id and the width and height in dp, in
     * vertical orientation; super.init() runs first.
     */
    @Override
    protected void init() {
        super.init();
        // With an option map, "userId" and "extraData" go into the slot; their values must be
        // Strings or null, because any other type fails the cast.
        if(option != null){
            adSlot = new AdSlot.Builder().setCodeId(adPolicy.getId())
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setExpressViewAcceptedSize(widthDp,heightDp)
                    .setUserID((String) option.get("userId"))
                    .setMediaExtra((String) option.get("extraData"))
                    .build();
        }else {
            adSlot = new AdSlot.Builder().setCodeId(adPolicy.getId())
                    .setAdLoadType(TTAdLoadType.LOAD)
                    .setExpressViewAcceptedSize(widthDp, heightDp)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        }

    }

    /**
     * Creates the TTAdNative loader from the SDK's ad manager; loadAD needs it to be non-null, so
     * this must run before loading.
     */
    @Override
    public void initAd() {
        liteAbstractAD = TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * init() runs after super(...), so it builds the slot from whatever state the superclass set
     * from these arguments.
     */
    public MopubRewardAD(Activity activity, ADPolicy adPolicy, Map option,
                         float widthDp, float heightDp, MopubRewardAdInteractionListener commonListener){
        super(activity,adPolicy,option,widthDp,heightDp,commonListener);
        init();
    }

    /**
     * Same as the other constructor, but it also passes fetchDelay to the superclass; the AdSlot
     * is built the same way.
     */
    public MopubRewardAD(Activity activity, ADPolicy adPolicy, Map option,
                         float widthDp, float heightDp, MopubRewardAdInteractionListener commonListener, int fetchDelay){
        super(activity,adPolicy,option,widthDp,heightDp,commonListener,fetchDelay);
        init();
    }

    /**
     * Requests one reward video; without a loader or a slot it returns silently, and no listener
     * method is called.
     */
    public void loadAD() {
        if (liteAbstractAD != null && adSlot != null) {
            // The request is recorded as "load" before its outcome, which later uploads "loadY" or
            // "loadN".
            upload("load", "",GUID,System.currentTimeMillis(),true);
            // 激励视频广告加载
            liteAbstractAD.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                // On load failure it clears the advertising flag and type, uploads "loadN" with
                // code and message folded into one string (code 5 with "timeout" gives
                // "ErrorCode::5_ErrorMsg::timeout"), then calls onNoAD.
                @Override
                public void onError(int code, String message) {
                    JASMINELogger.e(TAG, "Callback --> onError: " + code + ", " + message);
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("mopub_reward");
                    //广告数据加载错误（网络错误，渲染失败，无广告填充等）
                    upload("loadN",  "ErrorCode::" + code + "_ErrorMsg::" + message,GUID,System.currentTimeMillis(),true);
                    if (commonListener != null) {
                        commonListener.onNoAD(MopubRewardAD.this, JAdError.create(code, message));
                    }
                }
                // Readiness is reported from onRewardVideoAdLoad, so neither cache callback does
                // anything.
                @Override
                public void onRewardVideoCached() {

                }
                @Override
                public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {

                }
                // Success path: keeps the ad in mTtad, attaches both interaction listeners, then
                // uploads "loadY" and calls onADReceive.
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
                    //广告数据加载成功
                    mTtad = rewardVideoAd;
                    // A null ad is treated as no fill: onNoAD gets error 1001 before "loadN" is
                    // uploaded; this branch leaves the advertising flag and type as they are.
                    if(mTtad == null){
                        if (commonListener != null) {
                            commonListener.onNoAD(MopubRewardAD.this, JAdError.create(1001, "没有加载到广告"));
                        }
                        upload("loadN", "",GUID,System.currentTimeMillis(),true);
                        return;
                    }
                    //设置广告的交互监听回调
                    mTtad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        // First-play events are both uploaded and forwarded; each handler that
                        // uploads does so before forwarding, and onAdClose uploads nothing.
                        @Override
                        public void onAdShow() {
                            //广告展示
                            upload("show", "",GUID,System.currentTimeMillis(),true);
                            if (commonListener != null) {
                                commonListener.onAdShow();
                            }
                        }
                        @Override
                        public void onAdVideoBarClick() {
                            //广告的下载bar点击回调
                            String key;
                            // Only the first bar click after clickA is set reports "clickA",
                            // because the flag is then cleared; with clickA true, two clicks
                            // upload "clickA" and then "click".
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
                        // The listener is told first, then the advertising flag and type set by
                        // showRewardAd are cleared.
                        @Override
                        public void onAdClose() {
                            //广告关闭
                            if (commonListener != null) {
                                commonListener.onAdClose();
                            }
                            AdSdkImpl.getInstance().setDoAdvertising(false);
                            AdSdkImpl.getInstance().doneAdvertisingType("mopub_reward");
                        }
                        // onRewardArrived also uploads "done", so a watched video that earns a
                        // reward can upload "done" twice.
                        @Override
                        public void onVideoComplete() {
                            //广告视频播放完成
                            upload("done", "",GUID,System.currentTimeMillis(),true);
                            if (commonListener != null) {
                                commonListener.onVideoComplete();
                            }
                        }
                        // A playback failure uses the "loadN" event key, so it is recorded like a
                        // failed load.
                        @Override
                        public void onVideoError() {
                            //广告视频播放失败
                            upload("loadN", "",GUID,System.currentTimeMillis(),true);
                            if (commonListener != null) {
                                commonListener.onVideoError();
                            }
                        }
                        // Wraps the SDK Bundle in a RewardBundle, so both the listener and the log
                        // read the reward name, amount and suggested percentage from it.
                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                            //奖励发放回调
                            RewardBundle rewardBundle = new RewardBundle(extraInfo);
                            upload("done", "",GUID,System.currentTimeMillis(),true);
                            if (commonListener != null) {
                                commonListener.onRewardArrived(isRewardValid, rewardType, rewardBundle);
                            }
                            JASMINELogger.e(TAG,"Callback --> rewardVideoAd has onRewardArrived "
                                    + "\n奖励是否有效：" + isRewardValid
                                    + "\n奖励类型：" + rewardType
                                    + "\n奖励名称：" + rewardBundle.getRewardName()
                                    + "\n奖励数量：" + rewardBundle.getRewardAmount()
                                    + "\n建议奖励百分比：" + rewardBundle.getRewardPropose());
                        }
                        @Override
                        public void onSkippedVideo() {
                            //广告视频跳过
                            upload("skip", "",GUID,System.currentTimeMillis(),true);
                            if (commonListener != null) {
                                commonListener.onSkippedVideo();
                            }
                        }
                        // Reward results reach the listener only through onRewardArrived; nothing
                        // is done here.
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        }
                    });
                    // The play-again listener forwards the same events but uploads nothing, so
                    // replays are not recorded and the listener cannot tell them apart from the
                    // first play; its onAdClose still clears the advertising flag and type.
                    mTtad.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            //广告展示
                            if (commonListener != null) {
                                commonListener.onAdShow();
                            }
                        }
                        @Override
                        public void onAdVideoBarClick() {
                            //广告的下载bar点击回调
                            if (commonListener != null) {
                                commonListener.onAdVideoBarClick();
                            }
                        }

                        @Override
                        public void onAdClose() {
                            //广告关闭
                            if (commonListener != null) {
                                commonListener.onAdClose();
                            }
                            AdSdkImpl.getInstance().setDoAdvertising(false);
                            AdSdkImpl.getInstance().doneAdvertisingType("mopub_reward");
                        }
                        @Override
                        public void onVideoComplete() {
                            //广告视频播放完成
                            if (commonListener != null) {
                                commonListener.onVideoComplete();
                            }
                        }
                        @Override
                        public void onVideoError() {
                            //广告视频播放失败
                            if (commonListener != null) {
                                commonListener.onVideoError();
                            }
                        }
                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                            //奖励发放回调
                            RewardBundle rewardBundle = new RewardBundle(extraInfo);
                            if (commonListener != null) {
                                commonListener.onRewardArrived(isRewardValid, rewardType, rewardBundle);
                            }
                            JASMINELogger.e(TAG,"Callback --> rewardVideoAd has onRewardArrived "
                                    + "\n奖励是否有效：" + isRewardValid
                                    + "\n奖励类型：" + rewardType
                                    + "\n奖励名称：" + rewardBundle.getRewardName()
                                    + "\n奖励数量：" + rewardBundle.getRewardAmount()
                                    + "\n建议奖励百分比：" + rewardBundle.getRewardPropose());
                        }
                        @Override
                        public void onSkippedVideo() {
                            //广告视频跳过
                            if (commonListener != null) {
                                commonListener.onSkippedVideo();
                            }
                        }
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        }

                    });
                    // Both listeners are attached before onADReceive, so a showRewardAd call made
                    // from inside that callback already relays events.
                    upload("loadY", "",GUID,System.currentTimeMillis(),true);
                    if (commonListener != null) {
                        commonListener.onADReceive(MopubRewardAD.this);
                    }
                }
            });
        }
    }

    /**
     * Plays the loaded video once: it marks advertising active, shows the video, hooks download
     * events, then drops mTtad so later calls do nothing until loadAD succeeds again.
     */
    public void showRewardAd() {
        if (mTtad != null) {
            // These stay set until an onAdClose or a load error clears them.
            AdSdkImpl.getInstance().setDoAdvertising(true);
            AdSdkImpl.getInstance().setDoAdvertisingType("mopub_reward");
            // 设置激励视频播放场景
            mTtad.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
            // The listener is attached after show is called; each handler reads
            // jEffectAppDownloadListener when the callback fires, so setting or clearing it later
            // still takes effect.
            mTtad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    if (jEffectAppDownloadListener != null) {
                        jEffectAppDownloadListener.onIdle();
                    }
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) {
                        jEffectAppDownloadListener.onDownloadActive( totalBytes,  currBytes, fileName, appName);
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) {
                        jEffectAppDownloadListener.onDownloadPaused( totalBytes,  currBytes, fileName, appName);
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) {
                        jEffectAppDownloadListener.onDownloadFailed( totalBytes,  currBytes, fileName, appName);
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) {
                        jEffectAppDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) {
                        jEffectAppDownloadListener.onInstalled(fileName, appName);
                    }
                }
            });
            // Clearing the reference also makes isStillValid return false for this ad.
            mTtad = null;
        }
    }

    /**
     * Optional receiver for app-download progress of the shown ad; while it is null those events
     * are dropped.
     */
    private JEffectAppDownloadListener jEffectAppDownloadListener;
    public void setDownloadListener(JEffectAppDownloadListener jEffectAppDownloadListener){
        this.jEffectAppDownloadListener = jEffectAppDownloadListener;
    }

    /**
     * Reward placements come from the policy's video-ad map.
     */
    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        return Policy.getInstance().getVideoAD();
    }


    @Override
    public void sendWinNotification(int winPrice) {

    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String winAdnId) {

    }

    /**
     * The policy priority is reported as this ad's eCPM.
     */
    @Override
    public int getECPM() {
        return adPolicy.getPriority();
    }

    /**
     * True while an ad is held and the current time is at most 59 minutes (3,540,000 ms) past its
     * expiration timestamp; with an expiration of 1,000,000 it is true up to 4,540,000 and false
     * at 4,540,001.
     */
    @Override
    public boolean isStillValid() {
        return mTtad != null && System.currentTimeMillis() - mTtad.getExpirationTimestamp() <= 59 * 60 * 1000;
    }
}
