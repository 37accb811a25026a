/*
 * Holds the server's ad policy as a process-wide singleton and rebuilds it whole on each setPolicy
 * call. setPolicy parses every slot into a fresh Tables and routes it by type to a waterfall map
 * and a slot-config map. It pulls out the tx-bid entry, sorts the remaining entries, then
 * publishes the new Tables with one volatile write. Getters read whichever Tables is current, so a
 * reader never sees a half-built policy. Two getter calls may still see different policies if
 * setPolicy runs between them.
 */
package com.br.belvavan.ad.sd.common.policy;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The policy from the server. Per ad type: slot id -> waterfall entries sorted by priority,
 * highest first (the slot's tx-bid entry kept apart), and slot id -> slot config.
 * The reply's "slots" array holds {id, type, concurrent, timeout, layer, ads[]}, each ad entry
 * {id, provider, priority, limit}; type is splash, video, feed, interstitial or
 * interstitial-full.
 */
public class Policy {

    private static volatile Policy instance;

    /**
     * setPolicy fills a fresh Tables completely before assigning it here. volatile makes the new
     * Tables and everything put into it visible to other threads.
     */
    private volatile Tables tables = new Tables();

    private static class Tables {
        final Map<String, List<JSONObject>> splashAD = new ConcurrentHashMap<>();
        final Map<String, List<JSONObject>> videoAD = new ConcurrentHashMap<>();
        final Map<String, List<JSONObject>> feedAD = new ConcurrentHashMap<>();
        final Map<String, List<JSONObject>> interstitialAD = new ConcurrentHashMap<>();
        final Map<String, List<JSONObject>> interstitialFullAD = new ConcurrentHashMap<>();
        /**
         * Holds the same list objects as interstitialAD and interstitialFullAD, so a change to one
         * list shows in both maps.
         */
        final Map<String, List<JSONObject>> interstitialAllAD = new ConcurrentHashMap<>();
        final Map<String, JSONObject> splashSlot = new ConcurrentHashMap<>();
        final Map<String, JSONObject> videoSlot = new ConcurrentHashMap<>();
        final Map<String, JSONObject> feedSlot = new ConcurrentHashMap<>();
        /**
         * Both interstitial types write their config here, so a slot id used by both keeps the
         * config seen later.
         */
        final Map<String, JSONObject> interstitialAllSlot = new ConcurrentHashMap<>();
        /**
         * Holds at most one tx-bid entry per slot; a later tx-bid entry in the same slot replaces
         * the earlier one.
         */
        final Map<String, JSONObject> txBidAD = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking: the volatile field lets the first check skip the lock once the
     * instance exists.
     */
    public static Policy getInstance() {
        if (instance == null) {
            synchronized (Policy.class) {
                if (instance == null) {
                    instance = new Policy();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the whole policy with the one in response; a reply without slots leaves no slots.
     */
    public void setPolicy(JSONObject response, boolean flag) {
        Tables t = new Tables();
        // A null response, or a reply without a "slots" array, gives an empty Tables, and that
        // empty Tables still replaces the current one.
        JSONArray slots = response == null ? null : response.optJSONArray("slots");
        for (int i = 0; slots != null && i < slots.length(); i++) {
            JSONObject slot = slots.optJSONObject(i);
            // Slots without an id are skipped. A later slot with the same id and type replaces the
            // earlier one in its maps.
            if (slot == null || slot.optString("id").isEmpty()) {
                continue;
            }
            String slotId = slot.optString("id");
            String type = slot.optString("type");
            Map<String, List<JSONObject>> ads;
            Map<String, JSONObject> slotMap;
            if ("splash".equals(type)) {
                ads = t.splashAD;
                slotMap = t.splashSlot;
            } else if ("video".equals(type)) {
                ads = t.videoAD;
                slotMap = t.videoSlot;
            } else if ("feed".equals(type)) {
                ads = t.feedAD;
                slotMap = t.feedSlot;
            } else if ("interstitial".equals(type)) {
                ads = t.interstitialAD;
                slotMap = t.interstitialAllSlot;
            } else if ("interstitial-full".equals(type)) {
                ads = t.interstitialFullAD;
                slotMap = t.interstitialAllSlot;
            } else {
                // Unknown types are dropped entirely, including any tx-bid entry they hold.
                continue;
            }
            List<JSONObject> list = new ArrayList<>();
            JSONArray entries = slot.optJSONArray("ads");
            for (int j = 0; entries != null && j < entries.length(); j++) {
                JSONObject source = entries.optJSONObject(j);
                if (source == null) {
                    continue;
                }
                try {
                    // Copying through toString leaves the reply's own entry unchanged while type,
                    // slot and layer are added to the copy.
                    JSONObject entry = new JSONObject(source.toString());
                    entry.put("type", type);
                    entry.put("slot", slotId);
                    // An entry's own layer wins; otherwise it inherits the slot's layer, or 0 when
                    // the slot has none.
                    if (!entry.has("layer")) {
                        entry.put("layer", slot.optInt("layer"));
                    }
                    // The tx-bid entry stays out of the sorted waterfall list and is reachable
                    // only through optTx_bidAD.
                    if ("tx-bid".equals(entry.optString("provider"))) {
                        t.txBidAD.put(slotId, entry);
                    } else {
                        list.add(entry);
                    }
                } catch (Exception ignored) {
                }
            }
            // Example: priorities 3, 10, 5 become 10, 5, 3. Collections.sort is stable, so equal
            // priorities keep the reply's order.
            Collections.sort(list, new MyPriorityAescendingComparator());
            // Wrapped after sorting, so readers iterate a snapshot without
            // ConcurrentModificationException even if another thread changes the list.
            list = new CopyOnWriteArrayList<>(list);
            ads.put(slotId, list);
            if ("interstitial".equals(type) || "interstitial-full".equals(type)) {
                t.interstitialAllAD.put(slotId, list);
            }
            // Stores the reply's slot object itself, not a copy, including its original ads array.
            slotMap.put(slotId, slot);
        }
        tables = t;
    }

    public Map<String, List<JSONObject>> getSplashAD() {
        return tables.splashAD;
    }

    public Map<String, List<JSONObject>> getVideoAD() {
        return tables.videoAD;
    }

    public Map<String, List<JSONObject>> getFeedAD() {
        return tables.feedAD;
    }

    public Map<String, List<JSONObject>> getInterstitialAD() {
        return tables.interstitialAD;
    }

    public Map<String, List<JSONObject>> getInterstitial_fullAD() {
        return tables.interstitialFullAD;
    }

    public Map<String, List<JSONObject>> getInterstitialAllAD() {
        return tables.interstitialAllAD;
    }

    public Map<String, JSONObject> getSplashSlot() {
        return tables.splashSlot;
    }

    public Map<String, JSONObject> getVideoSlot() {
        return tables.videoSlot;
    }

    public Map<String, JSONObject> getFeedSlot() {
        return tables.feedSlot;
    }

    public Map<String, JSONObject> getInterstitialAllSlot() {
        return tables.interstitialAllSlot;
    }

    /**
     * The slot's tx-bid entry, or null when it has none.
     */
    public JSONObject optTx_bidAD(String slotId) {
        // ConcurrentHashMap rejects a null key, so a null slotId is answered here instead of
        // throwing.
        return slotId == null ? null : tables.txBidAD.get(slotId);
    }
}
