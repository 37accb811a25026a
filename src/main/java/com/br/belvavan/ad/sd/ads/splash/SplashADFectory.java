/*
 * Builds a splash ad whose implementation class is loaded at run time through the DexClassLoader
 * that FileUtils returns for the activity. The new instance is then given the caller's arguments
 * through getInstance. Both create overloads take the same steps and differ only in passing
 * wait_time on. Any exception while loading, instantiating, casting or initializing is printed and
 * turns into a null return, so callers must handle null.
 */
package com.br.belvavan.ad.sd.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.br.belvavan.ad.sd.common.util.file.FileUtils;

import dalvik.system.DexClassLoader;

final public class SplashADFectory {
    private SplashADFectory() {
    }

    public static SplashAD create(Activity activity, ViewGroup adContainer, String posId, float minSplashTimeWhenNoAD, float fetchDelay, JSplashADListener adListener) {
        DexClassLoader dexClassLoader = FileUtils.getDexClassLoader(activity);
        SplashAD splashAD = null;

        try {
            // newInstance needs an accessible no-argument constructor on the loaded class. The
            // cast throws ClassCastException, caught below, if that class does not implement
            // SplashAD.
            splashAD = (SplashAD)dexClassLoader.loadClass("com.qinhuo.michuan.ad.sd.ads.splash.SplashADImpl").newInstance();
            if (splashAD != null) {
                // The instance is returned only after getInstance has run, so callers never get
                // one that has not been handed its container, position id and listener.
                splashAD.getInstance(activity, adContainer, posId, minSplashTimeWhenNoAD, fetchDelay, adListener);
                return splashAD;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static SplashAD create(Activity activity, ViewGroup adContainer, String posId, float minSplashTimeWhenNoAD, float fetchDelay, JSplashADListener adListener, int wait_time) {
        DexClassLoader dexClassLoader = FileUtils.getDexClassLoader(activity);
        SplashAD splashAD = null;

        try {
            splashAD = (SplashAD)dexClassLoader.loadClass("com.qinhuo.michuan.ad.sd.ads.splash.SplashADImpl").newInstance();
            if (splashAD != null) {
                splashAD.getInstance(activity, adContainer, posId, minSplashTimeWhenNoAD, fetchDelay, adListener, wait_time);
                return splashAD;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
