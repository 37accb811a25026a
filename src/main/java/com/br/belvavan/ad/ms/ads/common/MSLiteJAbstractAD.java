/*
 * Base for the ad wrappers built on one loader SDK. It holds the SDK loader object (T), the ads
 * that loader returns (A), a view container and a listener typed as D. Each constructor copies the
 * caller's activity, policy and optional settings into fields inherited from JAbstractAD, and
 * stores the activity as both context and activity. Subclasses then build the loader and report
 * results through commonListener. replaceCommonListener lets the activity and the listener be
 * swapped later on the same object.
 */
package com.br.belvavan.ad.ms.ads.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;

import java.util.Map;

/**
 * T is the loader type, A is the type holding loaded ad data, and D is the listener type that
 * every constructor and replaceCommonListener store into commonListener.
 */
public abstract class MSLiteJAbstractAD<T, A,   D extends CommonListener> extends JAbstractAD {

    private final static String TAG = MSLiteJAbstractAD.class.getName();
    /**
     * 美数广告对象
     */
    protected T liteAbstractAD;
    /**
     * 美数广告实例
     */
    protected A adInstance;
    /**
     * 美数原生视图容器
     */
    protected ViewGroup container;
    /**
     * 展示监听器
     */
    protected D commonListener;
    /**
     * Stays 0 unless one of the constructors that takes a width is used.
     */
    protected float widthDp;

    /**
     * Leaves every field at its default, so a subclass using this constructor must set the
     * activity, the policy and the listener itself before it relies on them.
     */
    protected MSLiteJAbstractAD() {
        super();
    }

    /**
     * Each overload sets only the fields its parameters name. The others keep whatever JAbstractAD
     * gives them, for example option stays unset here.
     */
    protected MSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, D commonListener) {
        super();
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.commonListener = commonListener;
    }
    protected MSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, float widthDp, D commonListener) {
        super();
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.widthDp = widthDp;
        this.commonListener = commonListener;
    }

    protected MSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, Map option, D commonListener) {
        super();
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.option = option;
        this.commonListener = commonListener;
    }

    protected MSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, Map option, boolean volume, D commonListener) {
        super();
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.option = option;
        this.volumeOn = volume;
        this.commonListener = commonListener;
    }

   /**
    * The fetchDelay variants copy the delay into the inherited field and otherwise match the
    * overload with the same leading parameters.
    */
   protected MSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, D commonListener,int fetchDelay) {
        super();
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.commonListener = commonListener;
        this.fetchDelay = fetchDelay;
    }


    protected MSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, boolean volume, D commonListener,int fetchDelay) {
        super();
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.volumeOn = volume;
        this.commonListener = commonListener;
        this.fetchDelay = fetchDelay;
    }

    protected MSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, float widthDp, D commonListener,int fetchDelay) {
        super();
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.widthDp = widthDp;
        this.commonListener = commonListener;
        this.fetchDelay = fetchDelay;
    }



    protected MSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, Map option, D commonListener,int fetchDelay) {
        super();
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.option = option;
        this.commonListener = commonListener;
        this.fetchDelay = fetchDelay;
    }

    protected MSLiteJAbstractAD(Activity activity, ADPolicy adPolicy, Map option, boolean volume, D commonListener,int fetchDelay) {
        super();
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.option = option;
        this.volumeOn = volume;
        this.commonListener = commonListener;
        this.fetchDelay = fetchDelay;

    }


    /**
     * The cast to D is unchecked because of generic erasure, so the caller must pass a D. Only
     * activity changes here, while context keeps the activity given at construction.
     */
    @Override
    public void replaceCommonListener(Activity activity, Object commonListener) {
        this.activity = activity;
        this.commonListener = (D) commonListener;
    }

}
