/*
 * Callbacks from a dislike prompt: the chosen reason's index and name, cancellation, or the prompt
 * being shown.
 */
package com.br.belvavan.ad.sd.ads.nativ.common;

public interface DislikeInteractionCallback {

    /**
     * 用户选择后关闭广告，可能有多个原因，由position标识
     * 如果只有一个关闭原因，此值恒为0
     *
     * @param position 点击了dislike中第几个item，第一个为0，第二个为1，以此类推
     */
    void onSelected(int position, String optionName, boolean enforce);

    public void onCancel();

    public void onShow();

}
