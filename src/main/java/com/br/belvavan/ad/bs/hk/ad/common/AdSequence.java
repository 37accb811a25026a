/*
 * Keeps one list of SuperFrameLayout wrappers per Activity, sorted by getTime ascending.
 * setPriority adds a wrapper once and remove drops it, deleting the activity's entry when its list
 * empties. Both methods lock the class, so only one thread at a time changes the shared map.
 */
package com.br.belvavan.ad.bs.hk.ad.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Per-activity registry of the ad wrappers put over its content, oldest first (by their time).
 */
public final class AdSequence {

    /**
     * Weak keys: an activity's entry can vanish once nothing else holds that activity.
     */
    private static final Map<Activity, List<SuperFrameLayout>> SEQUENCE = new WeakHashMap<>();

    private AdSequence() {
    }

    /**
     * Registers the wrapper once; the list stays ordered by time.
     */
    public static synchronized void setPriority(Activity activity, SuperFrameLayout layout) {
        if (activity == null || layout == null) {
            return;
        }
        List<SuperFrameLayout> list = SEQUENCE.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            SEQUENCE.put(activity, list);
        }
        if (!list.contains(layout)) {
            list.add(layout);
            // The whole list is sorted again on each add; the sort is stable, so wrappers with
            // equal times keep their insertion order.
            list.sort(Comparator.comparingLong(SuperFrameLayout::getTime));
        }
    }

    public static synchronized void remove(Activity activity, SuperFrameLayout layout) {
        List<SuperFrameLayout> list = SEQUENCE.get(activity);
        if (list != null) {
            list.remove(layout);
            if (list.isEmpty()) {
                SEQUENCE.remove(activity);
            }
        }
    }
}
