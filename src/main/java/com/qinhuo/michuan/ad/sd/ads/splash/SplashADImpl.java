/*
 * Splash format that starts loading as soon as it is created: getInstance stores the arguments,
 * init reads the splash slot from the policy, and load either reports 1001 or calls getAd. When
 * the winner comes from GDT, onLoad posts work to the main thread that builds a SplashController
 * with a skip control and shows it. The other hooks only write log lines.
 */
package com.qinhuo.michuan.ad.sd.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.br.belvavan.ad.sd.ads.splash.AbsSplashAD;
import com.br.belvavan.ad.sd.ads.splash.JSplashADListener;
import com.br.belvavan.ad.sd.ads.splash.SplashAD;
import com.br.belvavan.ad.sd.common.ad.Pl;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.util.Util;
import com.br.belvavan.ad.sd.managers.ADType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Splash loaded by SplashADFectory. getInstance reads the slot from the Policy through Pl and
 * starts the waterfall and bidding at once; the chosen ad is placed in the container by
 * AbsSplashAD.
 */
public class SplashADImpl extends AbsSplashAD {

    public SplashADImpl() {
    }

    @Override
    public SplashAD getInstance(Activity activity, ViewGroup adContainer, String posId, float minSplashTimeWhenNoAD, float fetchDelay, JSplashADListener adListener) {
        superInstance(activity, adContainer, posId, minSplashTimeWhenNoAD, fetchDelay, adListener);
        // Because loading starts here, a slot missing from the policy reaches onADError before
        // getInstance returns.
        load();
        return this;
    }

    @Override
    public SplashAD getInstance(Activity activity, ViewGroup adContainer, String posId, float minSplashTimeWhenNoAD, float fetchDelay, JSplashADListener adListener, int wait_time) {
        superInstance(activity, adContainer, posId, minSplashTimeWhenNoAD, fetchDelay, adListener, wait_time);
        load();
        return this;
    }

    /**
     * A slot the policy does not hold is reported as no ad (1001), since getAd would request
     * nothing and call no listener.
     */
    private void load() {
        init();
        if (jSlot == null || posIds == null) {
            onADError(JAdError.create(1001, "没有加载到广告"));
            return;
        }
        getAd(posIds, adIndexs, true);
    }

    /**
     * Fills what getAd reads from the splash slot: the slot config (keys "concurrent" and
     * "timeout"), a sorted copy of its entries and its tx-bid entry.
     */
    @Override
    protected void init() {
        // Set in init, since the splash has no separate loadAD call to start the clock.
        startTime = System.currentTimeMillis();
        Map<String, JSONObject> slots = Pl.getSlot(ADType.SPLASH);
        Map<String, List<JSONObject>> entries = Pl.getPosIds(ADType.SPLASH);
        jSlot = slots == null ? null : slots.get(posId);
        List<JSONObject> list = entries == null ? null : entries.get(posId);
        // A private copy, so sortPosIds reorders it without changing the policy's list.
        posIds = list == null ? null : new CopyOnWriteArrayList<>(list);
        posBid = Pl.getPosId(posId);
        if (jSlot != null) {
            // Missing keys give concurrent 1 and timeout 0; with no slot both keep their earlier
            // values.
            concurrentLimit = jSlot.optInt("concurrent", 1);
            timeout = jSlot.optLong("timeout", 0);
        }
        // A new list each time, so no indexes carry over from an earlier load.
        adIndexs = new CopyOnWriteArrayList<>();
        if (posIds != null) {
            sortPosIds();
        }
    }

    @Override
    protected void onLoad(boolean gdt) {
        Util.endLog("开屏::选定广告::" + posId + " 广点通::" + gdt);
        // The GDT SDK has no skip callback: SplashController puts a skip control over the GDT winner, posted so
        // that it lands after AbsSplashAD has emptied the container and put the ad in.
        if (gdt) {
            // The Handler is bound to the main looper, so this works whatever thread calls onLoad.
            new Handler(Looper.getMainLooper()).post(() -> {
                // Built over the same activity and container, then started with the GDT ad and
                // that ad's skip listener before it is shown.
                Object splashView = Pl.newSplashController(activity, posId, container);
                Pl.start(splashView, ad, Pl.getGdtSkipClickListener(ad));
                Pl.setSplashNoClick(splashView);
                Pl.showSplash(activity, splashView);
            });
        }
    }

    @Override
    protected void onClick(ADPolicy adPolicy) {
        Util.endLog("开屏::点击::" + adPolicy.getId());
    }

    @Override
    protected void skip() {
        Util.endLog("开屏::结束::" + posId);
    }

    @Override
    protected void start() {
        Util.endLog("开屏::曝光::" + posId);
    }

    @Override
    protected void onShowAd() {
        Util.endLog("开屏::广点通曝光::" + posId);
    }
}
