/*
 * Builds a class loader that finds classes through the app's own loader.
 */
package com.br.belvavan.ad.sd.common.util.file;

import android.app.Activity;

import dalvik.system.DexClassLoader;

public class FileUtils {

    /**
     * Never null. The loader is over the empty path; its parent is the activity's class loader,
     * which is asked first, so the factories' *ADImpl classes load from the app itself and an
     * unknown name gives ClassNotFoundException.
     */
    public static DexClassLoader getDexClassLoader(Activity activity) {
        // Without an activity, the library's own class loader serves as the parent.
        ClassLoader parent = activity != null ? activity.getClassLoader() : FileUtils.class.getClassLoader();
        return new DexClassLoader("", null, null, parent);
    }
}
