/*
 * Every overload logs at error level. A null tag falls back to the class tag, and String.valueOf
 * turns a null message into "null".
 */
package com.br.belvavan.ad.sd.common.util.log;

import android.util.Log;

/**
 * The ad library's log.
 */
public class JASMINELogger {

    private static final String TAG = "JASMINELogger";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        // Passing the throwable as well prints its stack trace after the message.
        Log.e(tag == null ? TAG : tag, String.valueOf(tr), tr);
    }
}
