/*
 * Holds SDK-wide state in a lazily created singleton: the Application and app id set by
 * JASMINEAdSdk.init, one init flag per ad network and a set of ad kinds now in progress. Every
 * field is volatile or concurrent, so a write on a worker thread is seen by readers on the main
 * thread.
 */
package com.br.belvavan.ad.sd.managers;

import android.app.Application;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's process-wide state: the app id and Application given at init, which network SDKs
 * finished their init, and which kinds of ad are loading or on screen.
 */
public class AdSdkImpl {

    /**
     * Volatile is what makes the double-checked locking below hold, so no thread sees a partly
     * built instance.
     */
    private static volatile AdSdkImpl instance;

    private volatile String appId;
    private volatile Application application;
    private volatile boolean gdtAd;
    private volatile boolean ttAd;
    private volatile boolean ksAd;
    private volatile boolean msAd;
    private volatile boolean doAdvertising;
    /**
     * Backed by a ConcurrentHashMap, so adds and removes from different threads need no outside
     * lock; a type added twice is held once and one done call removes it.
     */
    private final Set<String> advertisingTypes = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static AdSdkImpl getInstance() {
        if (instance == null) {
            synchronized (AdSdkImpl.class) {
                if (instance == null) {
                    instance = new AdSdkImpl();
                }
            }
        }
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setGdtAd(boolean gdtAd) {
        this.gdtAd = gdtAd;
    }

    public void setTtAd(boolean ttAd) {
        this.ttAd = ttAd;
    }

    public void setKsAd(boolean ksAd) {
        this.ksAd = ksAd;
    }

    public void setMsAd(boolean msAd) {
        this.msAd = msAd;
    }

    public void setDoAdvertising(boolean doAdvertising) {
        this.doAdvertising = doAdvertising;
    }

    /**
     * Marks a kind of ad (for example "ks_splash") as loading or on screen.
     */
    public void setDoAdvertisingType(String type) {
        if (type != null) {
            advertisingTypes.add(type);
        }
    }

    /**
     * Removing a type that is not in the set, or passing null, changes nothing.
     */
    public void doneAdvertisingType(String type) {
        if (type != null) {
            advertisingTypes.remove(type);
        }
    }
}
