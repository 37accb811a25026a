/*
 * Events a feed ad reports once set on JNativeUnifiedADData: exposure, click, dislike click,
 * render success and errors carried as JAdError.
 */
package com.br.belvavan.ad.sd.ads.nativ.common;

import com.br.belvavan.ad.sd.common.error.JAdError;

public interface JFeedADEventListener {
    /**
     * 广告曝光回调
     */
    public void onADExposed();

    /**
     * 广告被点击后调用
     */
    public void onADClicked();

    /**
     * 点击dislike
     */
    public void onDislikeClicked();


    /**
     * 穿山甲 盟广联合 广告view渲染完成后回调
     */
    public void onTT_GM_onRenderSuccess();


    /**
     * 广告出错回调
     */
    public void onADError(JAdError adError);

}
