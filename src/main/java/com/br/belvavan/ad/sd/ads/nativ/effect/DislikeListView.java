/*
 * Dislike option list view that only subclasses the SDK's list view; its three standard view
 * constructors pass straight through, so it can be built in code or inflated from layout XML.
 */
package com.br.belvavan.ad.sd.ads.nativ.effect;

import android.content.Context;
import android.util.AttributeSet;

import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

/**
 * dislike布局容器；
 */
public class DislikeListView extends TTDislikeListView {

    public DislikeListView(Context context) {
        super(context);
    }

    public DislikeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DislikeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
