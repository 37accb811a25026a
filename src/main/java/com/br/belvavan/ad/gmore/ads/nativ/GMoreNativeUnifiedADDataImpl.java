/*
 * Adapts a single GroMore feed ad to the project's data interface. create records the owning ad,
 * an item id and the policy, stamps the creation time and hooks the SDK render listener at once.
 * That listener uploads render-fail, click and show events through the owning ad, then forwards
 * each event to whichever render or native-event listener is set at that moment. Video and
 * download hooks are installed only when their setters run. A show clears the policy's cache
 * entries, and validity is judged from the creation time.
 */
package com.br.belvavan.ad.gmore.ads.nativ;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.br.belvavan.ad.sd.ads.nativ.common.DislikeInteractionCallback;
import com.br.belvavan.ad.sd.ads.nativ.data.GMoreNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.effect.DislikeDialogAbstract;
import com.br.belvavan.ad.sd.ads.nativ.effect.GmoreVideoAdListener;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectAppDownloadListener;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectExpressVideoAdListener;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectNativeAdEventListener;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.cache.CacheController;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.managers.ADType;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;

import java.util.Map;

/**
 * Wraps one GroMore TTFeedAd. Its render, show and click events are uploaded here and forwarded
 * to the listeners set later. The TT express-ad members that a GroMore feed ad does not have
 * (dislike dialogs, slide interval, interstitial show, media extras) do nothing or return null.
 */
public class GMoreNativeUnifiedADDataImpl implements GMoreNativeUnifiedADData {
    private TTFeedAd ttFeedAd;
    private JAbstractAD abstractAD;
    /**
     * Item id used in uploads, the loader's GUID plus position; onAdShow falls back to the owning
     * ad's GUID when it is empty.
     */
    private String GUID;
    private ADPolicy policy;
    /**
     * Creation time in ms. isAdValid measures age from this moment, not from when the request was
     * sent.
     */
    private long adExpressTime;
    /**
     * These project-side listeners are read on each SDK event, so a later setter call changes the
     * target of the following events, and null drops them.
     */
    private MediationExpressRenderListener expressRenderListener;
    private JEffectNativeAdEventListener jEffectNativeAdEventListener;
    private GmoreVideoAdListener gmoreVideoAdListener;
    private JEffectExpressVideoAdListener jEffectExpressVideoAdListener;
    private JEffectAppDownloadListener jEffectAppDownloadListener;
    /**
     * Makes listenVideo install the SDK video listener only once, whichever of the two video
     * setters runs first.
     */
    private boolean videoListened;

    /**
     * Instances come only from create, which fills the fields and hooks the render listener.
     */
    private GMoreNativeUnifiedADDataImpl() {
    }

    /**
     * The render listener is installed at once, so events that arrive before a listener is set
     * are still uploaded but not forwarded.
     */
    public static GMoreNativeUnifiedADDataImpl create(TTFeedAd ttFeedAd, String guid, JAbstractAD abstractAD, ADPolicy policy) {
        GMoreNativeUnifiedADDataImpl data = new GMoreNativeUnifiedADDataImpl();
        data.ttFeedAd = ttFeedAd;
        data.GUID = guid;
        data.abstractAD = abstractAD;
        data.policy = policy;
        data.adExpressTime = System.currentTimeMillis();
        data.listenRender();
        return data;
    }

    /**
     * Clears this policy from the native ad map and the first-policy list, and removes its ad
     * data.
     */
    private void remove(ADPolicy adPolicy) {
        CacheController.removeAdMap(adPolicy, ADType.NATIV);
        CacheController.removeFirstAdPolicys(adPolicy, ADType.NATIV);
        CacheController.removeAdData(adPolicy);
    }

    /**
     * A null ad gets no hook, so no events are uploaded or forwarded for it.
     */
    private void listenRender() {
        if (ttFeedAd == null) {
            return;
        }
        ttFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                // Render success is only forwarded; nothing is uploaded on this path.
                if (expressRenderListener != null) {
                    expressRenderListener.onRenderSuccess(view, width, height, isExpress);
                }
                if (jEffectNativeAdEventListener != null) {
                    jEffectNativeAdEventListener.onRenderSuccess(view, width, height);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is counted as loadN with the SDK code and message, e.g. code 5
                // and msg "x" give "ErrorCode::5_ErrorMsg::x".
                abstractAD.upload("loadN", "ErrorCode::" + code + "_ErrorMsg::" + msg, GUID, System.currentTimeMillis(), true);
                if (expressRenderListener != null) {
                    expressRenderListener.onRenderFail(view, msg, code);
                }
                if (jEffectNativeAdEventListener != null) {
                    jEffectNativeAdEventListener.onRenderFail(view, JAdError.create(code, msg));
                }
            }

            @Override
            public void onAdClick() {
                // clickA lives on the owning ad: the first click after it is set reports
                // "clickA" and clears it.
                String eventName;
                if (abstractAD.clickA) {
                    abstractAD.clickA = false;
                    eventName = "clickA";
                } else {
                    eventName = "click";
                }
                // The click is uploaded before either listener is called.
                abstractAD.upload(eventName, "", GUID, System.currentTimeMillis(), true);
                if (expressRenderListener != null) {
                    expressRenderListener.onAdClick();
                }
                if (jEffectNativeAdEventListener != null) {
                    // The native-event listener receives the view and the interaction type, both
                    // read from the ad at click time.
                    jEffectNativeAdEventListener.onAdClicked(getAdView(), getInteractionType());
                }
            }

            @Override
            public void onAdShow() {
                // The fallback id is stored in the field, so later click and render-fail uploads
                // use it too.
                if (TextUtils.isEmpty(GUID)) {
                    GUID = abstractAD.GUID;
                }
                // A show evicts this policy's cache entries before it is reported.
                remove(policy);
                abstractAD.upload("show", "", GUID, System.currentTimeMillis(), true);
                if (expressRenderListener != null) {
                    expressRenderListener.onAdShow();
                }
                if (jEffectNativeAdEventListener != null) {
                    jEffectNativeAdEventListener.onAdShow(getAdView(), getInteractionType());
                }
            }
        });
    }

    /**
     * One SDK video listener serves both project listener types.
     */
    private void listenVideo() {
        // A null ad leaves videoListened false, so no hook is installed and a later call still
        // finds the ad null and returns.
        if (ttFeedAd == null || videoListened) {
            return;
        }
        videoListened = true;
        ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                if (gmoreVideoAdListener != null) gmoreVideoAdListener.onVideoStart();
                if (jEffectExpressVideoAdListener != null) jEffectExpressVideoAdListener.onVideoAdStartPlay();
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                if (gmoreVideoAdListener != null) gmoreVideoAdListener.onVideoPause();
                if (jEffectExpressVideoAdListener != null) jEffectExpressVideoAdListener.onVideoAdPaused();
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                if (gmoreVideoAdListener != null) gmoreVideoAdListener.onVideoResume();
                if (jEffectExpressVideoAdListener != null) jEffectExpressVideoAdListener.onVideoAdContinuePlay();
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                if (gmoreVideoAdListener != null) gmoreVideoAdListener.onVideoCompleted();
                if (jEffectExpressVideoAdListener != null) jEffectExpressVideoAdListener.onVideoAdComplete();
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // The two listeners receive the error in different shapes: a JAdError whose
                // message carries the extra code, or the raw pair of codes.
                if (gmoreVideoAdListener != null) gmoreVideoAdListener.onVideoError(JAdError.create(errorCode, "extraCode::" + extraCode));
                if (jEffectExpressVideoAdListener != null) jEffectExpressVideoAdListener.onVideoError(errorCode, extraCode);
            }
        });
    }

    @Override
    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        this.expressRenderListener = listener;
    }

    @Override
    public void setNativeAdEventListener(JEffectNativeAdEventListener nativeAdEventListener) {
        this.jEffectNativeAdEventListener = nativeAdEventListener;
    }

    @Override
    public void setVideoListener(GmoreVideoAdListener listener) {
        this.gmoreVideoAdListener = listener;
        // Setting the listener before the hook is installed matters only for ordering; the hook
        // reads the field on each event.
        listenVideo();
    }

    @Override
    public void setVideoAdListener(JEffectExpressVideoAdListener expressVideoAdListener) {
        this.jEffectExpressVideoAdListener = expressVideoAdListener;
        listenVideo();
    }

    /**
     * The SDK listener reads the field on each event, so a later call changes the target.
     */
    @Override
    public void setDownloadListener(JEffectAppDownloadListener appDownloadListener) {
        this.jEffectAppDownloadListener = appDownloadListener;
        // Unlike the video hook, every call installs a new SDK download listener.
        if (ttFeedAd != null)
            ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    if (jEffectAppDownloadListener != null) jEffectAppDownloadListener.onIdle();
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) jEffectAppDownloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) jEffectAppDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) jEffectAppDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) jEffectAppDownloadListener.onDownloadFinished(totalBytes, fileName, appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) jEffectAppDownloadListener.onInstalled(fileName, appName);
                }
            });
    }

    @Override
    public void render() {
        // Results come back through the render listener hooked in create, not from this call.
        if (ttFeedAd != null) ttFeedAd.render();
    }

    @Override
    public View getAdView() {
        // Returns null when there is no ad, and getExpressAdView returns the same value.
        if (ttFeedAd != null)
            return ttFeedAd.getAdView();
        return null;
    }

    @Override
    public View getExpressAdView() {
        return getAdView();
    }

    /**
     * A GroMore feed ad reports its events through the render listener, so no list position is
     * bound.
     */
    @Override
    public void bindPosition(int position) {
    }

    @Override
    public int getImageMode() {
        // Falls back to 0 when there is no ad; getInteractionType does the same.
        if (ttFeedAd != null)
            return ttFeedAd.getImageMode();
        return 0;
    }

    @Override
    public int getInteractionType() {
        if (ttFeedAd != null)
            return ttFeedAd.getInteractionType();
        return 0;
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        if (ttFeedAd != null)
            return ttFeedAd.getDislikeInfo();
        return null;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        if (ttFeedAd != null)
            ttFeedAd.setDislikeCallback(activity, callback);
    }

    @Override
    public void setDislikeCallback(Activity activity, final DislikeInteractionCallback callback) {
        // Wraps the project callback in the SDK interface and goes through the overload above, so
        // a missing ad drops the callback; a null callback is tolerated on each event.
        setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                if (callback != null) callback.onShow();
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (callback != null) callback.onSelected(position, value, enforce);
            }

            @Override
            public void onCancel() {
                if (callback != null) callback.onCancel();
            }
        });
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        return null;
    }

    @Override
    public void setDislikeDialog(DislikeDialogAbstract tTDislikeDialog) {
    }

    @Override
    public void setSlideIntervalTime(int slideIntervalTime) {
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return null;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
    }

    /**
     * A nonzero ecpm wins; when it is 0 the priority is used. A null policy gives 0.
     */
    @Override
    public int getECPM() {
        if (null == policy) return 0;
        int ecpm = policy.getEcpm();
        // E.g. ecpm 0 with priority 3 gives 3, and ecpm 120 gives 120 whatever the priority.
        return ecpm == 0 ? policy.getPriority() : ecpm;
    }

    /**
     * Valid for 59 minutes after creation.
     */
    @Override
    public boolean isAdValid() {
        // 59 * 60 * 1000 = 3,540,000 ms; an item created at time t is valid up to and including t
        // + 3,540,000.
        return System.currentTimeMillis() - adExpressTime <= 59 * 60 * 1000;
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // Releases only the SDK ad; the listeners held here are not cleared.
        if (ttFeedAd != null) ttFeedAd.destroy();
    }
}
