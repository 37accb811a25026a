/*
 * Declares what a self-render feed ad offers: text and image getters to fill a host layout, app
 * download and compliance info, bidding calls, and binding methods that attach the ad to host
 * views. A caller reads the content and binds the container and click views with bindAdToView. It
 * then binds images, the media view and CTA views, and drives video and download state through the
 * control methods. Event and download-confirm listeners can be set beforehand.
 */
package com.br.belvavan.ad.sd.ads.nativ.data;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.br.belvavan.ad.sd.ads.common.JDownloadConfirmListener;
import com.br.belvavan.ad.sd.ads.common.JMediaView;
import com.br.belvavan.ad.sd.ads.common.JVideoOption;
import com.br.belvavan.ad.sd.ads.nativ.common.UnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.evrcp.JNativeADEventListener;
import com.br.belvavan.ad.sd.ads.nativ.evrcp.JNativeADMediaListener;
import com.br.belvavan.ad.sd.ads.nativ.evrcp.JNativeUnifiedADAppMiitInfo;

import java.util.List;
import java.util.Map;

/**
 * Self-render ad data: the caller builds its own layout from these getters, then binds its
 * container, click views and media view. Numeric getters give -999 when there is no ad.
 */
public interface GDTEvrcpUnifiedADData extends UnifiedADData {

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    String getCTAText();

    String getButtonText();

    String getApkInfoUrl();

    /**
     * 广告素材类型, 2 为视频
     */
    int getAdPatternType();

    boolean isAppAd();

    boolean isWeChatCanvasAd();

    int getAppStatus();

    /**
     * Download progress of an app ad, read alongside getAppStatus.
     */
    int getProgress();

    long getDownloadCount();

    int getAppScore();

    double getAppPrice();

    int getVideoDuration();

    int getPictureWidth();

    int getPictureHeight();

    /**
     * The playback position, read alongside getVideoDuration for a video ad.
     */
    int getVideoCurrentPosition();

    String getECPMLevel();

    /**
     * Bidding result calls: a win passes the price paid, and a loss passes the winning price, a
     * reason code and the winning network.
     */
    void sendWinNotification(int price);

    void sendLossNotification(int winnerPrice, int reason, String adn);

    /**
     * Passes the price this ad bid at.
     */
    void setBidECPM(int biddingPrice);

    Map<String, Object> getExtraInfo();

    JNativeUnifiedADAppMiitInfo getAppMiitInfo();

    boolean equalsAdData(GDTEvrcpUnifiedADData gdtNativeUnifiedADData);

    void setNativeAdEventListener(JNativeADEventListener listener);

    void setDownloadConfirmListener(JDownloadConfirmListener listener);

    /**
     * container must hold the JNativeAdContainer (id native_container) whose first child is the
     * SDK's ad container.
     */
    void bindAdToView(Context context, int style, View container, FrameLayout.LayoutParams layoutParams, List<View> clickViews);

    /**
     * Takes customClickViews as a second click list next to clickViews.
     */
    void bindAdToView(Context context, int style, View container, FrameLayout.LayoutParams layoutParams, List<View> clickViews, List<View> customClickViews);

    /**
     * The fallback image is given either as raw bytes or as a drawable resource id.
     */
    void bindImageViews(List<ImageView> imageViews, byte[] defaultImage);

    void bindImageViews(List<ImageView> imageViews, int defaultImageDrawableId);

    void bindMediaView(JMediaView view, JVideoOption videoOption, JNativeADMediaListener listener);

    void bindCTAViews(List<View> views);

    void negativeFeedback();

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    void setVideoMute(boolean mute);

    /**
     * Pausing and resuming apply to an app ad's download, whose state getAppStatus and getProgress
     * report.
     */
    void pauseAppDownload();

    void resumeAppDownload();
}
