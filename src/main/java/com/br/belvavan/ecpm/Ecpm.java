/*
 * Keeps one Ecpm bound to an application context and reads and writes a single int in a private
 * SharedPreferences file.
 */
package com.br.belvavan.ecpm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The price (ecpm, as the policy gives it) of the last reward video delivered, kept in
 * SharedPreferences so that it survives a restart.
 */
public class Ecpm {

    private static final String SP_NAME = "jasmine_ecpm";
    private static final String KEY_NOW = "now_ecpm";
    private static volatile Ecpm ecpm;
    private final Context context;
    private final SharedPreferences sp;

    private Ecpm(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application (a new Application gets its own).
     */
    public static Ecpm getEcpm(Context context) {
        // Passing an Activity still binds the instance to its application, so the cached object
        // does not hold on to the Activity.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Ecpm current = ecpm;
        // Contexts are compared by identity: a different one replaces the cached instance, and the
        // check is repeated under the lock so two racing threads do not both build one.
        if (current == null || current.context != app) {
            synchronized (Ecpm.class) {
                if (ecpm == null || ecpm.context != app) {
                    ecpm = new Ecpm(app);
                }
                current = ecpm;
            }
        }
        return current;
    }

    public int getNowEcpm() {
        // Before any setNowEcpm has been stored, this reads 0.
        return sp.getInt(KEY_NOW, 0);
    }

    public void setNowEcpm(int nowEcpm) {
        sp.edit().putInt(KEY_NOW, nowEcpm).apply();
    }
}
