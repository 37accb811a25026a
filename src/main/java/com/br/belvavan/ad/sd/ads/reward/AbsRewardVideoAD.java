/*
 * Runs one reward video load for a placement. getAd requests batches of provider policies, and the
 * listeners built by the seven-argument factories record each load or failure into shared lists
 * before handing off to onADLOADED or onERRORAD. Those two decide whether to deliver the best
 * loaded ad, start another round, fall back to an ad held by CacheController, or report failure. A
 * per-round timer and an overall deadline, both posted to the main looper, force the same decision
 * when callbacks are slow. Delivery goes through onADReceive, which runs onLoad to record the
 * winner, notify the bid of its win or loss and upload statistics. superInstance must run before
 * getAd, and the one-argument listener factories serve ads taken from the cache.
 */
package com.br.belvavan.ad.sd.ads.reward;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.br.belvavan.ad.gdt.ads.reward.GdtRewardVideoAD;
import com.br.belvavan.ad.gdt.ads.reward.GdtRewardVideoADListener;
import com.br.belvavan.ad.gmore.ads.reward.GMoreRewardAdInteractionListener;
import com.br.belvavan.ad.kst.ads.reward.KSTRewardAdInteractionListener;
import com.br.belvavan.ad.mopub.ads.reward.MopubRewardAdInteractionListener;
import com.br.belvavan.ad.ms.ads.reward.MSRewardVideoADListener;
import com.br.belvavan.ad.sd.ads.common.ADUpload;
import com.br.belvavan.ad.sd.common.ad.JAbstractAD;
import com.br.belvavan.ad.sd.common.ad.Pl;
import com.br.belvavan.ad.sd.common.cache.CacheController;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.error.JError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.MyADPriorityAescendingComparator;
import com.br.belvavan.ad.sd.common.policy.MyPriorityAescendingComparator;
import com.br.belvavan.ad.sd.common.policy.Statistics;
import com.br.belvavan.ad.sd.common.threadpool.TimedTask;
import com.br.belvavan.ad.sd.common.util.Util;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.common.util.time.TimeUtil;
import com.br.belvavan.ad.sd.managers.ADType;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.br.belvavan.ecpm.Ecpm;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Base for reward video loading across several providers. Each round requests a batch of policies
 * at once, collects those that load in firstAdPolicys, and delivers the first of them after
 * sorting. The show flag under lock makes sure only one result ever reaches adListener. Subclasses
 * supply loadAD, showAd, onReward, onADClick and onShown.
 */
public abstract class AbsRewardVideoAD extends ADUpload implements RewardVideoAD {
    /**
     * Random UUID with the dashes stripped, giving 32 hex characters, made anew by each
     * superInstance call. Every provider ad created in getAd gets it through setGUID, and the
     * uploads in onLoad and onADError carry it.
     */
    protected String GUID;
    protected Activity activity;
    protected String posId;
    protected Map option;
    protected float widthDp;
    protected float heightDp;
    protected boolean volumeOn;
    protected JRewardVideoADListener adListener;
    /**
     * Monitor for both onADReceive overloads. It makes the test and set of show one step, so the
     * round timer, the deadline and provider callbacks cannot both deliver.
     */
    protected Object lock = new Object();
    /**
     * One-shot flag for biddingErrorUpload. After the first call, later calls send no loss
     * notification, whatever winner they name.
     */
    protected boolean biddingErrorUpload;
    /**
     * Maps each requested policy to the provider ad object created for it. The request loop fills
     * it, and the timers, onADLOADED, onERRORAD and onLoad read it to find the ad for a chosen
     * policy. It is created on the first round that reaches the request code.
     */
    protected Map<Object, Object> adMap;
    protected JSONObject jSlot;
    /**
     * Bidding slot description; when it is non-null on the first getAd call, Pl.createAdPolicy
     * turns it into bidAdPolicy.
     */
    protected JSONObject posBid;
    /**
     * Ad handed to the caller, set by onLoad. The overall deadline tests it for null to tell
     * whether anything was delivered yet.
     */
    protected Object ad;
    /**
     * Last ad whose load failed, stored by onERRORAD. onADError uploads a loadExt event for it
     * when the failure is reported.
     */
    protected Object errorAd;
    /**
     * True once the first call builds a non-null bidAdPolicy. It decides whether the bid goes at
     * the head of the first batch, and it feeds the round timer's restart test.
     */
    protected boolean hasBidding;
    protected ADPolicy bidAdPolicy;
    /**
     * Number of policies per round, passed to the Pl helpers that build firstPosIdsAll and each
     * batch. A value of 1 enables the empty-batch path in getAd.
     */
    protected int concurrentLimit;
    protected boolean show;
    /**
     * Overall deadline in milliseconds; 0 means none. The first getAd call reduces it by the time
     * since startTime before posting it.
     */
    protected int fetchDelay;
    /**
     * Per-round wait in milliseconds. A positive value can arm the round timer. onADLOADED and
     * onERRORAD compare elapsed round time against it before cancelling that timer or starting
     * another round.
     */
    protected long timeout;
    protected List<JSONObject> posIds;
    /**
     * Its first element is compared with the size of firstPosIdsAll to decide whether another
     * round may start. The list itself is handed to Pl.getPosId each round.
     */
    protected List<Integer> adIndexs;
    /**
     * Start of the whole load in milliseconds. getAd subtracts it from the deadline, the load
     * callbacks stamp it on each policy, and onLoad uploads it and measures load time from it.
     */
    protected long startTime;
    /**
     * Makes onADError report at most once per instance.
     */
    private boolean error;
    /**
     * Shared by the gdt and ms listeners from the seven-argument factories, so onADClosed reaches
     * the caller once even if close fires twice. The other listeners forward every close.
     */
    private boolean closed;
    /**
     * Set by the first verified reward of a gmore listener, so a view that reports its reward
     * through both reward callbacks grants it once.
     */
    private boolean rewarded;
    /**
     * Bid outcome read by onLoad, onADLOADED and biddingErrorUpload. The tx-bid load and error
     * callbacks set 1 and 2, and it stays 0 when no tx-bid policy has reported. biddingErrorUpload
     * also maps a value of 3.
     */
    protected int bidding;
    /**
     * Full list of policies for the whole load, built once with the bid, if any, at the head.
     * Failure callbacks remove from it and load callbacks leave it, so its head is the first
     * policy in its current order that has not failed.
     */
    protected List<ADPolicy> adPolicys;
    /**
     * Policies that loaded, re-sorted with MyADPriorityAescendingComparator after each addition so
     * that index 0 is the candidate for delivery.
     */
    protected List<ADPolicy> firstAdPolicys;
    /**
     * Main-looper handler for round timers, created together with runnables the first time a round
     * timer is armed. It stays null while no round qualifies for a timer.
     */
    private Handler handler;
    /**
     * Code of the reported failure, copied from the JAdError in onADError; it stays 0 otherwise.
     */
    protected int errorCode = 0;
    private static final String TAG = AbsRewardVideoAD.class.getName();
    /**
     * Stores the load's inputs and resets fetchDelay to 0, so loads set up through this overload
     * have only the per-round timer and no overall deadline. Returns this so a subclass can chain
     * it. It must run before getAd, because activity, posId and adListener are read throughout.
     */
    protected AbsRewardVideoAD superInstance(Activity activity, String placementId, Map option, boolean volumeOn, float widthDp, float heightDp, JRewardVideoADListener adListener) {
        this.activity = activity;
        this.posId = placementId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.option = option;
        this.volumeOn = volumeOn;
        this.adListener = adListener;
        fetchDelay = 0;
        GUID = UUID.randomUUID().toString().replaceAll("-", "");
        return this;
    }

    /**
     * Same as the other overload, but keeps fetchDelay in milliseconds as the overall deadline.
     * For example, 5000 lets getAd post a final decision about five seconds after startTime.
     */
    protected AbsRewardVideoAD superInstance(Activity activity, String placementId, Map option, boolean volumeOn, float widthDp, float heightDp, JRewardVideoADListener adListener, int fetchDelay) {
        this.activity = activity;
        this.posId = placementId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.option = option;
        this.volumeOn = volumeOn;
        this.adListener = adListener;
        this.fetchDelay = fetchDelay;
        GUID = UUID.randomUUID().toString().replaceAll("-", "");
        return this;
    }

    /**
     * first is true only on the first call of a load. Follow-up rounds pass false; they come
     * from the round timer, from onADLOADED and onERRORAD, or from the empty-batch path. Only the
     * first call does these things: it may take the cached path, it builds firstPosIdsAll and the
     * bidding policy, it puts the bidding policy at the head of the batch, and it arms the overall
     * deadline.
     */
    protected void getAd(List<JSONObject> posIds, List<Integer> adIndexs,boolean first) {
        // Round start time. It is the key of this round's timer in runnables and the base of the
        // elapsed-time checks in onADLOADED and onERRORAD, so each round needs its own value.
        long startADTime = System.currentTimeMillis();
        if (first) {
            Util.startLog("激励ID::" + posId + " 启动时间::" + TimeUtil.getFormatTime() + "  最迟::" + fetchDelay / 1000 + "秒后返回结果");

            // every sixth load is served from the cached ads
            int count = CacheController.getAdCountLoadMap(ADType.REWARD);
            if (CacheController.getMapSize(ADType.REWARD) > 0 && count > 0 && count % 6 == 0) {
                onADReceive();
                return;
            }
            // Position list for the whole load, built from index 0. Its size bounds the round
            // cursor in adIndexs, which the round timer and the listeners check before starting a
            // new round.
            firstPosIdsAll = Pl.getJPosIds(posIds, posId, 0, concurrentLimit, ADType.REWARD);
            if (posBid != null) {
                // A null result leaves hasBidding false, so no bid is inserted into any batch.
                bidAdPolicy = (ADPolicy) Pl.createAdPolicy(posBid, posId, GUID);
                if (bidAdPolicy != null) {
                    hasBidding = true;
                }
            }
        }

        // Slot index saved by Pl.setSlotIndex, which the load callbacks and onLoad update with the
        // best policy. Each round starts its selection from it.
        int index = Pl.getSlotIndex(posId);

        if (first) {
            Util.endLog("激励 开始的index::" + index);
        }

        // With no slot config nothing is requested and no timer is armed, so the caller gets no
        // callback from this call.
        if (jSlot != null) {
            // Policies to request in this round, chosen by Pl.getPosId from firstPosIdsAll and the
            // cursor in adIndexs.
            List<ADPolicy> batch = (List) Pl.getPosId(TAG, adIndexs, firstPosIdsAll, posId, index, concurrentLimit, GUID);
            if (hasBidding&&first) {
                // The bid joins only the first batch. Later rounds compare against its price
                // instead of requesting it again.
                batch.add(0, bidAdPolicy);
            }
            // Snapshot of this round's batch. The listeners receive it as the parameter named
            // adPolicys. They remove from it on load and failure, while batch stays intact for the
            // request loop.
            CopyOnWriteArrayList<ADPolicy> beforeParsePolicys = new CopyOnWriteArrayList<ADPolicy>(batch);

            //第一次进来，初始化
            if (adMap == null) {
                this.adMap = new ConcurrentHashMap<Object, Object>();
            }
            if (adPolicys == null) {
                adPolicys = new CopyOnWriteArrayList<>();
                // adPolicys is built once per instance, so removals by failure callbacks carry
                // over to later rounds. The bid goes first, so the head check in onADLOADED sees
                // it before any other policy until a bid load re-sorts the list.
                List<ADPolicy> adPolicyCopyList = (List) Pl.getPosIds(posIds, posId, index, concurrentLimit, GUID, ADType.REWARD);
                if (bidAdPolicy != null) {
                    adPolicys.add(bidAdPolicy);
                }
                adPolicys.addAll(adPolicyCopyList);
                Util.endLog("总广告个数::" + adPolicys.size());
                if (hasBidding) {
                    Util.endLog("含有bidding::" + bidAdPolicy.getId());
                } else {
                    Util.endLog("不包含bidding::");
                }
                Util.endLog("并发数为::" + concurrentLimit);
            }
            if (firstAdPolicys == null) {
                firstAdPolicys = new CopyOnWriteArrayList<>();
            }
            // Nothing is left to request and nothing has loaded, so the load fails. onADError is
            // one-shot, so a later call from a timer reports nothing more.
            if (adPolicys.size() + firstAdPolicys.size() == 0 && adListener != null) {
                onADError(JAdError.create(1001, "没有加载到广告"));
                return;
            }

            Util.endLog("未排序前::" + (first && hasBidding ? "含有bidding所以为::" + batch.size() : batch.size() + "") + " show::" + show);
            // On follow-up rounds, a bidding policy with a known price trims the batch. Only the
            // policies that sort ahead of the bid stay. Example: if sorting gives [A, bid, B],
            // batch becomes [A]; if the bid sorts first, batch becomes empty.
            if (!first && bidAdPolicy != null && bidAdPolicy.getEcpm() > 0) {
                batch.add(bidAdPolicy);
                List<ADPolicy> sorted = new CopyOnWriteArrayList<>(batch);
                Collections.sort(sorted, new MyADPriorityAescendingComparator());

                // bidAdPolicy was just added, so idx is at least 0 and subList gets a valid end.
                int idx = sorted.indexOf(bidAdPolicy);
                batch.clear();
                batch.addAll(sorted.subList(0, idx));
            }
            Util.endLog("并发请求开始,请求数::" + (first && hasBidding ? "含有bidding所以为::" + batch.size() : "" + batch.size()) + " show::" + show);

            // Example: with concurrentLimit 1 and an empty batch, for instance after the bid trim,
            // the next round is tried while adPolicys still holds entries. Once it is empty, the
            // head of the cache is delivered, or the load fails with 1001.
            if (concurrentLimit == 1 && batch.size() == 0) {
                if (adPolicys.size() > 0) {
                    getAd(posIds, adIndexs, false);
                } else {
                    ADPolicy cachedPolicy = CacheController.getFirstAdPolicy(null, ADType.REWARD);
                    if (cachedPolicy != null) {
                        onADReceive(null, cachedPolicy);
                    } else {
                        onADError(JAdError.create(1001, "没有加载到广告"));
                    }
                }
                return;
            }

            // Each request checks show first, so once an ad is delivered no further requests
            // start, even in the middle of a batch.
            for (final Object adPolicy : batch) {
                if (show) {
                    return;
                }
                final String providerType = Pl.getProvider(adPolicy);
                // Each branch tests whether providerType occurs within the literal, and the first
                // branch that matches wins. A provider matching none is skipped with no request,
                // cache entry or adMap entry.
                if ("tx-bid".contains(providerType)) {
                    // The listener receives the full list adPolicys in its beforeParsePolicys slot
                    // and this round's snapshot in its adPolicys slot. That is the order
                    // onADLOADED and onERRORAD expect.
                    final Object obj = Pl.newGdtRewardVideoAD(activity, adPolicy, option, volumeOn, getGdtListener(startADTime, adIndexs, firstPosIdsAll, adPolicys, adPolicy, firstAdPolicys, beforeParsePolicys));
                    final JAbstractAD rewardVideoAD = (JAbstractAD) (obj);
                    // Only the exact value tx-bid marks the ad as a bid. onLoad uses this to
                    // choose between a win notification and a loss notice to the bid ad.
                    rewardVideoAD.setBid(("tx-bid".equals(providerType)));
                    rewardVideoAD.setGUID(GUID);
                    Util.endLog("请求::广点通::激励视频::广告ID::" + ((ADPolicy) adPolicy).getId() + " 广告价值::" + ((ADPolicy) adPolicy).getPriority());
                    //存入缓存
                    CacheController.setAdMap((ADPolicy) adPolicy, rewardVideoAD, ADType.REWARD);

                    // The policy is registered in CacheController and adMap before loading starts,
                    // so a timer that fires mid-load still finds the ad object. remove() takes it
                    // out of the cache on failure or exposure.
                    adMap.put(adPolicy, obj);
                    Pl.initAd(obj);
                    // initAd runs before loadAd for every provider.
                    Pl.loadAd(obj);

                } else if ("tt".contains(providerType)) {
                    // setBid is not called in this branch, and the size in dp is passed instead of
                    // the volume flag.
                    final Object obj = Pl.newMopubRewardAD(activity, adPolicy, option, widthDp, heightDp, getMopubListener(startADTime, adIndexs, firstPosIdsAll, adPolicys, adPolicy, firstAdPolicys, beforeParsePolicys));

                    //存入缓存
                    CacheController.setAdMap((ADPolicy) adPolicy, (JAbstractAD) obj, ADType.REWARD);
                    ((JAbstractAD) obj).setGUID(GUID);
                    Util.endLog("请求::穿山甲::激励视频::广告ID::" + ((ADPolicy) adPolicy).getId() + " 广告价值::" + ((ADPolicy) adPolicy).getPriority());
                    adMap.put(adPolicy, obj);
                    Pl.initAd(obj);
                    Pl.loadAd(obj);
                } else if ("tt-grom".contains(providerType)){
                    // Same steps as the tt branch, using the gmore factory and listener.
                    final Object obj=Pl.newGMoreRewardAD(activity, adPolicy, option, widthDp, heightDp, getGmoreListener(startADTime, adIndexs, firstPosIdsAll, adPolicys, adPolicy, firstAdPolicys, beforeParsePolicys));
                    //存入缓存
                    CacheController.setAdMap((ADPolicy) adPolicy, (JAbstractAD) obj, ADType.REWARD);
                    ((JAbstractAD) obj).setGUID(GUID);
                    Util.endLog("请求::穿山甲Gmore::激励视频::广告ID::" + ((ADPolicy) adPolicy).getId() + " 广告价值::" + ((ADPolicy) adPolicy).getPriority());
                    adMap.put(adPolicy, obj);
                    Pl.initAd(obj);
                    Pl.loadAd(obj);
                }else if("kuaishou".contains(providerType)){
                    // The kuaishou and meishu branches take the volume flag rather than the size,
                    // and they set the GUID before caching.
                    final Object obj = Pl.newKSRewardAD(activity, adPolicy, option, volumeOn, getKSTListener(startADTime, adIndexs, firstPosIdsAll, adPolicys, adPolicy, firstAdPolicys, beforeParsePolicys));
                    ((JAbstractAD) obj).setGUID(GUID);
                    //存入缓存
                    CacheController.setAdMap((ADPolicy) adPolicy, (JAbstractAD) obj, ADType.REWARD);
                    adMap.put(adPolicy, obj);
                    Pl.initAd(obj);
                    Pl.loadAd(obj);
                }else if("meishu".contains(providerType)){
                    final Object obj = Pl.newMSRewardVideoAD(activity, adPolicy, option, volumeOn, getMSListener(startADTime, adIndexs, firstPosIdsAll, adPolicys, adPolicy, firstAdPolicys, beforeParsePolicys));
                    ((JAbstractAD) obj).setGUID(GUID);
                    //存入缓存
                    CacheController.setAdMap((ADPolicy) adPolicy, (JAbstractAD) obj, ADType.REWARD);
                    adMap.put(adPolicy, obj);
                    Pl.initAd(obj);
                    Pl.loadAd(obj);
                }
            }
            // The per-round timer is armed only when timeout is positive and no overall deadline
            // comes sooner. Example: with timeout 3000, fetchDelay 0 or 5000 arms it, and
            // fetchDelay 2000 does not.
            //启动定时器
            if (timeout > 0
                    && (fetchDelay == 0 || (fetchDelay > timeout))) {
                // handler and runnables are created together, so both are non-null once any round
                // timer has been armed.
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                    runnables = new ConcurrentHashMap<Long, Runnable>();
                }
                final Runnable runnable = new TimedTask(System.currentTimeMillis()) {
                    @Override
                    public void run() {
                        // Here adPolicys is the field, not a round snapshot, so its head is the
                        // first policy that has not failed.
                        ADPolicy adPolicy_first = adPolicys != null && adPolicys.size() > 0 ? adPolicys.get(0) : null;
                        ADPolicy bestLoaded = null;
                        if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                            bestLoaded = firstAdPolicys.get(0);
                        }
                        // A new round starts when nothing has loaded yet. It also starts when a
                        // bid policy, whose isBidding() is true, heads the loaded list while
                        // another policy heads the full list and the load has at most one
                        // position. Example: loaded [bid], full list [A, bid], firstPosIdsAll size
                        // 1, so the bid is not delivered yet. In any other case the best loaded ad
                        // is delivered.
                        if (bestLoaded == null || (!bestLoaded.equals(adPolicy_first) && hasBidding && firstPosIdsAll.size() <= 1 && bestLoaded.isBidding())) {
                            // The cursor test stops rounds once adIndexs has passed the last
                            // position. The timer then does nothing, and the deadline or a
                            // callback must decide.
                            if (!show && adIndexs.get(0) < firstPosIdsAll.size()) {
                                JASMINELogger.e(TAG, "getAd::111");
                                getAd(posIds, adIndexs,false);
                            }
                        } else {
                            Util.endLog("单次超时后,价格最优排序后广告位::" + bestLoaded.getId() + "展示广告,价格为::" + bestLoaded.getPriority() + "分adPolicy.getType::" + bestLoaded.getType());
                            onADReceive(adMap.get(bestLoaded), bestLoaded);
                        }
                    }
                };
                // Stored under the round's start time, so onADLOADED and onERRORAD can cancel
                // exactly this round's timer.
                runnables.put(startADTime, runnable);

                // Time spent issuing the requests is subtracted. Example: timeout 3000 and 400 ms
                // in the loop give a delay of 2600. A result at or below 0 posts at once.
                long delayTime = startADTime + timeout
                        - System.currentTimeMillis();

                if (delayTime > 0) {
                    handler.postDelayed(runnable, delayTime);
                } else {
                    handler.post(runnable);
                }
            }

            // Only the first call arms the overall deadline.
            if (first && fetchDelay > 0) {
                // Example: fetchDelay 5000 with 1200 ms since startTime leaves 3800. At or below
                // 0, no deadline is posted.
                fetchDelay = (int) (fetchDelay - (System.currentTimeMillis() - startTime));
                if (fetchDelay > 0) {
                    // No reference to this runnable is kept, so it is never cancelled. Its checks
                    // of firstAdPolicys, ad and show decide whether it still has work to do.
                    Handler delayHandler = new Handler(Looper.getMainLooper());
                    final Runnable deadline = new Runnable() {
                        @Override
                        public void run() {
                            // If nothing has loaded and no ad was delivered, the head of the cache
                            // is tried with a listener matching its provider. Without one, the
                            // load fails with 1001.
                            if (firstAdPolicys == null || firstAdPolicys.size() <= 0) {
                                if (firstAdPolicys == null || ad == null) {
                                    ADPolicy lastADPolicy = CacheController.getFirstAdPolicy(null, ADType.REWARD);
                                    JAbstractAD rewardVideoAD = null;
                                    if (lastADPolicy != null) {
                                        Object listener = null;
                                        String providerType = Pl.getProvider(lastADPolicy);
                                        if ("tx-bid".contains(providerType)) {
                                            listener = getGdtListener(lastADPolicy);
                                        } else if ("tt".contains(providerType)) {
                                            listener = getMopubListener(lastADPolicy);
                                        } else if("tt-grom".contains(providerType)){
                                            listener = getGmoreListener(lastADPolicy);
                                        }
                                        else if("kuaishou".contains(providerType)){
                                            listener = getKSTListener(lastADPolicy);
                                        }else if("meishu".contains(providerType)){
                                            listener = getMSListener(lastADPolicy);
                                        }
                                        rewardVideoAD = CacheController.getFirstAd(activity, listener, null, lastADPolicy, ADType.REWARD);
                                    }
                                    if (lastADPolicy != null && rewardVideoAD != null) {
                                        onADReceive(rewardVideoAD, lastADPolicy);
                                    } else {
                                        if (adListener != null) {
                                            onADError(JAdError.create(1001, "没有加载到广告"));
                                        }
                                    }
                                }
                            } else {
                                // If something loaded and nothing has been shown yet, the best
                                // loaded ad is delivered after a final sort, whatever its position
                                // in the full list.
                                if (!show) {

                                    Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());

                                    ADPolicy bestLoaded = firstAdPolicys.get(0);
                                    Util.endLog("最终超时,以成功广告位排序后广告位::" + bestLoaded.getId() + "展示广告,价格为::" + bestLoaded.getPriority() + "分 adPolicy.getType::" + bestLoaded.getType());

                                    onADReceive(adMap.get(bestLoaded), bestLoaded);
                                }
                            }
                        }
                    };
                    delayHandler.postDelayed(deadline, fetchDelay);
                }
            }
        }
    }


    /**
     * Round timers keyed by their round's startADTime. Entries are removed when a listener cancels
     * the timer.
     */
    private Map<Long, Runnable> runnables;
    /**
     * Replaced on the first getAd call by the list from Pl.getJPosIds. The listeners receive it as
     * their posIds.
     */
    List<JSONObject> firstPosIdsAll = new CopyOnWriteArrayList<>();

    /**
     * Sorts the posIds field in place with MyPriorityAescendingComparator. getAd uses whatever
     * list it is given, so sorting affects a load only when this field is the list passed in.
     */
    protected void sortPosIds() {
        Collections.sort(posIds, new MyPriorityAescendingComparator());
    }

    /**
     * Runs inside onADReceive, with lock held and show already set, and fixes the delivered pair.
     * With locationAD false it uses the given ad and policy or the cache's head; with locationAD
     * true it uses the last cached policy and ad. It then records the price as the current eCPM,
     * counts the load, saves the slot index and uploads two load events, one stamped with
     * startTime and one with the current time.
     */
    protected void onLoad(Object ad, ADPolicy adPolicy, boolean locationAD) {
        JAbstractAD rewardVideoAD = null;
        ADPolicy adPolicy_first = null;
        //判读 缓存中是否有数据
        if (!locationAD) {
            // When the cache holds no head policy, or its head has the same id and an ad is given,
            // that ad is used as is. Otherwise the cached ad is fetched with a listener from the
            // one-argument factory for its provider.
            adPolicy_first = CacheController.getFirstAdPolicy(adPolicy, ADType.REWARD);
            if (adPolicy_first == null || (ad != null && adPolicy_first.getId().equals(adPolicy.getId()))) {
                adPolicy_first = adPolicy;
                rewardVideoAD = (JAbstractAD) ad;
            } else {
                Object listener = null;
                String providerType = Pl.getProvider(adPolicy_first);
                if ("tx-bid".contains(providerType)) {
                    listener = getGdtListener(adPolicy_first);
                } else if ("tt".contains(providerType)) {
                    listener = getMopubListener(adPolicy_first);
                } else if("tt-grom".contains(providerType)){
                    listener = getGmoreListener(adPolicy_first);
                }
                else if("kuaishou".contains(providerType)){
                    listener = getKSTListener(adPolicy_first);
                }else if("meishu".contains(providerType)){
                    listener = getMSListener(adPolicy_first);
                }
                rewardVideoAD = CacheController.getFirstAd(activity, listener, (JAbstractAD) ad, adPolicy_first, ADType.REWARD);
            }
        } else {
            // Cached path from the no-argument onADReceive. The last cached policy is paired with
            // the last cached ad, which gets a fresh listener for its provider.
            adPolicy_first = CacheController.getLastADPolicy(ADType.REWARD);
            Object listener = null;
            String providerType = Pl.getProvider(adPolicy_first);
            if ("tx-bid".contains(providerType)) {
                listener = getGdtListener(adPolicy_first);
            } else if ("tt".contains(providerType)) {
                listener = getMopubListener(adPolicy_first);
            } else if("tt-grom".contains(providerType)){
                listener = getGmoreListener(adPolicy_first);
            }
            else if("kuaishou".contains(providerType)){
                listener = getKSTListener(adPolicy_first);
            }else if("meishu".contains(providerType)){
                listener = getMSListener(adPolicy_first);
            }
            rewardVideoAD = CacheController.getLastAd(activity, listener, null, ADType.REWARD);
        }
        // From here on, adPolicy_first and rewardVideoAD are the delivered pair. Its priority
        // becomes the current eCPM and is passed to the load counter that getAd reads for its
        // cache check.
        Ecpm.getEcpm(activity).setNowEcpm(adPolicy_first.getPriority());
        CacheController.setAdCountLoadMap(ADType.REWARD, adPolicy_first.getPriority());
        // Saving the slot index makes the next load start its selection from this policy.
        Pl.setSlotIndex(posId, adPolicy_first);

        rewardVideoAD.upload("loadExt", "", GUID, startTime, false);
        rewardVideoAD.upload("loadExtY", "", GUID, System.currentTimeMillis(), false);
        this.ad = rewardVideoAD;
        // Only a gdt ad gets a win notification and a statistics upload. Any other winner only
        // triggers a loss notice to the bid ad, if one was created.
        if (rewardVideoAD instanceof GdtRewardVideoAD) {
            final GdtRewardVideoAD gdtAD = (GdtRewardVideoAD) rewardVideoAD;
            if (gdtAD.isBid()) {
                // A bid winner is notified with its own eCPM.
                gdtAD.sendWinNotification(gdtAD.getECPM());
            } else {
                if (bidAdPolicy != null) {
                    // The bid ad lost to a non-bid gdt ad, so biddingErrorUpload sends it a loss
                    // naming this winner's price.
                    final GdtRewardVideoAD bidAD = (GdtRewardVideoAD) adMap
                            .get(bidAdPolicy);
                    if (bidAD != null) {
                        biddingErrorUpload(adPolicy_first, bidAD);
                    }
                }
            }

            if (gdtAD.isBid()) {
                Util.endLog("展示成功,计算请求到该广告为bidding  ID::" + adPolicy_first.getId() + " 价格为::" + adPolicy_first.getPriority() + "分 请求成功时间为::" + adPolicy_first.getLoadSuccessTime() + "毫秒");
            } else {
                Util.endLog("展示成功,计算请求到该广告为普通广告ID::" + adPolicy_first.getId() + " 价格为::" + adPolicy_first.getPriority() + "分 请求成功时间为::" + adPolicy_first.getLoadSuccessTime() + "毫秒");
            }
            // The upload depends on the bid outcome. With no bid result (0) or a failed bid (2),
            // only the winner's id and price are sent. With a loaded bid (1) and a winner from the
            // bid's provider, the bid is reported against the second loaded policy, or with an
            // empty id and 0 when only one policy loaded. With a winner from another provider, the
            // bid is reported against the winner. Load time is the winner's load time minus
            // startTime.
            switch (bidding) {
                case 0:
                case 2:
                    upload(activity, posId, AdSdkImpl.getInstance().getAppId(), adPolicy_first.getLoadAdTime() - startTime, "", 0, adPolicy_first.getId(), adPolicy_first.getPriority(), 0, 1);
                    break;
                case 1:
                    if (adPolicy_first.getProvider().equals(bidAdPolicy.getProvider())) {
                        if (firstAdPolicys.size() > 1) {
                            ADPolicy adPolicy1 = firstAdPolicys.get(1);
                            upload(activity, posId, AdSdkImpl.getInstance().getAppId(), adPolicy_first.getLoadAdTime() - startTime, bidAdPolicy.getId(), bidAdPolicy.getPriority(), adPolicy1.getId(), adPolicy1.getPriority(), 1, 1);
                        } else {
                            upload(activity, posId, AdSdkImpl.getInstance().getAppId(), adPolicy_first.getLoadAdTime() - startTime, bidAdPolicy.getId(), bidAdPolicy.getPriority(), "", 0, 1, 1);
                        }
                    } else {
                        // This upload takes the app id from the ad object rather than from the SDK
                        // instance.
                        upload(activity, posId, gdtAD.getAppId(), adPolicy_first.getLoadAdTime() - startTime, bidAdPolicy.getId(), bidAdPolicy.getPriority(), adPolicy_first.getId(), adPolicy_first.getPriority(), 0, 1);
                    }
                    break;
            }
        } else {
            // The winner is not a gdt ad, so the bid ad, when one was created, learns it lost to
            // this winner's price.
            if (bidAdPolicy != null) {
                final GdtRewardVideoAD bidAD = (GdtRewardVideoAD) adMap
                        .get(bidAdPolicy);
                if (bidAD != null) {
                    biddingErrorUpload(adPolicy_first, bidAD);
                }
            }
        }
    }

    /**
     * Reports the load failure once. The error flag is set before anything else, so later calls
     * from timers, listeners or video errors do nothing. The bid ad gets a loss notice with no
     * winner, the last failed ad uploads its load event, and an all-empty statistics record is
     * uploaded after the caller is told.
     */
    protected void onADError(final JAdError errorCode) {
        if (!error) {
            error = true;
            if (bidAdPolicy != null) {
                biddingErrorUpload(null, (JAbstractAD) adMap.get(bidAdPolicy));
            }
            if (errorAd != null) {
                ((JAbstractAD) errorAd).upload("loadExt", "", GUID, startTime, false);
            }
            this.errorCode = errorCode.getErrorCode();
            if (adListener != null) {
                adListener.onNoAD(errorCode);
            }
            upload(activity, posId, AdSdkImpl.getInstance().getAppId(), 0, "", 0, "", 0, 0, 0);
        }
    }

    /**
     * Sends the bid ad a loss notice at most once. The type comes from bidding: 1 maps to 1, 2 to
     * 2, 3 to 10001, and anything else to 101. Price and reason come from the winner: price is its
     * priority, and reason is 1 when its provider occurs within tx-bid, else 2. With no winner,
     * price is 0 and reason is 2. Example: bidding 0 and a tt winner at priority 500 send type
     * 101, price 500, reason 2. A null bidAD still uses up the one-shot flag.
     */
    private void biddingErrorUpload(ADPolicy winner, final JAbstractAD bidAD) {
        if (!biddingErrorUpload) {
            biddingErrorUpload = true;
            int type;
            switch (bidding) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 10001;
                    break;
                default:
                    type = 101;
                    break;
            }
            int price = 0;
            String reason = "2";
            if (winner != null) {
                price = winner.getPriority();
                if ("tx-bid".contains(winner.getProvider())) {
                    reason = "1";
                } else {
                    reason = "2";
                }
            }
            if (bidAD != null) {
                bidAD.sendLossNotification(price, type, reason);
            }
        }
    }

    /**
     * Subclass hook, run before the caller's onReward, in the gdt and ms listeners only.
     */
    protected abstract void onReward();

    @Override
    public abstract void showAd();

    /**
     * Subclass hook for clicks, given the clicked policy. Every listener calls it before
     * adListener.onADClicked.
     */
    protected abstract void onADClick(ADPolicy adPolicy);

    /**
     * Drops the policy from both CacheController reward maps, so a failed or already shown ad is
     * not served from the cache later.
     */
    private void remove(ADPolicy adPolicy) {
        CacheController.removeAdMap(adPolicy, ADType.REWARD);
        CacheController.removeFirstAdPolicys(adPolicy, ADType.REWARD);
    }

    /**
     * Builds the listener for a gdt-type request in a round. Its parameter names differ from what
     * getAd passes: beforeParsePolicys is the full list, adPolicys is the round snapshot, and
     * posIds is firstPosIdsAll. The load callback turns a successful load into a candidate, the
     * error callback prunes the lists, and both end in onADLOADED or onERRORAD.
     */
    protected Object getGdtListener(final long startADTime, final List<Integer> adIndexs, final List<JSONObject> posIds, final List<ADPolicy> beforeParsePolicys, final Object adPolicy, final List<ADPolicy> firstAdPolicys, final List<ADPolicy> adPolicys) {
        return new GdtRewardVideoADListener() {
            // Stamps the load and start times and sets eCPM to the configured priority. A tx-bid
            // policy then takes the ad's real eCPM as both priority and eCPM, so the comparator
            // ranks it by its bid. If an ad was already shown, the bid is told it lost to the
            // current best.
            @Override
            public void onADLoad(JAbstractAD ad) {
                ((ADPolicy) adPolicy).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) adPolicy).setStartAdTime(startTime);
                ((ADPolicy) adPolicy).setEcpm(((ADPolicy) adPolicy).getPriority());

                if (((ADPolicy) adPolicy).getProvider().equals("tx-bid")) {
                    //让展示价格
                    ((ADPolicy) adPolicy).setPriority(ad.getECPM());
                    ((ADPolicy) adPolicy).setEcpm(ad.getECPM());
                    bidding = 1;
                    if (show) {
                        biddingErrorUpload(firstAdPolicys.size() > 0 ? firstAdPolicys.get(0) : null, ad);
                    }
                }
                // The policy joins the cache's first list and the loaded list and leaves the round
                // snapshot. The loaded list is then re-sorted, and its head is saved as the slot
                // index.
                CacheController.setFirstAdPolicys((ADPolicy) adPolicy, ADType.REWARD);
                firstAdPolicys.add((ADPolicy) adPolicy);
                adPolicys.remove(adPolicy);
                Util.endLog("广告位::" + ((ADPolicy) adPolicy).getId() + "请求成功, 当前广告价格为::" + ((ADPolicy) adPolicy).getPriority() + "分  当前广告还剩::" + adPolicys.size());

                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                ADPolicy bestLoaded = firstAdPolicys.get(0);
                Pl.setSlotIndex(posId, bestLoaded);

                // A bid load re-sorts the full list too, because the bid's priority just changed
                // and the head check in onADLOADED reads that order.
                if (ad.isBid()) {
                    Collections.sort(beforeParsePolicys, new MyADPriorityAescendingComparator());
                }

                onADLOADED(bestLoaded, beforeParsePolicys, startADTime, adIndexs, firstAdPolicys, adPolicys, posIds);
            }

            // A failed tx-bid sets bidding to 2, which makes onADLOADED deliver the next loaded ad
            // at once. The policy leaves the full list, the snapshot and the cache, JError records
            // the failure, and onERRORAD decides using the current best loaded ad.
            @Override
            public void onError(JAbstractAD ad, final JAdError errorCode) {
                JASMINELogger.e(TAG, "getErrorCode::" + errorCode.getErrorCode() + "  getErrorMsg::" + errorCode.getErrorMsg());
                if (((ADPolicy) adPolicy).getProvider().equals("tx-bid")) {
                    bidding = 2;
                    if (show) {
                        biddingErrorUpload(firstAdPolicys.size() > 0 ? firstAdPolicys.get(0) : null, ad);
                    }
                }
                if (beforeParsePolicys != null) {
                    beforeParsePolicys.remove(adPolicy);
                }

                remove((ADPolicy) adPolicy);

                adPolicys.remove(adPolicy);

                JError.error(errorCode, adPolicy);

                Util.endLog(TAG + "广告位::" + ((ADPolicy) adPolicy).getId() + "  广告请求失败,价格为::" + ((ADPolicy) adPolicy).getPriority() + "  失败信息::" + errorCode.getErrorMsg() + "  请求失败COOD::" + errorCode.getErrorCode() + "  当前广告还剩::" + adPolicys.size());
                ADPolicy bestLoaded = null;

                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {

                    Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                    bestLoaded = firstAdPolicys.get(0);
                }

                onERRORAD(ad, errorCode, bestLoaded, beforeParsePolicys, startADTime, adIndexs, adPolicys, posIds);
            }

            // Gdt and ms shows report onShown(true); the other providers report false.
            @Override
            public void onADShow() {
                onShown(true);
            }

            // In this listener, exposure rather than show removes the policy from the cache.
            @Override
            public void onADExpose() {
                remove((ADPolicy) adPolicy);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onVideoCached() {
            }

            // The subclass hook runs before the caller's onReward, and the provider's map is
            // passed on.
            @Override
            public void onReward(Map<String, Object> map) {
                AbsRewardVideoAD.this.onReward();
                if (adListener != null) {
                    adListener.onReward(map);
                }
            }

            @Override
            public void onADClick() {
                AbsRewardVideoAD.this.onADClick((ADPolicy) adPolicy);
                if (adListener != null) {
                    adListener.onADClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                if (!closed) {
                    closed = true;
                    if (adListener != null) {
                        adListener.onADClosed();
                    }
                }
            }
        };
    }

    /**
     * Listener for a tt request. Its load callback adds the policy to the loaded list and the
     * cache but, unlike the gdt and ms listeners, leaves it in the round snapshot and never
     * touches bidding. Its failure callback prunes the lists and may mark the position in
     * Statistics before calling onERRORAD.
     */
    protected MopubRewardAdInteractionListener getMopubListener(final long startADTime, final List<Integer> adIndexs, final List<JSONObject> posIds, final List<ADPolicy> beforeParsePolicys, final Object adPolicy, final List<ADPolicy> firstAdPolicys, final List<ADPolicy> adPolicys) {

        return new MopubRewardAdInteractionListener() {
            @Override
            public void onADReceive(JAbstractAD jAbstractAD) {
                ((ADPolicy) adPolicy).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) adPolicy).setStartAdTime(startTime);
                ((ADPolicy) adPolicy).setEcpm(((ADPolicy) adPolicy).getPriority());
                firstAdPolicys.add((ADPolicy) adPolicy);
                CacheController.setFirstAdPolicys((ADPolicy) adPolicy, ADType.REWARD);

                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());

                ADPolicy bestLoaded = firstAdPolicys.get(0);

                Pl.setSlotIndex(posId, bestLoaded);
                Util.endLog("广告位::" + ((ADPolicy) adPolicy).getId() + "请求成功, 当前广告价格为::" + ((ADPolicy) adPolicy).getPriority() + "分  当前广告还剩::" + adPolicys.size());

                onADLOADED(bestLoaded, beforeParsePolicys, startADTime, adIndexs, firstAdPolicys, adPolicys, posIds);
            }

            @Override
            public void onNoAD(JAbstractAD ad, final JAdError adError) {
                if (beforeParsePolicys != null) {
                    beforeParsePolicys.remove(adPolicy);
                }
                remove((ADPolicy) adPolicy);
                adPolicys.remove(adPolicy);
                ADPolicy bestLoaded = null;

                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {

                    Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());

                    bestLoaded = firstAdPolicys.get(0);
                }
                // Error code 20001 with one of three listed reason values marks the position in
                // the day statistics. 20001 with reason 209, or code 20005, marks it in the hour
                // statistics. Exceptions from Statistics are printed and skipped, so onERRORAD
                // still runs.
                if (adError.getErrorCode() == 20001 && (adError.getErrorMsg().contains("\"reason\": 218") || adError.getErrorMsg().contains("\"reason\": 228") || adError.getErrorMsg().contains("\"reason\": 112"))) {
                    try {
                        Statistics.getStatistics().setDayErrorId(((ADPolicy) adPolicy).getPosId(), ((ADPolicy) adPolicy).getId(), ((ADPolicy) adPolicy).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (adError.getErrorCode() == 20001 && adError.getErrorMsg().contains("\"reason\": 209")) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) adPolicy).getPosId(), ((ADPolicy) adPolicy).getId(), ((ADPolicy) adPolicy).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (adError.getErrorCode() == 20005) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) adPolicy).getPosId(), ((ADPolicy) adPolicy).getId(), ((ADPolicy) adPolicy).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                onERRORAD(ad, adError, bestLoaded, beforeParsePolicys, startADTime, adIndexs, adPolicys, posIds);
            }

            // Show removes the policy from the cache and reports onShown(false) before exposure.
            @Override
            public void onAdShow() {
                remove((ADPolicy) adPolicy);
                onShown(false);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            // A bar click runs the subclass click hook, then tells the caller.
            @Override
            public void onAdVideoBarClick() {
                onADClick((ADPolicy) adPolicy);

                if (adListener != null) {
                    adListener.onADClicked();
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onADClosed();
                }
            }

            // A playback error counts as a load failure only while a caller listener exists. The
            // flag in onADError keeps it to one report.
            @Override
            public void onVideoError() {
                //播放失败
                if (adListener != null) {
                    onADError(JAdError.create(-999, "广告未知错误"));

                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            @Override
            public void onSkippedVideo() {

            }

            // A valid reward goes to the caller with a null map, without the subclass onReward
            // hook that the gdt and ms listeners run. An invalid one becomes onRewardError with
            // the server's code and message.
            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, RewardBundle bundle) {
                if (isRewardValid) {
                    if (adListener != null) {
                        adListener.onReward(null);
                    }
                } else {
                    if (adListener != null) {
                        adListener.onRewardError(JAdError.create(bundle.getServerErrorCode(), bundle.getServerErrorMsg()));
                    }
                }
            }
        };
    }


    /**
     * Listener for a tt-grom request, with the same load and failure steps as the tt listener. Its
     * day statistics check lists two reason values instead of three, and its rewards pass through
     * the rewarded flag.
     */
    protected  GMoreRewardAdInteractionListener getGmoreListener(final long startADTime, final List<Integer> adIndexs, final List<JSONObject> posIds, final List<ADPolicy> beforeParsePolicys, final Object adPolicy, final List<ADPolicy> firstAdPolicys, final List<ADPolicy> adPolicys){
        return new GMoreRewardAdInteractionListener() {
            @Override
            public void onADReceive(JAbstractAD jAbstractAD) {
                ((ADPolicy) adPolicy).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) adPolicy).setStartAdTime(startTime);
                ((ADPolicy) adPolicy).setEcpm(((ADPolicy) adPolicy).getPriority());
                firstAdPolicys.add((ADPolicy) adPolicy);
                CacheController.setFirstAdPolicys((ADPolicy) adPolicy, ADType.REWARD);

                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());

                ADPolicy bestLoaded = firstAdPolicys.get(0);

                Pl.setSlotIndex(posId, bestLoaded);
                Util.endLog("Gmore广告位::" + ((ADPolicy) adPolicy).getId() + "请求成功, 当前广告价格为::" + ((ADPolicy) adPolicy).getPriority() + "分  当前广告还剩::" + adPolicys.size());

                onADLOADED(bestLoaded, beforeParsePolicys, startADTime, adIndexs, firstAdPolicys, adPolicys, posIds);

            }

            @Override
            public void onNoAD(JAbstractAD jAbstractAD, JAdError jAdError) {
                if (beforeParsePolicys != null) {
                    beforeParsePolicys.remove(adPolicy);
                }
                remove((ADPolicy) adPolicy);
                adPolicys.remove(adPolicy);
                ADPolicy bestLoaded = null;

                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {

                    Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());

                    bestLoaded = firstAdPolicys.get(0);
                }
                if (jAdError.getErrorCode() == 20001 && (jAdError.getErrorMsg().contains("\"reason\": 218") || jAdError.getErrorMsg().contains("\"reason\": 112"))) {
                    try {
                        Statistics.getStatistics().setDayErrorId(((ADPolicy) adPolicy).getPosId(), ((ADPolicy) adPolicy).getId(), ((ADPolicy) adPolicy).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (jAdError.getErrorCode() == 20001 && jAdError.getErrorMsg().contains("\"reason\": 209")) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) adPolicy).getPosId(), ((ADPolicy) adPolicy).getId(), ((ADPolicy) adPolicy).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (jAdError.getErrorCode() == 20005) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) adPolicy).getPosId(), ((ADPolicy) adPolicy).getId(), ((ADPolicy) adPolicy).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                onERRORAD(jAbstractAD, jAdError, bestLoaded, beforeParsePolicys, startADTime, adIndexs, adPolicys, posIds);
            }


            @Override
            public void onAdShow() {
                remove((ADPolicy) adPolicy);
                onShown(false);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                onADClick((ADPolicy) adPolicy);

                if (adListener != null) {
                    adListener.onADClicked();
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onADClosed();
                }
            }

            @Override
            public void onVideoError() {
                //播放失败
                if (adListener != null) {
                    onADError(JAdError.create(-999, "广告未知错误"));

                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            @Override
            public void onSkippedVideo() {

            }

            // Either reward callback forwards onReward only when its flag says the reward is
            // valid, and a view that fires both delivers one onReward call.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                if (rewardVerify && !rewarded && adListener != null) {
                    rewarded = true;
                    adListener.onReward(null);
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                if (isRewardValid && !rewarded && adListener != null) {
                    rewarded = true;
                    adListener.onReward(null);
                }
            }
        };
    }

    /**
     * Listener for a kuaishou request, with the same steps as the tt listener; its load callback
     * writes no log line.
     */
    protected  KSTRewardAdInteractionListener getKSTListener(final long startADTime,final List<Integer> adIndexs,final List<JSONObject> posIds,
                                                            final List<ADPolicy> beforeParsePolicys,final Object adPolicy,final List<ADPolicy> firstAdPolicys,
                                                            final List<ADPolicy> adPolicys){
        return new KSTRewardAdInteractionListener() {
            @Override
            public void onADReceive(JAbstractAD ad) {
                ((ADPolicy) adPolicy).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) adPolicy).setStartAdTime(startTime);
                ((ADPolicy) adPolicy).setEcpm(((ADPolicy) adPolicy).getPriority());
                firstAdPolicys.add((ADPolicy) adPolicy);
                CacheController.setFirstAdPolicys((ADPolicy) adPolicy, ADType.REWARD);

                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());

                ADPolicy bestLoaded = firstAdPolicys.get(0);

                Pl.setSlotIndex(posId, bestLoaded);
                onADLOADED(bestLoaded, beforeParsePolicys, startADTime, adIndexs, firstAdPolicys, adPolicys, posIds);
            }

            @Override
            public void onNoAD(JAbstractAD jAbstractAD, JAdError adError) {
                if (beforeParsePolicys != null) {
                    beforeParsePolicys.remove(adPolicy);
                }
                remove((ADPolicy) adPolicy);
                adPolicys.remove(adPolicy);
                ADPolicy bestLoaded = null;

                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {

                    Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());

                    bestLoaded = firstAdPolicys.get(0);
                }
                if (adError.getErrorCode() == 20001 && (adError.getErrorMsg().contains("\"reason\": 218") || adError.getErrorMsg().contains("\"reason\": 112"))) {
                    try {
                        Statistics.getStatistics().setDayErrorId(((ADPolicy) adPolicy).getPosId(), ((ADPolicy) adPolicy).getId(), ((ADPolicy) adPolicy).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (adError.getErrorCode() == 20001 && adError.getErrorMsg().contains("\"reason\": 209")) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) adPolicy).getPosId(), ((ADPolicy) adPolicy).getId(), ((ADPolicy) adPolicy).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (adError.getErrorCode() == 20005) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) adPolicy).getPosId(), ((ADPolicy) adPolicy).getId(), ((ADPolicy) adPolicy).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                onERRORAD(jAbstractAD, adError, bestLoaded, beforeParsePolicys, startADTime, adIndexs, adPolicys, posIds);
            }

            @Override
            public void onAdShow() {
                remove((ADPolicy) adPolicy);
                onShown(false);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                onADClick((ADPolicy) adPolicy);

                if (adListener != null) {
                    adListener.onADClicked();
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onADClosed();
                }
            }

            @Override
            public void onVideoError() {
                //播放失败
                if (adListener != null) {
                    onADError(JAdError.create(-999, "广告未知错误"));

                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, RewardBundle bundle) {
                if (isRewardValid) {
                    if (adListener != null) {
                        adListener.onReward(null);
                    }
                } else {
                    if (adListener != null) {
                        adListener.onRewardError(JAdError.create(bundle.getServerErrorCode(), bundle.getServerErrorMsg()));
                    }
                }
            }
        };
    }

    /**
     * Listener for a meishu request, built like the gdt listener, with the same tx-bid price
     * handling, list updates and closed flag. Both therefore feed onADLOADED and onERRORAD the
     * same way.
     */
    protected  MSRewardVideoADListener getMSListener(final long startADTime, final List<Integer> adIndexs, final List<JSONObject> posIds,
                                                    final List<ADPolicy> beforeParsePolicys, final Object adPolicy, final List<ADPolicy> firstAdPolicys,
                                                    final List<ADPolicy> adPolicys){
        return new MSRewardVideoADListener() {
            @Override
            public void onADLoad(JAbstractAD ad) {
                ((ADPolicy) adPolicy).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) adPolicy).setStartAdTime(startTime);
                ((ADPolicy) adPolicy).setEcpm(((ADPolicy) adPolicy).getPriority());

                if (((ADPolicy) adPolicy).getProvider().equals("tx-bid")) {
                    //让展示价格
                    ((ADPolicy) adPolicy).setPriority(ad.getECPM());
                    ((ADPolicy) adPolicy).setEcpm(ad.getECPM());
                    bidding = 1;
                    if (show) {
                        biddingErrorUpload(firstAdPolicys.size() > 0 ? firstAdPolicys.get(0) : null, ad);
                    }
                }
                CacheController.setFirstAdPolicys((ADPolicy) adPolicy, ADType.REWARD);
                firstAdPolicys.add((ADPolicy) adPolicy);
                adPolicys.remove(adPolicy);
                Util.endLog("广告位::" + ((ADPolicy) adPolicy).getId() + "请求成功, 当前广告价格为::" + ((ADPolicy) adPolicy).getPriority() + "分  当前广告还剩::" + adPolicys.size());

                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                ADPolicy bestLoaded = firstAdPolicys.get(0);
                Pl.setSlotIndex(posId, bestLoaded);

                if (ad.isBid()) {
                    Collections.sort(beforeParsePolicys, new MyADPriorityAescendingComparator());
                }

                onADLOADED(bestLoaded, beforeParsePolicys, startADTime, adIndexs, firstAdPolicys, adPolicys, posIds);
            }

            @Override
            public void onError(JAbstractAD ad, final JAdError errorCode) {
                JASMINELogger.e(TAG, "getErrorCode::" + errorCode.getErrorCode() + "  getErrorMsg::" + errorCode.getErrorMsg());
                if (((ADPolicy) adPolicy).getProvider().equals("tx-bid")) {
                    bidding = 2;
                    if (show) {
                        biddingErrorUpload(firstAdPolicys.size() > 0 ? firstAdPolicys.get(0) : null, ad);
                    }
                }
                if (beforeParsePolicys != null) {
                    beforeParsePolicys.remove(adPolicy);
                }

                remove((ADPolicy) adPolicy);

                adPolicys.remove(adPolicy);

                JError.error(errorCode, adPolicy);

                Util.endLog(TAG + "广告位::" + ((ADPolicy) adPolicy).getId() + "  广告请求失败,价格为::" + ((ADPolicy) adPolicy).getPriority() + "  失败信息::" + errorCode.getErrorMsg() + "  请求失败COOD::" + errorCode.getErrorCode() + "  当前广告还剩::" + adPolicys.size());
                ADPolicy bestLoaded = null;

                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {

                    Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());

                    bestLoaded = firstAdPolicys.get(0);
                }

                onERRORAD(ad, errorCode, bestLoaded, beforeParsePolicys, startADTime, adIndexs, adPolicys, posIds);
            }

            @Override
            public void onADShow() {
                onShown(true);
            }

            @Override
            public void onADExpose() {
                remove((ADPolicy) adPolicy);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                AbsRewardVideoAD.this.onReward();
                if (adListener != null) {
                    adListener.onReward(map);
                }
            }

            @Override
            public void onADClick() {
                AbsRewardVideoAD.this.onADClick((ADPolicy) adPolicy);
                if (adListener != null) {
                    adListener.onADClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                if (!closed) {
                    closed = true;
                    if (adListener != null) {
                        adListener.onADClosed();
                    }
                }
            }
        };
    }

    /**
     * Listener for a meishu ad taken from CacheController after it has loaded, so the load and
     * cache callbacks do nothing. Errors and exposure remove the policy from the cache. Show,
     * reward, click, completion and close are forwarded, and close has no closed check here.
     */
    protected MSRewardVideoADListener getMSListener(final Object adPolicy) {
        return new MSRewardVideoADListener() {
            @Override
            public void onError(JAbstractAD ad, JAdError errorCode) {
                remove((ADPolicy) adPolicy);
            }

            @Override
            public void onADShow() {
                onShown(true);
            }

            @Override
            public void onADExpose() {
                remove((ADPolicy) adPolicy);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                AbsRewardVideoAD.this.onReward();
                if (adListener != null) {
                    adListener.onReward(map);
                }
            }

            @Override
            public void onADClick() {
                AbsRewardVideoAD.this.onADClick((ADPolicy) adPolicy);
                if (adListener != null) {
                    adListener.onADClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                if (adListener != null) {
                    adListener.onADClosed();
                }
            }

            @Override
            public void onADLoad(JAbstractAD ad) {
            }

            @Override
            public void onVideoCached() {
            }
        };
    }

    /**
     * Cache-path listener for gdt ads, the same as the meishu one. It never touches bidding or the
     * policy lists.
     */
    protected Object getGdtListener(final Object adPolicy) {
        return new GdtRewardVideoADListener() {
            @Override
            public void onError(JAbstractAD ad, JAdError errorCode) {
                remove((ADPolicy) adPolicy);
            }

            @Override
            public void onADShow() {
                onShown(true);
            }

            @Override
            public void onADExpose() {
                remove((ADPolicy) adPolicy);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                AbsRewardVideoAD.this.onReward();
                if (adListener != null) {
                    adListener.onReward(map);
                }
            }

            @Override
            public void onADClick() {
                AbsRewardVideoAD.this.onADClick((ADPolicy) adPolicy);
                if (adListener != null) {
                    adListener.onADClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                if (adListener != null) {
                    adListener.onADClosed();
                }
            }

            @Override
            public void onADLoad(JAbstractAD ad) {
            }

            @Override
            public void onVideoCached() {
            }
        };
    }

    /**
     * Cache-path listener for tt ads. No-fill only removes the policy from the cache; show, click,
     * close, video error, completion and reward behave as in the round listener.
     */
    protected MopubRewardAdInteractionListener getMopubListener(final Object adPolicy) {
        return new MopubRewardAdInteractionListener() {
            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                remove((ADPolicy) adPolicy);
            }

            @Override
            public void onAdShow() {
                remove((ADPolicy) adPolicy);
                onShown(false);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                onADClick((ADPolicy) adPolicy);
                if (adListener != null) {
                    adListener.onADClicked();
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onADClosed();
                }
            }

            @Override
            public void onVideoError() {
                //播放失败
                if (adListener != null) {
                    onADError(JAdError.create(-999, "广告未知错误"));
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, RewardBundle bundle) {
                if (isRewardValid) {
                    if (adListener != null) {
                        adListener.onReward(null);
                    }
                } else {
                    if (adListener != null) {
                        adListener.onRewardError(JAdError.create(bundle.getServerErrorCode(), bundle.getServerErrorMsg()));
                    }
                }
            }

            @Override
            public void onADReceive(JAbstractAD jAbstractAD) {
            }

            @Override
            public void onSkippedVideo() {
            }
        };
    }

    /**
     * Cache-path listener for tt-grom ads. The rewarded flag is shared with the round listener, so
     * a reward granted by either counts for both.
     */
    protected GMoreRewardAdInteractionListener getGmoreListener(final Object adPolicy) {
        return new GMoreRewardAdInteractionListener() {
            @Override
            public void onNoAD(JAbstractAD jAbstractAD, JAdError jAdError) {
                remove((ADPolicy) adPolicy);
            }

            @Override
            public void onAdShow() {
                remove((ADPolicy) adPolicy);
                onShown(false);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                onADClick((ADPolicy) adPolicy);
                if (adListener != null) {
                    adListener.onADClicked();
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onADClosed();
                }
            }

            @Override
            public void onVideoError() {
                //播放失败
                if (adListener != null) {
                    onADError(JAdError.create(-999, "广告未知错误"));
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                if (rewardVerify && !rewarded && adListener != null) {
                    rewarded = true;
                    adListener.onReward(null);
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle bundle) {
                if (isRewardValid && !rewarded && adListener != null) {
                    rewarded = true;
                    adListener.onReward(null);
                }
            }

            @Override
            public void onADReceive(JAbstractAD jAbstractAD) {
            }

            @Override
            public void onSkippedVideo() {
            }
        };
    }

    /**
     * Cache-path listener for kuaishou ads, the same as the tt one.
     */
    protected KSTRewardAdInteractionListener getKSTListener(final Object adPolicy) {
        return new KSTRewardAdInteractionListener() {
            @Override
            public void onNoAD(JAbstractAD jAbstractAD, JAdError adError) {
                remove((ADPolicy) adPolicy);
            }

            @Override
            public void onAdShow() {
                remove((ADPolicy) adPolicy);
                onShown(false);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                onADClick((ADPolicy) adPolicy);
                if (adListener != null) {
                    adListener.onADClicked();
                }
            }

            @Override
            public void onAdClose() {
                if (adListener != null) {
                    adListener.onADClosed();
                }
            }

            @Override
            public void onVideoError() {
                //播放失败
                if (adListener != null) {
                    onADError(JAdError.create(-999, "广告未知错误"));
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, RewardBundle bundle) {
                if (isRewardValid) {
                    if (adListener != null) {
                        adListener.onReward(null);
                    }
                } else {
                    if (adListener != null) {
                        adListener.onRewardError(JAdError.create(bundle.getServerErrorCode(), bundle.getServerErrorMsg()));
                    }
                }
            }

            @Override
            public void onADReceive(JAbstractAD ad) {
            }

            @Override
            public void onSkippedVideo() {
            }
        };
    }

    /**
     * Delivers the chosen ad at most once. The first caller to find show false sets it, runs
     * onLoad and tells the caller; later calls from timers or callbacks return with no effect.
     * onLoad runs before adListener.onADReceive, so the ad field is set when the caller reacts.
     */
    private void onADReceive(Object ad,Object adPolicy) {
        synchronized (lock) {
            if (!(show)) {
                show = true;
                onLoad(ad,(ADPolicy)adPolicy,false);
                if (adListener != null) {
                    adListener.onADReceive();
                }
            }
        }
    }



    /**
     * Cached variant used by the every-sixth-load path, in which onLoad takes the last cached
     * policy and ad.
     */
    private void onADReceive() {
        synchronized (lock) {
            if (!(show)) {
                show = true;
                onLoad(null,null,true);
                if (adListener != null) {
                    adListener.onADReceive();
                }
            }
        }
    }

    /**
     * Called after a load with the best ad loaded so far. Here beforeParsePolicys is the field
     * adPolicys and adPolicys is the round snapshot. If the best loaded heads the full list, it is
     * delivered. If the bid loaded alone and the round is spent, the next round starts. If the bid
     * failed, the round timer is cancelled and the best loaded is delivered. In every other case it
     * waits for more callbacks or the timer.
     */
    private void onADLOADED(ADPolicy bestLoaded, List<ADPolicy> beforeParsePolicys, long startADTime, List<Integer> adIndexs, List<ADPolicy> firstAdPolicys, List<ADPolicy> adPolicys, List<JSONObject> posIds) {

        // Head check against the full list in its current order. Example: full list [A, B], A has
        // failed and been removed, B loads, so B heads the list and is delivered.
        if (beforeParsePolicys.size() > 0 && beforeParsePolicys.get(0).equals(bestLoaded)) {
            // The timer is cancelled only within the round's timeout, because after that it has
            // fired or is due. Delivery goes ahead either way.
            if ((System.currentTimeMillis() - startADTime) < timeout) {

                try {
                    // When no round timer was armed, handler is null and the empty catch absorbs
                    // the exception.
                    handler.removeCallbacks(runnables.get(startADTime));

                    runnables.remove(startADTime);
                    Util.endLog("排序后广告位::" + bestLoaded.getId() + "展示广告,价格为::" + bestLoaded.getPriority() + "分 adPolicy.getType::" + bestLoaded.getType());
                } catch (Exception e) {
                }
                try {

                    JASMINELogger.e("FEEDBACK::ads.size()成功获取Ad::" + beforeParsePolicys.size());
                    JASMINELogger.e("adIndexs__", "走的这里GDT222::成功:: adIndexs::" + String.valueOf(adIndexs.get(0)));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            onADReceive(adMap.get(bestLoaded), bestLoaded);

        } else if (bidding == 1 && firstAdPolicys.size() == 1 && adPolicys.size() == 0&&adIndexs.get(0) < posIds.size()) {
            // The bid loaded alone and the snapshot is empty. Within the timeout, the timer is
            // cancelled and the next round is requested to find something to compare with the bid.
            // Past the timeout, nothing happens here.
            if (System.currentTimeMillis() - startADTime < timeout) {
                try {
                    handler.removeCallbacks(runnables.get(startADTime));
                    runnables.remove(startADTime);
                } catch (Exception e) {
                }
                try {

                    JASMINELogger.e("FEEDBACK::ads.size()成功获取Ad::" + beforeParsePolicys.size());
                    JASMINELogger.e("adIndexs__", "走的这里GDT222::成功:: adIndexs::" + String.valueOf(adIndexs.get(0)));
                    getAd(posIds, adIndexs,false);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } else if (bidding == 2) {
            // After a failed bid, the current best is delivered at once, with no head check and no
            // timeout check.
            try {
                handler.removeCallbacks(runnables.get(startADTime));

                runnables.remove(startADTime);
                Util.endLog("排序后广告位::" + bestLoaded.getId() + "展示广告,价格为::" + bestLoaded.getPriority() + "分 adPolicy.getType::" + bestLoaded.getType());
            } catch (Exception e) {
            }
            onADReceive(adMap.get(bestLoaded), bestLoaded);
        }
    }

    /**
     * Decides after a failure. If the best loaded ad is first in the full list, it is delivered.
     * Otherwise, an empty full list falls back to the cache's head or reports the error. An empty
     * round snapshot within the timeout, with positions left, starts the next round; in any other
     * case it waits. Example: full list [A, B] with B loaded; A fails, so B heads the list and is
     * delivered.
     */
    private void onERRORAD(JAbstractAD ad, JAdError errorCode, ADPolicy bestLoaded, List<ADPolicy> beforeParsePolicys, long startADTime, List<Integer> adIndexs, List<ADPolicy> adPolicys, List<JSONObject> posIds) {
        // Kept so onADError can upload a load event for the last failed ad.
        errorAd = ad;
        if (bestLoaded == null || beforeParsePolicys.size() <= 0 || !beforeParsePolicys.get(0).equals(bestLoaded)) {
            if (beforeParsePolicys.size() == 0) {
                JAbstractAD cachedAD = null;
                // bestLoaded is reused for the cache's head policy, and a listener matching its
                // provider is attached when the cached ad is fetched.
                bestLoaded = CacheController.getFirstAdPolicy(null, ADType.REWARD);
                if (bestLoaded != null) {
                    Object listener = null;
                    String providerType = Pl.getProvider(bestLoaded);
                    if ("tx-bid".contains(providerType)) {
                        listener = getGdtListener(bestLoaded);
                    } else if ("tt".contains(providerType)) {
                        listener = getMopubListener(bestLoaded);
                    } else if("tt-grom".contains(providerType)){
                        listener = getGmoreListener(bestLoaded);
                    }
                    else if("kuaishou".contains(providerType)){
                        listener = getKSTListener(bestLoaded);
                    }else if("meishu".contains(providerType)){
                        listener = getMSListener(bestLoaded);
                    }
                    cachedAD = CacheController.getFirstAd(activity, listener, null, bestLoaded, ADType.REWARD);
                }
                if (bestLoaded != null && cachedAD != null) {
                    onADReceive(cachedAD, bestLoaded);
                } else {
                    if (adListener != null) {
                        onADError(errorCode);
                    }

                }
            }else if(adPolicys.size()==0&&(System.currentTimeMillis() - startADTime < timeout)&&adIndexs.get(0)<posIds.size()) {

                // Every request of this round has reported, the round is still within its timeout
                // and positions remain, so the round timer is cancelled and the next round starts.
                try {

                    JASMINELogger.e("FEEDBACK::ads.size()失败获取Ad::" + beforeParsePolicys.size());
                    try {
                        handler.removeCallbacks(runnables.get(startADTime));
                        runnables.remove(startADTime);
                    } catch (Exception e2) {
                    }
                    JASMINELogger.e("adIndexs__", "走的这里GDT222::失败:: adIndexs::" + String.valueOf(adIndexs.get(0)));
                    getAd(posIds, adIndexs,false);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }

        } else {
                    // The best loaded ad heads the full list, so the timer is cancelled, whatever
                    // the elapsed time, and the ad is delivered.
                    try {
                    handler.removeCallbacks(runnables.get(startADTime));
                    runnables.remove(startADTime);
                    Util.endLog("排序后广告位::" + bestLoaded.getId() + "展示广告,价格为::" + bestLoaded.getPriority() + "分 adPolicy.getType::" + bestLoaded.getType());
                } catch (Exception e2) {
                }

                onADReceive(adMap.get(bestLoaded), bestLoaded);

                JASMINELogger.e("FEEDBACK::ads.size()成功获取Ad::" + beforeParsePolicys.size());
                JASMINELogger.e("adIndexs__", "走的这里GDT222::成功:: adIndexs::" + String.valueOf(adIndexs.get(0)));

        }
    }

    /**
     * Subclass hook run when the ad shows. It receives true from the gdt and ms listeners and
     * false from the others.
     */
    protected abstract void onShown(boolean gdtOrMs);

    /**
     * Subclass entry point for starting a load. getAd with first set to true is the call in this
     * class that begins one.
     */
    @Override
    public abstract void loadAD();
}
