package com.br.belvavan.ad.sd.common.util.file;

import android.app.Activity;

import java.io.File;

import dalvik.system.DexClassLoader;

public class FileUtils {

    /**
     * Where a downloaded ad dex is kept, under the app's files dir.
     */
    public static final String DEX_DIR = "jasmine";
    public static final String DEX_NAME = "ad.dex";

    /**
     * Never null. The loader is over files/jasmine/ad.dex when that file exists, else over the
     * empty path; its parent is the app's own class loader, which is asked first, so the
     * factories' *ADImpl classes load from the app itself and an unknown name gives
     * ClassNotFoundException.
     */
    public static DexClassLoader getDexClassLoader(Activity activity) {
        ClassLoader parent = FileUtils.class.getClassLoader();
        String dexPath = "";
        String optimizedDir = null;
        try {
            if (activity != null) {
                parent = activity.getClassLoader();
                File dir = new File(activity.getFilesDir(), DEX_DIR);
                File dex = new File(dir, DEX_NAME);
                if (dex.isFile()) {
                    dexPath = dex.getAbsolutePath();
                    optimizedDir = activity.getDir("jasmine_odex", Activity.MODE_PRIVATE).getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new DexClassLoader(dexPath, optimizedDir, null, parent);
    }
}
