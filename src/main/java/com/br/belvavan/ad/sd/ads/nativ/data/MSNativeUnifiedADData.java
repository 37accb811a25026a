/*
 * Declares Meishu feed ad data behind the shared UnifiedADData type. isNativeExpress chooses the
 * display path. When it is true, the caller takes getAdView. When it is false, the caller fills a
 * host layout from the content getters, binds it with bindAdToView, and binds video with
 * bindMediaView. The raw response is available through getData, and bidding uses getPlatFormEcpm
 * and setBidEcpm.
 */
package com.br.belvavan.ad.sd.ads.nativ.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.br.belvavan.ad.sd.ads.nativ.common.UnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.effect.MSNativeAdEventListener;
import com.meishu.sdk.core.ad.recycler.ExpressMediaListener;
import com.meishu.sdk.core.utils.ResultBean;

import java.util.List;

/**
 * Meishu feed ad data. An express ad is shown through getAdView; a self-render ad is bound to
 * the caller's container with bindAdToView, and its video to a view group with bindMediaView.
 */
public interface MSNativeUnifiedADData extends UnifiedADData {

    void setNativeAdEventListener(MSNativeAdEventListener msNativeAdEventListener);

    int getAdPatternType();

    int getInteractionType();

    boolean isNativeExpress();

    ResultBean getData();

    /**
     * The platform's price as a string; getECPM gives it as an int.
     */
    String getPlatFormEcpm();

    /**
     * winEcpm is the winning price reported back to the platform.
     */
    void setBidEcpm(int winEcpm);

    void bindAdToView(Context context, ViewGroup container, List<View> bindViews);

    void bindMediaView(ViewGroup viewGroup, ExpressMediaListener expressMediaListener);

    String getTitle();

    String getContent();

    String getActionText();

    String getIconUrl();

    String getIconTitle();

    String getFromLogo();

    String getFrom();

    String getFromId();

    String getAppName();

    String getPackageName();

    String getDesc();

    /**
     * Image URLs come as an array, unlike the single-URL getters above.
     */
    String[] getImgUrls();

    String getVideoUrl();

    long getDuration();

    String getPlatform();

    int getWidth();

    int getHeight();

    /**
     * These controls act on the video bound with bindMediaView.
     */
    void startVideo();

    void stopVideo();

    void pauseVideo();

    void resumeVideo();

    void replay();

    void mute();

    void unmute();

    View getAdView();
}
