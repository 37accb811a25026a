package com.br.belvavan.ad.sd.ads.nativ.data;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.br.belvavan.ad.sd.ads.JKAppDownloadListener;
import com.br.belvavan.ad.sd.ads.nativ.common.JVideoPlayeristener;
import com.br.belvavan.ad.sd.ads.nativ.common.UnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.effect.KSNativeAdEventListener;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.List;
import java.util.Map;

/**
 * Field-level ad data: the caller builds its own layout from these getters, then hands the
 * container and extra click views to registerViewForInteraction. Video can be shown through either
 * getVideoView overload: the boolean one sets only muting, the config one takes full play
 * settings.
 */
public interface KSEvrcpUnifiedADData extends UnifiedADData {
    /**
     * 获取应用包名。
     *
     * @return 应用包名
     */
    String getAppPackageName();

    /**
     * 获取应用图标的url地址。
     *
     * @return 应用图标的url地址
     */
    String getAppIconUrl();

    /**
     * 获取应用名。
     *
     * @return 应用名
     */
    String getAppName();

    String getAppVersion();

    /**
     * 返回应用评分。
     *
     * @return 应用评分
     */
    float getAppScore();

    /**
     * 返回应用下载次数。
     *
     * @return 应用下载次数
     */
    String getAppDownloadCountDes();

    /**
     * 获取广告类型。
     *
     * @return 广告类型
     */
    int getInteractionType();

    /**
     * 获取广告素材类型。
     *
     * @return 广告素材类型
     */
    int getMaterialType();

    /**
     * 获取广告标题。
     * @return 广告名
     */
    String getProductName();

    /**
     * 获取广告描述，可能为空。
     *
     * @return 广告描述
     */
    String getAdDescription();

    /**
     * 获取视频播放地址。
     *
     * @return 视频播放地址url
     */
    String getVideoUrl();

    /**
     * 获取视频宽度。
     *
     * @return 视频宽度
     */
    int getVideoWidth();

    /**
     * 获取视频高度。
     *
     * @return 视频高度
     */
    int getVideoHeight();

    /**
     * 获取视频封面图。
     *
     * @return 封面图
     */
    KsImage getVideoCoverImage();

    /**
     * 获取视频时长。
     *
     * @return 视频时长
     */
    int getVideoDuration();
    /**
     * 获取应用包大小。
     *
     * @return
     */
    long getAppPackageSize();
    /**
     * 获取隐私声明页url
     */

    String getAppPrivacyUrl();


    /**
     * 获取权限信息页url。
     *
     * @return 权限信息页url
     */
    String getPermissionInfoUrl();

    /**
     * 获取权限信息。
     * @return 权限信息
     */
    String getPermissionInfo();

    /**
     * 获取来源，如“广告商”、广告主。
     *
     * @return 来源
     */
    String getAdSource();

    /**
     * 获取轮播位图片列表。
     *
     * @return 图片列表
     */
    List<KsImage> getImageList();

    /**
     * 获取dsp来源logo。
     * @param size logo尺寸
     * @return
     */
    String getAdSourceLogoUrl(int size);

    /**
     * 获取公司名称。
     *
     * @return
     */
    String getCorporationName();

    /**
     * 获取行动按钮描述。
     *
     * @return
     */
    String getActionDescription();

    /**
     * Redeclared from UnifiedADData. The win-price report below takes long values, while this
     * stays int.
     */
    @Override
    int getECPM();

    /**
     * 获取视频播放view
     *
     * @param videoPlayConfig 视频播放参数设置
     * @return 视频播放view
     */
    View getVideoView(Context context, KsAdVideoPlayConfig videoPlayConfig);

    /**
     * 获取视频播放view
     * @param isMuted 是否静音
     * @return
     */
    View getVideoView(Context context, boolean isMuted);
    /**
     * 注册广告交互区域
     *
     * @param activity 用于下载类广告落地页跳转后返回到媒体页面
     * @param containerView 点击区域View
     * @param clickViews 额外的点击区域View
     */
    public void registerViewForInteraction(Activity activity, ViewGroup containerView, Map<View,Integer> clickViews);


    /**
     * Takes JKAppDownloadListener, not the JAppDownloadListener used by JNativeUnifiedADData.
     */
    public void setDownloadListener(JKAppDownloadListener appDownloadListener);
    
    /**
     * Shares JVideoPlayeristener with JNativeUnifiedADData, so the same playback handler works for
     * both.
     */
    public void setVideoPlayListener(JVideoPlayeristener videoPlayeristener);

    /**
     * Uses the KS-specific event listener, not JFeedADEventListener.
     */
    public void setNativeAdEventListener(KSNativeAdEventListener ksNativeAdEventListener);

    /**
     * 内部方式竞价，上报ecpm
     *
     * @param ecpm
     */
    void setBidEcpm(int ecpm);
    /**
     * 内部方式竞价，上报竞胜价格
     *
     * @param winEcpm   竞胜价格
     */
    void setBidEcpm(long winEcpm, long failedReason);
    /**
     * 上报广告展示异常
     *
     * @param errCode      自定义错误码
     * @param failedReason {@link AdExposureFailedReason}
     */
    void reportAdExposureFailed(int errCode, AdExposureFailedReason failedReason);

    /**
     * 上报广告视频播放开始
     */
    void reportAdVideoPlayStart();

    /**
     * 上报广告视频播放结束
     */
    void reportAdVideoPlayEnd();
}
