/*
 * Reads facts about the app from a Context.
 */
package com.br.belvavan.ad.sd.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {

    /**
     * The app's label; loadLabel falls back to the package name when there is no label.
     */
    public static String getAppName(Context context) {
        // A null context or any failure in the lookup lands in the catch, and the method then
        // returns an empty string, never null.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = info.loadLabel(context.getPackageManager());
            if (label != null) {
                return label.toString();
            }
            return context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
