/*
 * Tracks which activity is in the foreground by listening to application lifecycle callbacks once
 * init has run. It answers questions about activities: the resumed one, the last paused one, the
 * one behind a view, and whether one belongs to an ad SDK. Weak references keep the tracking from
 * holding destroyed activities in memory. The volatile fields let any thread read the latest
 * reference.
 */
package com.br.belvavan.ad.sd.common.util.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

public class ActivityUtil {

    /**
     * Package prefixes of the ad SDKs' own activities.
     */
    private static final String[] AD_PACKAGES = {
            "com.qq.e.",
            "com.bytedance.sdk.openadsdk.",
            "com.kwad.",
            "com.meishu.sdk."
    };

    /**
     * Reassigned on each callback rather than changed in place; the reference itself is never
     * null, only its referent may be.
     */
    private static volatile WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    private static volatile WeakReference<Activity> pausedActivity = new WeakReference<Activity>(null);
    /**
     * Guarded by the class lock through the synchronized init.
     */
    private static boolean registered;

    /**
     * Starts tracking the resumed and the last paused activity; called once by the SDK init,
     * later calls do nothing.
     */
    public static synchronized void init(Application application) {
        if (application == null || registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume replaces the previous reference, so the most recently resumed
                // activity wins.
                currentActivity = new WeakReference<Activity>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                pausedActivity = new WeakReference<Activity>(activity);
                // Cleared only when the pausing activity is still the current one, so a pause that
                // arrives after another activity resumed does not erase that one.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<Activity>(null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destruction clears whichever reference points at the activity, so the getters do
                // not return it even before garbage collection.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<Activity>(null);
                }
                if (pausedActivity.get() == activity) {
                    pausedActivity = new WeakReference<Activity>(null);
                }
            }
        });
    }

    /**
     * The Activity the view's context wraps, else null.
     */
    public static Activity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Walks through base contexts, because a view can get a ContextWrapper whose base is the
        // activity. A context that is not a ContextWrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The resumed activity, null when none is resumed.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * The activity paused last, null when none was or it is destroyed.
     */
    public static Activity getPausedCurrentActivity() {
        return pausedActivity.get();
    }

    /**
     * True for an ad SDK's own activity, false for null.
     */
    public static boolean isADActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        // Matches on the runtime class name, so an app's subclass in another package is not
        // treated as an ad activity.
        String name = activity.getClass().getName();
        for (String prefix : AD_PACKAGES) {
            // Example: "com.kwad.sdk.X" matches, while "com.kwadx.Y" does not, because of the
            // trailing dot in the prefix.
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
