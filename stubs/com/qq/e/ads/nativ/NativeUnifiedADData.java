// Plain stand-in for the GDT SDK's NativeUnifiedADData, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.List;
import java.util.Map;

public interface NativeUnifiedADData {
    void setNativeAdEventListener(NativeADEventListener listener);
    void setDownloadConfirmListener(DownloadConfirmListener listener);

    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImgUrl();
    List<String> getImgList();
    String getCTAText();
    String getButtonText();
    int getAdPatternType();
    boolean isAppAd();
    boolean isWeChatCanvasAd();
    int getAppStatus();
    int getProgress();
    long getDownloadCount();
    int getAppScore();
    double getAppPrice();
    int getVideoDuration();
    int getPictureWidth();
    int getPictureHeight();
    String getApkInfoUrl();
    NativeUnifiedADAppMiitInfo getAppMiitInfo();
    Map<String, Object> getExtraInfo();
    boolean isValid();
    boolean equalsAdData(NativeUnifiedADData other);

    int getECPM();
    String getECPMLevel();
    void setBidECPM(int price);
    void sendWinNotification(int price);
    void sendLossNotification(int price, int reason, String adnId);

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews);
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews, List<View> customClickViews);
    void bindImageViews(List<ImageView> imageViews, byte[] defaultImage);
    void bindImageViews(List<ImageView> imageViews, int defaultImageRes);
    void bindMediaView(MediaView view, Object videoOption, NativeADMediaListener listener); // videoOption: what JVideoOption.getVideoOption() gives
    void bindCTAViews(List<View> views);
    void negativeFeedback();

    void resume();
    void destroy();
    void startVideo();
    void pauseVideo();
    void resumeVideo();
    void stopVideo();
    void setVideoMute(boolean mute);
    int getVideoCurrentPosition();
    void pauseAppDownload();
    void resumeAppDownload();
}
