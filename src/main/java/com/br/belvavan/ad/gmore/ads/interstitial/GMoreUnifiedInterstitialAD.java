/*
 * Loads and shows a full-screen video ad as an interstitial, reporting each step through upload
 * and the caller's listener. The constructor runs init to build the AdSlot from the policy and
 * options. initAd creates the native loader, and loadAD asks it for one video. When the cached
 * callback delivers a non-null ad, wireLoadedAd attaches the interaction listener and announces
 * the ad. showFullScreenAd then plays it once the mediation manager reports ready. The callbacks
 * and the show methods share the stored ad, its cache time and the SDK-wide advertising flag and
 * type on AdSdkImpl.
 */
package com.br.belvavan.ad.gmore.ads.interstitial;

import android.app.Activity;

import com.br.belvavan.ad.gmore.ads.common.GMoreLiteJAbstractAD;
import com.br.belvavan.ad.mopub.ads.interstitial.MopubFullScreenVideoAdInteractionListener;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GMoreUnifiedInterstitialAD extends GMoreLiteJAbstractAD<TTAdNative, AdSlot, MopubFullScreenVideoAdInteractionListener> {
    private static final String          TAG                                  = GMoreUnifiedInterstitialAD.class.getName();
    /**
     * Set when the video is cached, even when the cached ad is null. isStillValid measures from this
     * time.
     */
    private long adExpressTime;
    /**
     * Guards wireLoadedAd so that attaching the listener, firing onADReceive and uploading "loadY"
     * happen at most once per instance; nothing resets it.
     */
    private boolean                      interactionListenerSet;
    /**
     * Ad kind taken from the policy: "interstitial" selects the half-screen tracking name and
     * pos-id map, and on load error and show any other value counts as full-screen.
     */
    private String                       type;
    /**
     * Set only from a non-null cached video, and both show methods do nothing while it is null.
     */
    private TTFullScreenVideoAd          ad;

    protected GMoreUnifiedInterstitialAD() {
    }

    @Override
    protected void init() {
        super.init();
        // The reward amount is the policy priority divided by 1000 in integer division, so a
        // priority of 2500 gives 2 and any priority below 1000 gives 0.
        adSlot = new AdSlot.Builder()
                .setCodeId(adPolicy.getId()) //广告位id
                .setAdCount(1) //请求广告数量
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("gromoreExtra",option.get("extraData"))
                        .setMuted(true) //静音播放
                        .setVolume(0.7f)//设置音量大小
                        .setRewardName((String)option.get("rewardname")) //奖励的名称
                        .setRewardAmount(adPolicy.getPriority()/1000)  //奖励的数量
                        .setUseSurfaceView(true)//使用SurfaceView播放
                        .setBidNotify(true)
                        .setScenarioId((String)option.get("scenarioid"))
                        .build())
                .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向
                .setMediaExtra("11111111111111111") //用户透传的信息
                .build();
        type = adPolicy.getType();
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        // Only "interstitial" and "interstitial-full" map to a pos-id table; any other type
        // returns null.
        if (type.equals("interstitial")) {
            return Policy.getInstance().getInterstitialAD();
        }else if ("interstitial-full".equals(type)) {
            return Policy.getInstance().getInterstitial_fullAD();
        }
        return null;
    }

    @Override
    public int getECPM() {
        return adPolicy.getPriority();
    }

    @Override
    public boolean isStillValid() {
        // This checks the native loader rather than the cached ad. The window is 3,540,000 ms,
        // which is 59 minutes from caching. Before any video is cached, adExpressTime is 0, so the
        // elapsed time far exceeds the window and the result is false.
        return liteAbstractAD != null ? ((System.currentTimeMillis() - adExpressTime) <= 3540000L) : false;
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String winAdnId) {
    }

    @Override
    public void sendWinNotification(int price) {
    }

    @Override
    public void initAd() {
        // loadAD returns without requesting anything until this has set liteAbstractAD.
        liteAbstractAD = TTAdSdk.getAdManager().createAdNative(context);
    }

    public GMoreUnifiedInterstitialAD(Activity activity, ADPolicy adPolicy, float width, float height, MopubFullScreenVideoAdInteractionListener listener) {
        // init reads adPolicy and option, so it is called only after the superclass constructor
        // has run.
        super(activity, adPolicy, width, height, listener);
        init();
    }

    public GMoreUnifiedInterstitialAD(Activity activity, ADPolicy adPolicy, float width, float height, MopubFullScreenVideoAdInteractionListener commonListener, int fetchDelay) {
        super(activity, adPolicy, width, height, commonListener, fetchDelay);
        init();
    }

    public void loadAD() {
        // A missing loader or slot ends the call silently, with no upload and no listener
        // callback.
        if (null == liteAbstractAD || null == adSlot) {
            return;
        }
        upload("load","",GUID,System.currentTimeMillis(),true);
        liteAbstractAD.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                JASMINELogger.e(TAG, "Callback --> onError: " + code + ", " + msg);
                // On failure the SDK-wide advertising flag is cleared and the finished type is
                // reported, using the same type-to-name choice as the show methods.
                AdSdkImpl.getInstance().setDoAdvertising(false);
                if (type.equals("interstitial")) {
                    AdSdkImpl.getInstance().doneAdvertisingType("gmore_insert_half");
                }else {
                    AdSdkImpl.getInstance().doneAdvertisingType("gmore_insert_full");
                }
                upload("loadN","ErrorCode::"+code+"_ErrorMsg::"+msg,GUID,System.currentTimeMillis(),true);
                if (commonListener != null) {
                    commonListener.onNoAD(GMoreUnifiedInterstitialAD.this, JAdError.create(code, msg));
                }
            }

            // The ad is not taken here; it is stored only once its video is cached.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // The cache time is stamped before the null check, so isStillValid counts from
                // this moment even when no ad arrived.
                adExpressTime  = System.currentTimeMillis();
                // A null ad is reported to the listener as code 1001 and returns before
                // wireLoadedAd, so neither "loadY" nor onADReceive is sent.
                if (ad == null) {
                    if (commonListener != null) {
                        commonListener.onNoAD(GMoreUnifiedInterstitialAD.this, JAdError.create(1001, "没有加载到广告"));
                    }
                    return;
                } else {
                    GMoreUnifiedInterstitialAD.this.ad = ad;
                }
                wireLoadedAd();
            }
        });
    }
    private void wireLoadedAd() {
        // Locking on the instance makes the check and set of interactionListenerSet atomic if
        // cached callbacks overlap.
        synchronized (GMoreUnifiedInterstitialAD.this) {
            if (interactionListenerSet) {
                return;
            }
            interactionListenerSet = true;
            ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    upload("show", "", GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    clicked = true;
                    String code;
                    // clickA comes from the superclass; while it is true, the first click is
                    // uploaded as "clickA" and the flag is cleared, so every later click uploads
                    // "click".
                    if (clickA) {
                        clickA = false;
                        code = "clickA";
                    }else {
                        code = "click";
                    }
                    upload(code,"",GUID,System.currentTimeMillis(),true);
                    if (commonListener != null) {
                        commonListener.onAdVideoBarClick();
                    }
                }
                @Override
                public void onAdClose() {
                    if (commonListener != null) {
                        commonListener.onAdClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    upload("done", "", GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onVideoComplete();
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
            // The listener hears onADReceive only after the interaction listener is attached, so
            // events from a show started in response are reported.
            if (commonListener != null) {
                commonListener.onADReceive(GMoreUnifiedInterstitialAD.this);
            }
            upload("loadY","",GUID,System.currentTimeMillis(),true);
        }
    }
    public void showFullScreenAd(Activity activity) {
        // Storing the activity lets the no-argument overload later show the ad on it.
        this.activity = activity;
        // Showing needs both a cached ad and readiness from the mediation manager; otherwise the
        // advertising flag is left unchanged and nothing is shown.
        if (ad != null && ad.getMediationManager().isReady()) {
            // The flag and type are set before showing, so other code sees advertising in progress
            // as soon as the ad appears.
            AdSdkImpl.getInstance().setDoAdvertising(true);
            if (type.equals("interstitial")) {
                AdSdkImpl.getInstance().setDoAdvertisingType("gmore_insert_half");
            }else {
                AdSdkImpl.getInstance().setDoAdvertisingType("gmore_insert_full");
            }
            ad.showFullScreenVideoAd(activity);
        }
    }
    public void showFullScreenAd() {
        if (ad != null && ad.getMediationManager().isReady()) {
            AdSdkImpl.getInstance().setDoAdvertising(true);
            if (type.equals("interstitial")) {
                AdSdkImpl.getInstance().setDoAdvertisingType("gmore_insert_half");
            }else {
                AdSdkImpl.getInstance().setDoAdvertisingType("gmore_insert_full");
            }
            ad.showFullScreenVideoAd(activity);
        }
    }
}
