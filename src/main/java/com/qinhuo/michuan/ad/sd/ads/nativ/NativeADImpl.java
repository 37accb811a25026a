/*
 * Native feed format: getInstance registers one feed controller per activity and reads the feed
 * slot from the policy, and loadAD(count) asks getAd for that many items over the sorted entries.
 * As with the other formats, a slot missing from the policy gives error 1001 and no request is
 * made.
 */
package com.qinhuo.michuan.ad.sd.ads.nativ;

import android.app.Activity;

import com.br.belvavan.ad.sd.ads.nativ.AbsNativeAD;
import com.br.belvavan.ad.sd.ads.nativ.JNativeUnifiedADListener;
import com.br.belvavan.ad.sd.ads.nativ.NativeAD;
import com.br.belvavan.ad.sd.common.ad.Pl;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.managers.ADType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Native (feed) ad loaded by NativeADFectory. loadAD(count) starts the waterfall and bidding over
 * the slot's entries; the items reach JNativeUnifiedADListener.onADLoaded.
 */
public class NativeADImpl extends AbsNativeAD {

    /**
     * One FeedController (its FeedAdInjector wraps the activity's content view) per activity; Pl.newFeedController drops
     * the entry when the activity is destroyed.
     */
    private static final Map<Activity, Object> FEED_CONTROLLERS = new ConcurrentHashMap<>();

    public NativeADImpl() {
    }

    @Override
    public NativeAD getInstance(Activity activity, String posId, Map params, float width, float height, JNativeUnifiedADListener adListener) {
        superInstance(activity, posId, params, width, height, adListener);
        init();
        return this;
    }

    @Override
    public NativeAD getInstance(Activity activity, String posId, Map params, float width, float height, JNativeUnifiedADListener adListener, int providerType) {
        superInstance(activity, posId, params, width, height, adListener, providerType);
        init();
        return this;
    }

    /**
     * Fills what getAd reads from the feed slot: the slot config (keys "concurrent" and
     * "timeout"), a sorted copy of its entries and its tx-bid entry.
     */
    private void init() {
        // A null activity gets no controller, and later ads on the same activity reuse the
        // controller made by the first.
        if (activity != null && !FEED_CONTROLLERS.containsKey(activity)) {
            FEED_CONTROLLERS.put(activity, Pl.newFeedController(activity, FEED_CONTROLLERS));
        }
        Map<String, JSONObject> slots = Pl.getSlot(ADType.NATIV);
        Map<String, List<JSONObject>> entries = Pl.getPosIds(ADType.NATIV);
        jSlot = slots == null ? null : slots.get(posId);
        List<JSONObject> list = entries == null ? null : entries.get(posId);
        // A private copy, so sortPosIds can reorder it without changing the policy's list.
        posIds = list == null ? null : new CopyOnWriteArrayList<>(list);
        posBid = Pl.getPosId(posId);
        if (jSlot != null) {
            // Missing keys give concurrent 1 and timeout 0; with no slot both keep their earlier
            // values.
            concurrentLimit = jSlot.optInt("concurrent", 1);
            timeout = jSlot.optLong("timeout", 0);
        }
        // A new list on each getInstance, so no indexes carry over from an earlier load.
        adIndexs = new CopyOnWriteArrayList<>();
        if (posIds != null) {
            sortPosIds();
        }
    }

    /**
     * A slot the policy does not hold is reported as no ad (1001).
     */
    @Override
    public void loadAD(int count) {
        // Reset on each call, so a repeated loadAD is timed from its own start.
        startTime = System.currentTimeMillis();
        if (jSlot == null || posIds == null) {
            onADError(JAdError.create(1001, "没有加载到广告"));
            return;
        }
        // count is passed on unchanged; loadAD(2) asks getAd for two items from the same sorted
        // entries.
        getAd(count, posIds, adIndexs, true);
    }
}
