package com.br.belvavan.ad.gdt.ads.common.api;

import com.qq.e.comm.constants.LoadAdParams;

import java.util.List;

/**
 * 统一广告的Loader
 *
 */
public interface JNUADI {

    /**
     * 调用此方法发起拉取广告的请求
     *
     * @param count 获取广告的数量
     */
    void loadData(int count);

    /**
     * 设置自定义渲染类名
     * @param vastClassName 类名
     */
    void setVastClassName(String vastClassName);

    /**
     * 设置视频广告的内容分类
     *
     * @param categories 内容分类ID
     */
    void setCategories(List<String> categories);

    /**
     * 设置外界可以接受的视频时长的范围
     * @param minVideoDuration 视频时长最小值
     */
    void setMinVideoDuration(int minVideoDuration);

    /**
     * 设置外界可以接受的视频时长的范围
     * @param maxVideoDuration 视频时长最大值
     */
    void setMaxVideoDuration(int maxVideoDuration);

    /**
     * 调用此方法发起拉取广告的请求
     *
     * @param count  获取广告的数量
     * @param params 广告额外参数
     */
    void loadData(int count, LoadAdParams params);

    /**
     * @return 当前广告所有厂商的名称
     */
    String getAdNetWorkName();
}
