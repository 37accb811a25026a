/*
 * Builds a FeedAdInjector for the given activity at construction and keeps it for the controller's
 * lifetime; nothing else is exposed.
 */
package com.br.belvavan.ad.bs.hk.ad.nativ;

import android.app.Activity;

/**
 * Feed controller of one activity: it wraps the activity's content view in a FeedFrameLayout
 * (through FeedAdInjector) that holds the bound ad containers. It never clicks, touches or
 * reports anything by itself.
 */
public class FeedController {

    private final FeedAdInjector feedAdInjector;

    public FeedController(Activity activity) {
        feedAdInjector = new FeedAdInjector(activity);
    }
}
