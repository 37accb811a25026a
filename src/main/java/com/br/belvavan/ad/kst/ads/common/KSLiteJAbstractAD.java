/*
 * Holds the shared state for ad wrappers built on the KsAdSDK scene API: the calling activity, the
 * ad policy, the event listener and an optional width, option map, sound flag and fetch timeout.
 * Each constructor copies its arguments into fields and stores the activity as both context and
 * activity; fields a constructor does not take keep their defaults. Subclasses fill adBuilder,
 * liteAbstractAD and adInstance themselves. replaceCommonListener lets a caller swap the activity
 * and listener on an instance that already exists.
 */
package com.br.belvavan.ad.kst.ads.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.kwad.sdk.api.KsScene;

import java.util.Map;

public abstract class KSLiteJAbstractAD<T extends KsScene, A, D extends CommonListener>
        extends JAbstractAD {

    private static final String TAG = KSLiteJAbstractAD.class.getName();

    /**
     * Ad width in dp; only the constructors that take it set it, otherwise it stays 0.
     */
    protected float widthDp;

    protected ViewGroup container;
    protected KsScene.Builder adBuilder;
    

    /**
     * Scene a subclass builds from adBuilder; generic so each subclass can fix its own scene type.
     */
    protected T liteAbstractAD;
    /**
     * Loaded ad object; the interstitial subclass declares it as Object and casts it per ad type.
     */
    protected A adInstance;
    /**
     * Receiver of ad events; the interstitial subclass checks it for null before each call.
     */
    protected D commonListener;

    /**
     * Leaves every field at its default, the listener included.
     */
    protected KSLiteJAbstractAD() {
    }

    /**
     * The timeout variants below also set fetchDelay; the others leave it at its default.
     */
    protected KSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, D commonListener) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy =  adPolicy;
        this.commonListener = commonListener;
    }

    protected KSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, float widthDp, D commonListener) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy =  adPolicy;
        this.widthDp = widthDp;
        this.commonListener = commonListener;
    }

    protected KSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, Map option, D commonListener) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy =  adPolicy;
        this.option = option;
        this.commonListener = commonListener;
    }

    protected KSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, Map option, boolean volumeOn, D commonListener) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy =  adPolicy;
        this.option = option;
        this.volumeOn = volumeOn;
        this.commonListener = commonListener;
    }

    protected KSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, D commonListener, int timeout) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy =  adPolicy;
        this.commonListener = commonListener;
        this.fetchDelay = timeout;
    }

    protected KSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, boolean volumeOn, D commonListener, int timeout) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy =  adPolicy;
        this.volumeOn = volumeOn;
        this.commonListener = commonListener;
        this.fetchDelay = timeout;
    }

    protected KSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, float widthDp, D commonListener, int timeout) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy =  adPolicy;
        this.widthDp = widthDp;
        this.commonListener = commonListener;
        this.fetchDelay = timeout;
    }

    protected KSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, Map option, D commonListener, int timeout) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy =  adPolicy;
        this.option = option;
        this.commonListener = commonListener;
        this.fetchDelay = timeout;
    }

    protected KSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, Map option, boolean volumeOn, D commonListener, int timeout) {
        this.context = activity;
        this.activity = activity;
        this.adPolicy =  adPolicy;
        this.option = option;
        this.volumeOn = volumeOn;
        this.commonListener = commonListener;
        this.fetchDelay = timeout;
    }

    /**
     * The cast is unchecked: after erasure it only checks for CommonListener, so a listener of
     * another CommonListener type is accepted here and fails with ClassCastException only when a
     * subclass uses it as D. The activity is replaced as well, so later shows use the new one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void replaceCommonListener(Activity activity, Object commonListener) {
        this.activity = activity;
        this.commonListener = (D) commonListener;
    }
}
