/*
 * Answer from a download confirmation prompt: the user confirmed or cancelled.
 */
package com.br.belvavan.ad.sd.ads.common;

public interface JDownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
