/*
 * Formats timestamps as text and throttles repeated clicks per key.
 */
package com.br.belvavan.ad.sd.common.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TimeUtil {

    /**
     * A second call with the same key within this time is a fast double click.
     */
    private static final long DOUBLE_CLICK_MS = 500;
    /**
     * key -> time of the last accepted click. It is touched only inside the synchronized
     * isFastDoubleClick, and entries are never removed.
     */
    private static final Map<String, Long> lastClicks = new HashMap<>();

    /**
     * "yyyy-MM-dd HH:mm:ss" in the default time zone; without seconds ("yyyy-MM-dd HH:mm") when
     * withSeconds is false.
     */
    public static String getDateTimeString(long millis, boolean withSeconds) {
        String pattern = withSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm";
        // A new formatter on every call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss.SSS", for log lines.
     */
    public static String getFormatTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }

    /**
     * True when the same key was accepted less than DOUBLE_CLICK_MS ago; otherwise records this
     * call and returns false. Each key has its own clock.
     */
    public static synchronized boolean isFastDoubleClick(String key) {
        long now = System.currentTimeMillis();
        Long last = lastClicks.get(key);
        // The check now - last >= 0 treats a clock set backwards as no double click. Example: a
        // click accepted at 1000 makes one at 1300 true while the record stays 1000. A click at
        // 1600 is then false and becomes the new record.
        if (last != null && now - last >= 0 && now - last < DOUBLE_CLICK_MS) {
            return true;
        }
        lastClicks.put(key, now);
        return false;
    }
}
