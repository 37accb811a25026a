/*
 * Feed ad container that hands ad binding and media view insertion unchanged to its parent, and
 * adds identity based on a creation timestamp. Only the context-only constructor sets that
 * timestamp.
 */
package com.br.belvavan.ad.sd.ads.nativ.evrcp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.br.belvavan.ad.sd.ads.common.JFeedAdContainer;

import java.util.List;
import java.util.Objects;

/**
 * 信息流视屏加载后的View容器；
 */
public final class JNativeAdContainer extends JFeedAdContainer {

    /**
     * Milliseconds since the epoch at construction; stays 0 for the two XML constructors.
     */
    private long creationTime;

    public JNativeAdContainer(Context context) {
        super(context);
        this.creationTime = System.currentTimeMillis();
    }

    public JNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JNativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindAdToView(int adType, List<View> clickViewList) {
        super.bindAdToView(adType, clickViewList);
    }

    @Override
    public void bindAdToView(int adType, List<View> clickViewList,
                             List<View> customClickViewList) {
        super.bindAdToView(adType, clickViewList, customClickViewList);
    }

    @Override
    public void addAdView(View mediaView) {
        super.addAdView(mediaView);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Parent equality must hold before timestamps are compared, so both checks must pass.
        if (!super.equals(o)) return false;
        JNativeAdContainer that = (JNativeAdContainer) o;
        return creationTime == that.creationTime;
    }

    @Override
    public int hashCode() {
        // Mixes the parent hash with the timestamp, keeping hashCode consistent with equals.
        return Objects.hash(super.hashCode(), creationTime);
    }
}
