/*
 * Keeps loaded ads keyed by their policy, a sorted list of the policies that are ready, and native
 * ad data lists for each policy. The list and adMap work as a pair: setFirstAdPolicys adds a
 * policy and sorts, setAdMap stores its ad, and the first and last getters read the two ends of
 * the list and drop expired entries from both collections. All three collections are concurrent
 * types, so separate calls from several threads need no outside locking.
 */
package com.br.belvavan.ad.sd.common.cache;

import com.br.belvavan.ad.sd.ads.nativ.common.UnifiedADData;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.MyADPriorityAescendingComparator;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ADMap {

    private Map<ADPolicy, JAbstractAD> adMap=new ConcurrentHashMap<ADPolicy,JAbstractAD>();  //线程安全的HashMap
    private List<ADPolicy> firstAdPolicys =new CopyOnWriteArrayList<ADPolicy>();        // 在添加的时候进行复制  从而避免了读取数据的时候,可能会因为并发添加/删除元素而导致数组下标变更的问题,对于遍历数据也不会造成干扰,也就是读和删除不用同步
    private Map<ADPolicy, List<UnifiedADData>> adListMap=new ConcurrentHashMap<>();

    public  void setAdMap(ADPolicy adpolicy, JAbstractAD jAbstractAD) {
        adMap.put(adpolicy,jAbstractAD);
    }

    public  void removeAdMap(ADPolicy adpolicy) {
        adMap.remove(adpolicy);
    }

    public List<ADPolicy> getFirstAdPolicys() {
        return firstAdPolicys;
    }

    public  ADPolicy getFirstAdPolicy() {
        if(firstAdPolicys.size()>0) {
            ADPolicy adPolicy = firstAdPolicys.get(0);
            // Every policy in the list needs an adMap entry before this runs, because the ad is
            // read without a null check.
            if(adMap.get(adPolicy).isStillValid()) {
                return adPolicy;
            }
            // An expired head is removed from both collections and the search repeats, so with [A
            // expired, B valid] A is removed and B is returned, and a list where every entry has
            // expired ends empty and yields null.
            firstAdPolicys.remove(adPolicy);
            adMap.remove(adPolicy);
            return getFirstAdPolicy();
        }
        return null;
    }

    public  JAbstractAD getFirstAd(ADPolicy adPolicy) {
        return adMap.get(adPolicy);
    }

    public ADPolicy getLastAdPolicy() {
        if(firstAdPolicys.size()>0) {
            ADPolicy adPolicy = firstAdPolicys.get(firstAdPolicys.size()-1);
            if(adMap.get(adPolicy).isStillValid()) {
                return adPolicy;
            }
            firstAdPolicys.remove(adPolicy);
            adMap.remove(adPolicy);
            return getLastAdPolicy();
        }
        return null;
    }

    public JAbstractAD getLastAd() {
        if(firstAdPolicys.size()>0) {
            // getLastAdPolicy checks the size again and may still return null after it removes
            // every expired entry.
            ADPolicy adPolicy = getLastAdPolicy();
            if(adPolicy == null) {
                return null;
            }
            return adMap.get(adPolicy);
        }
        return null;
    }

    public  void setFirstAdPolicys(ADPolicy adpolicy) {
        firstAdPolicys.add(adpolicy);
        // Sorting after each add keeps the list in the comparator's order, not insertion order,
        // and the first and last getters rely on that order.
        Collections.sort(firstAdPolicys,new MyADPriorityAescendingComparator());
    }

    public  void removeFirstAdPolicys(ADPolicy adpolicy) {
        firstAdPolicys.remove(adpolicy);
    }

    public Map<ADPolicy, List<UnifiedADData>> getAdListMap() {
        return adListMap;
    }

    public List<UnifiedADData> getAdListMap(ADPolicy adPolicy) {
        if(adListMap.containsKey(adPolicy)) {
            return adListMap.get(adPolicy);
        }
        return null;
    }

    public  void removeAdData(ADPolicy adpolicy) {
        adListMap.remove(adpolicy);
    }

    public  void setAdListMap(ADPolicy adpolicy,List<UnifiedADData> adDataList) {
        adListMap.put(adpolicy,adDataList);
    }


}
