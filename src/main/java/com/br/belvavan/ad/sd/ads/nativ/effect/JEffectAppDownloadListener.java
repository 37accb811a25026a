package com.br.belvavan.ad.sd.ads.nativ.effect;

/**
 * 广告下载状态回调接口类；
 */
public interface JEffectAppDownloadListener {

    /**
     * 空闲中，无下载任务或任务被删除后回调（如无法区分是失败后自动删除的还是用户主动操作导致的，会返回该状态）；
     */
    void onIdle();

    /**
     * 下载中；
     * @param totalBytes 文件总大小；
     * @param currBytes 已经下载的大小；
     * @param fileName 文件名；
     * @param appName 应用名；
     */
    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    /**
     * 暂停中；
     * @param totalBytes 文件总大小；
     * @param currBytes 已经下载的大小；
     * @param fileName 文件名；
     * @param appName 应用名；
     */
    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    /**
     * 完成后；
     * @param totalBytes 文件总大小；
     * @param fileName 文件名；
     * @param appName 应用名；
     */
    void onDownloadFinished(long totalBytes, String fileName, String appName);

    /**
     * 失败后；
     * @param totalBytes 文件总大小；
     * @param currBytes 已经下载的大小；
     * @param fileName 文件名；
     * @param appName 应用名；
     */
    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    /**
     * 安装完成后，可以在次回调中拿到app 的packageName；
     * @param fileName 文件名；
     * @param appName 应用名；
     */
    void onInstalled(String fileName, String appName);

}
