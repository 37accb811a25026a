/*
 * Wraps one loaded KsFeedAd together with the ad object, policy and GUID that produced it. create
 * fills the fields and then registers an interaction listener on the SDK ad, which uploads click
 * and show events through the owning ad, clears the policy's cache entries on show and forwards
 * events to an optional listener that may be set at any time. The remaining methods delegate to
 * the SDK ad and return 0, null or nothing when it is absent, while isAdValid judges age from
 * creation time.
 */
package com.br.belvavan.ad.kst.ads.nativ;

import android.content.Context;
import android.view.View;

import com.br.belvavan.ad.bs.hk.ad.nativ.FeedFrameLayout;
import com.br.belvavan.ad.sd.ads.nativ.data.KSNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.effect.KSNativeAdEventListener;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.cache.CacheController;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.managers.ADType;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.Objects;

public class KSNativeUnifiedADDataImpl implements KSNativeUnifiedADData {

    /**
     * Creation time in milliseconds, compared by equals and hashed by hashCode.
     */
    private long time;
    private KsFeedAd ksFeedAd;
    private String GUID;
    private JAbstractAD abstractAD;
    private FeedFrameLayout feedFrameLayout;
    /**
     * Creation time in milliseconds held as a double, read only by isAdValid.
     */
    private double adExpressTime;
    /**
     * Read when each event fires, so a listener set after create still receives later events;
     * while null, events are only uploaded.
     */
    private KSNativeAdEventListener jksNativeAdEventListener;
    private ADPolicy policy;

    public Object getPolicy() {
        return policy;
    }

    public Object ad() {
        return abstractAD;
    }

    private KSNativeUnifiedADDataImpl() {
    }

    /**
     * The two timestamps come from separate clock reads and can differ by a millisecond. The SDK
     * listener is registered last, after every field it reads is set.
     */
    public static KSNativeUnifiedADDataImpl create(KsFeedAd ksFeedAd, FeedFrameLayout feedFrameLayout, String GUID, JAbstractAD abstractAD, ADPolicy policy) {
        KSNativeUnifiedADDataImpl nativeUnifiedADData = new KSNativeUnifiedADDataImpl();
        nativeUnifiedADData.adExpressTime = System.currentTimeMillis();
        nativeUnifiedADData.ksFeedAd = ksFeedAd;
        nativeUnifiedADData.abstractAD = abstractAD;
        nativeUnifiedADData.GUID = GUID;
        nativeUnifiedADData.feedFrameLayout = feedFrameLayout;
        nativeUnifiedADData.policy = policy;
        nativeUnifiedADData.time = System.currentTimeMillis();
        nativeUnifiedADData.setNativeAdEventListener();
        return nativeUnifiedADData;
    }

    //移除缓存
    private void remove(ADPolicy adPolicy) {
        // Drops the policy through three CacheController calls, two of them scoped to
        // ADType.NATIV.
        CacheController.removeAdMap(adPolicy, ADType.NATIV);
        CacheController.removeFirstAdPolicys(adPolicy, ADType.NATIV);
        CacheController.removeAdData(adPolicy);
    }

    /**
     * 设置广告互动监听器
     */
    private void setNativeAdEventListener() {
        // With a null ad no SDK events arrive, so nothing is uploaded or forwarded for this
        // wrapper.
        if (ksFeedAd != null) {
            ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    String key = "click";
                    // clickA is a one-shot flag on the shared ad object: the first click after it
                    // is set uploads "clickA" and clears it, and later clicks upload "click".
                    if (abstractAD.clickA) {
                        abstractAD.clickA = false;
                        key = "clickA";
                    }
                    abstractAD.upload(key, "", GUID, System.currentTimeMillis(), true);
                    if (jksNativeAdEventListener != null) jksNativeAdEventListener.onAdClicked();
                }

                @Override
                public void onAdShow() {
                    //展示成功就清除掉
                    remove(policy);
                    // Cache removal has already run, so the policy leaves the cache even when no
                    // ad object is attached to report the show.
                    if (abstractAD != null)
                        abstractAD.upload("show", "", GUID, System.currentTimeMillis(), true);
                    if (jksNativeAdEventListener != null) jksNativeAdEventListener.onAdShow();
                }

                @Override
                public void onDislikeClicked() {
                    if (jksNativeAdEventListener != null) jksNativeAdEventListener.onDislikeClicked();
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
        }
    }

    @Override
    public void bindPosition(int position) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setNativeAdEventListener(KSNativeAdEventListener nativeAdEventListener) {
        this.jksNativeAdEventListener = nativeAdEventListener;
    }

    @Override
    public int getECPM() {
        // Returns 0 when no SDK ad is held, as the other numeric getters below also do.
        return ksFeedAd != null ? ksFeedAd.getECPM() : 0;
    }


    @Override
    public boolean isAdValid() {
        // The limit is 59 * 60 * 1000 = 3,540,000 ms: an ad created at t is valid at t + 3,540,000
        // and invalid one millisecond later.
        return System.currentTimeMillis() - this.adExpressTime <= 59 * 60 * 1000;
    }

    @Override
    public void setBidEcpm(int bidEcpm) {
        if (ksFeedAd != null) ksFeedAd.setBidEcpm(bidEcpm);
    }

    @Override
    public void reportAdExposureFailed(int callBackFailReason, AdExposureFailedReason reason) {
        if (ksFeedAd != null) ksFeedAd.reportAdExposureFailed(callBackFailReason, reason);
    }

    @Override
    public View getFeedView(Context context) {
        return ksFeedAd != null ? ksFeedAd.getFeedView(context) : null;
    }

    @Override
    public void setVideoSoundEnable(boolean enable) {
        if (ksFeedAd != null) ksFeedAd.setVideoSoundEnable(enable);
    }

    @Override
    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        if (ksFeedAd != null) ksFeedAd.setVideoPlayConfig(config);
    }

    @Override
    public int getMaterialType() {
        return ksFeedAd != null ? ksFeedAd.getMaterialType() : 0;
    }

    @Override
    public int getInteractionType() {
        return ksFeedAd != null ? ksFeedAd.getInteractionType() : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KSNativeUnifiedADDataImpl that = (KSNativeUnifiedADDataImpl) o;
        // Equality rests on creation time in milliseconds and the wrapped ad, so distinct ads
        // created in the same millisecond differ.
        return time == that.time && Objects.equals(ksFeedAd, that.ksFeedAd);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects have equal hash codes.
        return Objects.hash(time, ksFeedAd);
    }
}
