/*
 * Turns one policy entry into a typed candidate ad network for a slot, then carries state that
 * changes during a load: ecpm, priority, index and load timing. create() fills the fields parsed
 * from JSON. The setters update the rest as loading goes on. getLoadSuccessTime() is the
 * difference between the two timestamps set through setLoadAdTime and setStartAdTime.
 */
package com.br.belvavan.ad.sd.common.policy;

import org.json.JSONObject;

/**
 * One waterfall or bid entry of a slot, for one load (guid). Two policies are equal when they
 * have the same network id and the same load guid, whatever their price.
 */
public class ADPolicy {

    private String id;
    private long longId;
    private String posId;
    private String provider;
    private String type;
    private String guid;
    private int priority;
    private int ecpm;
    private int limit;
    private int layer;
    private int index;
    private long loadAdTime;
    private long startAdTime;

    /**
     * Builds a policy from a policy entry; null for a null or empty entry.
     */
    public static ADPolicy create(JSONObject entry, String slotId, String guid) {
        if (entry == null || entry.length() == 0) {
            return null;
        }
        ADPolicy adPolicy = new ADPolicy();
        adPolicy.id = entry.optString("id", "");
        try {
            // An id that is not a plain decimal long, such as "abc", leaves longId at 0; "123"
            // gives 123.
            adPolicy.longId = Long.parseLong(adPolicy.id);
        } catch (NumberFormatException e) {
            adPolicy.longId = 0;
        }
        // An explicit slotId wins over the entry's own "slot" value, which Policy.setPolicy writes
        // into each entry.
        adPolicy.posId = slotId != null ? slotId : entry.optString("slot", "");
        adPolicy.provider = entry.optString("provider", "");
        adPolicy.type = entry.optString("type", "");
        // guid is never null after create(); equals and hashCode call methods on it.
        adPolicy.guid = guid != null ? guid : "";
        // A missing priority, limit or layer reads as 0 through optInt. ecpm, index and both times
        // are not read from JSON and start at 0.
        adPolicy.priority = entry.optInt("priority");
        adPolicy.limit = entry.optInt("limit");
        adPolicy.layer = entry.optInt("layer");
        return adPolicy;
    }

    public String getId() {
        return id;
    }

    public long getLongId() {
        return longId;
    }

    public String getPosId() {
        return posId;
    }

    public String getProvider() {
        return provider;
    }

    public String getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getEcpm() {
        return ecpm;
    }

    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getLimit() {
        return limit;
    }

    public int getLayer() {
        return layer;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isBidding() {
        // Only the exact provider string "tx-bid" marks a bid entry. This is the same test Policy
        // uses to store that entry apart.
        return "tx-bid".equals(provider);
    }

    public long getLoadAdTime() {
        return loadAdTime;
    }

    public void setLoadAdTime(long loadAdTime) {
        this.loadAdTime = loadAdTime;
    }

    public void setStartAdTime(long startAdTime) {
        this.startAdTime = startAdTime;
    }

    public long getLoadSuccessTime() {
        // Example: started at 1000 and loaded at 1350 gives 350. If setStartAdTime was never
        // called, the result is loadAdTime itself.
        return loadAdTime - startAdTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ADPolicy)) {
            return false;
        }
        ADPolicy other = (ADPolicy) o;
        // Price, priority, index and timing are ignored, so the same network in the same load
        // still matches after setEcpm or setPriority.
        return id.equals(other.id) && guid.equals(other.guid);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal policies get equal hash
        // codes.
        return 31 * id.hashCode() + guid.hashCode();
    }
}
