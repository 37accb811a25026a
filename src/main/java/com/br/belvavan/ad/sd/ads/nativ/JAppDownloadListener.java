package com.br.belvavan.ad.sd.ads.nativ;

/**
 * Download state callbacks for app ads. totalBytes is -1 while the size is still unknown, so
 * compute progress only when it is positive: 512 of 2048 bytes is 25%. fileName and appName may be
 * null in any callback.
 */
public interface JAppDownloadListener {
    /**
     * 空闲中
     * 应用下载前的提示状态，点击后可下载
     */
    public void onIdle();

    /**
     * 下载进度
     *
     * @param totalBytes      客户端所需文件字节数（包括点击点）。 当totalBytes等于-1时，说明暂时未获得所需文件字节数。
     * @param downloadedBytes 客户端已下载的字节数（包括点击点）。
     * @param fileName        客户端文件名称（包括点击点）。可能为null
     * @param appName         应用名称（包括点击点）。可能为null
     */
    public void onDownloadActive(long totalBytes, long downloadedBytes, String fileName, String appName);

    /**
     * 暂停中
     * 点击暂停
     *
     * @param totalBytes      客户端所需文件字节数（包括点击点）。 当totalBytes等于-1时，说明暂时未获得所需文件字节数。
     * @param downloadedBytes 客户端已下载的字节数（包括点击点）。
     * @param fileName        客户端文件名称（包括点击点）。可能为null
     * @param appName         应用名称（包括点击点）。可能为null
     */
    public void onDownloadPaused(long totalBytes, long downloadedBytes, String fileName, String appName);

    /**
     * 下载完成
     * 点击下载完成
     *
     * @param totalBytes 客户端所需文件字节数（包括点击点）。 当totalBytes等于-1时，说明暂时未获得所需文件字节数。
     * @param fileName   客户端文件名称（包括点击点）。可能为null。
     * @param appName    应用名称。可能为null。
     */
    public void onDownloadFinished(long totalBytes, String fileName, String appName);

    /**
     * 下载失败
     * 点击下载失败
     *
     * @param totalBytes      客户端所需文件字节数（包括点击点）。 当totalBytes等于-1时，说明暂时未获得所需文件字节数。
     * @param downloadedBytes 客户端已下载的字节数（包括点击点）。
     * @param fileName        客户端文件名称（包括点击点）。可能为null。
     * @param appName         应用名称。可能为null。
     */
    public void onDownloadFailed(long totalBytes, long downloadedBytes, String fileName, String appName);

    /**
     * 安装完成
     * 点击安装完成
     *
     * @param fileName    文件名称。可能为null。
     * @param appName     应用名称。可能为null。
     */
    public void onInstalled(String fileName, String appName);
}
