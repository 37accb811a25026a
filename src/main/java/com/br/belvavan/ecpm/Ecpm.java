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
    private final SharedPreferences sp;

    private Ecpm(Context context) {
        Context app = context.getApplicationContext();
        sp = (app != null ? app : context).getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static Ecpm getEcpm(Context context) {
        if (ecpm == null) {
            synchronized (Ecpm.class) {
                if (ecpm == null) {
                    ecpm = new Ecpm(context);
                }
            }
        }
        return ecpm;
    }

    public int getNowEcpm() {
        return sp.getInt(KEY_NOW, 0);
    }

    public void setNowEcpm(int nowEcpm) {
        sp.edit().putInt(KEY_NOW, nowEcpm).apply();
    }
}
