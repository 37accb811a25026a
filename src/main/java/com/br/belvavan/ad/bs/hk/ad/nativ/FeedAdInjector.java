/*
 * Wraps an activity's content frame in a new FeedFrameLayout so that ad views can sit around the
 * original screen. attach stores the activity and runs wrapContentView on the UI thread. That
 * method moves the content view into the wrapper, puts the wrapper where the content was, and
 * registers it with AdSequence. It then registers lifecycle callbacks that remove the wrapper from
 * AdSequence when an activity is destroyed and unregister themselves.
 */
package com.br.belvavan.ad.bs.hk.ad.nativ;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.br.belvavan.ad.bs.hk.ad.common.AdSequence;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;

public class FeedAdInjector {

    private FeedFrameLayout feedFrameLayout;

    private JAbstractAD jAbstractAD;

    private String posId;

    private Activity activity;

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    public FeedAdInjector(Activity activity) {
        // posId is still null here, and attach does not store the value it is given.
        this.attach(activity, this.posId);
    }

    /**
     * Always returns true, even if wrapping failed, since exceptions are only printed. Off the
     * main thread the wrap runs later, so getFeedFrameLayout may still be null right after.
     */
    public boolean attach(final Activity activity, String posId) {
        try {
            this.activity = activity;
            // 视图操作必须在主线程执行
            if(Looper.getMainLooper() != Looper.myLooper()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wrapContentView(activity);
                    }
                });
            } else {
                wrapContentView(activity);
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
        return true;
    }

    private void wrapContentView(Activity activity) {

        // android.R.id.content is the container holding the layout set by setContentView; the cast
        // expects a FrameLayout.
        FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
        // The params are read before removal so the wrapper can take over the content's size and
        // position rules in the parent.
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        feedFrameLayout = new FeedFrameLayout(activity);
        feedFrameLayout.setTime(System.currentTimeMillis());
        feedFrameLayout.setActivity(activity);

        // 用 feedFrameLayout 包裹原内容视图
        ViewGroup parent = (ViewGroup) frameLayout.getParent();
        // The content must leave its parent first, because a view with a parent cannot be added to
        // another ViewGroup.
        parent.removeView(frameLayout);
        parent.addView(feedFrameLayout);
        AdSequence.setPriority(activity,feedFrameLayout);

        // Set after addView, so the default params that addView applies are replaced by the
        // content's original ones.
        feedFrameLayout.setLayoutParams(layoutParams);
        // The content's own params stay on it, now laid out inside the wrapper.
        feedFrameLayout.addView(frameLayout);

        this.activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AdSequence.remove(activity, feedFrameLayout);
                // Unregistering stops the application from keeping this callback, and the injector
                // it references, after destruction.
                activity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
        };

        activity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

    }

    public FrameLayout getFeedFrameLayout() {
        return this.feedFrameLayout;
    }
}
