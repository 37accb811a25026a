/*
 * Fills JAbstractAD's inherited fields (context, activity, adPolicy, and optionally fetchDelay,
 * option and volumeOn) from the constructor arguments, and keeps the typed SDK ad and listener for
 * subclasses. Each subclass calls init() right after super and builds liteAbstractAD in initAd().
 * replaceCommonListener lets another screen and listener take over an ad that already exists.
 * getAppId reads the SDK-wide app id from AdSdkImpl.
 */
package com.br.belvavan.ad.gdt.ads.common;

import android.app.Activity;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.adlistener.CommonListener;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;

import java.util.Map;

/**
 * Base for the GDT ad wrappers: T is the SDK ad object kept in liteAbstractAD and D the listener
 * that gets callbacks. Constructors only fill fields; subclasses build the SDK object afterwards.
 */
public abstract class GdtLiteJAbstractAD<T, D extends CommonListener> extends JAbstractAD {

    private static final String TAG = GdtLiteJAbstractAD.class.getName();
    /**
     * 广点通广告对象
     */
    protected T liteAbstractAD;
    /**
     * 展示监听器
     */
    protected D commonListener;

    /**
     * The no-argument form leaves every field at JAbstractAD's defaults.
     */
    protected GdtLiteJAbstractAD() {
        super();
    }

    /**
     * context and activity are the same Activity. The overloads differ only in which optional
     * fields they set.
     */
    protected GdtLiteJAbstractAD(Activity activity, ADPolicy adPolicy, D commonListener) {
        super();
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.commonListener = commonListener;
    }

    /**
     * fetchDelay is the value a subclass can pass on when it builds its SDK ad; GdtSplashAD hands
     * it to SplashAD in initAd.
     */
    protected GdtLiteJAbstractAD(Activity activity, ADPolicy adPolicy, D commonListener, int fetchDelay) {
        super();
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        this.commonListener = commonListener;
        this.fetchDelay = fetchDelay;
    }

    /**
     * volumeOn is the flag GdtRewardVideoAD passes to its RewardVideoAD in initAd.
     */
    protected GdtLiteJAbstractAD(Activity activity, ADPolicy adPolicy, Map option, boolean volumeOn, D commonListener) {
        super();
        this.context = activity;
        this.activity = activity;
        this.adPolicy = adPolicy;
        // A null option keeps the base class's empty map.
        if (option != null) {
            this.option = option;
        }
        this.volumeOn = volumeOn;
        this.commonListener = commonListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void replaceCommonListener(Activity activity, Object commonListener) {
        // Only activity and the listener change; context keeps the Activity given at construction.
        this.activity = activity;
        // Here the cast is checked only against CommonListener, D's bound. An object of a
        // different listener type fails later, where a subclass uses the field as its own listener
        // type.
        this.commonListener = (D) commonListener;
    }

    /**
     * The app id the ad was requested under, as reported with the bid results.
     */
    public String getAppId() {
        // Read from the AdSdkImpl singleton on every call rather than stored per ad.
        return AdSdkImpl.getInstance().getAppId();
    }
}
