package com.br.belvavan.ad.sd.ads.common;

import android.app.Activity;

/**
 * APP侧提供的APK下载前二次确认弹窗
 */
public interface JDownloadConfirmListener {
    /**
     * 开始下载前的回调
     */
    void onDownloadConfirm(Activity context, int scenes, String confirmInfoUrl, JDownloadConfirmCallBack callBack);
}
