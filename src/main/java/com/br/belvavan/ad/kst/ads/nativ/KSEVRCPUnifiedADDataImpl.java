/*
 * Wraps one KsNativeAd from the kwad SDK as a KSEvrcpUnifiedADData item for callers of the feed
 * ad. Getters and reporting or bidding calls forward to the SDK ad and return null, 0 or nothing
 * when no ad is wrapped. registerViewForInteraction routes the SDK click and show callbacks into
 * onMyAdClicked and onMyAdShow, which upload events through the owning JAbstractAD and relay them
 * to the listener set by setNativeAdEventListener. Showing also removes the policy's native
 * entries from CacheController. Validity is a fixed age counted from create.
 */
package com.br.belvavan.ad.kst.ads.nativ;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.br.belvavan.ad.bs.hk.ad.nativ.FeedFrameLayout;
import com.br.belvavan.ad.sd.ads.JKAppDownloadListener;
import com.br.belvavan.ad.sd.ads.nativ.common.JVideoPlayeristener;
import com.br.belvavan.ad.sd.ads.nativ.data.KSEvrcpUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.effect.KSNativeAdEventListener;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.cache.CacheController;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.managers.ADType;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class KSEVRCPUnifiedADDataImpl implements KSEvrcpUnifiedADData {

    /**
     * Receives click, show and dislike relays. It is null until setNativeAdEventListener is
     * called, and each use checks for that.
     */
    private KSNativeAdEventListener jksNativeAdEventListener;
    /**
     * The wrapped SDK ad; every forwarding method null-checks it.
     */
    private KsNativeAd ksFeedAd;
    /**
     * The owning ad, used for event uploads and the clickA flag.
     */
    private JAbstractAD abstractAD;
    /**
     * Per-item id, GUID plus index from the loader, sent with every upload.
     */
    private String GUID;
    private FeedFrameLayout feedFrameLayout;
    private JKAppDownloadListener jAppDownloadListener;
    private JVideoPlayeristener jVideoPlayeristener;
    /**
     * Creation time in milliseconds that isAdValid measures age from.
     */
    private double adExpressTime;
    /**
     * Creation time used by equals and hashCode. It is read by a separate currentTimeMillis call,
     * so it can differ by a millisecond from adExpressTime.
     */
    private long time;
    /**
     * The policy whose cached native entries are removed when this item shows.
     */
    private ADPolicy policy;
    /**
     * Instances are built only through create.
     */
    private KSEVRCPUnifiedADDataImpl(){
    }

    /**
     * 创建
     */
    public static KSEVRCPUnifiedADDataImpl create(KsNativeAd ksFeedAd,
                                                  FeedFrameLayout feedFrameLayout,
                                                  String GUID, JAbstractAD abstractAD, ADPolicy policy){
        // All fields come from the arguments or the clock; the event, download and video listeners
        // start null.
        KSEVRCPUnifiedADDataImpl data = new KSEVRCPUnifiedADDataImpl();
        data.adExpressTime = System.currentTimeMillis();
        data.ksFeedAd = ksFeedAd;
        data.abstractAD = abstractAD;
        data.GUID = GUID;
        data.feedFrameLayout = feedFrameLayout;
        data.policy = policy;
        data.time = System.currentTimeMillis();
        return data;
    }

    public Object getPolicy() {
        return policy;
    }

    public Object ad() {
        return abstractAD;
    }

    public void bindPosition(int pos) {
    }

    @Override
    public void destroy() {

    }


    /**
     * Video size and duration are not read from the SDK ad; these three getters return 0.
     */
    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public void resume() {

    }

    @Override
    public void setBidEcpm(long winEcpm, long secondEcpm) {

    }
    /**
     * Removes the policy's NATIV ad map and first-policy entries and its ad data from
     * CacheController.
     */
    private void remove(ADPolicy policy){
        CacheController.removeAdMap(policy, ADType.NATIV);
        CacheController.removeFirstAdPolicys(policy, ADType.NATIV);
        CacheController.removeAdData(policy);
    }

    /**
     * The owner's clickA flag is consumed once: the first click after it was set uploads "clickA"
     * and clears it, and later clicks upload "click". abstractAD must be non-null here.
     */
    public void onMyAdClicked() {
        String eventCode;
        if (abstractAD.clickA) {
            abstractAD.clickA = false;
            eventCode = "clickA";
        }else{
            eventCode = "click";
        }
        abstractAD.upload(eventCode,"",GUID,System.currentTimeMillis(),true);
        if (jksNativeAdEventListener!=null){
            jksNativeAdEventListener.onAdClicked();
        }
    }

    /*****************************        分割线          *********************************/

    /**
     * 展现 onMyAdShow
     */
    public void onMyAdShow() {
        // Cache removal runs first, so it happens even when abstractAD is null and no upload is
        // made.
        remove(policy);
        if(abstractAD != null) {
            abstractAD.upload("show", "", GUID, System.currentTimeMillis(), true);
        }
        if (jksNativeAdEventListener !=null){
            jksNativeAdEventListener.onAdShow();
        }
    }

    /**
     * A dislike is only relayed; nothing is uploaded.
     */
    public void onMyDislikeClicked() {
        if (jksNativeAdEventListener !=null){
            jksNativeAdEventListener.onDislikeClicked();
        }
    }

    @Override
    public void setNativeAdEventListener(KSNativeAdEventListener jksNativeAdEventListener) {
        this.jksNativeAdEventListener = jksNativeAdEventListener;
    }

    @Override
    public int getECPM() {
        int ecpm = 0;
        if (ksFeedAd!=null){
            ecpm = ksFeedAd.getECPM();
        }
        return ecpm;
    }

    @Override
    public boolean isAdValid() {
        // 59 * 60 * 1000 = 3,540,000 ms, 59 minutes. Created at T, the item is still valid at T +
        // 3,540,000 ms, since the test is strictly greater than, and invalid one millisecond
        // later.
        if(System.currentTimeMillis() - adExpressTime > 59 * 60 * 1000){
            return false;
        }
        return true;
    }

    @Override
    public void setBidEcpm(int bidEcpm) {
        if (ksFeedAd!=null){
            ksFeedAd.setBidEcpm(bidEcpm);
        }
    }

    /**
     * 竞价失败上报
     * @param winEcpm
     * @param adExposureFailedReason
     */
    @Override
    public void reportAdExposureFailed(int winEcpm, AdExposureFailedReason adExposureFailedReason) {
        if (ksFeedAd!=null){
            ksFeedAd.reportAdExposureFailed(winEcpm,adExposureFailedReason);
        }
    }
    /**
     * With no wrapped ad nothing is registered, so no show or click events ever arrive. The SDK's
     * view and ad arguments are ignored; events go to this item's own handlers.
     */
    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup adContainer, Map<View, Integer> clickViews) {
        if (ksFeedAd!=null){
            ksFeedAd.registerViewForInteraction(activity,adContainer,clickViews, new KsNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, KsNativeAd ksFeedAd) {
                    onMyAdClicked();
                }

                @Override
                public void onAdShow(KsNativeAd ksFeedAd) {
                    onMyAdShow();
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    // Returns false and does not use the given click listener.
                    return false;
                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
        }
    }

    @Override
    public void setDownloadListener(JKAppDownloadListener jAppDownloadListener) {
        // The field keeps the listener, but the adapter below uses the parameter captured at this
        // call. Each call installs a new adapter on the SDK ad, and passing null silences download
        // events.
        this.jAppDownloadListener = jAppDownloadListener;
        if (ksFeedAd!=null){
            ksFeedAd.setDownloadListener(new KsAppDownloadListener() {

                @Override
                public void onIdle() {
                    if (jAppDownloadListener!=null){
                        jAppDownloadListener.onIdle();
                    }
                }

                @Override
                public void onDownloadStarted() {
                    if (jAppDownloadListener!=null){
                        jAppDownloadListener.onDownloadStarted();
                    }
                }

                @Override
                public void onProgressUpdate(int progress) {
                    if (jAppDownloadListener!=null){
                        jAppDownloadListener.onProgressUpdate(progress);
                    }
                }

                @Override
                public void onDownloadFinished() {
                    if (jAppDownloadListener!=null){
                        jAppDownloadListener.onDownloadFinished();
                    }
                }

                @Override
                public void onInstalled() {
                    if (jAppDownloadListener!=null){
                        jAppDownloadListener.onInstalled();
                    }
                }

                @Override
                public void onDownloadFailed() {
                    if (jAppDownloadListener!=null){
                        jAppDownloadListener.onDownloadFailed();
                    }
                }
            });
        }
    }
    /**
     * 上报视频开始播放
     */

    @Override
    public void reportAdVideoPlayStart() {
        if (ksFeedAd!=null){
            ksFeedAd.reportAdVideoPlayStart();
        }
    }

    /**
     * 上报视频结束播放
     */
    @Override
    public void reportAdVideoPlayEnd() {
        if (ksFeedAd!=null){
            ksFeedAd.reportAdVideoPlayEnd();
        }
    }

    /**
     * This getter and the ones below return null, or 0 for numbers, when no SDK ad is wrapped;
     * otherwise they return the SDK's value.
     */
    @Override
    public String getAdDescription() {
        String adDescription = null;
        if (ksFeedAd!=null){
            adDescription = ksFeedAd.getAdDescription();
        }
        return adDescription;
    }
    @Override
    public String getAdSource() {
        String adSource = null;
        if (ksFeedAd!=null){
            adSource = ksFeedAd.getAdSource();
        }
        return adSource;
    }

    @Override
    public String getAdSourceLogoUrl(int type) {
        String adSourceLogoUrl = null;
        if (ksFeedAd!=null){
            adSourceLogoUrl = ksFeedAd.getAdSourceLogoUrl(type);
        }
        return adSourceLogoUrl;
    }

    @Override
    public List<KsImage> getImageList() {
        List<KsImage> imageList = null;
        if (ksFeedAd!=null){
            imageList = ksFeedAd.getImageList();
        }
        return imageList;
    }

    @Override
    public String getAppIconUrl() {
        String appIconUrl = null;
        if (ksFeedAd!=null){
            appIconUrl = ksFeedAd.getAppIconUrl();
        }
        return appIconUrl;
    }

    @Override
    public String getAppName() {
        String appName = null;
        if (ksFeedAd!=null){
            appName = ksFeedAd.getAppName();
        }
        return appName;
    }

    @Override
    public String getAppDownloadCountDes() {
        String appDownloadCountDes = null;
        if (ksFeedAd!=null){
            appDownloadCountDes = ksFeedAd.getAppDownloadCountDes();
        }
        return appDownloadCountDes;
    }

    @Override
    public float getAppScore() {
        float appScore = 0;
        if (ksFeedAd!=null){
            appScore = ksFeedAd.getAppScore();
        }
        return appScore;
    }

    @Override
    public String getCorporationName() {
        String corporationName = null;
        if (ksFeedAd!=null){
            corporationName = ksFeedAd.getCorporationName();
        }
        return corporationName;
    }

    @Override
    public String getPermissionInfo() {
        String permissionInfo = null;
        if (ksFeedAd!=null){
            permissionInfo = ksFeedAd.getPermissionInfo();
        }
        return permissionInfo;
    }

    @Override
    public String getPermissionInfoUrl() {
        String permissionInfoUrl = null;
        if (ksFeedAd!=null){
            permissionInfoUrl = ksFeedAd.getPermissionInfoUrl();
        }
        return permissionInfoUrl;
    }

    @Override
    public String getAppPrivacyUrl() {
        String appPrivacyUrl = null;
        if (ksFeedAd!=null){
            appPrivacyUrl = ksFeedAd.getAppPrivacyUrl();
        }
        return appPrivacyUrl;
    }

    @Override
    public String getAppVersion() {
        String appVersion = null;
        if (ksFeedAd!=null){
            appVersion = ksFeedAd.getAppVersion();
        }
        return appVersion;
    }

    @Override
    public String getAppPackageName() {
        String appPackageName = null;
        if (ksFeedAd!=null){
            appPackageName = ksFeedAd.getAppPackageName();
        }
        return appPackageName;
    }

    @Override
    public long getAppPackageSize() {
        long appPackageSize = 0;
        if (ksFeedAd!=null){
            appPackageSize = ksFeedAd.getAppPackageSize();
        }
        return appPackageSize;
    }

    @Override
    public void setVideoPlayListener(JVideoPlayeristener jVideoPlayeristener) {
        // As with downloads, each call installs a new adapter that captures this listener; null
        // silences video events.
        this.jVideoPlayeristener = jVideoPlayeristener;
        if (ksFeedAd!=null){
            // The SDK's start, pause, resume, ready and complete map to onVideoStart,
            // onVideoPause, onVideoResume, onVideoReady and onVideoCompleted.
            ksFeedAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                @Override
                public void onVideoPlayStart() {
                    if (jVideoPlayeristener != null){
                        jVideoPlayeristener.onVideoStart();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    if (jVideoPlayeristener != null){
                        jVideoPlayeristener.onVideoPause();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    if (jVideoPlayeristener != null){
                        jVideoPlayeristener.onVideoResume();
                    }
                }

                @Override
                public void onVideoPlayReady() {
                    if (jVideoPlayeristener != null){
                        jVideoPlayeristener.onVideoReady();
                    }
                }

                @Override
                public void onVideoPlayComplete() {
                    if (jVideoPlayeristener != null){
                        jVideoPlayeristener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoPlayError(int what, int extra) {
                    if (jVideoPlayeristener != null){
                        // The error message is just the first code as text. The second code extra is
                        // not passed on.
                        jVideoPlayeristener.onVideoError(JAdError.create(what,""+what));
                    }
                }
            });
        }
    }
    /**
     * This overload passes only an autoplay flag; the next one passes a full KsAdVideoPlayConfig.
     */
    @Override
    public View getVideoView(Context context, boolean isAutoPlay) {
        View videoView = null;
        if (ksFeedAd!=null){
            videoView = ksFeedAd.getVideoView(context,isAutoPlay);
        }
        return videoView;
    }

    @Override
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        View videoView = null;
        if (ksFeedAd!=null){
            videoView = ksFeedAd.getVideoView(context,config);
        }
        return videoView;
    }

    @Override
    public String getVideoUrl() {
        String videoUrl = null;
        if (ksFeedAd!=null){
            videoUrl = ksFeedAd.getVideoUrl();
        }
        return videoUrl;
    }

    @Override
    public KsImage getVideoCoverImage() {
        KsImage videoCoverImage = null;
        if (ksFeedAd!=null){
            videoCoverImage = ksFeedAd.getVideoCoverImage();
        }
        return videoCoverImage;
    }

    @Override
    public String getActionDescription() {
        String actionDescription = null;
        if (ksFeedAd!=null){
            actionDescription = ksFeedAd.getActionDescription();
        }
        return actionDescription;
    }

    @Override
    public String getProductName() {
        String productName = null;
        if (ksFeedAd!=null){
            productName = ksFeedAd.getProductName();
        }
        return productName;
    }

    @Override
    public int getMaterialType() {
        int materialType = 0;
        if (ksFeedAd!=null){
            materialType = ksFeedAd.getMaterialType();
        }
        return materialType;
    }

    @Override
    public int getInteractionType() {
        int interactionType = 0;
        if (ksFeedAd!=null){
            interactionType = ksFeedAd.getInteractionType();
        }
        return interactionType;
    }

    /**
     * Two wrappers are equal when they were created in the same millisecond and wrap the same ad.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        KSEVRCPUnifiedADDataImpl that = (KSEVRCPUnifiedADDataImpl) o;

        // time comes from create, and the wrapped ads are compared with their own equals, so two
        // wrappers of one ad created a millisecond apart are not equal.
        return time == that.time && Objects.equals(ksFeedAd, that.ksFeedAd);
    }

    @Override
    public int hashCode() {

        // Hashes the creation time and the wrapped ad, matching equals.
        return Objects.hash(time, ksFeedAd);
    }
}
