package com.br.belvavan.ad.mopub.ads.nativ;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.br.belvavan.ad.bs.hk.ad.nativ.FeedFrameLayout;
import com.br.belvavan.ad.sd.ads.nativ.AbsNativeAD;
import com.br.belvavan.ad.sd.ads.nativ.common.DislikeInteractionCallback;
import com.br.belvavan.ad.sd.ads.nativ.data.TTNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.effect.DislikeDialogAbstract;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectAppDownloadListener;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectExpressVideoAdListener;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectNativeAdEventListener;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.cache.CacheController;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.util.ui.ActivityUtil;
import com.br.belvavan.ad.sd.managers.ADType;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Map;
import java.util.Objects;

/**
 * Wraps one express ad and forwards its SDK callbacks to listeners that are set later. When ttAd
 * is null, every method does nothing or returns 0 or null.
 */
public class TTNativeUnifiedADDataImpl implements TTNativeUnifiedADData {
    private double adExpressTime;
    private TTNativeExpressAd ttAd;
    private JAbstractAD abstractAD;
    private String GUID;
    private JEffectNativeAdEventListener jEffectNativeAdEventListener;
    private long time;
    private FeedFrameLayout feedFrameLayout;
    private ADPolicy policy;
    private JEffectAppDownloadListener jEffectAppDownloadListener;
    private DislikeInteractionCallback dislikeInteractionCallback;
    private JEffectExpressVideoAdListener jEffectExpressVideoAdListener;

    private TTNativeUnifiedADDataImpl() {
    }

    /**
     * Both timestamps are taken here, so validity and equality count from creation, not from
     * display. The interaction listener is installed at once. Events that arrive before
     * setNativeAdEventListener(listener) are still uploaded but are not forwarded.
     */
    public static TTNativeUnifiedADDataImpl create(TTNativeExpressAd ttAd, FeedFrameLayout feedFrameLayout, String guid, JAbstractAD abstractAD, ADPolicy policy) {
        TTNativeUnifiedADDataImpl ttNativeUnifiedADData = new TTNativeUnifiedADDataImpl();
        ttNativeUnifiedADData.adExpressTime = System.currentTimeMillis();
        ttNativeUnifiedADData.ttAd = ttAd;
        ttNativeUnifiedADData.abstractAD = abstractAD;
        ttNativeUnifiedADData.GUID = guid;
        ttNativeUnifiedADData.feedFrameLayout = feedFrameLayout;
        ttNativeUnifiedADData.policy = policy;
        ttNativeUnifiedADData.time = System.currentTimeMillis();
        ttNativeUnifiedADData.setNativeAdEventListener();
        return ttNativeUnifiedADData;
    }

    public Object getPolicy() {
        return policy;
    }

    public Object ad() {
        return abstractAD;
    }

    /**
     * Clears this policy from the ad map, the first-policy list and the ad data cache under the
     * NATIV type.
     */
    private void remove(ADPolicy adPolicy) {
        CacheController.removeAdMap(adPolicy, ADType.NATIV);
        CacheController.removeFirstAdPolicys(adPolicy, ADType.NATIV);
        CacheController.removeAdData(adPolicy);
    }

    private void setNativeAdEventListener() {
        if (ttAd != null)
            ttAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    // clickA lives on the shared owning ad. The first click after it is set
                    // reports "clickA" and clears it, so every later click, from any item of the
                    // same load, reports "click".
                    String eventName;
                    if (abstractAD.clickA) {
                        abstractAD.clickA = false;
                        eventName = "clickA";
                    } else {
                        eventName = "click";
                    }
                    abstractAD.upload(eventName, "", GUID, System.currentTimeMillis(), true);
                    if (null != jEffectNativeAdEventListener) {
                        jEffectNativeAdEventListener.onAdClicked(view, type);
                    }
                }

                @Override
                public void onAdShow(View view, int type) {
                    // An item created with an empty id falls back to the owning ad's GUID for this
                    // and every later upload.
                    if (TextUtils.isEmpty(GUID)) {
                        GUID = abstractAD.GUID;
                    }
                    // Every show evicts this policy's cache entries before the show is reported.
                    remove(policy);
                    if (abstractAD != null)
                        abstractAD.upload("show", "", GUID, System.currentTimeMillis(), true);
                    if (null != jEffectNativeAdEventListener) {
                        jEffectNativeAdEventListener.onAdShow(view, type);
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (abstractAD != null) {
                        // A render failure uploads "loadN" twice, first without detail and then
                        // with the code and message.
                        abstractAD.upload("loadN", "", GUID, System.currentTimeMillis(), true);
                        abstractAD.upload("loadN", "ErrorCode::" + code + "_ErrorMsg::" + msg, GUID, System.currentTimeMillis(), true);
                    }
                    if (null != jEffectNativeAdEventListener) {
                        jEffectNativeAdEventListener.onRenderFail(view, JAdError.create(code, msg));
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (null != jEffectNativeAdEventListener) {
                        jEffectNativeAdEventListener.onRenderSuccess(view, width, height);
                    }
                }

                @Override
                public void onAdDismiss() {
                    if (null != jEffectNativeAdEventListener) {
                        jEffectNativeAdEventListener.onAdDismiss();
                    }
                }
            });
    }

    @Override
    public View getExpressAdView() {
        if (ttAd != null)
            return ttAd.getExpressAdView();
        return null;
    }

    @Override
    public int getImageMode() {
        if (ttAd != null)
            return ttAd.getImageMode();
        return 0;
    }

    @Override
    public DislikeInfo getDislikeInfo() {
        if (ttAd != null)
            return ttAd.getDislikeInfo();
        return null;
    }

    @Override
    public void setNativeAdEventListener(JEffectNativeAdEventListener nativeAdEventListener) {
        this.jEffectNativeAdEventListener = nativeAdEventListener;
    }

    /**
     * The SDK listener reads the field on each event, so a later call changes the target. Each
     * call also installs a new SDK listener.
     */
    @Override
    public void setDownloadListener(JEffectAppDownloadListener jEffectAppDownloadListener) {
        this.jEffectAppDownloadListener = jEffectAppDownloadListener;
        if (ttAd != null)
            ttAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    if (jEffectAppDownloadListener != null) {
                        jEffectAppDownloadListener.onIdle();
                    }
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) {
                        jEffectAppDownloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) {
                        jEffectAppDownloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (jEffectAppDownloadListener != null) {
                        jEffectAppDownloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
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
    }

    @Override
    public int getInteractionType() {
        if (ttAd != null)
            return ttAd.getInteractionType();
        return 0;
    }

    @Override
    public void render() {
        if (ttAd != null) ttAd.render();
    }

    @Override
    public void destroy() {
        if (ttAd != null) ttAd.destroy();
    }

    /**
     * A nonzero ecpm wins. When it is 0 the priority is used, so ecpm 0 with priority 5 gives 5. A
     * null policy gives 0.
     */
    @Override
    public int getECPM() {
        if (null == policy) return 0;
        int ecpm = policy.getEcpm();
        return ecpm == 0 ? policy.getPriority() : ecpm;
    }

    /**
     * An item is valid for 59 minutes after creation: 59 × 60 × 1000 = 3,540,000 ms. Exactly at
     * that age it still counts as valid.
     */
    @Override
    public boolean isAdValid() {
        return System.currentTimeMillis() - adExpressTime <= 59 * 60 * 1000;
    }

    /**
     * As with downloads, the SDK callback reads the field, so the last callback set receives
     * dislike events.
     */
    @Override
    public void setDislikeCallback(Activity context, DislikeInteractionCallback callback) {
        this.dislikeInteractionCallback = callback;
        if (ttAd != null) {
            ttAd.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (dislikeInteractionCallback != null)
                        dislikeInteractionCallback.onSelected(position, value, enforce);
                }

                @Override
                public void onCancel() {
                    if (dislikeInteractionCallback != null)
                        dislikeInteractionCallback.onCancel();
                }

                @Override
                public void onShow() {
                    if (dislikeInteractionCallback != null)
                        dislikeInteractionCallback.onShow();
                }
            });
        }
    }

    @Override
    public void setDislikeDialog(DislikeDialogAbstract dialog) {
        if (ttAd != null) {
            ttAd.setDislikeDialog(dialog);
        }
    }

    @Override
    public TTAdDislike getDislikeDialog(Activity activity) {
        if (ttAd != null) {
            return ttAd.getDislikeDialog(activity);
        }
        return null;
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        if (ttAd != null) {
            ttAd.showInteractionExpressAd(activity);
        }
    }


    @Override
    public void setSlideIntervalTime(int slideIntervalTime) {
        if (ttAd != null) {
            ttAd.setSlideIntervalTime(slideIntervalTime);
        }
    }

    @Override
    public void setVideoAdListener(JEffectExpressVideoAdListener videoAdListener) {
        // Same pattern: the last listener set receives the video events.
        this.jEffectExpressVideoAdListener = videoAdListener;
        if (ttAd != null)
            ttAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (jEffectExpressVideoAdListener != null)
                        jEffectExpressVideoAdListener.onVideoLoad();
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (jEffectExpressVideoAdListener != null)
                        jEffectExpressVideoAdListener.onVideoError(errorCode, extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    if (jEffectExpressVideoAdListener != null)
                        jEffectExpressVideoAdListener.onVideoAdStartPlay();
                }

                @Override
                public void onVideoAdPaused() {
                    if (jEffectExpressVideoAdListener != null)
                        jEffectExpressVideoAdListener.onVideoAdPaused();
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (jEffectExpressVideoAdListener != null)
                        jEffectExpressVideoAdListener.onVideoAdContinuePlay();
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (jEffectExpressVideoAdListener != null)
                        jEffectExpressVideoAdListener.onProgressUpdate(current, duration);
                }

                @Override
                public void onVideoAdComplete() {
                    if (jEffectExpressVideoAdListener != null)
                        jEffectExpressVideoAdListener.onVideoAdComplete();
                }

                @Override
                public void onClickRetry() {
                    if (jEffectExpressVideoAdListener != null)
                        jEffectExpressVideoAdListener.onClickRetry();
                }
            });
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        if (ttAd != null) {
            ttAd.setCanInterruptVideoPlay(canInterrupt);
        }
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        if (ttAd != null) {
            return ttAd.getMediaExtraInfo();
        }
        return null;
    }


    /**
     * The work is posted to the ad view's queue, so it runs on the UI thread after pending layout
     * work. getExpressAdView() must not return null here.
     */
    @Override
    public void bindPosition(int position) {
        if (ttAd != null) {

            View v = ttAd.getExpressAdView();
            v.post(new Runnable(){
                @Override
                public void run() {
                    // The activity is chosen in this order: the one hosting the view, then the
                    // current one, then the paused current one. An ad activity found by the first
                    // two steps is discarded.
                    Activity activity = ActivityUtil.getActivityFromView(v);
                    if (activity == null) activity = ActivityUtil.getCurrentActivity();
                    if (ActivityUtil.isADActivity(activity)) activity = null;
                    if (activity == null) activity = ActivityUtil.getPausedCurrentActivity();
                    if (activity != null) {
                        // Each activity, keyed by its toString(), gets one FeedFrameLayout. The
                        // children of the content root are moved into it and it becomes the only
                        // child. Later calls for the same activity reuse the stored layout.
                        if (!AbsNativeAD.sharedParams.containsKey(activity.toString())) {
                            FrameLayout frameLayout = activity.findViewById(android.R.id.content);
                            frameLayout.getLayoutParams();
                            feedFrameLayout = new FeedFrameLayout(activity);
                            feedFrameLayout.setTime(System.currentTimeMillis());
                            feedFrameLayout.setActivity(activity);
                            View view;
                            while (frameLayout.getChildCount() > 0) {
                                view = frameLayout.getChildAt(0);
                                frameLayout.removeView(view);
                                feedFrameLayout.addView(view);
                            }
                            feedFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            frameLayout.addView(feedFrameLayout);
                            AbsNativeAD.sharedParams.put(activity.toString(), feedFrameLayout);
                        }
                    }
                    feedFrameLayout = activity == null ? null : (FeedFrameLayout) AbsNativeAD.sharedParams.get(activity.toString());
                    if (null != feedFrameLayout) {
                        // The ad and this wrapper are registered with the shared layout at the
                        // given list position.
                        feedFrameLayout.setView(position, ttAd, TTNativeUnifiedADDataImpl.this);
                    }
                }
            });
        }
    }

    @Override
    public void resume() {

    }

    /**
     * Equality and hash use only the creation millisecond. Two items created in the same
     * millisecond compare equal even when they wrap different ads.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TTNativeUnifiedADDataImpl that = (TTNativeUnifiedADDataImpl) o;
        return time == that.time;
    }

    @Override
    public int hashCode() {
        return Objects.hash(time);
    }
}
