/*
 * Holds the state shared by GroMore-backed ads: the request slot or its builder, the SDK handle,
 * the latest load result, the typed listener and the requested size. A subclass calls one of the
 * constructors and then builds its slot in init from adPolicy, option and the size. It creates the
 * SDK handle in initAd. Its load and show methods and the SDK callbacks later read and replace
 * these fields.
 */
package com.br.belvavan.ad.gmore.ads.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for ads loaded through GroMore's TTAdNative (T), holding the loaded ad (A) and a listener
 * of type D, with the requested size in dp. option is never null, because the slot builders read
 * it.
 */
public abstract class GMoreLiteJAbstractAD<T, A, D extends CommonListener> extends JAbstractAD {
    private static final String TAG = GMoreLiteJAbstractAD.class.getName();
    /**
     * Subclasses that change a setting on each request keep the builder, as the feed ad does when
     * it sets the ad count on every load; the rewarded ad builds adSlot once in init.
     */
    protected AdSlot.Builder adSlotBuilder;
    protected AdSlot adSlot;

    protected D commonListener;
    protected ViewGroup container;
    /**
     * SDK handle used to issue requests; the subclasses' load methods return early while it is
     * null.
     */
    protected T liteAbstractAD;
    /**
     * Latest load result: a list of feed ads in the native subclass, a single video ad in the
     * rewarded one.
     */
    protected A mTtad;
    /**
     * Requested express view size in dp, passed straight to setExpressViewAcceptedSize by the
     * subclasses.
     */
    protected float widthDp;
    protected float heightDp;

    /**
     * The cast is unchecked. Because D erases to CommonListener, a non-CommonListener fails here,
     * while a CommonListener of the wrong subtype fails only where it is used as D.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void replaceCommonListener(Activity activity, Object o) {
        this.activity = activity;
        commonListener = (D) o;
    }

    /**
     * Leaves context, policy, listener and size unset.
     */
    protected GMoreLiteJAbstractAD() {
    }

    /**
     * The same activity serves as the context that initAd uses to create the SDK handle and as the
     * activity that shows the ad.
     */
    protected GMoreLiteJAbstractAD(Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, D commonListener) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.commonListener = commonListener;
    }

    protected GMoreLiteJAbstractAD(Activity activity, ADPolicy adPolicy, Map option, float widthDp, float heightDp, D commonListener) {
        this(activity, adPolicy, widthDp, heightDp, commonListener);
        // A null option becomes an empty map.
        this.option = option != null ? option : new HashMap();
    }

    /**
     * Same as the five-argument form, plus a fetch delay stored in the inherited field.
     */
    protected GMoreLiteJAbstractAD(Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, D commonListener, int fetchDelay) {
        this(activity, adPolicy, widthDp, heightDp, commonListener);
        this.fetchDelay = fetchDelay;
    }
}
