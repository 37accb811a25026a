/*
 * Native ad contract delivered to JNativeUnifiedADListener.onADLoaded. It exposes the ad's title,
 * description and image URLs, its pattern and interaction types, rendering through render and
 * getAdView, and binding to caller views through bindAdToView and bindMediaView with video
 * controls. It also takes dislike, event and download listeners, reports bids, returns raw data as
 * a ResultBean, and re-declares the validity, ECPM and destroy methods of UnifiedADData.
 */
package com.br.belvavan.ad.sd.ads.nativ.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.br.belvavan.ad.sd.ads.common.JVideoOption;
import com.br.belvavan.ad.sd.ads.nativ.JAppDownloadListener;
import com.meishu.sdk.core.utils.ResultBean;

import java.util.List;

public interface JNativeUnifiedADData extends UnifiedADData {

    /**
     * 获取广告标题
     * @return
     */
    String getTitle();

    /**
     * 获取广告描述
     *
     * @return
     */
    String getDesc();

    /**
     * 获取推广应用的图标的url地址
     *
     * @return
     */
    String getIconUrl();

    /**
     * 获取推广图片的url地址
     *
     * @return
     */
    String getImgUrl();

    /**
     * 获取广告的类型
     *
     * @return
     */
    int getAdPatternType();

    int getInteractionType();

    /**
     * 渲染广告
     */
    void render();

    /**
     * 获取视图
     *
     * @return
     */
    View getAdView();

    /**
     * 是否模板广告
     *
     * @return
     */
    boolean isNativeExpress();

    public void setDownloadListener(JAppDownloadListener appDownloadListener);

    public void bindAdToView(Context context, ViewGroup viewGroup, List<View> views);

    /**
     * Video playback callbacks for the bound media arrive on the JVideoPlayeristener passed here,
     * with playback settings given as a JVideoOption.
     */
    public void bindMediaView(ViewGroup mediaParent, JVideoOption videoOption, JVideoPlayeristener videoPlayerListener);

    public void startVideo();

    public void stopVideo();

    public void pauseVideo();

    public void resumeVideo();

    public void replay();

    /**
     * 自带dislike的模板广告
     *
     * @return
     */
    boolean hasDislike();

    @Override
    boolean isAdValid();

    @Override
    int getECPM();

    @Override
    void destroy();

    /**
     * 内部方式竞价，上报ecpm
     *
     * @param ecpm
     */
    void setBidEcpm(int ecpm);

    public void setNativeAdEventListener(JFeedADEventListener feedADEventListener);

    /**
     * Takes the same DislikeInteractionCallback type as TTNativeUnifiedADData.setDislikeCallback.
     */
    public void setDislikeCallback(Activity activity, DislikeInteractionCallback callback);

    public ResultBean getData();
}
