// Plain stand-in for the MS SDK's RecyclerAdData, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.utils.ResultBean;

import java.util.List;

public interface RecyclerAdData {
    void bindAdToView(Context context, ViewGroup container, List<View> clickViews, RecylcerAdInteractionListener listener);
    void bindMediaView(ViewGroup mediaContainer, RecyclerAdMediaListener listener);
    void setExpressMediaListener(ExpressMediaListener listener);
    View getAdView();
    boolean isNativeExpress();
    boolean isAdValid();
    ResultBean getData();
    String getPlatFormEcpm();
    int getAdPatternType();
    int getInteractionType();

    String getTitle();
    String getContent();
    String getDesc();
    String getActionText();
    String getIconUrl();
    String getIconTitle();
    String getFromLogo();
    String getFrom();
    String getFromId();
    String getAppName();
    String getPackageName();
    String[] getImgUrls();
    String getVideoUrl();
    long getDuration();
    String getPlatform();
    int getWidth();
    int getHeight();

    void startVideo();
    void stopVideo();
    void pauseVideo();
    void resumeVideo();
    void replay();
    void mute();
    void unmute();
    void destroy();
}
