/*
 * Debounces clicks per string key by keeping each key's last accepted click on the
 * elapsed-realtime clock, which wall-clock changes do not move.
 */
package com.br.belvavan.ad.sd.util;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClickUtils {

    /**
     * Two clicks with the same key closer than this are one fast click.
     */
    public static final long MIN_CLICK_DELAY_TIME = 1000;

    private static final Map<String, Long> lastClickTimes = new ConcurrentHashMap<String, Long>();

    /**
     * True when the same key was clicked less than MIN_CLICK_DELAY_TIME ago; otherwise this
     * click's time is kept for the key and false is returned. Each key counts on its own.
     */
    public static boolean isFastClick(String key) {
        String k = key == null ? "" : key;
        long now = SystemClock.elapsedRealtime();
        synchronized (lastClickTimes) {
            Long last = lastClickTimes.get(k);
            if (last != null && now - last < MIN_CLICK_DELAY_TIME) {
                return true;
            }
            // A fast click leaves the stored time as it was: clicks at 0, 600 and 1100 ms give
            // false, true, false, since 1100 - 0 is not under 1000.
            lastClickTimes.put(k, now);
        }
        return false;
    }
}
