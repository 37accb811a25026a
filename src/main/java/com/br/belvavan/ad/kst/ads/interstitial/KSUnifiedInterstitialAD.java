/*
 * Loads and shows one KsAdSDK ad, either a half-screen interstitial or a full-screen video, chosen
 * by the policy's type string, and reports events to a KSInterstitialAdInteractionListener and
 * through upload. The public constructors run init, which creates the scene builder and reads the
 * type. initAd must then build the scene, because loadAD returns silently without it. loadAD
 * requests an ad, keeps the first result in adInstance and passes it to handleLoadedAd, which
 * connects the SDK callbacks to the listener. showScreenAd displays the stored ad, marks
 * advertising as active in AdSdkImpl and drops the reference, so each load is shown at most once.
 */
package com.br.belvavan.ad.kst.ads.interstitial;

import android.app.Activity;

import com.br.belvavan.ad.kst.ads.common.KSLiteJAbstractAD;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KSUnifiedInterstitialAD extends KSLiteJAbstractAD<KsScene, Object, KSInterstitialAdInteractionListener> {

    private static final String TAG = KSUnifiedInterstitialAD.class.getName();

    /**
     * Policy type. "interstitial" selects the half-screen path when loading and showing; any other
     * value selects the full-screen video path.
     */
    private String type;

    /**
     * Reset by each loadAD. Only the first successful result of a load attaches an interaction
     * listener and fires onADReceive and "loadY".
     */
    private boolean interactionListenerSet;

    /**
     * Time in milliseconds of the latest load callback, set even when the returned list is empty.
     * It stays 0 until the first callback, so isStillValid returns false before then.
     */
    private long adExpressTime;

    protected KSUnifiedInterstitialAD() {
    }

    /**
     * Runs from each public constructor after super has stored adPolicy. It builds the scene
     * builder from the policy's long id and caches the type; the protected no-arg constructor
     * skips it, leaving adBuilder and type null.
     */
    @Override
    protected void init() {
        super.init();
        adBuilder = new KsScene.Builder(adPolicy.getLongId());
        type = adPolicy.getType();
    }

    /**
     * Must run before loadAD, since this is the only place here that builds liteAbstractAD.
     */
    @Override
    public void initAd() {
        liteAbstractAD = adBuilder.build();
    }

    /**
     * The matching super constructor does not take volumeOn, so it is set here, before init runs.
     */
    public KSUnifiedInterstitialAD(Activity activity, ADPolicy adPolicy, boolean volumeOn, KSInterstitialAdInteractionListener commonListener) {
        super(activity, adPolicy, commonListener);
        this.volumeOn = volumeOn;
        init();
    }

    public KSUnifiedInterstitialAD(Activity activity, ADPolicy adPolicy, boolean volumeOn, KSInterstitialAdInteractionListener commonListener, int timeout) {
        super(activity, adPolicy, volumeOn, commonListener, timeout);
        init();
    }

    /**
     * Nothing is loaded or reported until initAd has built the scene. Otherwise a "load" event is
     * uploaded first, and the once-per-load flag is cleared before the request so that this load's
     * result can deliver again.
     */
    public void loadAD() {

        if (liteAbstractAD == null) {
            return;
        }

        upload("load", "", GUID, System.currentTimeMillis(), true);
        interactionListenerSet = false;

        // Half-screen interstitials and full-screen videos use separate SDK calls and listener
        // types. The result type must match the casts that handleLoadedAd and showScreenAd choose
        // from the same type string.
        if (type.equals("interstitial")) {
            KsAdSDK.getLoadManager().loadInterstitialAd(liteAbstractAD, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String msg) {
                    JASMINELogger.e(TAG, "Callback --> onError: " + code + ", " + msg);
                    // A failed load clears the advertising state in AdSdkImpl and closes the
                    // matching type key, then uploads "loadN" with code and message. For example,
                    // code 7 with message m gives "ErrorCode::7_ErrorMsg::m".
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    if (type.equals("interstitial")) {
                        AdSdkImpl.getInstance().doneAdvertisingType("ks_insert_half");
                    } else {
                        AdSdkImpl.getInstance().doneAdvertisingType("ks_insert_full");
                    }
                    upload("loadN", "ErrorCode::" + code + "_ErrorMsg::" + msg, GUID, System.currentTimeMillis(), true);

                    if (commonListener != null) {
                        commonListener.onNoAD(KSUnifiedInterstitialAD.this, JAdError.create(code, msg));
                    }
                }

                @Override
                public void onRequestResult(int adCount) {
                    
                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                    adExpressTime = System.currentTimeMillis();
                    // A null or empty list sends nothing to the listener. Only a null first
                    // element reports onNoAD, with code 1001 and a fixed message; later elements
                    // of the list are ignored.
                    if (list != null && list.size() > 0) {

                        adInstance = list.get(0);

                        if (adInstance == null) {
                            if (commonListener != null) {
                                commonListener.onNoAD(KSUnifiedInterstitialAD.this, JAdError.create(1001, "没有加载到广告"));
                            }
                            return;
                        }

                        handleLoadedAd();

                    }
                }
            });
        } else {
            // Failure handling matches the interstitial branch; only the SDK call and the ad type
            // differ.
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(liteAbstractAD, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    JASMINELogger.e(TAG, "Callback --> onError: " + code + ", " + msg);
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    if (type.equals("interstitial")) {
                        AdSdkImpl.getInstance().doneAdvertisingType("ks_insert_half");
                    } else {
                        AdSdkImpl.getInstance().doneAdvertisingType("ks_insert_full");
                    }
                    upload("loadN", "ErrorCode::" + code + "_ErrorMsg::" + msg, GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onNoAD(KSUnifiedInterstitialAD.this, JAdError.create(code, msg));
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                    adExpressTime = System.currentTimeMillis();
                    // Same handling as onInterstitialAdLoad: the first element is kept, and a null
                    // first element reports 1001.
                    if (list != null && list.size() > 0) {

                        adInstance = list.get(0);

                        if (adInstance == null) {
                            if (commonListener != null) {
                                commonListener.onNoAD(KSUnifiedInterstitialAD.this, JAdError.create(1001, "没有加载到广告"));
                            }
                            return;
                        }

                        handleLoadedAd();

                    }
                }

                @Override
                public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {

                }
            });
        }

    }

    /**
     * Attaches the interaction listener, then reports onADReceive and uploads "loadY". The lock
     * and the flag make this happen once per load.
     */
    private void handleLoadedAd() {
        synchronized (this) {
            if (!interactionListenerSet) {
                interactionListenerSet = true;

                // The cast relies on adInstance having come from the load branch chosen by the
                // same type string.
                if (type.equals("interstitial")) {
                    ((KsInterstitialAd) adInstance).setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                            // clicked marks this ad as clicked. When clickA is set, the first
                            // click is uploaded as "clickA" and clears it, so later clicks are
                            // uploaded as "click".
                            clicked = true;
                            String key;
                            if (clickA) {
                                clickA = false;
                                key = "clickA";

                            } else {
                                key = "click";
                            }
                            upload(key, "", GUID, System.currentTimeMillis(), true);
                            if (commonListener != null) {
                                commonListener.onAdVideoBarClick();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            upload("show", "", GUID, System.currentTimeMillis(), true);
                            if (commonListener != null) {
                                commonListener.onAdShow();
                            }
                        }

                        // onAdClosed and onPageDismiss both forward to onAdClose, so the listener
                        // can receive it from either SDK callback.
                        @Override
                        public void onAdClosed() {
                            if (commonListener != null) {
                                commonListener.onAdClose();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            if (commonListener != null) {
                                commonListener.onAdClose();
                            }
                        }

                        // Playback errors are reported through onNoAD, with extra as the message
                        // text. For example, code 2 with extra 5 gives JAdError.create(2, "5").
                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            if (commonListener != null) {
                                commonListener.onNoAD(KSUnifiedInterstitialAD.this, JAdError.create(code, extra + ""));
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            upload("done", "", GUID, System.currentTimeMillis(), true);
                            if (commonListener != null) {
                                commonListener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onSkippedAd() {
                            upload("skip", "", GUID, System.currentTimeMillis(), true);
                            if (commonListener != null) {
                                commonListener.onSkippedVideo();
                            }
                        }

                        @Override
                        public void onVideoPlayStart() {

                        }
                    });

                    // onADReceive fires only after the interaction listener is attached, so events
                    // from a show started inside that callback still reach it; "loadY" is uploaded
                    // afterwards.
                    if (commonListener != null) {
                        commonListener.onADReceive(this);
                    }
                    upload("loadY", "", GUID, System.currentTimeMillis(), true);

                } else {
                    ((KsFullScreenVideoAd) adInstance).setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        // Click handling matches the interstitial branch.
                        @Override
                        public void onAdClicked() {
                            clicked = true;
                            String key;
                            if (clickA) {
                                clickA = false;
                                key = "clickA";

                            } else {
                                key = "click";
                            }
                            upload(key, "", GUID, System.currentTimeMillis(), true);
                            if (commonListener != null) {
                                commonListener.onAdVideoBarClick();
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            if (commonListener != null) {
                                commonListener.onAdClose();
                            }
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {

                            if (commonListener != null) {
                                commonListener.onNoAD(KSUnifiedInterstitialAD.this, JAdError.create(code, extra + ""));
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            upload("done", "", GUID, System.currentTimeMillis(), true);
                            if (commonListener != null) {
                                commonListener.onVideoComplete();
                            }
                        }

                        // In this branch the start of playback counts as the show: it calls
                        // onAdShow but uploads no "show" event.
                        @Override
                        public void onVideoPlayStart() {

                            if (commonListener != null) {
                                commonListener.onAdShow();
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

                    if (commonListener != null) {
                        commonListener.onADReceive(this);
                    }
                    upload("loadY", "", GUID, System.currentTimeMillis(), true);
                }

            }
        }
    }

    /**
     * Does nothing when no ad is loaded or the stored ad was already shown. Advertising is marked
     * active before showing. Interstitials always play with sound; full-screen videos use volumeOn
     * and portrait orientation.
     */
    public void showScreenAd() {
        if (adInstance == null) {
            return;
        }

        AdSdkImpl.getInstance().setDoAdvertising(true);

        if (type.equals("interstitial")) {
            AdSdkImpl.getInstance().setDoAdvertisingType("ks_insert_half");
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
            ((KsInterstitialAd) adInstance).showInterstitialAd(activity, config);
        } else {
            AdSdkImpl.getInstance().setDoAdvertisingType("ks_insert_full");
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).videoSoundEnable(volumeOn).build();
            ((KsFullScreenVideoAd) adInstance).showFullScreenVideoAd(activity, config);
        }

        // After the reference is cleared, a second call shows nothing until loadAD delivers a new
        // ad, while the callbacks attached earlier keep reporting events.
        adInstance = null;
    }

    /**
     * Same as showScreenAd() but first replaces the stored activity, so this show and any later
     * one use the given activity.
     */
    public void showScreenAd(Activity activity) {
        this.activity = activity;
        if (adInstance == null) {
            return;
        }

        AdSdkImpl.getInstance().setDoAdvertising(true);

        if (type.equals("interstitial")) {
            AdSdkImpl.getInstance().setDoAdvertisingType("ks_insert_half");
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
            ((KsInterstitialAd) adInstance).showInterstitialAd(activity, config);
        } else {
            AdSdkImpl.getInstance().setDoAdvertisingType("ks_insert_full");
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().showLandscape(false).videoSoundEnable(volumeOn).build();
            ((KsFullScreenVideoAd) adInstance).showFullScreenVideoAd(activity, config);
        }

        adInstance = null;
    }

    /**
     * Returns the position-id map for "interstitial" or "interstitial-full". Any other type gives
     * null, while loadAD and showScreenAd handle such a type as full-screen.
     */
    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        if (type.equals("interstitial")) {
            return Policy.getInstance().getInterstitialAD();
        } else if ("interstitial-full".equals(type)) {
            return Policy.getInstance().getInterstitial_fullAD();
        }
        return null;
    }

    /**
     * Uses the policy's priority as the eCPM value.
     */
    @Override
    public int getECPM() {
        return adPolicy.getPriority();
    }

    @Override
    public void sendWinNotification(int ecpm) {

    }

    @Override
    public void sendLossNotification(int ecpm, int reason, String bidder) {

    }

    /**
     * An ad stays valid for 59 minutes after the load callback. 1000 * 60 * 59 = 3,540,000 ms, so
     * a result at time t is valid through t + 3,540,000 and invalid one millisecond later.
     */
    @Override
    public boolean isStillValid() {
        return System.currentTimeMillis() - adExpressTime <= 1000 * 60 * 59;
    }
}
