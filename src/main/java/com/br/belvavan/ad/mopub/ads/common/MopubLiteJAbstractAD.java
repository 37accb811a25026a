/*
 * Holds the state shared by ad wrappers built on the TTAdNative API, where T is the loader, A the
 * loaded ad and D the listener type. Its constructors only copy their arguments into fields and
 * store the activity as both context and activity. Some variants also take an option map, a fetch
 * delay or both. Nothing here loads or shows an ad; subclasses work from these protected fields.
 */
package com.br.belvavan.ad.mopub.ads.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.Map;

public abstract class MopubLiteJAbstractAD<T extends TTAdNative, A, D extends CommonListener> extends JAbstractAD {
    private static final String TAG = MopubLiteJAbstractAD.class.getName();
    protected AdSlot.Builder adSlotBuilder;
    protected AdSlot adSlot;

    protected D commonListener;
    protected ViewGroup container;
    protected T liteAbstractAD;
    protected A mTtad;
    /**
     * The size given to the constructor is stored unchanged; after the no-argument constructor it
     * stays 0.
     */
    protected float widthDp;
    protected float heightDp;

    @Override
    public void replaceCommonListener(Activity activity, Object o) {
        this.activity = activity;
        commonListener = (D) o;
    }

    protected MopubLiteJAbstractAD() {
    }

    protected MopubLiteJAbstractAD(Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, D commonListener) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.commonListener = commonListener;
    }

    protected MopubLiteJAbstractAD(Activity activity, ADPolicy adPolicy, Map option, float widthDp, float heightDp, D commonListener) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.option = option;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.commonListener = commonListener;
    }

    protected MopubLiteJAbstractAD(Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, D commonListener, int fetchDelay) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.commonListener = commonListener;
        this.fetchDelay = fetchDelay;
    }

    protected MopubLiteJAbstractAD(Activity activity, ADPolicy adPolicy, Map option, float widthDp, float heightDp, D commonListener, int fetchDelay) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.option = option;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.commonListener = commonListener;
        this.fetchDelay = fetchDelay;
    }
}
