/*
 * Wraps an ad container that the app supplies. start lazily adds one skip TextView in the
 * container's top-end corner and points it at the given listener. setNoClick stops the container
 * itself from taking clicks. show makes the container visible and attaches it to the activity's
 * content when it has no parent. getView returns that same container, and slotId is accepted but
 * not kept.
 */
package com.br.belvavan.ad.bs.hk.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Splash view controller over the app's ad container. It holds and shows the container with the
 * splash ad in it and passes a person's press on its skip control to the skip listener. It never
 * clicks, touches or reports anything by itself.
 */
public class SplashController {

    private final Activity activity;
    private final ViewGroup adContainer;
    private TextView skipView;

    public SplashController(Activity activity, String slotId, ViewGroup adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    /**
     * When a skip listener is given, adds a skip control over the container
     * whose press (a person's) goes to that listener.
     */
    public void start(Object splashAD, View.OnClickListener onClickListener) {
        // With no listener or no container, no skip view is made, and a skip view from an earlier
        // call keeps its old listener.
        if (onClickListener == null || adContainer == null) {
            return;
        }
        // The view is created once, so repeated start calls only swap its listener instead of
        // stacking more skip views.
        if (skipView == null) {
            skipView = new TextView(activity);
            skipView.setText("跳过");
            skipView.setTextColor(Color.WHITE);
            skipView.setBackgroundColor(0x66000000);
            skipView.setPadding(24, 8, 24, 8);
            adContainer.addView(skipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        skipView.setOnClickListener(onClickListener);
    }

    /**
     * The container itself takes no clicks, so only the ad's own views receive a person's clicks.
     */
    public void setNoClick() {
        if (adContainer != null) {
            adContainer.setOnClickListener(null);
            adContainer.setClickable(false);
        }
    }

    /**
     * Makes the container visible; a container not yet on screen is put onto the activity.
     */
    public void show(Activity activity) {
        if (adContainer == null) {
            return;
        }
        adContainer.setVisibility(View.VISIBLE);
        // The parent check stops a second show from adding the container again, which would throw
        // because a view can have only one parent.
        if (adContainer.getParent() == null && activity != null) {
            activity.addContentView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getView() {
        return adContainer;
    }
}
