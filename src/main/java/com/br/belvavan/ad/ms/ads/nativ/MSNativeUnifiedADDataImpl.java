/*
 * Wraps one RecyclerAdData feed ad so it can be handed out as an MSNativeUnifiedADData. Content
 * getters and video controls pass straight through to the wrapped ad and fall back to null, 0,
 * false or an empty array when it is absent. Instances come only from create, which records the
 * creation time that equality is based on. bindAdToView installs an interaction listener that
 * sends clicks, closes and render failures back into this object. Those handlers report each event
 * through abstractAD.upload tagged with GUID, then forward it to the event listener the app set,
 * while showing also drops the policy's cache entries.
 */
package com.br.belvavan.ad.ms.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.br.belvavan.ad.bs.hk.ad.nativ.FeedFrameLayout;
import com.br.belvavan.ad.sd.ads.nativ.data.MSNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.effect.MSNativeAdEventListener;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.cache.CacheController;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.managers.ADType;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.meishu.sdk.core.ad.recycler.ExpressMediaListener;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdMediaListener;
import com.meishu.sdk.core.ad.recycler.RecylcerAdInteractionListener;
import com.meishu.sdk.core.utils.ResultBean;

import java.util.List;
import java.util.Objects;

public class MSNativeUnifiedADDataImpl implements MSNativeUnifiedADData {

    /**
     * Wrapped ad; every delegating method checks it for null before use.
     */
    private RecyclerAdData msFeedAd;

    private JAbstractAD abstractAD;

    /**
     * Identifier sent with every upload call made by this wrapper.
     */
    private String GUID;

    /**
     * Null until the app calls setNativeAdEventListener, so each event handler checks it before
     * forwarding.
     */
    private MSNativeAdEventListener msNativeAdEventListener;

    private FeedFrameLayout feedFrameLayout;

    /**
     * Told through onNoAD when the bound ad fails to render.
     */
    private MSNativeUnifiedADListener commonListener;

    /**
     * Key whose cache entries remove clears once the ad is shown.
     */
    private ADPolicy policy;

    /**
     * Creation time in milliseconds, set by create and used as the only field in equals and
     * hashCode.
     */
    private long time;

    /**
     * Private so that create is the only way to build an instance and time is always stamped.
     */
    private MSNativeUnifiedADDataImpl() {
    }

    public Object getPolicy() {
        return policy;
    }

    public Object ad() {
        return abstractAD;
    }

    /**
     * Drops this policy from the NATIV ad map, from the NATIV first-policy list and from the ad
     * data cache, in that order; onAdShow calls it before uploading the show event.
     */
    private void remove(ADPolicy policy) {
        CacheController.removeAdMap(policy, ADType.NATIV);
        CacheController.removeFirstAdPolicys(policy, ADType.NATIV);
        CacheController.removeAdData(policy);
    }

    /**
     * Copies each argument into its field without null checks and stamps time with the current
     * clock.
     */
    public static MSNativeUnifiedADDataImpl create(RecyclerAdData msFeedAd, FeedFrameLayout feedFrameLayout,
                                                   String GUID, JAbstractAD abstractAD, ADPolicy policy,
                                                   MSNativeUnifiedADListener commonListener) {
        MSNativeUnifiedADDataImpl instance = new MSNativeUnifiedADDataImpl();
        instance.msFeedAd = msFeedAd;
        instance.abstractAD = abstractAD;
        instance.GUID = GUID;
        instance.feedFrameLayout = feedFrameLayout;
        instance.commonListener = commonListener;
        instance.policy = policy;
        instance.time = System.currentTimeMillis();
        return instance;
    }

    /**
     * The first click after abstractAD.clickA has been set uploads "clickA" and resets the flag,
     * so later clicks upload "click"; abstractAD is dereferenced here with no null check.
     */
    void onAdClicked() {
        String adUpload = "click";
        if (abstractAD.clickA) {
            abstractAD.clickA = false;
            adUpload = "clickA";
        }
        abstractAD.upload(adUpload, "", GUID, System.currentTimeMillis(), true);
        if (msNativeAdEventListener != null) {
            msNativeAdEventListener.onAdClicked();
        }
    }

    /**
     * Cache entries are cleared first, then the show event is uploaded if abstractAD exists, then
     * the app listener is told.
     */
    void onAdShow() {
        remove(policy);
        if (abstractAD != null) {
            abstractAD.upload("show", "", GUID, System.currentTimeMillis(), true);
        }
        if (msNativeAdEventListener != null) {
            msNativeAdEventListener.onAdShow();
        }
    }

    /**
     * Reached when the bound ad reports onAdClosed; it only forwards the event and uploads
     * nothing.
     */
    void onDislikeClicked() {
        if (msNativeAdEventListener != null) {
            msNativeAdEventListener.onDislikeClicked();
        }
    }

    @Override
    public void setNativeAdEventListener(MSNativeAdEventListener msNativeAdEventListener) {
        this.msNativeAdEventListener = msNativeAdEventListener;
    }

    @Override
    public int getAdPatternType() {
        if (msFeedAd != null) {
            return msFeedAd.getAdPatternType();
        }
        return 0;
    }

    /**
     * Parses the platform eCPM string as an int: "150" gives 150, while a non-numeric or null
     * string throws inside valueOf and gives -1; a missing wrapped ad gives 0.
     */
    @Override
    public int getECPM() {
        try {
            if (msFeedAd != null) {
                return Integer.valueOf(msFeedAd.getPlatFormEcpm());
            }
        } catch (Exception e) {
            return -1;
        }
        return 0;
    }

    @Override
    public int getInteractionType() {
        if (msFeedAd != null) {
            return msFeedAd.getInteractionType();
        }
        return 0;
    }

    @Override
    public void destroy() {
        if (msFeedAd != null) {
            msFeedAd.destroy();
        }
    }

    @Override
    public ResultBean getData() {
        if (msFeedAd != null) {
            return msFeedAd.getData();
        }
        return null;
    }


    @Override
    public String getPlatFormEcpm() {
        if (msFeedAd != null) {
            return msFeedAd.getPlatFormEcpm();
        }
        return null;
    }

    @Override
    public boolean isAdValid() {
        if (msFeedAd != null) {
            return msFeedAd.isAdValid();
        }
        return false;
    }

    @Override
    public boolean isNativeExpress() {
        if (msFeedAd != null) {
            return msFeedAd.isNativeExpress();
        }
        return false;
    }

    /**
     * Binding does nothing without a wrapped ad, so no click, close or render-failure events will
     * reach this object.
     */
    @Override
    public void bindAdToView(Context context, ViewGroup container, List<View> bindViews) {
        if (msFeedAd != null) {
            // Anonymous listener that routes the ad's callbacks to this wrapper: a close becomes
            // onDislikeClicked and a click becomes onAdClicked.
            msFeedAd.bindAdToView(context, container, bindViews, new RecylcerAdInteractionListener() {
                @Override
                public void onAdClosed() {
                    onDislikeClicked();
                }

                @Override
                public void onAdRenderFailed() {
                    // On render failure, uploads a "loadN" event with error code 1 and reports the
                    // same error to commonListener, provided abstractAD exists.
                    if (abstractAD != null) {
                        abstractAD.upload("loadN", "ErrorCode::1_ErrorMsg::onAdRenderFailed", GUID, System.currentTimeMillis(), true);
                        if (commonListener != null) {
                            commonListener.onNoAD(abstractAD, JAdError.create(1, "onAdRenderFailed"));
                        }
                    }
                    // Runs whether or not abstractAD is null, so the advertising type is marked
                    // done on every render failure.
                    AdSdkImpl.getInstance().doneAdvertisingType("ks_feed");
                }

                @Override
                public void onAdClicked() {
                    MSNativeUnifiedADDataImpl.this.onAdClicked();
                }

            });
        }
    }

    /**
     * Express ads take the caller's listener directly and return early without binding to
     * viewGroup; other ads get an adapter bound to viewGroup.
     */
    @Override
    public void bindMediaView(ViewGroup viewGroup, ExpressMediaListener nativeRecyclerAdMediaListener) {
        if (msFeedAd != null) {
            if (msFeedAd.isNativeExpress()) {
                msFeedAd.setExpressMediaListener(nativeRecyclerAdMediaListener);
                return;
            }
            // Adapter that forwards each video callback to the caller's listener, skipping the
            // call when that listener is null.
            msFeedAd.bindMediaView(viewGroup, new RecyclerAdMediaListener() {
                @Override
                public void onVideoLoaded() {
                    if (nativeRecyclerAdMediaListener != null) {
                        nativeRecyclerAdMediaListener.onVideoLoaded();
                    }
                }

                @Override
                public void onVideoStart() {
                    if (nativeRecyclerAdMediaListener != null) {
                        nativeRecyclerAdMediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPause() {
                    if (nativeRecyclerAdMediaListener != null) {
                        nativeRecyclerAdMediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    if (nativeRecyclerAdMediaListener != null) {
                        nativeRecyclerAdMediaListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoError() {
                    if (nativeRecyclerAdMediaListener != null) {
                        // The source callback carries no code or message, so the error is reported
                        // with code 0 and a fixed message.
                        nativeRecyclerAdMediaListener.onVideoError(0, "未知错误");
                    }
                }

                @Override
                public void onVideoResume() {
                    if (nativeRecyclerAdMediaListener != null) {
                        nativeRecyclerAdMediaListener.onVideoResume();
                    }
                }
            });
        }
    }

    @Override
    public String getTitle() {
        if (msFeedAd != null) {
            return msFeedAd.getTitle();
        }
        return null;
    }

    @Override
    public String getContent() {
        if (msFeedAd != null) {
            return msFeedAd.getContent();
        }
        return null;
    }

    @Override
    public String getActionText() {
        if (msFeedAd != null) {
            return msFeedAd.getActionText();
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (msFeedAd != null) {
            return msFeedAd.getIconUrl();
        }
        return null;
    }

    @Override
    public String getIconTitle() {
        if (msFeedAd != null) {
            return msFeedAd.getIconTitle();
        }
        return null;
    }

    @Override
    public String getFromLogo() {
        if (msFeedAd != null) {
            return msFeedAd.getFromLogo();
        }
        return null;
    }

    @Override
    public String getFrom() {
        if (msFeedAd != null) {
            return msFeedAd.getFrom();
        }
        return null;
    }

    @Override
    public String getFromId() {
        if (msFeedAd != null) {
            return msFeedAd.getFromId();
        }
        return null;
    }

    @Override
    public String getAppName() {
        if (msFeedAd != null) {
            return msFeedAd.getAppName();
        }
        return null;
    }

    @Override
    public String getPackageName() {
        if (msFeedAd != null) {
            return msFeedAd.getPackageName();
        }
        return null;
    }

    @Override
    public String getDesc() {
        if (msFeedAd != null) {
            return msFeedAd.getDesc();
        }
        return null;
    }

    @Override
    public String[] getImgUrls() {
        if (msFeedAd != null) {
            return msFeedAd.getImgUrls();
        }
        // Returns an empty array rather than null, so callers can iterate the result without a
        // null check.
        return new String[0];
    }

    @Override
    public String getVideoUrl() {
        if (msFeedAd != null) {
            return msFeedAd.getVideoUrl();
        }
        return null;
    }

    @Override
    public long getDuration() {
        if (msFeedAd != null) {
            return msFeedAd.getDuration();
        }
        return 0;
    }

    @Override
    public String getPlatform() {
        if (msFeedAd != null) {
            return msFeedAd.getPlatform();
        }
        return null;
    }

    @Override
    public int getWidth() {
        if (msFeedAd != null) {
            return msFeedAd.getWidth();
        }
        return 0;
    }

    @Override
    public int getHeight() {
        if (msFeedAd != null) {
            return msFeedAd.getHeight();
        }
        return 0;
    }

    @Override
    public void startVideo() {
        if (msFeedAd != null) {
            msFeedAd.startVideo();
        }
    }

    @Override
    public void stopVideo() {
        if (msFeedAd != null) {
            msFeedAd.stopVideo();
        }
    }

    @Override
    public void pauseVideo() {
        if (msFeedAd != null) {
            msFeedAd.pauseVideo();
        }
    }

    @Override
    public void resumeVideo() {
        if (msFeedAd != null) {
            msFeedAd.resumeVideo();
        }
    }

    @Override
    public void replay() {
        if (msFeedAd != null) {
            msFeedAd.replay();
        }
    }

    @Override
    public void mute() {
        if (msFeedAd != null) {
            msFeedAd.mute();
        }
    }

    @Override
    public void unmute() {
        if (msFeedAd != null) {
            msFeedAd.unmute();
        }
    }

    @Override
    public View getAdView() {
        if (msFeedAd != null) {
            return msFeedAd.getAdView();
        }
        return null;
    }

    /**
     * Two wrappers are equal only when their creation times match, so wrappers built in the same
     * millisecond compare equal even if they hold different ads.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        MSNativeUnifiedADDataImpl that = (MSNativeUnifiedADDataImpl) o;
        return time == that.time;
    }

    /**
     * Hashes the same single field equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(time);
    }

    @Override
    public void resume() {

    }

    @Override
    public void setBidEcpm(int winEcpm) {

    }

}
