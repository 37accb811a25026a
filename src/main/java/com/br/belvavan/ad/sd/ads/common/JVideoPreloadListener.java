/*
 * Callbacks telling whether an ad's video finished preloading or failed, with an error code and
 * message.
 */
package com.br.belvavan.ad.sd.ads.common;

public interface JVideoPreloadListener {
    /**
     * 广告视频预加载成功
     */
    void onVideoCached();

    /**
     * 广告视频预加载失败
     * @param errorCode 错误码
     * @param msg 错误信息
     */
    void onVideoCacheFailed(int errorCode,String msg);
}
