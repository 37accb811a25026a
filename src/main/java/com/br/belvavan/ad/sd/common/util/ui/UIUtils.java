/*
 * Reads the screen size from the system DisplayMetrics and converts pixels to density-independent
 * pixels; each call fetches the metrics again, so results follow the current system configuration.
 */
package com.br.belvavan.ad.sd.common.util.ui;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes from Resources.getSystem(), so no Context is needed.
 */
public class UIUtils {

    private static DisplayMetrics getMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidthInPx() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    public static float getScreenWidthDp() {
        return getScreenWidthInPx() / getMetrics().density;
    }

    /**
     * Adding 0.5 before the int cast rounds halves up for positive input: 151 px at density 2.0
     * gives 75.5 + 0.5 = 76.0, so 76.
     */
    public static int px2dip(float pxValue) {
        return (int) (pxValue / getMetrics().density + 0.5f);
    }
}
