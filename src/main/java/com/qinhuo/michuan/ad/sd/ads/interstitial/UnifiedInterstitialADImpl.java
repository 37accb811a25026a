/*
 * Interstitial format that reads its slot from the policy through Pl when created, loads by
 * calling the inherited getAd and shows through Pl.show once a winner is chosen. getInstance must
 * run before loadAD, since init fills jSlot, posIds, posBid, concurrentLimit, timeout and
 * adIndexs, which loadAD and getAd read. The event hooks only write log lines.
 */
package com.qinhuo.michuan.ad.sd.ads.interstitial;

import android.app.Activity;

import com.br.belvavan.ad.sd.ads.interstitial.AbsUnifiedInterstitialAD;
import com.br.belvavan.ad.sd.ads.interstitial.JUnifiedInterstitialADListener;
import com.br.belvavan.ad.sd.ads.interstitial.UnifiedInterstitialAD;
import com.br.belvavan.ad.sd.common.ad.Pl;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.util.Util;
import com.br.belvavan.ad.sd.managers.ADType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Interstitial loaded by UnifiedInterstitialADFectory. loadAD starts the waterfall and bidding
 * over the slot's entries; show places the chosen ad windowed or full screen, as its policy type
 * says (Pl.show).
 */
public class UnifiedInterstitialADImpl extends AbsUnifiedInterstitialAD {

    public UnifiedInterstitialADImpl() {
    }

    @Override
    public UnifiedInterstitialAD getInstance(Activity activity, String posID, float width, float height, boolean isVideo, JUnifiedInterstitialADListener adListener) {
        superInstance(activity, posID, width, height, isVideo, adListener);
        // Runs after superInstance because init looks the slot up by the posId stored there.
        init();
        return this;
    }

    @Override
    public UnifiedInterstitialAD getInstance(Activity activity, String posID, float width, float height, boolean isVideo, JUnifiedInterstitialADListener adListener, int type) {
        superInstance(activity, posID, width, height, isVideo, adListener, type);
        init();
        return this;
    }

    /**
     * Fills what getAd reads from the interstitial slot: the slot config (keys "concurrent" and
     * "timeout"), a sorted copy of its entries and its tx-bid entry.
     */
    private void init() {
        Map<String, JSONObject> slots = Pl.getSlot(ADType.INTERSTITIAL);
        Map<String, List<JSONObject>> entries = Pl.getPosIds(ADType.INTERSTITIAL);
        jSlot = slots == null ? null : slots.get(posId);
        List<JSONObject> list = entries == null ? null : entries.get(posId);
        // Copied, so sortPosIds reorders a private list and not the one held in Pl's map.
        posIds = list == null ? null : new CopyOnWriteArrayList<>(list);
        posBid = Pl.getPosId(posId);
        if (jSlot != null) {
            // When the slot omits a key, concurrent is 1 and timeout is 0; when jSlot is null,
            // both keep their earlier values.
            concurrentLimit = jSlot.optInt("concurrent", 1);
            timeout = jSlot.optLong("timeout", 0);
        }
        // A new list on each getInstance, so a reused object starts with no indexes from an
        // earlier load.
        adIndexs = new CopyOnWriteArrayList<>();
        if (posIds != null) {
            sortPosIds();
        }
    }

    /**
     * A slot the policy does not hold is reported as no ad (1001).
     */
    @Override
    public void loadAD() {
        // Reset on every call, so a repeated loadAD is timed from its own start.
        startTime = System.currentTimeMillis();
        if (jSlot == null || posIds == null) {
            onADError(JAdError.create(1001, "没有加载到广告"));
            return;
        }
        getAd(posIds, adIndexs, true);
    }

    @Override
    public void show() {
        show(activity);
    }

    /**
     * Does nothing until onADReceive, when the chosen ad and its policy are known.
     */
    @Override
    public void show(Activity activity) {
        // adPolicy is needed as well as ad, because Pl.show picks windowed or full screen from it.
        if (ad == null || adPolicy == null) {
            Util.endLog("插屏::未加载::" + posId);
            return;
        }
        Pl.show(ad, adPolicy, activity);
    }

    @Override
    protected void onExposure(boolean gdt, boolean full) {
        Util.endLog("插屏::曝光::" + posId + " 广点通::" + gdt + " 全屏::" + full);
    }

    @Override
    protected void onClick() {
        Util.endLog("插屏::点击::" + posId);
    }

    @Override
    protected void onSkip() {
        Util.endLog("插屏::跳过::" + posId);
    }
}
