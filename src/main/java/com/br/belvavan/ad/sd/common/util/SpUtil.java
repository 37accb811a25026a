/*
 * Reads values from the library's private SharedPreferences file. It returns the caller's default
 * when the key is missing or the read fails.
 */
package com.br.belvavan.ad.sd.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    /**
     * The one SharedPreferences file of the ad library.
     */
    private static final String SP_NAME = "jasmine_ad_sp";

    private static SharedPreferences getSp(Context context) {
        // Prefers the application context, so the same file opens whichever context is passed; the
        // given context is used if getApplicationContext returns null.
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        try {
            return getSp(context).getBoolean(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }
}
