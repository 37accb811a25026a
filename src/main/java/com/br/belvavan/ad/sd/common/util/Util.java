/*
 * Times ad request rounds through one shared start mark. startLog sets the mark from the
 * elapsed-realtime clock, which keeps counting in deep sleep and ignores wall-clock changes.
 * endLog reports the gap since the mark.
 */
package com.br.belvavan.ad.sd.common.util;

import android.os.SystemClock;

import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;

import java.util.concurrent.atomic.AtomicLong;

public class Util {

    private static final String TAG = "JASMINE_TIME";

    /**
     * When the last ad request round started (SystemClock.elapsedRealtime), 0 before any.
     */
    private static final AtomicLong START_TIME = new AtomicLong(0);

    /**
     * Marks the start of an ad request round and logs msg.
     */
    public static void startLog(String msg) {
        START_TIME.set(SystemClock.elapsedRealtime());
        JASMINELogger.e(TAG, "start::" + msg);
    }

    /**
     * Logs msg with the milliseconds since the last startLog.
     */
    public static void endLog(String msg) {
        long start = START_TIME.get();
        // Before any startLog the result is 0 ms. Example: a start of 5000 and a current time of
        // 5320 logs 320ms. Overlapping rounds share the mark, so endLog measures from the latest
        // start.
        long used = start == 0 ? 0 : SystemClock.elapsedRealtime() - start;
        JASMINELogger.e(TAG, "耗时::" + used + "ms::" + msg);
    }
}
