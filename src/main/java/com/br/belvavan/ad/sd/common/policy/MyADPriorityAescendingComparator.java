/*
 * A comparator for ADPolicy lists. Swapping the arguments of Integer.compare gives descending
 * priority, and equal priorities compare as 0.
 */
package com.br.belvavan.ad.sd.common.policy;

import java.util.Comparator;

/**
 * Orders policies by priority, highest first, so that index 0 is the best.
 */
public class MyADPriorityAescendingComparator implements Comparator<ADPolicy> {
    @Override
    public int compare(ADPolicy o1, ADPolicy o2) {
        return Integer.compare(o2.getPriority(), o1.getPriority());
    }
}
