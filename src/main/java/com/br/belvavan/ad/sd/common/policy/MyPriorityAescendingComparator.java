/*
 * A comparator over raw policy JSON entries, used by Policy.setPolicy. An entry with no priority
 * counts as 0, so it sorts after any positive priority.
 */
package com.br.belvavan.ad.sd.common.policy;

import org.json.JSONObject;

import java.util.Comparator;

/**
 * Orders policy entries by their "priority", highest first, so that index 0 is the best.
 */
public class MyPriorityAescendingComparator implements Comparator<JSONObject> {
    @Override
    public int compare(JSONObject o1, JSONObject o2) {
        return Integer.compare(o2.optInt("priority"), o1.optInt("priority"));
    }
}
