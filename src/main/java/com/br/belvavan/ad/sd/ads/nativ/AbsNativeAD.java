/*
 * Runs a waterfall of native feed ad requests for one slot across several providers, optionally
 * led by one bidding entry, and delivers at most one ad result to the caller's
 * JNativeUnifiedADListener. getAd takes a batch of ADPolicy entries from Pl, builds a provider ad
 * object for each, records it in adMap and CacheController, and starts loading it. The per-request
 * listeners from the getXListener factories move answered entries into firstAdPolicys (loaded,
 * best first) or out of adPolicys (failed), then hand control to onADLOADED or onERRORAD. Those
 * two methods, a per-round timeout task on the main looper and an optional overall fetchDelay task
 * decide between showing the best loaded ad, starting another round, falling back to a cached ad,
 * or reporting an error. onLoad and biddingErrorUpload send the bidding entry's win or loss notice
 * and upload a summary; superInstance must run before getAd.
 */
package com.br.belvavan.ad.sd.ads.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.br.belvavan.ad.gdt.ads.nativ.GDTEvrcpUnifiedAD;
import com.br.belvavan.ad.gdt.ads.nativ.GDTEvrcpUnifiedADListener;
import com.br.belvavan.ad.gmore.ads.nativ.GMoreNativeUnifiedADListener;
import com.br.belvavan.ad.kst.ads.nativ.KSEVRCPUnifiedADListener;
import com.br.belvavan.ad.kst.ads.nativ.KSNativeUnifiedADListener;
import com.br.belvavan.ad.mopub.ads.nativ.TTNativeUnifiedADListener;
import com.br.belvavan.ad.ms.ads.nativ.MSNativeUnifiedADListener;
import com.br.belvavan.ad.sd.ads.common.ADUpload;
import com.br.belvavan.ad.sd.ads.nativ.common.JNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.common.JNativeUnifiedADDataImpl;
import com.br.belvavan.ad.sd.ads.nativ.common.UnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.data.GDTEvrcpUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.data.GMoreNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.data.KSEvrcpUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.data.KSNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.data.MSNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.data.TTNativeUnifiedADData;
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

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public abstract class AbsNativeAD extends ADUpload implements NativeAD {
    /**
     * Used as the log tag and passed to Pl.getPosId when a batch is picked.
     */
    private static final String TAG = AbsNativeAD.class.getName();

    /**
     * Slot id for this request; passed to Pl for index lookups, to each JNativeUnifiedADDataImpl,
     * and to every summary upload.
     */
    protected String posId;

    protected Activity activity;
    /**
     * Candidate configs for the slot; sortPosIds orders this list in place. getAd takes its own
     * posIds parameter, which shadows this field inside that method.
     */
    protected List<JSONObject> posIds;
    /**
     * Bidding config; when non-null on the first round, Pl.createAdPolicy turns it into
     * bidAdPolicy.
     */
    protected JSONObject posBid;
    /**
     * getAd does nothing at all unless this is non-null.
     */
    protected JSONObject jSlot;
    /**
     * Start of the whole fetch; subtracted from fetchDelay on the first round, stored on each
     * loaded policy, and used for elapsed times in uploads.
     */
    protected long startTime;
    /**
     * Per-round limit in milliseconds; a value of zero or less means getAd schedules no timeout
     * task.
     */
    protected long timeout;

    protected float widthDp;
    protected float heightDp;

    /**
     * Random 32-character hex id created by superInstance; attached to every ad object and upload
     * of this fetch so they can be grouped.
     */
    protected String GUID;
    /**
     * Overall deadline in milliseconds, zero meaning none; on the first round getAd reduces it by
     * the time already spent and schedules the final decision with the remainder.
     */
    protected int fetchDelay;

    // ---------------------------竞价-----------------------
    protected int bidding;

    /**
     * True once the first round has turned posBid into a non-null bidAdPolicy; it changes the
     * batch order and the timeout task's rule.
     */
    protected boolean hasBidding;
    /**
     * One-shot guard so the bidding entry gets a loss notice at most once, however many paths
     * reach biddingErrorUpload.
     */
    protected boolean biddingErrorUpload;
    /**
     * Policy of the bidding entry; it is also the adMap key of the bid ad object, which onLoad and
     * onADError look up to notify it.
     */
    protected ADPolicy bidAdPolicy;

    /**
     * Ad object that was finally shown, set in onLoad; the fetchDelay task reads it to tell
     * whether anything was shown.
     */
    protected Object ad;
    /**
     * Provider ad object for each launched policy, keyed by the policy object itself, so lookups
     * need the same ADPolicy instance that was launched.
     */
    protected Map<Object, Object> adMap;
    /**
     * Last ad whose load failed, set in onERRORAD; onADError uploads a loadExt record for it.
     */
    private Object errorAd;

    /**
     * Set by onADLoaded before delivering; it stops the launch loop in getAd, blocks further
     * deliveries and makes a late bid send its loss notice at once.
     */
    protected boolean show;
    /**
     * Guards onADError and the fetchDelay no-ad path so the caller hears onNoAD at most once.
     */
    protected boolean error;
    protected int errorCode = 0;

    protected JNativeUnifiedADListener adListener;

    /**
     * Data list each loaded policy returned, keyed by policy; onADLoaded wraps these items for the
     * caller.
     */
    protected Map<Object, List> adListMap;
    /**
     * Round cursor; getAd starts a new round only while adIndexs.get(0) is below the config count,
     * so an empty list would throw there.
     */
    protected List<Integer> adIndexs;
    /**
     * Candidates still in play, built once on the first call with the bidding entry at its head;
     * failures are removed, and onADLOADED shows an ad only when the best loaded entry equals this
     * list's head.
     */
    protected List<ADPolicy> adPolicys;
    /**
     * Policies that loaded, re-sorted with MyADPriorityAescendingComparator after every change so
     * get(0) is the best loaded entry.
     */
    protected List<ADPolicy> firstAdPolicys;
    /**
     * All configs of the slot as returned by Pl.getJPosIds on the first round; later rounds draw
     * their batches from this list.
     */
    List<JSONObject> firstPosIdsAll = new CopyOnWriteArrayList<>();
    /**
     * Number of requests per round; with a value of 1 and an empty batch, getAd goes through its
     * single-request branch instead of launching.
     */
    protected int concurrentLimit;
    /**
     * Created lazily, together with timeoutTasks, on the first round that schedules a timeout; it
     * posts to the main looper.
     */
    private Handler mainHandler;
    /**
     * Pending timeout task of each round, keyed by that round's start time in milliseconds; two
     * rounds started in the same millisecond would share one key.
     */
    private Map<Long, Runnable> timeoutTasks;
    /**
     * Extra options, handed only to the ad built for the "tt-grom" provider.
     */
    private Map option;
    /**
     * Static and concurrent, so one map is shared by every instance in the process.
     */
    public static Map<String, Object> sharedParams = new ConcurrentHashMap<>();

    /**
     * Stores the request settings and returns this for chaining; fetchDelay is reset to 0, so no
     * overall deadline applies, and a fresh GUID is drawn on every call.
     */
    protected AbsNativeAD superInstance(Activity activity, final String posId, Map option, float widthDp, float heightDp, final JNativeUnifiedADListener adListener) {
        this.activity = activity;
        this.widthDp = widthDp;
        this.heightDp = heightDp;

        this.posId = posId;
        this.option = option;

        this.adListener = adListener;
        this.fetchDelay = 0;
        GUID = UUID.randomUUID().toString().replaceAll("-", "");
        return this;
    }

    /**
     * Same as the six-argument form, with an overall deadline; for example, fetchDelay 5000 lets
     * the first round's fetchDelay task force a decision about five seconds after the fetch
     * started.
     */
    protected AbsNativeAD superInstance(Activity activity, final String posId, Map option, float widthDp, float heightDp, final JNativeUnifiedADListener adListener, int fetchDelay) {
        this.activity = activity;
        this.widthDp = widthDp;
        this.heightDp = heightDp;

        this.posId = posId;
        this.option = option;

        this.adListener = adListener;
        this.fetchDelay = fetchDelay;
        GUID = UUID.randomUUID().toString().replaceAll("-", "");
        return this;
    }

    /**
     * Runs one round of the waterfall: it picks a batch, launches every request in it, and
     * schedules the round timeout and, on the first round only, the overall deadline. Listener
     * callbacks and timeout tasks call it again with first set to false for later rounds.
     */
    protected void getAd(final int count, List<JSONObject> posIds, final List<Integer> adIndexs, boolean first) {
        // Round start time, shadowing the field; listeners receive it so that their callbacks
        // cancel this round's timeout task, which is keyed by the same value.
        final long startTime = System.currentTimeMillis();
        int index;
        // The full config list and the bidding policy are built only on the first round and reused
        // by later rounds.
        if (first) {
            Util.startLog("信息流ID::" + posId + " 启动时间::" + TimeUtil.getFormatTime() + "  最迟::" + (fetchDelay / 1000) + "秒后返回结果");
            // Loads every config of the slot for later batches, starting from index 0.
            firstPosIdsAll = Pl.getJPosIds(posIds, posId, 0, concurrentLimit, ADType.NATIV);

            if (posBid != null) {
                bidAdPolicy = (ADPolicy) Pl.createAdPolicy(posBid, posId, GUID);
                // A null result from Pl.createAdPolicy leaves hasBidding false, so the round runs
                // as a plain waterfall.
                if (bidAdPolicy != null) {
                    hasBidding = true;
                }
            }
        }

        // Current slot index; listeners move it with Pl.setSlotIndex whenever a better ad loads.
        index = Pl.getSlotIndex(posId);
        if (first) Util.endLog("信息流 开始的index::" + index);

        if (jSlot != null) {
            // Batch for this round, picked by Pl from firstPosIdsAll starting at index and capped
            // at concurrentLimit.
            List reqs = Pl.getPosId(TAG, adIndexs, firstPosIdsAll, posId, index, concurrentLimit, GUID);
            // On the first round the bid entry is put at the head of the batch so that it is
            // launched before the others.
            if (hasBidding && first) {
                reqs.add(0, bidAdPolicy);
            }
            // Snapshot of this round's batch; each listener removes its entry when it answers, so
            // an empty copyList means every request of the round has answered.
            List<ADPolicy> copyList = new CopyOnWriteArrayList<>(reqs);
            if (adMap == null) {
                adMap = new ConcurrentHashMap<>();
            }

            // Candidates are assembled only once per instance, with the bidding entry first and
            // then Pl's list for the starting index.
            if (adPolicys == null) {
                adPolicys = new CopyOnWriteArrayList<>();
                List policyList = Pl.getPosIds(posIds, this.posId, index, concurrentLimit, GUID, ADType.NATIV);
                if (bidAdPolicy != null) {
                    adPolicys.add(bidAdPolicy);
                }
                adPolicys.addAll(policyList);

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

            if (adListMap == null) {
                adListMap = new ConcurrentHashMap<>();
            }

            // With no candidates and nothing loaded there is nothing to wait for, so the no-ad
            // error 1001 is reported at once.
            if (adPolicys.size() + firstAdPolicys.size() == 0 && adListener != null) {
                onADError(JAdError.create(1001, "没有加载到广告"));
                return;
            }

            // Later rounds with a loaded bid request only entries that rank ahead of the bid. For
            // example, if the sorted list is [A, bid, B], indexOf is 1 and reqs becomes [A]; if
            // the bid sorts first, reqs becomes empty.
            if (!first && bidAdPolicy != null && bidAdPolicy.getEcpm() > 0) {
                reqs.add(bidAdPolicy);
                List<ADPolicy> dataBidList = new CopyOnWriteArrayList<>(reqs);
                if (dataBidList.size() > 1) {
                    Collections.sort(dataBidList, new MyADPriorityAescendingComparator());
                }
                int indexOf = dataBidList.indexOf(bidAdPolicy);

                // The bid entry itself is never re-launched, because subList stops just before its
                // index.
                reqs.clear();
                reqs.addAll(dataBidList.subList(0, indexOf));
            }

            // With single requests and nothing to launch, another round is tried while candidates
            // remain; otherwise a cached policy is shown, or the no-ad error is reported.
            if (concurrentLimit == 1 && reqs.size() == 0) {
                if (adPolicys.size() > 0) {
                    getAd(count, posIds, adIndexs, false);
                } else {
                    ADPolicy ap = CacheController.getFirstAdPolicy(null, ADType.NATIV);
                    if (ap != null) {
                        onADLoaded(null, null, ap);
                    } else {
                        onADError(JAdError.create(1001, "没有加载到广告"));
                    }
                }
                return;
            }
            StringBuffer buffer = new StringBuffer();
            Util.endLog("并发请求开始," + "请求数::" + (first && hasBidding ? buffer.append("含有bidding所以为::") : buffer).append(reqs.size()).toString());
            // Once an ad has been shown, the rest of the batch is not launched and no timeout
            // tasks are scheduled for this round.
            for (Object req : reqs) {
                if (show) {
                    return;
                }
                // Each branch below tests whether the literal contains the provider string, not
                // equality, so a provider that is a substring of an earlier literal takes that
                // earlier branch; a provider matching no branch is skipped.
                String provider = Pl.getProvider(req);
                if ("tx-bid".contains(provider)) {
                    Object ad = Pl.newGdtNativeAD(activity, req, getGdtListener(startTime, adIndexs, firstPosIdsAll, count, adPolicys, req, firstAdPolicys, copyList));
                    JAbstractAD jAbstractAD = (JAbstractAD) ad;
                    // Only an exact "tx-bid" provider marks the ad as a bid, which later selects
                    // win-notice handling in onLoad and the price update in the listener.
                    jAbstractAD.setBid("tx-bid".equals(provider));
                    jAbstractAD.setGUID(GUID);
                    ADPolicy ap = (ADPolicy) req;
                    Util.endLog("请求::广点通::信息流::广告ID::" + ap.getId() + " 广告价值::" + ap.getPriority());
                    // The ad is registered in the cache and in adMap before loading starts, so a
                    // callback fired during loadNativeAD already finds it. adMap is keyed by the
                    // policy object itself.
                    CacheController.setAdMap((ADPolicy) req, jAbstractAD, ADType.NATIV);
                    adMap.put(req, ad);
                    Pl.initAd(ad);
                    Pl.loadNativeAD(ad, count);
                } else if ("tt".contains(provider)) {
                    // This provider gets both width and height, while the kuaishou, ks-evrcp and
                    // meishu ads receive only widthDp.
                    Object ad = Pl.newTTNativeAD(activity, req, widthDp, heightDp, getMopubListener(startTime, adIndexs, firstPosIdsAll, count, adPolicys, req, firstAdPolicys, copyList));
                    JAbstractAD jAbstractAD = (JAbstractAD) ad;
                    jAbstractAD.setGUID(GUID);
                    ADPolicy ap = (ADPolicy) req;
                    CacheController.setAdMap((ADPolicy) req, jAbstractAD, ADType.NATIV);
                    Util.endLog("请求::穿山甲::信息流::广告ID::" + ap.getId() + " 广告价值::" + ap.getPriority());
                    adMap.put(req, ad);
                    Pl.initAd(ad);
                    Pl.loadNativeAD(ad, count);
                } else if ("tt-grom".contains(provider)) {
                    // Only this provider receives the caller's option map.
                    Object ad = Pl.newGMoreNativeAD(activity, req, option, widthDp, heightDp, getGmoreListener(startTime, adIndexs, firstPosIdsAll, count, adPolicys, req, firstAdPolicys, copyList));
                    JAbstractAD jAbstractAD = (JAbstractAD) ad;
                    jAbstractAD.setGUID(GUID);
                    CacheController.setAdMap((ADPolicy) req, jAbstractAD, ADType.NATIV);
                    adMap.put(req, ad);
                    Pl.initAd(ad);
                    Pl.loadNativeAD(ad, count);
                } else if ("kuaishou".contains(provider)) {
                    Object ad = Pl.newKSNativeAD(activity, req, widthDp, getKSTListener(startTime, adIndexs, firstPosIdsAll, count, adPolicys, req, firstAdPolicys, copyList));
                    JAbstractAD jAbstractAD = (JAbstractAD) ad;
                    jAbstractAD.setGUID(GUID);
                    CacheController.setAdMap((ADPolicy) req, jAbstractAD, ADType.NATIV);
                    adMap.put(req, ad);
                    Pl.initAd(ad);
                    Pl.loadNativeAD(ad, count);
                } else if ("ks-evrcp".contains(provider)) {
                    Object ad = Pl.newKSEvrcpNativeAD(activity, req, widthDp, getKSEvrcpListener(startTime, adIndexs, firstPosIdsAll, count, adPolicys, req, firstAdPolicys, copyList));
                    JAbstractAD jAbstractAD = (JAbstractAD) ad;
                    jAbstractAD.setGUID(GUID);
                    CacheController.setAdMap((ADPolicy) req, jAbstractAD, ADType.NATIV);
                    adMap.put(req, ad);
                    Pl.initAd(ad);
                    Pl.loadNativeAD(ad, count);
                } else if ("meishu".contains(provider)) {
                    Object ad = Pl.newMSNativeAD(activity, req, widthDp, getMSListener(startTime, adIndexs, firstPosIdsAll, count, adPolicys, req, firstAdPolicys, copyList));
                    JAbstractAD jAbstractAD = (JAbstractAD) ad;
                    jAbstractAD.setGUID(GUID);
                    CacheController.setAdMap((ADPolicy) req, jAbstractAD, ADType.NATIV);
                    adMap.put(req, ad);
                    Pl.initAd(ad);
                    Pl.loadNativeAD(ad, count);
                }
            }
            // A round timeout is scheduled only if it ends before the overall deadline. For
            // example, timeout 3000 with fetchDelay 5000 or 0 schedules it; fetchDelay 2000 does
            // not, and the fetchDelay task decides instead.
            if (timeout > 0l && (fetchDelay == 0 || fetchDelay > timeout)) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                    timeoutTasks = new ConcurrentHashMap<>();
                }

                // On timeout it compares the best loaded entry with the head of the candidates. It
                // shows the best entry when it is that head, when there is no bidding, when the
                // slot has more than one config, or when the best entry is not a bidding entry;
                // otherwise it starts another round.
                Runnable runnable = new TimedTask(System.currentTimeMillis()) {
                    @Override
                    public void run() {
                        Object last = null;
                        Object adPolicy = null;

                        if (adPolicys != null && adPolicys.size() > 0) {
                            last = adPolicys.get(0);
                        }

                        if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                            adPolicy = firstAdPolicys.get(0);
                        }

                        // With no loaded ad, adPolicy stays null and control falls to the
                        // next-round branch.
                        if (adPolicy != null && (adPolicy.equals(last) || !hasBidding || firstPosIdsAll.size() > 1 || !(((ADPolicy) adPolicy).isBidding()))) {
                            Util.endLog("单次超时后,价格最优排序后广告位::" + ((ADPolicy) adPolicy).getId() + "展示广告,价格为::" + ((ADPolicy) adPolicy).getPriority() + "分adPolicy.getType::" + ((ADPolicy) adPolicy).getType());
                            onADLoaded((JAbstractAD) adMap.get(adPolicy), adListMap.get(adPolicy), adPolicy);
                        } else {
                            // A new round starts only while nothing is shown and the cursor is
                            // still inside the config list.
                            if (!show && adIndexs.get(0) < firstPosIdsAll.size()) {
                                JASMINELogger.e(TAG, "getAd::111");
                                getAd(count, posIds, adIndexs, false);
                            }
                        }

                    }
                };
                // Stored under the round's start time so that onADLOADED and onERRORAD can cancel
                // exactly this task.
                timeoutTasks.put(startTime, runnable);
                // Launching takes time, so only the remaining part of the timeout is waited for;
                // timeout 3000 after 40 ms of launching posts with 2960 ms, and a value of zero or
                // less posts at once.
                long delayTime = timeout + startTime - System.currentTimeMillis();
                if (delayTime > 0) {
                    mainHandler.postDelayed(runnable, delayTime);
                } else {
                    mainHandler.post(runnable);
                }
            }
            // The overall deadline is set up only on the first round, and only for a positive
            // fetchDelay.
            if (first && fetchDelay > 0) {
                // The field is reduced by the time already spent since the fetch started; if
                // nothing is left, no deadline task is posted.
                fetchDelay -= System.currentTimeMillis() - this.startTime;
                if (fetchDelay > 0) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // At the deadline the best loaded ad is shown; onADLoaded ignores this
                            // call if another path already showed an ad.
                            if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                                Object adPolicy = firstAdPolicys.get(0);
                                Util.endLog("最终超时,以成功广告位排序后广告位::" + ((ADPolicy) adPolicy).getId() + "展示广告,价格为::" + ((ADPolicy) adPolicy).getPriority() + "分 adPolicy.getType::" + ((ADPolicy) adPolicy).getType());
                                onADLoaded((JAbstractAD) adMap.get(adPolicy), adListMap.get(adPolicy), adPolicy);
                            }
                            // When nothing loaded and nothing was shown, a cached policy from
                            // CacheController is tried before reporting the no-ad error 1001.
                            if (firstAdPolicys == null || (ad == null && firstAdPolicys.size() == 0)) {
                                ADPolicy ap = CacheController.getFirstAdPolicy(null, ADType.NATIV);
                                List<UnifiedADData> dataList = null;
                                if (ap != null) {
                                    String provider = Pl.getProvider(ap);
                                    // The listener is a no-op one matching the cached provider; a
                                    // provider matching no branch passes null.
                                    Object listener = null;
                                    if ("tx-bid".contains(provider)) {
                                        listener = getGdtListener();
                                    } else if ("tt".contains(provider)) {
                                        listener = getMopubListener();
                                    } else if ("tt-grom".contains(provider)) {
                                        listener = getGmoreListener();
                                    } else if ("kuaishou".contains(provider)) {
                                        listener = getKSTListener();
                                    } else if ("meishu".contains(provider)) {
                                        listener = getMSListener();
                                    }
                                    ad = CacheController.getFirstAd(activity, listener, (JAbstractAD) ad, ap, ADType.NATIV);
                                    dataList = CacheController.getAdListMap(null, ap);
                                }

                                // The cached ad is used only if the policy, its ad object and its
                                // data list are all present.
                                if (ap != null && ad != null && dataList != null) {
                                    onADLoaded((JAbstractAD) ad, dataList, ap);
                                } else if (adListener != null && !error) {
                                    error = true;
                                    errorCode = 1001;
                                    adListener.onNoAD(JAdError.create(errorCode, "没有加载到广告"));
                                    // Upload of a fetch that showed nothing: zero elapsed time,
                                    // empty ids and zero prices.
                                    upload(activity, posId, AdSdkImpl.getInstance().getAppId(), 0l, "", 0, "", 0, 0, 0);
                                }
                            }

                        }
                    }, fetchDelay);
                }
            }
        }
    }

    /**
     * Sorts the configs in place with MyPriorityAescendingComparator; a list of zero or one
     * entries is left unchanged.
     */
    protected void sortPosIds() {
        if (posIds.size() > 1) {
            Collections.sort(posIds, new MyPriorityAescendingComparator());
        }
    }

    /**
     * Drops a failed policy from the three CacheController stores of ads, loaded policies and
     * data, so the cache fallback cannot pick it.
     */
    private void remove(ADPolicy posIdPriority) {
        CacheController.removeAdMap(posIdPriority, ADType.NATIV);
        CacheController.removeFirstAdPolicys(posIdPriority, ADType.NATIV);
        CacheController.removeAdData(posIdPriority);
    }

    /**
     * Builds the listener for one "tx-bid"-family request; it captures this round's start time and
     * lists, so callbacks update the same firstAdPolicys and copyList that getAd created.
     */
    protected Object getGdtListener(long startTime, List<Integer> adIndexs, List<JSONObject> posIds, int count, List<ADPolicy> adPolicys, Object req, List<ADPolicy> firstAdPolicys, List<ADPolicy> copyList) {
        return new GDTEvrcpUnifiedADListener() {

            @Override
            public void onADLoaded(JAbstractAD ad, List<GDTEvrcpUnifiedADData> ads) {
                ((ADPolicy) req).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) req).setStartAdTime(AbsNativeAD.this.startTime);
                ((ADPolicy) req).setEcpm(((ADPolicy) req).getPriority());

                // For a bid, priority and ecpm are replaced by the price the ad reported, so the
                // following sorts rank the bid by its real price.
                if (((ADPolicy) req).getProvider().equals("tx-bid")) {
                    ((ADPolicy) req).setPriority(ad.getECPM());
                    ((ADPolicy) req).setEcpm(ad.getECPM());
                    // bidding 1 means the bid loaded; onLoad, onADLOADED and biddingErrorUpload
                    // all branch on this value.
                    bidding = 1;

                    // A bid that answers after another ad is already shown gets its loss notice at
                    // once, with the current best loaded ad as the winner, or none when only a
                    // cached ad was shown.
                    if (show) {
                        biddingErrorUpload(firstAdPolicys.size() > 0 ? firstAdPolicys.get(0) : null, ad);
                    }
                }
                // The loaded policy is registered in the cache before it is added to the local
                // lists, so a later cache fallback can find it.
                CacheController.setFirstAdPolicys((ADPolicy) req, ADType.NATIV);
                CacheController.setAdListMap((ADPolicy) req, ads);
                firstAdPolicys.add((ADPolicy) req);

                // Removing the entry marks this request of the round as answered.
                copyList.remove(req);
                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                Util.endLog("广告位::" + ((ADPolicy) req).getId() + "请求成功, 当前广告价格为::" +
                        ((ADPolicy) req).getPriority() + "分 当前广告还剩::" + copyList.size() +
                        " ads.size()::" + adPolicys.size());
                // After sorting, the head is the best loaded ad, which need not be the one that
                // just arrived.
                ADPolicy ap = firstAdPolicys.get(0);
                Pl.setSlotIndex("feed", ap);

                adListMap.put(req, ads);

                // The bid's priority just changed, so the candidate list is re-sorted to keep its
                // head comparable with the best loaded entry.
                if (ad.isBid()) {
                    Collections.sort(adPolicys, new MyADPriorityAescendingComparator());
                }
                onADLOADED(count, ap, adPolicys, startTime, adIndexs, firstAdPolicys, copyList, posIds);
            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                if (((ADPolicy) req).getProvider().equals("tx-bid")) {
                    // bidding 2 means the bid failed, which lets onADLOADED show the next load
                    // without waiting and gives reason 2 in the loss notice.
                    bidding = 2;
                }
                remove((ADPolicy) req);
                if (adPolicys != null) {
                    adPolicys.remove(req);
                }
                copyList.remove(req);
                // Reports the error for this policy before the decision step runs.
                JError.error(adError, req);
                //记录请求失败
                Util.endLog(TAG + "广告位::" + ((ADPolicy) req).getId() + "  广告请求失败,价格为::" + ((ADPolicy) req).getPriority() + "  失败信息::" +
                        adError.getErrorMsg() + "  请求失败COOD::" + adError.getErrorCode() + "  当前广告还剩::" + copyList.size() + " ads.size()::" + adPolicys.size());
                // Stays null when nothing has loaded yet, which makes onERRORAD skip its show
                // branch.
                Object adPolicy1 = null;
                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                    if (firstAdPolicys.size() > 1) {
                        Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                    }
                    adPolicy1 = firstAdPolicys.get(0);
                }
                onERRORAD(count, ad, adError, ((ADPolicy) adPolicy1), adPolicys, startTime, adIndexs, copyList, posIds);
            }
        };
    }

    /**
     * Builds the listener for one request of the "tt" provider family; it follows the same flow as
     * getGdtListener but has no bid pricing.
     */
    protected TTNativeUnifiedADListener getMopubListener(long startTime, List<Integer> adIndexs, List<JSONObject> posIds, int count, List<ADPolicy> adPolicys, Object req, List<ADPolicy> firstAdPolicys, List<ADPolicy> copyList) {
        return new TTNativeUnifiedADListener() {

            @Override
            public void onADLoaded(JAbstractAD ad, List<TTNativeUnifiedADData> ads) {

                ((ADPolicy) req).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) req).setStartAdTime(AbsNativeAD.this.startTime);
                ((ADPolicy) req).setEcpm(((ADPolicy) req).getPriority());

                // Cache, local list and round snapshot are updated before the re-sort, so get(0)
                // below sees the new entry.
                CacheController.setFirstAdPolicys((ADPolicy) req, ADType.NATIV);
                CacheController.setAdListMap((ADPolicy) req, ads);
                firstAdPolicys.add((ADPolicy) req);
                copyList.remove(req);
                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                ADPolicy ap = firstAdPolicys.get(0);
                Pl.setSlotIndex("feed", ap);
                adListMap.put(req, ads);
                onADLOADED(count, ap, adPolicys, startTime, adIndexs, firstAdPolicys, copyList, posIds);
            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                // The failed entry is removed from the candidates before the decision, so the head
                // of adPolicys can move on to the next entry.
                if (adPolicys != null) {
                    adPolicys.remove(req);
                }
                remove((ADPolicy) req);
                copyList.remove(req);
                //记录请求失败
                if (adError.getErrorCode() == 20001 && (adError.getErrorMsg().contains("\"reason\": 218")
                        || adError.getErrorMsg().contains("\"reason\": 112"))) {
                    try {
                        Statistics.getStatistics().setDayErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (adError.getErrorCode() == 20001 && adError.getErrorMsg().contains("\"reason\": 209")) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (adError.getErrorCode() == 20005) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Best loaded entry after the failure, or null if nothing has loaded.
                Object adPolicy = null;
                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                    if (firstAdPolicys.size() > 1) {
                        Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                    }
                    adPolicy = firstAdPolicys.get(0);
                }
                onERRORAD(count, ad, adError, ((ADPolicy) adPolicy), adPolicys, startTime, adIndexs, copyList, posIds);
            }
        };
    }

    /**
     * Builds the listener for one "tt-grom" request; success and failure handling match
     * getMopubListener step by step.
     */
    protected GMoreNativeUnifiedADListener getGmoreListener(long startTime, List<Integer> adIndexs, List<JSONObject> posIds, int count, List<ADPolicy> adPolicys, Object req, List<ADPolicy> firstAdPolicys, List<ADPolicy> copyList) {
        return new GMoreNativeUnifiedADListener() {

            @Override
            public void onADLoaded(JAbstractAD ad, List<GMoreNativeUnifiedADData> ads) {

                ((ADPolicy) req).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) req).setStartAdTime(AbsNativeAD.this.startTime);
                ((ADPolicy) req).setEcpm(((ADPolicy) req).getPriority());

                // Registered in the cache and local lists before sorting, as in the other
                // listeners.
                CacheController.setFirstAdPolicys((ADPolicy) req, ADType.NATIV);
                CacheController.setAdListMap((ADPolicy) req, ads);
                firstAdPolicys.add((ADPolicy) req);
                copyList.remove(req);
                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                ADPolicy ap = firstAdPolicys.get(0);
                Pl.setSlotIndex("feed", ap);
                adListMap.put(req, ads);
                onADLOADED(count, ap, adPolicys, startTime, adIndexs, firstAdPolicys, copyList, posIds);
            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                // Failure handling matches getMopubListener: removal, Statistics marks, then
                // onERRORAD.
                if (adPolicys != null) {
                    adPolicys.remove(req);
                }
                remove((ADPolicy) req);
                copyList.remove(req);
                //记录请求失败
                if (adError.getErrorCode() == 20001 && (adError.getErrorMsg().contains("\"reason\": 218")
                        || adError.getErrorMsg().contains("\"reason\": 112"))) {
                    try {
                        Statistics.getStatistics().setDayErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (adError.getErrorCode() == 20001 && adError.getErrorMsg().contains("\"reason\": 209")) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (adError.getErrorCode() == 20005) {
                    try {

                        Statistics.getStatistics().setHourErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                Object adPolicy = null;
                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                    if (firstAdPolicys.size() > 1) {
                        Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                    }
                    adPolicy = firstAdPolicys.get(0);
                }
                onERRORAD(count, ad, adError, ((ADPolicy) adPolicy), adPolicys, startTime, adIndexs, copyList, posIds);
            }
        };
    }


    /**
     * Builds the listener for one "kuaishou" request, with the same success and failure flow as
     * getMopubListener.
     */
    protected KSNativeUnifiedADListener getKSTListener(long startTime, List<Integer> adIndexs, List<JSONObject> posIds, int count, List<ADPolicy> adPolicys, Object req, List<ADPolicy> firstAdPolicys, List<ADPolicy> copyList) {
        return new KSNativeUnifiedADListener() {

            @Override
            public void onADLoaded(JAbstractAD ad, List<KSNativeUnifiedADData> ads) {

                ((ADPolicy) req).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) req).setStartAdTime(AbsNativeAD.this.startTime);
                ((ADPolicy) req).setEcpm(((ADPolicy) req).getPriority());

                CacheController.setFirstAdPolicys((ADPolicy) req, ADType.NATIV);
                CacheController.setAdListMap((ADPolicy) req, ads);
                firstAdPolicys.add((ADPolicy) req);
                copyList.remove(req);
                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                ADPolicy ap = firstAdPolicys.get(0);
                Pl.setSlotIndex("feed", ap);
                adListMap.put(req, ads);
                onADLOADED(count, ap, adPolicys, startTime, adIndexs, firstAdPolicys, copyList, posIds);
            }

            // Failure handling matches getMopubListener, including the same Statistics marks by
            // error code and reason text.
            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                if (adPolicys != null) {
                    adPolicys.remove(req);
                }
                remove((ADPolicy) req);
                copyList.remove(req);
                //记录请求失败
                if (adError.getErrorCode() == 20001 && (adError.getErrorMsg().contains("\"reason\": 218")
                        || adError.getErrorMsg().contains("\"reason\": 112"))) {
                    try {
                        Statistics.getStatistics().setDayErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (adError.getErrorCode() == 20001 && adError.getErrorMsg().contains("\"reason\": 209")) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (adError.getErrorCode() == 20005) {
                    try {

                        Statistics.getStatistics().setHourErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                Object adPolicy = null;
                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                    if (firstAdPolicys.size() > 1) {
                        Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                    }
                    adPolicy = firstAdPolicys.get(0);
                }
                onERRORAD(count, ad, adError, ((ADPolicy) adPolicy), adPolicys, startTime, adIndexs, copyList, posIds);
            }
        };
    }

    /**
     * Builds the listener for one "ks-evrcp" request, with the same flow as getMopubListener.
     */
    protected KSEVRCPUnifiedADListener getKSEvrcpListener(long startTime, List<Integer> adIndexs, List<JSONObject> posIds, int count, List<ADPolicy> adPolicys, Object req, List<ADPolicy> firstAdPolicys, List<ADPolicy> copyList) {
        return new KSEVRCPUnifiedADListener() {

            @Override
            public void onADLoaded(JAbstractAD ad, List<KSEvrcpUnifiedADData> ads) {

                ((ADPolicy) req).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) req).setStartAdTime(AbsNativeAD.this.startTime);
                ((ADPolicy) req).setEcpm(((ADPolicy) req).getPriority());

                CacheController.setFirstAdPolicys((ADPolicy) req, ADType.NATIV);
                CacheController.setAdListMap((ADPolicy) req, ads);
                firstAdPolicys.add((ADPolicy) req);
                copyList.remove(req);
                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                ADPolicy ap = firstAdPolicys.get(0);
                Pl.setSlotIndex("feed", ap);
                adListMap.put(req, ads);
                onADLOADED(count, ap, adPolicys, startTime, adIndexs, firstAdPolicys, copyList, posIds);
            }

            // Failure handling matches getMopubListener.
            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                if (adPolicys != null) {
                    adPolicys.remove(req);
                }
                remove((ADPolicy) req);
                copyList.remove(req);
                //记录请求失败
                if (adError.getErrorCode() == 20001 && (adError.getErrorMsg().contains("\"reason\": 218")
                        || adError.getErrorMsg().contains("\"reason\": 112"))) {
                    try {
                        Statistics.getStatistics().setDayErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (adError.getErrorCode() == 20001 && adError.getErrorMsg().contains("\"reason\": 209")) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (adError.getErrorCode() == 20005) {
                    try {

                        Statistics.getStatistics().setHourErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                Object adPolicy = null;
                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                    if (firstAdPolicys.size() > 1) {
                        Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                    }
                    adPolicy = firstAdPolicys.get(0);
                }
                onERRORAD(count, ad, adError, ((ADPolicy) adPolicy), adPolicys, startTime, adIndexs, copyList, posIds);
            }
        };
    }

    /**
     * Builds the listener for one "meishu" request, with the same flow as getMopubListener.
     */
    protected MSNativeUnifiedADListener getMSListener(long startTime, List<Integer> adIndexs, List<JSONObject> posIds, int count, List<ADPolicy> adPolicys, Object req, List<ADPolicy> firstAdPolicys, List<ADPolicy> copyList) {
        return new MSNativeUnifiedADListener() {

            @Override
            public void onADLoaded(JAbstractAD ad, List<MSNativeUnifiedADData> ads) {

                ((ADPolicy) req).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) req).setStartAdTime(AbsNativeAD.this.startTime);
                ((ADPolicy) req).setEcpm(((ADPolicy) req).getPriority());

                CacheController.setFirstAdPolicys((ADPolicy) req, ADType.NATIV);
                CacheController.setAdListMap((ADPolicy) req, ads);
                firstAdPolicys.add((ADPolicy) req);
                copyList.remove(req);
                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                ADPolicy ap = firstAdPolicys.get(0);
                Pl.setSlotIndex("feed", ap);
                adListMap.put(req, ads);
                onADLOADED(count, ap, adPolicys, startTime, adIndexs, firstAdPolicys, copyList, posIds);
            }

            // Failure handling matches getMopubListener.
            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                if (adPolicys != null) {
                    adPolicys.remove(req);
                }
                remove((ADPolicy) req);
                copyList.remove(req);
                //记录请求失败
                if (adError.getErrorCode() == 20001 && (adError.getErrorMsg().contains("\"reason\": 218")
                        || adError.getErrorMsg().contains("\"reason\": 112"))) {
                    try {
                        Statistics.getStatistics().setDayErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (adError.getErrorCode() == 20001 && adError.getErrorMsg().contains("\"reason\": 209")) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (adError.getErrorCode() == 20005) {
                    try {

                        Statistics.getStatistics().setHourErrorId(((ADPolicy) req).getPosId(), ((ADPolicy) req).getId(), ((ADPolicy) req).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                Object adPolicy = null;
                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                    if (firstAdPolicys.size() > 1) {
                        Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                    }
                    adPolicy = firstAdPolicys.get(0);
                }
                onERRORAD(count, ad, adError, ((ADPolicy) adPolicy), adPolicys, startTime, adIndexs, copyList, posIds);
            }
        };
    }

    /**
     * No-op listener passed to CacheController.getFirstAd when a cached ad is revived; its
     * callbacks deliberately ignore results so that a revived ad does not re-enter the waterfall.
     */
    protected Object getGdtListener() {
        return new GDTEvrcpUnifiedADListener() {

            @Override
            public void onADLoaded(JAbstractAD ad, List<GDTEvrcpUnifiedADData> ads) {

            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {

            }
        };
    }
    /**
     * No-op listener for reviving a cached "tt" ad.
     */
    protected TTNativeUnifiedADListener getMopubListener() {
        return new TTNativeUnifiedADListener() {

            @Override
            public void onADLoaded(JAbstractAD ad, List<TTNativeUnifiedADData> ads) {

            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {

            }
        };
    }

    /**
     * No-op listener for reviving a cached "tt-grom" ad.
     */
    protected GMoreNativeUnifiedADListener getGmoreListener() {
        return new GMoreNativeUnifiedADListener() {

            @Override
            public void onADLoaded(JAbstractAD ad, List<GMoreNativeUnifiedADData> ads) {

            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {

            }
        };
    }

    /**
     * No-op listener for reviving a cached "kuaishou" ad.
     */
    protected KSNativeUnifiedADListener getKSTListener() {
        return new KSNativeUnifiedADListener() {

            @Override
            public void onADLoaded(JAbstractAD ad, List<KSNativeUnifiedADData> ads) {

            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {

            }
        };
    }
    /**
     * No-op listener for reviving a cached "meishu" ad.
     */
    protected MSNativeUnifiedADListener getMSListener() {
        return new MSNativeUnifiedADListener() {

            @Override
            public void onADLoaded(JAbstractAD ad, List<MSNativeUnifiedADData> ads) {

            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {

            }
        };
    }

    /**
     * Shows at most one ad per instance. If CacheController.getFirstAdPolicy returns a policy
     * whose id differs from the chosen one, or the chosen one comes without its ad, that policy
     * replaces it, together with its cached ad and data list.
     */
    private void onADLoaded(JAbstractAD ad, List<UnifiedADData> list, Object req) {
        // The flag is set before any work, so a second call from a timeout, deadline or listener
        // path returns without doing anything.
        if (!show) {
            show = true;

            ADPolicy adPolicy = CacheController.getFirstAdPolicy(null, ADType.NATIV);
            // A null ad arrives from the single-request cache path and the fetchDelay task when
            // the policy has no ad in adMap.
            if (adPolicy != null && (ad == null || !adPolicy.getId().equals(((ADPolicy) req).getId()))) {
                Object listener = null;
                String provider = Pl.getProvider(adPolicy);
                if ("tx-bid".contains(provider)) {
                    listener = getGdtListener();
                } else if ("tt".contains(provider)) {
                    listener = getMopubListener();
                } else if ("tt-grom".contains(provider)) {
                    listener = getGmoreListener();
                } else if ("kuaishou".contains(provider)) {
                    listener = getKSTListener();
                } else if ("meishu".contains(provider)) {
                    listener = getMSListener();
                }
                ad = CacheController.getFirstAd(activity, listener, ad, adPolicy, ADType.NATIV);
                list = CacheController.getAdListMap(null, adPolicy);
                req = adPolicy;
            }
            // Records the shown policy as the slot's current index for later requests.
            Pl.setSlotIndex(posId, ((ADPolicy) req));
            // Uploads two timestamps, the fetch start and the moment of showing.
            ad.upload("loadExt", "", GUID, startTime, false);
            ad.upload("loadExtY", "", GUID, System.currentTimeMillis(), false);
            // onLoad sends bid notices and the summary upload before the caller receives the data.
            onLoad(ad, (ADPolicy) req);
            if (adListener != null) {
                // Each provider item is wrapped for the caller; if wrapping throws, or the list is
                // null or empty, the caller gets onADLoaded(null) instead.
                if (list != null && list.size() > 0) {
                    try {
                        List<JNativeUnifiedADData> adDATAList = new CopyOnWriteArrayList<>();
                        for (UnifiedADData adData : list) {
                            adDATAList.add(JNativeUnifiedADDataImpl.create(posId, adData, activity, ((ADPolicy) req)));
                        }
                        adListener.onADLoaded(adDATAList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        adListener.onADLoaded(null);
                    }
                } else {
                    adListener.onADLoaded(null);
                }
            }
        }


    }

    /**
     * Stores the shown ad and settles the bidding entry: a shown bid gets a win notice at its own
     * ECPM, and otherwise the bid ad, if it was created, gets a loss notice naming the shown
     * policy. For ads of the GDTEvrcpUnifiedAD type it also uploads a summary whose fields depend
     * on the bidding state.
     */
    protected void onLoad(Object ad, ADPolicy req) {
        this.ad = ad;
        if (ad instanceof GDTEvrcpUnifiedAD) {
            if (((GDTEvrcpUnifiedAD) ad).isBid()) {
                ((GDTEvrcpUnifiedAD) ad).sendWinNotification(((GDTEvrcpUnifiedAD) ad).getECPM());
            } else {
                if (bidAdPolicy != null) {
                    Object bidAd = adMap.get(bidAdPolicy);
                    if (bidAd != null) {
                        biddingErrorUpload(req, (GDTEvrcpUnifiedAD) bidAd);
                    }

                }
            }

            if (((GDTEvrcpUnifiedAD) ad).isBid()) {
                Util.endLog("展示成功,计算请求到该广告为bidding  ID::" + req.getId() + " 价格为::" + req.getPriority() + "分 请求成功时间为::" + req.getLoadSuccessTime() + "毫秒");
            } else {
                Util.endLog("展示成功,计算请求到该广告为普通广告ID::" + req.getId() + " 价格为::" + req.getPriority() + "分 请求成功时间为::" + req.getLoadSuccessTime() + "毫秒");
            }
            // With a loaded bid, the summary names the bid and either the runner-up or the shown
            // ad.
            if (bidding == 1) {

                if (req.getProvider().equals(bidAdPolicy.getProvider())) {
                    // firstAdPolicys.get(1) is taken as the runner-up behind the shown bid; with
                    // one loaded entry, empty id and zero price are sent.
                    if (firstAdPolicys.size() > 1) {
                        ADPolicy adPolicy = firstAdPolicys.get(1);
                        upload(activity, AbsNativeAD.this.posId, AdSdkImpl.getInstance().getAppId(), req.getLoadAdTime() - AbsNativeAD.this.startTime, bidAdPolicy.getId(), bidAdPolicy.getPriority(), adPolicy.getId(), adPolicy.getPriority(), 1, 1);
                    } else {
                        upload(activity, AbsNativeAD.this.posId, AdSdkImpl.getInstance().getAppId(), req.getLoadAdTime() - AbsNativeAD.this.startTime, bidAdPolicy.getId(), bidAdPolicy.getPriority(), "", 0, 1, 1);
                    }
                } else {

                    upload(activity, AbsNativeAD.this.posId, ((GDTEvrcpUnifiedAD) ad).getAppId(), req.getLoadAdTime() - AbsNativeAD.this.startTime, bidAdPolicy.getId(), bidAdPolicy.getPriority(), req.getId(), req.getPriority(), 0, 1);
                }
            } else if (bidding == 0 || bidding == 2) {

                upload(activity, AbsNativeAD.this.posId, AdSdkImpl.getInstance().getAppId(), req.getLoadAdTime() - AbsNativeAD.this.startTime, "", 0, req.getId(), req.getPriority(), 0, 1);
            }
        } else {
            // For other ad types only the loss notice to the bid ad is sent.
            if (bidAdPolicy != null) {
                Object bidAd = adMap.get(bidAdPolicy);
                if (bidAd != null) {
                    biddingErrorUpload(req, (GDTEvrcpUnifiedAD) bidAd);
                }
            }
        }
    }
    /**
     * Reports failure once: the bid ad gets a loss notice with no winner, the last failed ad gets
     * a loadExt upload, then the caller hears onNoAD and a zero summary is uploaded.
     */
    protected void onADError(JAdError adError) {
        if (!error) {
            error = true;
            if (bidAdPolicy != null) {
                biddingErrorUpload(null, (GDTEvrcpUnifiedAD) adMap.get(bidAdPolicy));
            }
            if (errorAd != null) {
                ((JAbstractAD) errorAd).upload("loadExt", "", GUID, startTime, false);
            }

            errorCode = adError.getErrorCode();
            if (adListener != null) {
                adListener.onNoAD(adError);
            }
            upload(activity, posId, AdSdkImpl.getInstance().getAppId(), 0L, "", 0, "", 0, 0, 0);
        }
    }

    /**
     * Sends the bid ad's loss notice at most once. The reason is 1, 2 or 10001 for bidding states
     * 1, 2 or 3 and 101 otherwise; the price is the winner's priority. For example, a winner of
     * priority 250 with provider "tt" while bidding is 1 sends (250, 1, "2").
     */
    private void biddingErrorUpload(ADPolicy req, JAbstractAD ad) {
        if (!biddingErrorUpload) {
            biddingErrorUpload = true;
            int reason = 101;
            if (bidding == 1) {
                reason = 1;
            } else if (bidding == 2) {
                reason = 2;
            } else if (bidding == 3) {
                reason = 10001;
            }
            int highestLossWinPrice = 0;
            String adnId = "2";
            // With no winner the price stays 0 and the id "2"; the id becomes "1" only if the
            // winner's provider is contained in "tx-bid".
            if (req != null) {
                highestLossWinPrice = req.getPriority();
                if (("tx-bid").contains(req.getProvider())) {
                    adnId = "1";
                }
            }
            // A null ad, when no bid ad was created, skips the notice but still consumes the
            // one-shot flag.
            if (ad != null) {
                ad.sendLossNotification(highestLossWinPrice, reason, adnId);
            }
        }
    }

    /**
     * Decides after a success. If the best loaded entry is the head of the candidates, nothing
     * better can still arrive, so it is shown. For example, with candidates [A, B], a load of B
     * alone waits, and a later load of A shows A.
     */
    private void onADLOADED(final int count, ADPolicy adPolicy, List<ADPolicy> adPolicys, long time, List<Integer> adIndexs, List<ADPolicy> firstAdPolicys, List<ADPolicy> copyList, List<JSONObject> posIds) {
        if (adPolicys.size() > 0 && adPolicys.get(0).equals(adPolicy)) {
            // The timeout task is cancelled only while the round is still inside its limit; after
            // that it has already run.
            if (System.currentTimeMillis() - time < timeout) {
                try {
                    // A round without a timeout task leaves mainHandler or the map entry null; the
                    // exception this causes is swallowed.
                    mainHandler.removeCallbacks(timeoutTasks.get(time));
                    timeoutTasks.remove(time);
                    Util.endLog("排序后广告位::" + adPolicy.getId() + "展示广告,价格为::" + adPolicy.getPriority() + "分 adPolicy.getType::" + adPolicy.getType());
                } catch (Exception ignored) {
                }

                try {
                    JASMINELogger.e((("FEEDBACK::ads.size()" + "成功获取Ad::") + adPolicys.size()));
                    JASMINELogger.e("adIndexs__", (("走的这里GDT222::" + "成功:: adIndexs::") + String.valueOf(adIndexs.get(0))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Shows the best entry even after the timeout; onADLoaded ignores it if something was
            // already shown.
            onADLoaded((JAbstractAD) adMap.get(adPolicy), adListMap.get(adPolicy), adPolicy);
        } else {
            // If the bid is the only entry loaded and every request of the round has answered, the
            // next round is started instead of waiting for the timeout.
            if (bidding == 1 && firstAdPolicys.size() == 1 && copyList.size() == 0 && adIndexs.get(0) < posIds.size()) {
                if (System.currentTimeMillis() - time < timeout) {
                    try {
                        mainHandler.removeCallbacks(timeoutTasks.get(time));
                        timeoutTasks.remove(time);
                    } catch (Exception ignored) {
                    }

                    try {
                        JASMINELogger.e((("FEEDBACK::ads.size()" + "成功获取Ad::") + adPolicys.size()));

                        JASMINELogger.e("adIndexs__", (("走的这里GDT222::" + "成功:: adIndexs::") + String.valueOf(adIndexs.get(0))));
                        getAd(count, posIds, adIndexs, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (bidding == 2) {
                // After a failed bid, this round's timeout is cancelled and the best loaded ad is
                // shown.
                try {
                    mainHandler.removeCallbacks(timeoutTasks.get(time));
                    timeoutTasks.remove(time);
                    Util.endLog("排序后广告位::" + adPolicy.getId() + "展示广告,价格为::" + adPolicy.getPriority() + "分 adPolicy.getType::" + adPolicy.getType());
                } catch (Exception ignored) {
                }
                onADLoaded((JAbstractAD) adMap.get(adPolicy), adListMap.get(adPolicy), adPolicy);
            }
        }
    }

    /**
     * Decides after a failure, using the best entry loaded so far. If the failure leaves that
     * entry at the head of the candidates, it is shown. For example, with candidates [A, B] where
     * B already loaded, A failing removes A and shows B.
     */
    private void onERRORAD(final int count, JAbstractAD jAbstractAD, JAdError adError, ADPolicy adPolicy, List<ADPolicy> adPolicys, long time, List<Integer> adIndexs, List<ADPolicy> copyList, List<JSONObject> posIds) {
        // Kept so that onADError can upload a loadExt record for the most recent failure.
        errorAd = jAbstractAD;
        if (adPolicy != null && adPolicys.size() > 0 && adPolicys.get(0).equals(adPolicy)) {
            try {
                mainHandler.removeCallbacks(timeoutTasks.get(time));
                timeoutTasks.remove(time);
                Util.endLog("排序后广告位::" + adPolicy.getId() + "展示广告,价格为::" + adPolicy.getPriority() + "分 adPolicy.getType::" + adPolicy.getType());
            } catch (Exception ignored) {
            }
            onADLoaded((JAbstractAD) adMap.get(adPolicy), adListMap.get(adPolicy), adPolicy);
            JASMINELogger.e((("FEEDBACK::ads.size()" + "成功获取Ad::") + adPolicys.size()));
            JASMINELogger.e("adIndexs__", (("走的这里GDT222::" + "成功:: adIndexs::") + String.valueOf(adIndexs.get(0))));
        } else {
            // No candidates remain, so the only options are a cached ad or the error report.
            if (adPolicys.size() == 0) {
                ADPolicy adPolicy1 = CacheController.getFirstAdPolicy(null, ADType.NATIV);
                Object ad = null;
                List<UnifiedADData> dataList = null;
                if (adPolicy1 != null) {
                    Object listener = null;
                    String provider = Pl.getProvider(adPolicy1);
                    if ("tx-bid".contains(provider)) {
                        listener = getGdtListener();
                    } else if ("tt".contains(provider)) {
                        listener = getMopubListener();
                    } else if ("tt-grom".contains(provider)) {
                        listener = getGmoreListener();
                    } else if ("kuaishou".contains(provider)) {
                        listener = getKSTListener();
                    } else if ("meishu".contains(provider)) {
                        listener = getMSListener();
                    }
                    // The failed ad object is passed along to CacheController.getFirstAd together
                    // with the no-op listener.
                    ad = CacheController.getFirstAd(activity, listener, jAbstractAD, adPolicy1, ADType.NATIV);
                    dataList = CacheController.getAdListMap(null, adPolicy1);
                }
                if (adPolicy1 != null && ad != null && dataList != null) {
                    onADLoaded((JAbstractAD) ad, dataList, adPolicy1);
                } else {
                    if (adListener != null) {
                        // The error is reported only when a caller listener exists; onADError
                        // itself reports at most once.
                        onADError(adError);
                    }
                }
            } else if (copyList.size() == 0) {
                if (System.currentTimeMillis() - time < timeout) {
                    if (adIndexs.get(0) < posIds.size()) {
                        try {
                            JASMINELogger.e((("FEEDBACK::ads.size()" + "失败获取Ad::") + adPolicys.size()));
                            try {
                                // The round's timeout is cancelled first so that it cannot start
                                // another round alongside this one.
                                mainHandler.removeCallbacks(timeoutTasks.get(time));
                                timeoutTasks.remove(time);
                            } catch (Exception ignored) {
                            }

                            JASMINELogger.e("adIndexs__", ((("走的这里GDT222::" + "失败:: adIndexs::") + String.valueOf(adIndexs.get(0)))));
                            getAd(count, posIds, adIndexs, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
