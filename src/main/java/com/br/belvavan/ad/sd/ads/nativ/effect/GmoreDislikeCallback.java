package com.br.belvavan.ad.sd.ads.nativ.effect;

/**
 * 视觉效果素材广告的不喜欢窗口回调函数；
 */
public interface GmoreDislikeCallback {

    /**
     * 当item 被选中的回调；
     * @param position 选中的位置；
     * @param value item 内容；
     */
    void onSelected(int position, String value);

    /**
     * 窗口取消的回调；
     */
    void onCancel();

    /**
     * dislike 弹窗show 的回调；
     */
    void onShow();

    /**
     * 用户选择不在显示相似的广告；
     */
    void onRefuse();
}
