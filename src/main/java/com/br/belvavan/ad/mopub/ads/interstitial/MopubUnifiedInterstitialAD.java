/*
 * Loads and shows a full-screen video ad through the TTAdNative SDK, using an ad slot built from
 * the ADPolicy, and forwards SDK events to a MopubFullScreenVideoAdInteractionListener while
 * uploading tracking events. The public constructors call init to build the slot. loadAD then
 * requests an ad, and either load callback hands it to wireLoadedAd, which attaches the listeners
 * once per load and reports onADReceive. showFullScreenAd displays the ad held in mTtad and then
 * clears it, so each loaded ad is shown at most once. After that, setDownloadListener and
 * isStillValid see no ad. The policy type decides both the advertising-type tag given to AdSdkImpl
 * and which position map getPosIds returns.
 */
package com.br.belvavan.ad.mopub.ads.interstitial;

import android.app.Activity;

import com.br.belvavan.ad.mopub.ads.common.MopubLiteJAbstractAD;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectAppDownloadListener;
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
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MopubUnifiedInterstitialAD extends MopubLiteJAbstractAD<TTAdNative, TTFullScreenVideoAd, MopubFullScreenVideoAdInteractionListener> {

    private static final String TAG = MopubUnifiedInterstitialAD.class.getCanonicalName();

    /**
     * Set under the instance lock, so that load-time wiring runs only once per load, even when the
     * loaded and cached callbacks both fire. Each loadAD clears it.
     */
    private boolean interactionListenerSet;

    /**
     * Policy type, read once in init. "interstitial" selects the half tag and the interstitial
     * position map; any other value selects the full tag.
     */
    private String type;

    /**
     * Does not call init, so neither the ad slot nor the type is built here.
     */
    protected MopubUnifiedInterstitialAD() {
        super();
    }
    @Override
    protected void init() {
        super.init();
        adSlot = (new AdSlot.Builder())
                .setCodeId(adPolicy.getId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        type = adPolicy.getType();
    }

    @Override
    public void initAd() {
        // Creates the SDK loader from the global ad manager; loadAD does nothing while this loader
        // is null.
        liteAbstractAD = TTAdSdk.getAdManager().createAdNative(context);
    }

    public MopubUnifiedInterstitialAD(Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, MopubFullScreenVideoAdInteractionListener listener) {
        super(activity, adPolicy, widthDp, heightDp, listener);
        init();
    }

    public MopubUnifiedInterstitialAD(Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, MopubFullScreenVideoAdInteractionListener listener, int fetchDelay) {
        super(activity, adPolicy, widthDp, heightDp, listener, fetchDelay);
        init();
    }

    /**
     * Does nothing unless both the loader and the slot exist. Results come back through the
     * anonymous listener: errors go to onNoAD, and a loaded or cached ad goes to wireLoadedAd.
     */
    public void loadAD() {
        if (liteAbstractAD != null && adSlot != null) {
            upload("load", "", GUID, System.currentTimeMillis(), true);
            // Cleared before the request so that this load's callbacks can wire the new ad. If it
            // stayed set from an earlier load, wireLoadedAd would skip listener setup, onADReceive
            // and the "loadY" upload.
            interactionListenerSet = false;
            liteAbstractAD.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    JASMINELogger.e(TAG, "Callback --> " + "onError: " + code + ", " + message);
                    // Clears the advertising flag and marks the type tag done, undoing what
                    // showFullScreenAd sets. For example, type "interstitial" marks
                    // "mopub_insert_half", while "interstitial-full" or any other value marks
                    // "mopub_insert_full".
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    if (type.equals("interstitial")) {
                        AdSdkImpl.getInstance().doneAdvertisingType("mopub_insert_half");
                    } else {
                        AdSdkImpl.getInstance().doneAdvertisingType("mopub_insert_full");
                    }
                    // Packs the error into the detail string; code 5 with message "timeout"
                    // uploads "ErrorCode::5_ErrorMsg::timeout".
                    upload("loadN", "ErrorCode::"+code+"_ErrorMsg::"+message, GUID, System.currentTimeMillis(), true);

                    if (commonListener != null) {
                        commonListener.onNoAD(MopubUnifiedInterstitialAD.this, JAdError.create(code, message));
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    mTtad = ad;
                    // A null ad reports code 1001 to onNoAD and returns without wiring. The guard
                    // flag stays false, so a later cached callback carrying an ad can still wire
                    // it.
                    if (mTtad == null) {
                        if (commonListener != null) {
                            commonListener.onNoAD(MopubUnifiedInterstitialAD.this, JAdError.create(1001, "没有加载到广告"));
                        }
                        return;
                    }
                    wireLoadedAd();
                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    // Replaces mTtad with the cached instance; if the load callback already wired
                    // this load, the guard inside wireLoadedAd makes the call a no-op.
                    mTtad = ttFullScreenVideoAd;
                    wireLoadedAd();
                }

                @Override
                public void onFullScreenVideoCached() {
                }
            });
        }
    }

    /**
     * Attaches the interaction and download listeners to the current ad, notifies onADReceive and
     * uploads "loadY". Testing and setting the flag under the instance lock makes the
     * check-and-set atomic, so the load and cached callbacks cannot both pass it.
     */
    private void wireLoadedAd() {
        synchronized (this) {
            if (!interactionListenerSet) {
                interactionListenerSet = true;
                final TTFullScreenVideoAd ad = mTtad; // an ad shown from onADReceive clears mTtad
                mTtad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        upload("show", "", GUID, System.currentTimeMillis(), true);
                        if (commonListener != null) {
                            commonListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Marks the ad as clicked. If clickA was set, this click is uploaded as
                        // "clickA" and the flag is consumed, so later clicks upload "click".
                        clicked = true;
                        String eventType = "click";
                        if (clickA) {
                            clickA = false;
                            eventType = "clickA";
                        }
                        upload(eventType, "", GUID, System.currentTimeMillis(), true);
                        if (commonListener != null) {
                            commonListener.onAdVideoBarClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        // A close is only forwarded; no tracking event is uploaded for it.
                        if (commonListener != null) {
                            commonListener.onAdClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // Completion and skip each upload their own event ("done" or "skip")
                        // before forwarding to the host.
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

                // A default download listener that only logs completion. It is set before
                // onADReceive, so a setDownloadListener call from there or later replaces it.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        JASMINELogger.e("下载", "String::" + fileName + "  String1::" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
                // Called only after both listeners are attached, so a receiver that shows the ad
                // immediately already has tracking in place.
                if (commonListener != null) {
                    commonListener.onADReceive(MopubUnifiedInterstitialAD.this);
                }
                // Uploaded only on the first pass through the guard, so one "loadY" per load.
                upload("loadY", "", GUID, System.currentTimeMillis(), true);
            }
        }
    }

    /**
     * 展示广告
     */
    public void showFullScreenAd() {
        // Does nothing when no ad is held. It sets the advertising flag and tag before showing,
        // then shows with the GAME_GIFT_BONUS scene and a null scene name. Clearing mTtad
        // afterwards means a second call shows nothing until the next load.
        if (mTtad != null) {
            AdSdkImpl.getInstance().setDoAdvertising(true);
            if (type.equals("interstitial")) {
                AdSdkImpl.getInstance().setDoAdvertisingType("mopub_insert_half");
            } else {
                AdSdkImpl.getInstance().setDoAdvertisingType("mopub_insert_full");
            }
            mTtad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            mTtad = null;
        }
    }

    /**
     * 展示广告
     */
    public void showFullScreenAd(Activity activity) {
        // Stores the given activity before the check, so it replaces the instance activity even
        // when no ad is held. Otherwise this behaves like the no-argument variant but shows on the
        // given activity.
        this.activity = activity;
        if (mTtad != null) {
            AdSdkImpl.getInstance().setDoAdvertising(true);
            if (type.equals("interstitial")) {
                AdSdkImpl.getInstance().setDoAdvertisingType("mopub_insert_half");
            } else {
                AdSdkImpl.getInstance().setDoAdvertisingType("mopub_insert_full");
            }
            mTtad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            mTtad = null;
        }
    }

    /**
     * The host's download listener. The wrapper reads this field on every callback instead of
     * capturing it, so a later call with another listener, or with null, changes what receives
     * events.
     */
    private JEffectAppDownloadListener jEffectAppDownloadListener;
    /**
     * Always stores the listener, but attaches a forwarding wrapper only while an ad is held. Once
     * showFullScreenAd has cleared mTtad, the listener is stored without being attached. Attaching
     * replaces the logging-only listener set in wireLoadedAd.
     */
    public void setDownloadListener(JEffectAppDownloadListener jEffectAppDownloadListener) {
        this.jEffectAppDownloadListener = jEffectAppDownloadListener;

        if (mTtad != null) {
            mTtad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    if (MopubUnifiedInterstitialAD.this.jEffectAppDownloadListener != null) {
                        MopubUnifiedInterstitialAD.this.jEffectAppDownloadListener.onIdle();
                    }
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (MopubUnifiedInterstitialAD.this.jEffectAppDownloadListener != null) {
                        MopubUnifiedInterstitialAD.this.jEffectAppDownloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (MopubUnifiedInterstitialAD.this.jEffectAppDownloadListener != null) {
                        MopubUnifiedInterstitialAD.this.jEffectAppDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (MopubUnifiedInterstitialAD.this.jEffectAppDownloadListener != null) {
                        MopubUnifiedInterstitialAD.this.jEffectAppDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (MopubUnifiedInterstitialAD.this.jEffectAppDownloadListener != null) {
                        MopubUnifiedInterstitialAD.this.jEffectAppDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (MopubUnifiedInterstitialAD.this.jEffectAppDownloadListener != null) {
                        MopubUnifiedInterstitialAD.this.jEffectAppDownloadListener.onInstalled(fileName, appName);
                    }
                }
            });
        }
    }

    // 获取广告ID
    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        // Maps the type to a position map: "interstitial" gives getInterstitialAD,
        // "interstitial-full" gives getInterstitial_fullAD, and any other type gives null.
        if (type.equals("interstitial")) {
            return Policy.getInstance().getInterstitialAD();
        } else if ("interstitial-full".equals(type)) {
            return Policy.getInstance().getInterstitial_fullAD();
        } else {
            return null;
        }
    }

    @Override
    public int getECPM() {
        // The ECPM is the policy priority, not a price reported by the SDK.
        return adPolicy.getPriority();
    }

    // 广告是否过期
    @Override
    public boolean isStillValid() {
        // Returns false when no ad is held. Otherwise it returns true while now minus the
        // expiration timestamp is at most 3,540,000 ms (59 × 60 × 1000). For example, an
        // expiration 1,000 ms in the past gives 1,000 and returns true, and an expiration in the
        // future gives a negative difference and also returns true.
        if (mTtad != null) {
            long expirationTimestamp = mTtad.getExpirationTimestamp();
            return System.currentTimeMillis() - expirationTimestamp <= 59 * 60 * 1000;
        }
        return false;
    }

    @Override
    public void sendWinNotification(int price) {

    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, String winnerAdnId) {

    }
}
