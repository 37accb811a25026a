/*
 * A FrameLayout that wraps the SDK's NativeAdContainer so ad content is laid out inside it, and
 * records which views are clickable for each list position. init creates the inner container at
 * construction and addAdView places views into it. bindAdToView stores the current position and,
 * the first time a position is seen, its clickable views; onDestory clears those records. Equality
 * and hash code follow position alone, and payload and extra are free slots for caller data.
 */
package com.br.belvavan.ad.sd.ads.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.br.R;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class JFeedAdContainer extends FrameLayout {
    protected int position;

    /**
     * Static, so every container instance serializes its bindAdToView calls on one shared monitor,
     * even though each instance has its own maps.
     */
    private static Object lock = new Object();
    /**
     * Created lazily on first bind; keyed by position, each value is a copy of the views bound for
     * that position.
     */
    private Map<Integer, List<View>> clickView;
    /**
     * Maps position to this container; only this instance is ever put in, so it records which
     * positions were bound.
     */
    private Map<Integer, View> adView;

    private Object payload;
    private Object extra;

    private NativeAdContainer nativeAdContainer;

    public JFeedAdContainer(Context context) {
        super(context);
        init(context);
    }
    public JFeedAdContainer(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }
    public JFeedAdContainer(Context context, AttributeSet attr, int a) {
        super(context, attr, a);
        init(context);
    }

    private void init(Context context){
        this.setId(R.id.native_container);
        nativeAdContainer = new NativeAdContainer(context);
        nativeAdContainer.setId(R.id.native_ad_container);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        addView(nativeAdContainer, lp);
    }

    protected void addAdView(View view) {
        if (nativeAdContainer != null){
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            nativeAdContainer.addView(view,lp);
        }
    }

    public void bindAdToView(int position, List<View> clickableViews) {
        JASMINELogger.e("bindAdToView", "cView::"+(clickableViews == null ? 0 : clickableViews.size()));
        synchronized (lock){
            this.position = position;
            //保存clickView
            if (clickView == null){
                clickView = new ConcurrentHashMap<>();
            }
            if (adView == null){
                adView = new ConcurrentHashMap<>();
            }
            // A fresh list is built on every call but stored only when the position is new, so a
            // second bind for the same position keeps the first views and drops the new ones; for
            // example binding position 3 with [a] and then with [b] leaves [a].
            List<View> cView = new CopyOnWriteArrayList<>();
            if (!clickView.containsKey(position)){
                clickView.put(position,cView);
                // A null clickableViews still records the position, with an empty list.
                if (clickableViews != null) {
                    cView.addAll(clickableViews);
                }
            }
            if (!adView.containsKey(position)){
                adView.put(position,this);
            }
        }
    }

    /**
     * 绑定点击View 允许View被点击
     */
    public void bindAdToView(int position, List<View> clickableViews, List<View> customClickableViews) {
        JASMINELogger.e("bindAdToView", "cView::"+clickableViews.size()+"  customClickableViews::"+customClickableViews.size());
        synchronized (lock){
            this.position = position;
            //保存clickView
            if (clickView == null){
                clickView = new ConcurrentHashMap<>();
            }

            if (adView == null){
                adView = new ConcurrentHashMap<>();
            }
            List<View> cView = new CopyOnWriteArrayList<>();
            if (!clickView.containsKey(position)){
                clickView.put(position,cView);
                // Both lists go into one entry, plain clickable views first and custom ones after.
                cView.addAll(clickableViews);
                cView.addAll(customClickableViews);
            }

            if (!adView.containsKey(position)){
                adView.put(position,this);
            }
        }
    }

    public void s(Object payload) {
        this.payload = payload;
    }

    public Object g() {
        return payload;
    }

    public void sA(Object extra) {
        this.extra = extra;
    }

    public Object gA() {
        return extra;
    }

    /**
     * Clears both maps but nulls only adView; a later bindAdToView recreates it and reuses the
     * emptied clickView map, so positions can be bound again.
     */
    public void onDestory(){
        if (adView != null){
            adView.clear();
        }
        if (clickView != null){
            clickView.clear();
        }
        adView = null;
    }

    /**
     * Two containers with the same position compare equal whatever their views or payload;
     * position changes on each bind, so equality can change too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        JFeedAdContainer feedAdContainer = (JFeedAdContainer) obj;
        return position == feedAdContainer.position;
    }

    @Override
    public int hashCode() {
        return Objects.hash(position);
    }
}
