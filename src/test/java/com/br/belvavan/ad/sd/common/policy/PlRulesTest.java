/*
 * Checks how Pl picks ad candidates from a priced list, both in batches and one at a time, against
 * Statistics. It covers a rotation cursor shared across calls, day and hour bans, exposure limits
 * counted from shown ads, and the clearing of bans and slot state. The helpers build entries from
 * id, priority and limit triples. ShownAd is a loaded ad that reports events; CacheControllerTest
 * also uses it.
 */
package com.br.belvavan.ad.sd.common.policy;

import static org.junit.Assert.assertEquals;

import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.ad.Pl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** S7: Pl's rotation, bans and exposure limits over Statistics. */
@RunWith(RobolectricTestRunner.class)
public class PlRulesTest {
    /** An ad type code under which nothing is cached, so that no cache floor applies. */
    private static final int UNCACHED = 0;

    @Test
    public void rotationWalksWindowsAndRestartsBelowTheLastWinner() throws Exception {
        List<JSONObject> list = entries("r1", 900, 0, "r2", 800, 0, "r3", 700, 0);
        List<Integer> cursor = new ArrayList<>();
        // The same cursor list is passed to each call, so windows of 2 give r1 and r2, then r3,
        // then wrap back to r1 and r2.
        assertEquals(Arrays.asList("r1", "r2"), ids(Pl.getPosId("t", cursor, list, "ROT", Pl.getSlotIndex("ROT"), 2, "g")));
        List<Object> second = Pl.getPosId("t", cursor, list, "ROT", 0, 2, "g");
        assertEquals(Arrays.asList("r3"), ids(second));
        assertEquals(Arrays.asList("r1", "r2"), ids(Pl.getPosId("t", cursor, list, "ROT", 0, 2, "g")));

        // r3 (index 2, layer 1) won: the next load starts one place above it.
        Pl.setSlotIndex("ROT", (ADPolicy) second.get(0));
        // Index 2 minus one gives slot index 1.
        assertEquals(1, Pl.getSlotIndex("ROT"));
        // Clearing the slot with no policy resets its index to 0.
        Pl.clear("ROT", null);
        assertEquals(0, Pl.getSlotIndex("ROT"));
    }

    @Test
    public void bansAndExposureLimitsDropCandidates() throws Exception {
        // b1 allows 2 exposures; 0 for b2 and b3 counts here as no limit, since they are kept
        // until banned.
        List<JSONObject> list = entries("b1", 900, 2, "b2", 800, 0, "b3", 700, 0);
        Statistics.getStatistics().setDayErrorId("BAN", "b2", 800);
        Statistics.getStatistics().setHourErrorId("BAN", "b3", 700);
        // b2 is dropped by the day ban and b3 by the hour ban, which leaves b1.
        assertEquals(Arrays.asList("b1"), ids(Pl.getPosIds(list, "BAN", 0, 0, "g", UNCACHED)));

        // Two shows reach b1's limit of 2; a click is no exposure.
        JAbstractAD ad = new ShownAd(ADPolicy.create(list.get(0), "BAN", "g"));
        ad.upload("show", "", "g", System.currentTimeMillis(), true);
        ad.upload("click", "", "g", System.currentTimeMillis(), true);
        ad.upload("show", "", "g", System.currentTimeMillis(), true);
        assertEquals(2, Statistics.getStatistics().getExposureTimes("b1"));
        // With b1 at its limit, all three are excluded.
        assertEquals(Arrays.asList(), ids(Pl.getPosIds(list, "BAN", 0, 0, "g", UNCACHED)));
        // Passing 1 instead of 0 in the fourth argument brings b1 back despite its limit.
        assertEquals(Arrays.asList("b1"), ids(Pl.getPosIds(list, "BAN", 0, 1, "g", UNCACHED)));

        // A native click clears the hour ban kept under the slot and b3's price; the day ban stays.
        Pl.clear("BAN", ADPolicy.create(list.get(2), "BAN", "g"));
        assertEquals(Arrays.asList("b1", "b3"), ids(Pl.getPosIds(list, "BAN", 0, 1, "g", UNCACHED)));
        // The one-at-a-time pick skips b1 (limit reached) and b2 (banned).
        assertEquals(Arrays.asList("b3"), ids(Pl.getPosId("t", new ArrayList<>(), list, "BAN", 0, 0, "g")));
    }

    @Test
    public void onePickEndsWhenEveryEntryIsSkipped() throws Exception {
        List<JSONObject> list = entries("e1", 900, 0, "e2", 800, 0);
        // Only e2 is banned, so a pick starting at index 1 must move on.
        Statistics.getStatistics().setDayErrorId("ERR", "e2", 800);
        // From the banned last entry the pick wraps to e1; with both banned it picks nothing.
        assertEquals(Arrays.asList("e1"), ids(Pl.getPosId("t", new ArrayList<>(Arrays.asList(1)), list, "ERR", 0, 0, "g")));
        Statistics.getStatistics().setDayErrorId("ERR", "e1", 900);
        assertEquals(Arrays.asList(), ids(Pl.getPosId("t", new ArrayList<>(), list, "ERR", 0, 0, "g")));
    }

    /**
     * Each triple becomes one entry with provider "tt" and layer 1. The argument count must be a
     * multiple of three.
     */
    public static List<JSONObject> entries(Object... idPriorityLimit) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < idPriorityLimit.length; i += 3) {
            list.add(new JSONObject().put("id", idPriorityLimit[i]).put("provider", "tt")
                    .put("priority", idPriorityLimit[i + 1]).put("limit", idPriorityLimit[i + 2]).put("layer", 1));
        }
        return list;
    }

    /**
     * Each element must be an ADPolicy, or the cast throws.
     */
    public static List<String> ids(List<?> policies) {
        List<String> ids = new ArrayList<>();
        for (Object policy : policies) {
            ids.add(((ADPolicy) policy).getId());
        }
        return ids;
    }

    /** A loaded ad that only reports its events. */
    public static class ShownAd extends JAbstractAD {
        /**
         * isStillValid returns this flag, so tests can expire a cached ad.
         */
        public boolean valid = true;
        /**
         * Holds whatever replaceCommonListener last received, so a test can check a hand-off.
         */
        public Object listener;

        public ShownAd(ADPolicy adPolicy) {
            this.adPolicy = adPolicy;
        }

        @Override public void initAd() { }
        /**
         * Reports the policy's priority as its price.
         */
        @Override public int getECPM() { return adPolicy.getPriority(); }
        @Override public boolean isStillValid() { return valid; }
        @Override public void sendWinNotification(int price) { }
        @Override public void sendLossNotification(int price, int reason, String winnerFlag) { }
        @Override protected Map<String, List<JSONObject>> getPosIds() { return null; }
        @Override public void replaceCommonListener(android.app.Activity activity, Object listener) {
            this.listener = listener;
        }
    }
}
