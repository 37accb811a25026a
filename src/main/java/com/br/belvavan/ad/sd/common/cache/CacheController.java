/*
 * Keeps cached ads in static maps shared by the whole process: one ADMap per ad type, plus a
 * per-type count of delivered ads. An ad is stored with setAdMap and becomes a candidate through
 * setFirstAdPolicys. It is picked with getFirstAdPolicy or getLastADPolicy, after which getFirstAd
 * or getLastAd returns the wrapper retargeted to the new caller. Feed ads keep their data lists
 * under the NATIV type instead. Methods that change or walk the loaded list are synchronized on
 * the class, while the concurrent maps cover plain lookups.
 */
package com.br.belvavan.ad.sd.common.cache;

import android.app.Activity;

import com.br.belvavan.ad.sd.ads.nativ.common.UnifiedADData;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.managers.ADType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ads that loaded and were not shown, one ADMap per ad type, kept for later loads. An ad is
 * registered with setAdMap before it loads and joins the sorted loaded list on setFirstAdPolicys.
 */
public class CacheController {

    /**
     * computeIfAbsent on a ConcurrentHashMap creates exactly one ADMap per type, even when first
     * calls for a type run concurrently.
     */
    private static final Map<Integer, ADMap> adMaps = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> adCountLoadMap = new ConcurrentHashMap<>();

    private static ADMap admap(int type) {
        // A type seen for the first time gets an empty ADMap, so the methods here never work on a
        // null map.
        return adMaps.computeIfAbsent(type, k -> new ADMap());
    }

    public static void setAdMap(ADPolicy adPolicy, JAbstractAD jAbstractAD, int type) {
        // Null arguments are ignored rather than stored.
        if (adPolicy != null && jAbstractAD != null) {
            admap(type).setAdMap(adPolicy, jAbstractAD);
        }
    }

    public static synchronized void removeAdMap(ADPolicy adPolicy, int type) {
        if (adPolicy != null) {
            // Out of the loaded list first, so that the list never names an unregistered ad.
            admap(type).removeFirstAdPolicys(adPolicy);
            admap(type).removeAdMap(adPolicy);
        }
    }

    /**
     * Adds a loaded ad to the type's list, kept sorted best first. Only a registered ad joins.
     */
    public static synchronized void setFirstAdPolicys(ADPolicy adPolicy, int type) {
        ADMap map = admap(type);
        // The policy joins only if it is non-null, registered with setAdMap and not already
        // listed, so the list never holds duplicates.
        if (adPolicy != null && map.getFirstAd(adPolicy) != null && !map.getFirstAdPolicys().contains(adPolicy)) {
            map.setFirstAdPolicys(adPolicy);
        }
    }

    public static synchronized void removeFirstAdPolicys(ADPolicy adPolicy, int type) {
        if (adPolicy != null) {
            admap(type).removeFirstAdPolicys(adPolicy);
        }
    }

    /**
     * The best loaded ad of the type that is still valid, or null. Expired ones are dropped on
     * the way.
     */
    public static synchronized ADPolicy getFirstAdPolicy(Object adPolicy, int type) {
        return admap(type).getFirstAdPolicy();
    }

    /**
     * The cached ad of policy, its callbacks pointed at activity and listener when a listener is
     * given.
     */
    public static JAbstractAD getFirstAd(Activity activity, Object listener, JAbstractAD current, ADPolicy adPolicy, int type) {
        if (adPolicy == null) {
            return null;
        }
        return retarget(admap(type).getFirstAd(adPolicy), activity, listener, current);
    }

    /**
     * The cheapest loaded ad of the type that is still valid, or null.
     */
    public static synchronized ADPolicy getLastADPolicy(int type) {
        return admap(type).getLastAdPolicy();
    }

    public static synchronized JAbstractAD getLastAd(Activity activity, Object listener, JAbstractAD current, int type) {
        return retarget(admap(type).getLastAd(), activity, listener, current);
    }

    private static JAbstractAD retarget(JAbstractAD ad, Activity activity, Object listener, JAbstractAD current) {
        if (ad == null) {
            return null;
        }
        // A given listener takes precedence, and the ad is pointed at activity and listener.
        // Without one, current's state is copied only when current is a different object of
        // exactly the same class, such as two GMoreSplashAD instances; otherwise the ad is
        // returned unchanged.
        if (listener != null) {
            ad.replaceCommonListener(activity, listener);
        } else if (current != null && current != ad && current.getClass() == ad.getClass()) {
            ad.replaceCommonListener(current);
        }
        return ad;
    }

    /**
     * Number of loaded ads of the type that are still valid.
     */
    public static synchronized int getMapSize(int type) {
        ADMap map = admap(type);
        int size = 0;
        // Counts only listed ads whose wrapper is registered and still valid; unlike
        // getFirstAdPolicy, nothing is removed here.
        for (ADPolicy adPolicy : map.getFirstAdPolicys()) {
            JAbstractAD ad = map.getFirstAd(adPolicy);
            if (ad != null && ad.isStillValid()) {
                size++;
            }
        }
        return size;
    }

    /**
     * Number of ads of the type delivered so far.
     */
    public static int getAdCountLoadMap(int type) {
        Integer count = adCountLoadMap.get(type);
        // Zero for a type that was never counted.
        return count == null ? 0 : count;
    }

    /**
     * Counts one delivered ad of the type (priority is its price).
     */
    public static void setAdCountLoadMap(int type, int priority) {
        // merge starts a missing type at 1 and otherwise adds 1 atomically; for example, three
        // calls for type 2 make getAdCountLoadMap(2) return 3.
        adCountLoadMap.merge(type, 1, Integer::sum);
    }

    @SuppressWarnings("unchecked")
    public static void setAdListMap(ADPolicy adPolicy, List<? extends UnifiedADData> list) {
        if (adPolicy != null && list != null) {
            // The wildcard list is cast to List<UnifiedADData>, and the cast checks nothing at
            // runtime.
            admap(ADType.NATIV).setAdListMap(adPolicy, (List<UnifiedADData>) list);
        }
    }

    public static List<UnifiedADData> getAdListMap(Object activity, ADPolicy adPolicy) {
        // A null policy returns null without a lookup.
        if (adPolicy == null) {
            return null;
        }
        return admap(ADType.NATIV).getAdListMap(adPolicy);
    }

    public static void removeAdData(ADPolicy adPolicy) {
        if (adPolicy != null) {
            // Feed data always lives under ADType.NATIV, whatever type the policy belongs to.
            admap(ADType.NATIV).removeAdData(adPolicy);
        }
    }
}
