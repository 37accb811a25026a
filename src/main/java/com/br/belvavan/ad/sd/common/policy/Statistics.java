/*
 * Keeps in-memory, process-wide state that candidate selection consults: bans by day or by hour,
 * per-id exposure counts that reset when the date changes, and a per-slot start index. Expired
 * bans are removed lazily when containsAllErrorId reads them. The exposure day rolls over inside
 * checkDay before every exposure read or write. Nothing is persisted, so all state ends with the
 * process.
 */
package com.br.belvavan.ad.sd.common.policy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide counters that filter candidates: ids banned for the day or for an hour, exposures
 * per id today, and the start index of each slot's next load.
 */
public class Statistics {

    /**
     * One hour in milliseconds: 3,600,000.
     */
    private static final long HOUR_MS = 60 * 60 * 1000L;

    private static volatile Statistics statistics;

    /** id -> the day (yyyyMMdd) it is banned for. */
    private final Map<String, String> dayErrorIds = new ConcurrentHashMap<>();
    /** posId + "_" + priority -> (id -> time the ban ends). */
    private final Map<String, Map<String, Long>> hourErrorIds = new ConcurrentHashMap<>();
    /** id -> exposures on exposureDay. */
    private final Map<String, Integer> exposures = new ConcurrentHashMap<>();
    /**
     * The day the exposures map belongs to; checkDay compares it with today() to detect a date
     * change.
     */
    private volatile String exposureDay = today();
    /**
     * slot -> start index for that slot's next load, read as 0 when absent.
     */
    private final Map<String, Integer> indexMap = new ConcurrentHashMap<>();

    public static Statistics getStatistics() {
        if (statistics == null) {
            synchronized (Statistics.class) {
                if (statistics == null) {
                    statistics = new Statistics();
                }
            }
        }
        return statistics;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Bans id until the day changes.
     */
    public void setDayErrorId(String posId, String id, int priority) {
        if (id != null) {
            // Banning the same id again replaces the stored day with today's.
            dayErrorIds.put(id, today());
        }
    }

    /**
     * Bans id for one hour, recorded under (posId, priority) so that clearHourErrorIds can lift it.
     */
    public void setHourErrorId(String posId, String id, int priority) {
        if (id != null) {
            // Example: posId "p1" with priority 2 records under key "p1_2". Banning the same id
            // again under that key restarts the hour, and a null posId becomes "null_2".
            hourErrorIds.computeIfAbsent(posId + "_" + priority, k -> new ConcurrentHashMap<>())
                    .put(id, System.currentTimeMillis() + HOUR_MS);
        }
    }

    /**
     * True while id is under a ban of today or an hour ban that has not run out.
     */
    public boolean containsAllErrorId(String id) {
        if (id == null) {
            return false;
        }
        String day = dayErrorIds.get(id);
        if (day != null) {
            // Because day strings are compared, a ban set at 23:59 ends at midnight, not a full
            // day later.
            if (day.equals(today())) {
                return true;
            }
            // Removes the entry only if it still holds this stale day, so a ban another thread set
            // in the meantime survives.
            dayErrorIds.remove(id, day);
        }
        long now = System.currentTimeMillis();
        boolean banned = false;
        // The id is checked under every (posId, priority) key, so a ban under any slot counts. The
        // loop does not stop early, so every expired record for the id is removed.
        for (Iterator<Map<String, Long>> it = hourErrorIds.values().iterator(); it.hasNext(); ) {
            Map<String, Long> records = it.next();
            Long end = records.get(id);
            if (end != null) {
                if (end > now) {
                    banned = true;
                } else {
                    // The two-argument remove deletes the entry only if it still holds this end
                    // time, so a ban refreshed by another thread stays.
                    records.remove(id, end);
                }
            }
        }
        return banned;
    }

    /**
     * Drops the hour bans recorded under (posId, priority).
     */
    public void clearHourErrorIds(String posId, int priority) {
        // Lifts these bans even if they have not run out; bans of the same id under other keys
        // stay.
        hourErrorIds.remove(posId + "_" + priority);
    }

    /**
     * Counts one exposure of id today.
     */
    public void addExposure(String id) {
        if (id != null) {
            checkDay();
            exposures.merge(id, 1, Integer::sum);
        }
    }

    /**
     * Exposures of id today.
     */
    public int getExposureTimes(String id) {
        if (id == null) {
            return 0;
        }
        checkDay();
        Integer times = exposures.get(id);
        return times == null ? 0 : times;
    }

    /**
     * synchronized so that two threads crossing midnight together switch the day and clear the map
     * only once.
     */
    private synchronized void checkDay() {
        String day = today();
        if (!day.equals(exposureDay)) {
            // Clearing before switching the day means yesterday's counts never add to today's.
            exposures.clear();
            exposureDay = day;
        }
    }

    public void setIndexMap(String slot, int index) {
        if (slot != null) {
            indexMap.put(slot, index);
        }
    }

    /**
     * The slot's stored start index, 0 when none is stored.
     */
    public int getIndexMap(String slot) {
        Integer index = slot == null ? null : indexMap.get(slot);
        return index == null ? 0 : index;
    }

    public void indexRemove(String slot) {
        if (slot != null) {
            indexMap.remove(slot);
        }
    }
}
