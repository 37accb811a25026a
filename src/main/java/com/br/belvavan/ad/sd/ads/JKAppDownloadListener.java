/*
 * Callback contract for an app download's lifecycle: idle, started, percent progress, finished,
 * failed and installed, each reported through its own method.
 */
package com.br.belvavan.ad.sd.ads;

public interface JKAppDownloadListener {
    /**
     * Unknow   可以引导用户点击下载，或者重试下载
     */
    void onIdle();

    /**
     *  Downloading   用户可看到应用程序的下载进度
     * @param percent
     */
    void onProgressUpdate(int percent);

    void onDownloadStarted();

    void onDownloadFinished();

    /**
     * Failed
     */

    void onDownloadFailed();

    void onInstalled();
}
