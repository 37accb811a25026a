/*
 * Holds state that callers set on the wrapper: the activity, the last-bound JFeedAdContainer, and
 * one ad/data pair for each list position.
 */
package com.br.belvavan.ad.bs.hk.ad.nativ;

import android.app.Activity;
import android.content.Context;

import com.br.belvavan.ad.bs.hk.ad.common.SuperFrameLayout;
import com.br.belvavan.ad.sd.ads.common.JFeedAdContainer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain pass-through wrapper of an activity's content view. It keeps the activity, the ad
 * container bound last and the express ads by list position; touches pass through it unchanged
 * and it never clicks, touches or reports anything by itself.
 */
public class FeedFrameLayout extends SuperFrameLayout {

    private Activity activity;
    private JFeedAdContainer jFeedAdContainer;
    /**
     * Keyed by list position. Each value is a two-element array with the ad at index 0 and its
     * data at index 1. A later setView for the same position replaces the earlier pair.
     */
    private final Map<Integer, Object[]> views = new ConcurrentHashMap<>();

    public FeedFrameLayout(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the last container set is kept; a later call replaces it.
     */
    public void setjFeedAdContainer(JFeedAdContainer jFeedAdContainer) {
        this.jFeedAdContainer = jFeedAdContainer;
    }

    /**
     * Keeps the ad and its data item shown at a list position (null values are not kept).
     */
    public void setView(int position, Object ad, Object data) {
        if (ad != null && data != null) {
            views.put(position, new Object[]{ad, data});
        }
    }
}
