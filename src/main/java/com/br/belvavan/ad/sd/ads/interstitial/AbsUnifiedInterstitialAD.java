/*
 * Runs a concurrent, round-based interstitial ad auction for one placement across the GDT,
 * Mopub-family and Kuaishou wrappers, and hands one loaded ad to a JUnifiedInterstitialADListener.
 * getAd builds policy lists through Pl, starts a batch of requests that may be led by a bidding
 * policy, and arms a per-round timeout and a one-time overall deadline on the main looper. The
 * network listeners move each policy into the loaded list on success or drop it on failure, then
 * call onADLOADED or onERRORAD. Those two either deliver the best loaded policy, start another
 * round, or fall back to CacheController. onADReceive and onADError each run their body at most
 * once, and onLoad and biddingErrorUpload send the win, loss and summary reports. getAd relies on
 * jSlot, concurrentLimit, posBid, timeout and startTime being set before its first call, and on
 * superInstance having set the activity, listener, placement id and GUID.
 */
package com.br.belvavan.ad.sd.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.br.belvavan.ad.gdt.ads.ininterstitial.GdtUnifiedInterstitialAD;
import com.br.belvavan.ad.gdt.ads.ininterstitial.GdtUnifiedInterstitialADListener;
import com.br.belvavan.ad.kst.ads.interstitial.KSInterstitialAdInteractionListener;
import com.br.belvavan.ad.mopub.ads.interstitial.MopubFullScreenVideoAdInteractionListener;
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

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public abstract class AbsUnifiedInterstitialAD extends ADUpload implements UnifiedInterstitialAD {

    protected JUnifiedInterstitialADListener adListener;
    protected Activity activity;
    protected String posId;
    /**
     * Set by onADReceive on the first delivery. The GDT listener also reads it: when a bid result
     * arrives after something was already shown, the loss notice is sent at once.
     */
    protected boolean show;
    /**
     * Maps each requested ADPolicy to the network ad object created for it. The timeout task, the
     * deadline, onADLOADED and onERRORAD look up the winner's ad here, and onADError and onLoad
     * use it to find the bid ad.
     */
    protected Map<Object, Object> adMap;
    protected boolean hasBidding;
    /**
     * State of the request whose provider equals "tx-bid": 0 means no result yet, 1 rendered, 2
     * render failed, 3 no ad. onLoad and biddingErrorUpload turn it into report codes, and
     * onADLOADED branches on 1 and 2.
     */
    protected int bidding;
    /**
     * Instance-wide pending list, created once on the first round with bidAdPolicy in front.
     * Failure callbacks remove entries and successful loads do not, so when its head equals the
     * best loaded policy that policy is delivered.
     */
    protected List<ADPolicy> adPolicys;
    /**
     * Only element 0 is read here. It is a progress index compared with the slot count before
     * another round may start. Pl.getPosId also receives the list.
     */
    protected List<Integer> adIndexs;
    /**
     * Batch size handed to Pl. With a value of 1, an empty batch either starts another round or
     * falls back to the cache.
     */
    protected int concurrentLimit;
    /**
     * When non-null on the first round, Pl.createAdPolicy turns it into bidAdPolicy and hasBidding
     * becomes true.
     */
    protected JSONObject posBid;
    protected boolean volumeOn;
    /**
     * Object-typed policy of the delivered ad, set by onLoad. The no-argument cache-replay
     * listeners read it when their callbacks fire, so they act on the policy that was delivered.
     */
    protected Object adPolicy;
    protected ADPolicy bidAdPolicy;
    /**
     * Once-only guard for the bid loss notice sent by biddingErrorUpload.
     */
    protected boolean biddingErrorUpload;
    /**
     * Sorted in place by sortPosIds. getAd takes its slot list as a parameter, not from this
     * field.
     */
    protected List<JSONObject> posIds;
    protected JSONObject jSlot;
    /**
     * 32-character hex id (a random UUID with its four dashes removed), attached to every ad and
     * Pl call of this instance.
     */
    protected String GUID;
    protected Object ad;
    /**
     * Code of the error onADError reported. It stays 0 until onADError runs, and the fetchDelay
     * deadline reuses it when it finds no ad.
     */
    protected int errorCode = 0;
    /**
     * Per-round timeout in milliseconds. At 0 or below, no round timer is armed.
     */
    protected long timeout;
    private Handler handler;
    /**
     * Pending round timers keyed by the round's startADTime, so that a round's listeners cancel
     * exactly that round's task.
     */
    private Map<Long, Runnable> timeoutTasks;
    /**
     * Full slot list, built once on the first round. Its size bounds adIndexs.get(0) before a new
     * round starts.
     */
    List<JSONObject> firstPosIdsAll = new CopyOnWriteArrayList<>();
    /**
     * Load start timestamp. Reported load times and the fetchDelay reduction are measured from it.
     */
    protected long startTime;
    /**
     * Policies that loaded successfully. It is kept sorted with MyADPriorityAescendingComparator,
     * and its head is treated as the best candidate.
     */
    protected List<ADPolicy> firstAdPolicys;
    private boolean error;
    /**
     * Ad from the most recent failure passed to onERRORAD. onADError sends its loadExt upload.
     */
    private Object errorAd;
    private static final String TAG = AbsUnifiedInterstitialAD.class.getCanonicalName();
    protected float widthDp;
    protected float heightDp;

    /**
     * Overall deadline in milliseconds, where 0 means none. The first round replaces it with the
     * time still remaining.
     */
    private int fetchDelay = 0;

    /**
     * Stores the arguments and a fresh GUID, then returns this for chaining. fetchDelay is reset
     * to 0, so no overall deadline is armed.
     */
    protected AbsUnifiedInterstitialAD superInstance(Activity activity, String posId, float widthDp, float heightDp, boolean volumeOn, JUnifiedInterstitialADListener adListener) {
        this.activity = activity;
        this.posId = posId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.volumeOn = volumeOn;
        this.adListener = adListener;
        this.fetchDelay = 0;
        GUID = UUID.randomUUID().toString().replaceAll("-", "");
        return this;
    }

    /**
     * Same as the other overload, but it keeps fetchDelay, which getAd arms as the overall
     * deadline on its first round.
     */
    protected AbsUnifiedInterstitialAD superInstance(Activity activity, String posId, float widthDp, float heightDp, boolean volumeOn, JUnifiedInterstitialADListener adListener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.volumeOn = volumeOn;
        this.adListener = adListener;
        this.fetchDelay = fetchDelay;

        GUID = UUID.randomUUID().toString().replaceAll("-", "");
        return this;
    }

    /**
     * first marks the first round for this instance. Only that round builds firstPosIdsAll,
     * prepares the bid policy, adds it to the batch and arms the fetchDelay deadline.
     */
    protected void getAd(List<JSONObject> posIds, List<Integer> adIndexs, boolean first) {
        // Taken per round. It keys this round's timer, and the listeners compare elapsed time
        // against timeout from it.
        final long startADTime = System.currentTimeMillis();
        if (first) {
            Util.startLog("插屏ID::" + posId + " 启动时间::" + TimeUtil.getFormatTime() + "  最迟::" + fetchDelay / 1000 + "秒后返回结果");
            // Built only on the first round with start index 0, so later rounds reuse the same
            // full slot list.
            firstPosIdsAll = Pl.getJPosIds(posIds, posId, 0, concurrentLimit, ADType.INTERSTITIAL);
            if (posBid != null) {
                // The bid policy is created once. hasBidding then puts it at the front of the
                // first batch and the pending list.
                bidAdPolicy = (ADPolicy) Pl.createAdPolicy(posBid, posId, GUID);
                if (bidAdPolicy != null) {
                    hasBidding = true;
                }
            }
        }
        // Current start index for this placement. Listeners and onADReceive move it with
        // Pl.setSlotIndex to the best loaded or delivered policy.
        int index = Pl.getSlotIndex(posId);

        if (first) {
            Util.endLog("插屏 开始的index::" + index);
        }

        // With jSlot null, this round only logs and prepares the bid policy; nothing is requested
        // and no listener callback fires.
        if (jSlot != null) {
            // This round's batch, at most concurrentLimit policies taken from index.
            List list = Pl.getPosId(TAG, adIndexs, firstPosIdsAll, posId, index, concurrentLimit, GUID);
            if (hasBidding && first) {
                // The bid request leads only the first batch. Later rounds use it only as a price
                // bar.
                list.add(0, bidAdPolicy);
            }
            if (adMap == null) {
                adMap = new ConcurrentHashMap<>();
            }
            // The instance-wide pending list is built once: the bid policy first, then the slot
            // policies from the current index.
            if (adPolicys == null) {
                adPolicys = new CopyOnWriteArrayList<>();
                List posIdS = Pl.getPosIds(posIds, posId, index, concurrentLimit, GUID, ADType.INTERSTITIAL);

                if (bidAdPolicy != null) {
                    adPolicys.add(bidAdPolicy);
                }
                adPolicys.addAll(posIdS);

                Util.endLog("总广告个数::" + adPolicys.size());
                if (hasBidding) {
                    Util.endLog("含有bidding::" + bidAdPolicy.getId());
                } else {
                    Util.endLog("不包含bidding::");
                }
                Util.endLog("并发数为::" + concurrentLimit);
            }
            if (firstAdPolicys == null)
                firstAdPolicys = new CopyOnWriteArrayList<>();

            // On later rounds, if the bid returned a price, the bid is ranked among the batch and
            // only policies the comparator places before it are kept. For example, a sorted [A,
            // bid, B, C] gives index 1 and leaves only [A]. Without a bid price, the batch is used
            // unchanged and the bid is not requested again.
            if (!first) {
                if (bidAdPolicy != null) {
                    if (bidAdPolicy.getEcpm() > 0) {
                        list.add(bidAdPolicy);
                        CopyOnWriteArrayList<ADPolicy> adPolicys = new CopyOnWriteArrayList<>(list);
                        Collections.sort(adPolicys, new MyADPriorityAescendingComparator());

                        int i = adPolicys.indexOf(bidAdPolicy);
                        list.clear();
                        list.addAll(adPolicys.subList(0, i));
                    }
                }
            }
            // The batch copy, taken after the cut, is shared with this round's listeners, which
            // remove from it. A copy-on-write list lets them do so while other callbacks iterate it.
            CopyOnWriteArrayList policys = new CopyOnWriteArrayList<>(list);

            Util.endLog("并发请求开始,请求数::" + (first && hasBidding ? "含有bidding所以为::" : "") + list.size());


            // With neither pending nor loaded policies, error 1001 is reported and the round
            // stops. When adListener is null this check is skipped and the round continues.
            if (adPolicys.size() + firstAdPolicys.size() == 0 && adListener != null) {
                onADError(JAdError.create(1001, "没有加载到广告"));
                return;
            }
            // A single-slot round with an empty batch moves to the next round while pending
            // policies remain; otherwise it serves a cached policy or reports 1001. onADReceive
            // given a null ad takes the ad from the cache.
            if (concurrentLimit == 1 && list.size() == 0) {
                if (adPolicys.size() > 0) {
                    getAd(posIds, adIndexs, false);
                } else {
                    ADPolicy firstAdPolicy = CacheController.getFirstAdPolicy(null, ADType.INTERSTITIAL);
                    if (firstAdPolicy != null) {
                        onADReceive(null, firstAdPolicy);
                    } else {
                        onADError(JAdError.create(1001, "没有加载到广告"));
                    }
                }
                return;
            }
            boolean full = false;
            // One request per batch entry. Once an ad has been delivered the method returns, which
            // also skips arming this round's timer and the deadline.
            for (Object obj : list) {
                if (show) {
                    return;
                }
                String p = Pl.getProvider(obj);
                String screenLabel = "";
                // The "interstitial" template marks a full-screen ad. The flag reaches onExposure
                // and any GDT cache-replay listener.
                String template = Pl.getType(obj);
                if ("interstitial".equals(template)) {
                    full = true;
                    screenLabel = "插屏全屏";
                } else {
                    full = false;
                    screenLabel = "插屏半屏";
                }
                // Providers are matched with String.contains on the literal, so p must be a
                // substring of it and the first matching branch wins. A provider that matches no
                // branch gets no request and no listener.
                if ("tx-bid".contains(p)) {        //广点通
                    // Each ad is tagged with GUID, registered in CacheController and adMap, then
                    // initialised and loaded. adMap.put comes before the load, so a load callback
                    // can already find the ad. Only a GDT ad whose provider is exactly "tx-bid" is
                    // marked as a bid.
                    Object i = Pl.newGdtInterstitialAD(activity, obj, getGdtListener(startADTime, adIndexs, firstPosIdsAll, full, adPolicys, obj, firstAdPolicys, policys));
                    ((JAbstractAD) i).setGUID(GUID);
                    ((JAbstractAD) i).setBid("tx-bid".equals(p));
                    Util.endLog("请求::广点通::" + screenLabel + "::广告ID::" + ((ADPolicy) obj).getId() + " 广告价值::" + ((ADPolicy) obj).getPriority());
                    CacheController.setAdMap(((ADPolicy) obj), (JAbstractAD) i, ADType.INTERSTITIAL);
                    adMap.put(obj, i);
                    Pl.initAd(i);
                    Pl.loadInterstitialAD(i, obj);
                } else if ("tt".contains(p)) {     //穿山甲
                    Object i = Pl.newMopubInterstitialAD(activity, obj, widthDp, heightDp, getMopubListener(startADTime, adIndexs, firstPosIdsAll, full, adPolicys, obj, firstAdPolicys, policys));
                    ((JAbstractAD) i).setGUID(GUID);
                    CacheController.setAdMap(((ADPolicy) obj), (JAbstractAD) i, ADType.INTERSTITIAL);
                    Util.endLog("请求::穿山甲::" + screenLabel + "::广告ID::" + ((ADPolicy) obj).getId() + " 广告价值::" + ((ADPolicy) obj).getPriority());
                    adMap.put(obj, i);
                    Pl.initAd(i);
                    Pl.loadInterstitialAD(i, obj);
                } else if ("tt-grom".contains(p)) {
                    // The tt and tt-grom branches share the Mopub listener and differ only in the
                    // factory Pl uses.
                    Object i = Pl.newGMoreInterstitialAD(activity, obj, widthDp, heightDp, getMopubListener(startADTime, adIndexs, firstPosIdsAll, full, adPolicys, obj, firstAdPolicys, policys));
                    ((JAbstractAD) i).setGUID(GUID);
                    CacheController.setAdMap(((ADPolicy) obj), (JAbstractAD) i, ADType.INTERSTITIAL);
                    adMap.put(obj, i);
                    Pl.initAd(i);
                    Pl.loadInterstitialAD(i, obj);
                } else if ("kuaishou".contains(p)) {   //快手
                    // The Kuaishou ad takes volumeOn and its listener takes no full flag. Its
                    // failures pass full as false.
                    Object i = Pl.newKSInterstitialAD(activity, obj, volumeOn, getKSTListener(startADTime, adIndexs, firstPosIdsAll, adPolicys, obj, firstAdPolicys, policys));
                    ((JAbstractAD) i).setGUID(GUID);
                    CacheController.setAdMap(((ADPolicy) obj), (JAbstractAD) i, ADType.INTERSTITIAL);
                    adMap.put(obj, i);
                    Pl.initAd(i);
                    Pl.loadInterstitialAD(i, obj);
                }
            }

            // The round timer is armed only when there is no overall deadline or the deadline is
            // longer than the timeout. A shorter deadline governs alone.
            if (timeout > 0) {
                if (fetchDelay == 0 || fetchDelay > timeout) {
                    // The main-looper handler and the task map are created lazily. While they are
                    // null, the cancel calls in onADLOADED and onERRORAD throw, and their catch
                    // blocks absorb it.
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                        timeoutTasks = new ConcurrentHashMap<>();
                    }
                    // When the round times out, the best loaded policy is delivered if it heads
                    // the pending list, if there is no bid, if more than one slot exists, or if it
                    // is not the bid. Otherwise another round is tried while nothing is shown and
                    // slots remain.
                    TimedTask timeoutTask = new TimedTask(System.currentTimeMillis()) {
                        @Override
                        public void run() {
                            ADPolicy adPolicy = null;
                            if (adPolicys != null && adPolicys.size() > 0) {
                                adPolicy = adPolicys.get(0);//把优先级最高的一个广告位筛选出来
                            }
                            ADPolicy firstAdPolicy = null;
                            if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                                firstAdPolicy = firstAdPolicys.get(0);
                            }

                            // For example, with hasBidding, a single entry in firstPosIdsAll and
                            // only the bid loaded while another policy heads the pending list, the
                            // condition fails and a new round starts instead of showing the bid.
                            if (firstAdPolicy != null && (firstAdPolicy.equals(adPolicy) || !hasBidding || firstPosIdsAll.size() > 1 || !firstAdPolicy.isBidding())) {
                                Util.endLog("单次超时后,价格最优排序后广告位::" + firstAdPolicy.getId() + "展示广告,价格为::" + firstAdPolicy.getPriority() + "分adPolicy.getType::" + firstAdPolicy.getType());
                                onADReceive(adMap.get(firstAdPolicy), firstAdPolicy);
                            } else {
                                if (!show && adIndexs.get(0).intValue() < firstPosIdsAll.size()) {
                                    JASMINELogger.e(TAG, "getAd::111");
                                    getAd(posIds, adIndexs, false);
                                }
                            }
                        }
                    };
                    timeoutTasks.put(startADTime, timeoutTask);
                    // The delay counts from the round start, not from now. Timeout 3000, round
                    // start at 1000 and now at 1400 give 2600 ms. If starting the requests took
                    // longer than the timeout, the task runs at once.
                    long delayTime = timeout + startADTime - System.currentTimeMillis();
                    if (delayTime > 0) {
                        handler.postDelayed(timeoutTask, delayTime);
                    } else {
                        handler.post(timeoutTask);
                    }
                }
            }

            // The overall deadline is armed once, on the first round.
            if (first) {
                if (fetchDelay > 0) {
                    // Reduced by the time already spent since startTime: 5000 with 1200 ms elapsed
                    // leaves 3800. If nothing remains, no deadline is armed. The reduced value
                    // also feeds the timer check on later rounds.
                    fetchDelay = (int) (fetchDelay - (System.currentTimeMillis() - this.startTime));
                    if (fetchDelay <= 0) {
                        return;
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // At the deadline, the best loaded policy is delivered. onADReceive
                            // ignores this if something was already shown.
                            if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                                ADPolicy adPolicy = firstAdPolicys.get(0);
                                onADReceive(adMap.get(adPolicy), adPolicy);
                            }
                            // With nothing loaded and nothing delivered, a cached policy is tried.
                            // It is written into the adPolicy field, and its replay listener is
                            // chosen by provider as in the request loop.
                            if (firstAdPolicys == null || ((ad == null) && firstAdPolicys.size() == 0)) {
                                adPolicy = CacheController.getFirstAdPolicy(adPolicy, ADType.INTERSTITIAL);
                                if (adPolicy != null) {
                                    String template = Pl.getType(adPolicy);
                                    boolean full = "interstitial".equals(template);
                                    Object listener = null;
                                    String p = Pl.getProvider(adPolicy);
                                    if ("tx-bid".contains(p)) {        //广点通
                                        listener = getGdtListener(full, adPolicy);
                                    } else if ("tt".contains(p)) {     //穿山甲
                                        listener = getMopubListener();
                                    } else if ("tt-grom".contains(p)) {     //穿山甲
                                        listener = getMopubListener();
                                    } else if ("kuaishou".contains(p)) {   //快手
                                        listener = getKSTListener();
                                    }
                                    ad = CacheController.getFirstAd(activity, listener, (JAbstractAD) ad, (ADPolicy) adPolicy, ADType.INTERSTITIAL);
                                }
                                // If the cache gives no ad, onNoAD is sent with the stored
                                // errorCode, which is 0 if onADError has not yet run.
                                if (ad != null) {
                                    onADReceive(ad, adPolicy);
                                } else if (adListener != null) {
                                    onADError(JAdError.create(errorCode, "没有加载到广告"));
                                }
                            }
                        }
                    }, fetchDelay);
                }
            }
        }
    }

    /**
     * Orders the posIds field in place. The round logic works on its parameters and on
     * firstPosIdsAll instead.
     */
    protected void sortPosIds() {
        Collections.sort(posIds, new MyPriorityAescendingComparator());
    }

    /**
     * gdt is true only for GDT ads. full is the template flag for GDT and false for the other
     * networks.
     */
    protected abstract void onExposure(boolean gdt, boolean full);

    /**
     * Drops the policy from both CacheController interstitial lists, so the cache fallbacks no
     * longer offer it.
     */
    private void remove(ADPolicy adPolicy) {
        CacheController.removeAdMap(adPolicy, ADType.INTERSTITIAL);
        CacheController.removeFirstAdPolicys(adPolicy, ADType.INTERSTITIAL);
    }

    /**
     * The parameter names cross the caller's: policys receives the instance-wide pending list,
     * adPolicys receives this round's batch copy, and posIds receives firstPosIdsAll. All of them
     * are shared with the instance, so the removals made here are seen by later rounds and by the
     * timeout task.
     */
    protected Object getGdtListener(long startADTime, List<Integer> adIndexs, List<JSONObject> posIds, boolean full, List<ADPolicy> policys, Object obj, List<ADPolicy> firstAdPolicys, List<ADPolicy> adPolicys) {
        return new GdtUnifiedInterstitialADListener() {
            // A load only stamps times. The policy counts as loaded in onRenderSuccess.
            @Override
            public void onADReceive() {
                ((ADPolicy) obj).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) obj).setStartAdTime(startTime);
            }

            // ecpm first copies the configured priority. For the "tx-bid" provider, both priority
            // and ecpm become the ad's returned eCPM, so the bid is ranked by its returned price.
            // If something was already shown, the bid's loss notice goes out at once with the best
            // loaded policy or the delivered one.
            @Override
            public void onRenderSuccess(JAbstractAD ad) {
                ((ADPolicy) obj).setEcpm(((ADPolicy) obj).getPriority());
                if (((ADPolicy) obj).getProvider().equals("tx-bid")) {
                    ((ADPolicy) obj).setPriority(ad.getECPM());
                    ((ADPolicy) obj).setEcpm(ad.getECPM());
                    bidding = 1;
                    if (show) {
                        biddingErrorUpload(firstAdPolicys.size() > 0 ? firstAdPolicys.get(0) : (ADPolicy) adPolicy, ad);
                    }
                }

                Util.endLog("广告位::" + ((ADPolicy) obj).getId() + "渲染成功, 当前广告价格为::" + ((ADPolicy) obj).getPriority() + "分");
                // The policy enters the cache and the loaded list and leaves the batch copy, but
                // stays in the pending list. onADLOADED relies on this when it compares heads.
                CacheController.setFirstAdPolicys(((ADPolicy) obj), ADType.INTERSTITIAL);
                firstAdPolicys.add(((ADPolicy) obj));
                adPolicys.remove(obj);
                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                ADPolicy adPolicys_ = firstAdPolicys.get(0);
                Pl.setSlotIndex(posId, adPolicys_);

                // A bid's new price can change its rank, so the pending list is re-sorted before
                // onADLOADED compares its head.
                if (ad.isBid()) {
                    Collections.sort(policys, new MyADPriorityAescendingComparator());
                }

                onADLOADED(adPolicys_, policys, startADTime, adIndexs, firstAdPolicys, adPolicys, posIds);
            }

            // A render failure is handled like no ad, under code 1005. The bid's state becomes 2,
            // the policy leaves the pending list, the cache and the batch copy, and onERRORAD
            // decides using the best loaded policy, if there is one.
            @Override
            public void onRenderFail(JAbstractAD ad) {
                JASMINELogger.e(TAG, "getErrorCode::1005  getErrorMsg::广告渲染失败");
                if (((ADPolicy) obj).getProvider().equals("tx-bid")) {
                    bidding = 2;
                    if (show) {
                        biddingErrorUpload(firstAdPolicys.size() > 0 ? firstAdPolicys.get(0) : (ADPolicy) adPolicy, ad);
                    }
                }
                Util.endLog(TAG + "广告位::" + ((ADPolicy) obj).getId() + "  广告请求失败,价格为::" + ((ADPolicy) obj).getPriority() + "  失败信息::渲染失败");
                if (policys != null) {
                    policys.remove(obj);
                }
                remove((ADPolicy) obj);
                adPolicys.remove(obj);
                ADPolicy adPolicys_ = null;
                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                    Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                    adPolicys_ = firstAdPolicys.get(0);
                }
                onERRORAD(ad, JAdError.create(1005, "广告渲染失败"), adPolicys_, policys, full, startADTime, adIndexs, adPolicys, posIds);
            }

            // Same steps as onRenderFail, with bid state 3 and the network's own error, which
            // JError.error also receives together with the policy.
            @Override
            public void onNoAD(JAbstractAD ad, JAdError error) {
                JASMINELogger.e(TAG, "getErrorCode::" + error.getErrorCode() + "  getErrorMsg::" + error.getErrorMsg());
                if (((ADPolicy) obj).getProvider().equals("tx-bid")) {
                    bidding = 3;
                    if (show) {
                        biddingErrorUpload(firstAdPolicys.size() > 0 ? firstAdPolicys.get(0) : (ADPolicy) adPolicy, ad);
                    }
                }
                Util.endLog(TAG + "广告位::" + ((ADPolicy) obj).getId() + "  广告请求失败,价格为::" + ((ADPolicy) obj).getPriority() + "  失败信息::" + error.getErrorMsg() + "  请求失败COOD::" + error.getErrorCode());
                if (policys != null) {
                    policys.remove(obj);
                }
                remove((ADPolicy) obj);
                adPolicys.remove(obj);
                JError.error(error, obj);
                ADPolicy adPolicys_ = null;
                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                    Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                    adPolicys_ = firstAdPolicys.get(0);
                }
                onERRORAD(ad, error, adPolicys_, policys, full, startADTime, adIndexs, adPolicys, posIds);
            }

            // The policy is removed from the cache lists before onExposure and the app listener
            // run.
            @Override
            public void onADExposure() {
                remove((ADPolicy) obj);
                onExposure(true, full);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            // onClick runs before the app listener for every provider.
            @Override
            public void onADClicked() {
                onClick();
                if (adListener != null) {
                    adListener.onADClicked();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onADClosed();
                }
            }

            // Opened, left-application and video-cached events are not forwarded.
            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onSkippedVideo() {
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }
        };
    }

    /**
     * Uses the same list roles and crossed parameter names as the GDT listener. A load counts as
     * success immediately, with ecpm equal to the configured priority and no change to the bid
     * state.
     */
    protected MopubFullScreenVideoAdInteractionListener getMopubListener(long startADTime, List<Integer> adIndexs, List<JSONObject> posIds, boolean full, List<ADPolicy> policys, Object obj, List<ADPolicy> firstAdPolicys, List<ADPolicy> adPolicys) {
        return new MopubFullScreenVideoAdInteractionListener() {
            @Override
            public void onADReceive(JAbstractAD ad) {
                ((ADPolicy) obj).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) obj).setStartAdTime(startTime);
                ((ADPolicy) obj).setEcpm(((ADPolicy) obj).getPriority());
                firstAdPolicys.add((ADPolicy) obj);
                CacheController.setFirstAdPolicys(((ADPolicy) obj), ADType.INTERSTITIAL);
                adPolicys.remove(obj);
                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                ADPolicy adPolicys_ = firstAdPolicys.get(0);
                Pl.setSlotIndex(posId, adPolicys_);
                onADLOADED(adPolicys_, policys, startADTime, adIndexs, firstAdPolicys, adPolicys, posIds);
            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError error) {
                JASMINELogger.e(TAG, "getErrorCode::" + error.getErrorCode() + "  getErrorMsg::" + error.getErrorMsg());
                if (policys != null) {
                    policys.remove(obj);
                }
                remove((ADPolicy) obj);
                adPolicys.remove(obj);

                // Error 20001 whose message contains the exact text "reason": 218 or "reason": 112
                // marks the slot in the daily error list. 20001 with "reason": 209, and 20005
                // alone, mark the hourly list. Exceptions there are only printed, so the fallback
                // below still runs.
                if (error.getErrorCode() == 20001 && (error.getErrorMsg().contains("\"reason\": 218") || error.getErrorMsg().contains("\"reason\": 112"))) {
                    try {
                        Statistics.getStatistics().setDayErrorId(((ADPolicy) obj).getPosId(), ((ADPolicy) obj).getId(), ((ADPolicy) obj).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (error.getErrorCode() == 20001 && error.getErrorMsg().contains("\"reason\": 209")) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) obj).getPosId(), ((ADPolicy) obj).getId(), ((ADPolicy) obj).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (error.getErrorCode() == 20005) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) obj).getPosId(), ((ADPolicy) obj).getId(), ((ADPolicy) obj).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ADPolicy adPolicys_ = null;
                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                    Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                    adPolicys_ = firstAdPolicys.get(0);
                }
                onERRORAD(ad, error, adPolicys_, policys, full, startADTime, adIndexs, adPolicys, posIds);
            }

            // Exposure passes both onExposure flags as false for this network.
            @Override
            public void onAdShow() {
                remove((ADPolicy) obj);
                onExposure(false, false);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                onClick();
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
            public void onSkippedVideo() {
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }
        };
    }

    /**
     * The Kuaishou counterpart of the Mopub listener, with the same list roles and error
     * statistics but no full parameter.
     */
    protected KSInterstitialAdInteractionListener getKSTListener(long startADTime, List<Integer> adIndexs, List<JSONObject> posIds, List<ADPolicy> policys, Object obj, List<ADPolicy> firstAdPolicys, List<ADPolicy> adPolicys) {
        return new KSInterstitialAdInteractionListener() {
            @Override
            public void onADReceive(JAbstractAD ad) {
                ((ADPolicy) obj).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) obj).setStartAdTime(startTime);
                ((ADPolicy) obj).setEcpm(((ADPolicy) obj).getPriority());
                firstAdPolicys.add((ADPolicy) obj);
                CacheController.setFirstAdPolicys(((ADPolicy) obj), ADType.INTERSTITIAL);
                adPolicys.remove(obj);
                Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                ADPolicy adPolicys_ = firstAdPolicys.get(0);
                Pl.setSlotIndex(posId, adPolicys_);
                onADLOADED(adPolicys_, policys, startADTime, adIndexs, firstAdPolicys, adPolicys, posIds);
            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError error) {
                JASMINELogger.e(TAG, "getErrorCode::" + error.getErrorCode() + "  getErrorMsg::" + error.getErrorMsg());
                if (policys != null) {
                    policys.remove(obj);
                }
                remove((ADPolicy) obj);
                adPolicys.remove(obj);

                if (error.getErrorCode() == 20001 && (error.getErrorMsg().contains("\"reason\": 218") || error.getErrorMsg().contains("\"reason\": 112"))) {
                    try {
                        Statistics.getStatistics().setDayErrorId(((ADPolicy) obj).getPosId(), ((ADPolicy) obj).getId(), ((ADPolicy) obj).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (error.getErrorCode() == 20001 && error.getErrorMsg().contains("\"reason\": 209")) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) obj).getPosId(), ((ADPolicy) obj).getId(), ((ADPolicy) obj).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (error.getErrorCode() == 20005) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) obj).getPosId(), ((ADPolicy) obj).getId(), ((ADPolicy) obj).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ADPolicy adPolicys_ = null;
                if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                    Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                    adPolicys_ = firstAdPolicys.get(0);
                }
                // full is passed as false. In onERRORAD it only affects a GDT cache-replay
                // listener.
                onERRORAD(ad, error, adPolicys_, policys, false, startADTime, adIndexs, adPolicys, posIds);
            }

            @Override
            public void onAdShow() {
                remove((ADPolicy) obj);
                onExposure(false, false);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                onClick();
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
            public void onSkippedVideo() {
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }
        };
    }

    /**
     * Replay listener for a GDT ad served from CacheController. It takes no part in ranking; it
     * only drops the policy from the cache on failure or exposure and forwards user events.
     */
    protected Object getGdtListener(boolean full, Object obj) {
        return new GdtUnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
            }

            @Override
            public void onRenderSuccess(JAbstractAD ad) {
            }

            @Override
            public void onRenderFail(JAbstractAD ad) {
                remove((ADPolicy) obj);
            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError error) {
                remove((ADPolicy) obj);
            }

            @Override
            public void onADExposure() {
                remove((ADPolicy) obj);
                onExposure(true, full);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onADClicked() {
                onClick();
                if (adListener != null) {
                    adListener.onADClicked();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onADClosed();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onSkippedVideo() {
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }
        };
    }

    /**
     * Replay listener for Mopub-family cached ads. Having no policy parameter, it removes the
     * value held in the adPolicy field when the callback fires, which onLoad sets to the delivered
     * policy.
     */
    protected MopubFullScreenVideoAdInteractionListener getMopubListener() {
        return new MopubFullScreenVideoAdInteractionListener() {
            @Override
            public void onADReceive(JAbstractAD ad) {
            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError error) {
                remove((ADPolicy) adPolicy);
            }

            @Override
            public void onAdShow() {
                remove((ADPolicy) adPolicy);
                onExposure(false, false);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                onClick();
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
            public void onSkippedVideo() {
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }
        };
    }

    /**
     * Replay listener for Kuaishou cached ads. Like the Mopub one, it reads the adPolicy field
     * when its callbacks fire.
     */
    protected KSInterstitialAdInteractionListener getKSTListener() {
        return new KSInterstitialAdInteractionListener() {
            @Override
            public void onADReceive(JAbstractAD ad) {
            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError error) {
                remove((ADPolicy) adPolicy);
            }

            @Override
            public void onAdShow() {
                remove((ADPolicy) adPolicy);
                onExposure(false, false);
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                onClick();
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
            public void onSkippedVideo() {
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoComplete() {
                if (adListener != null) {
                    adListener.onVideoComplete();
                }
            }
        };
    }

    /**
     * Called before the app's onADClicked for every provider's click callback.
     */
    protected abstract void onClick();

    protected abstract void onSkip();

    /**
     * Delivers at most once per instance through the show flag, which also stops later batches and
     * timeouts. A different cached policy may replace the chosen one before it is shown, and a
     * null ad is taken from the cache.
     */
    private void onADReceive(Object ad, Object adPolicy_) {
        // The flag is set before any other work, so a later call from a timer, deadline or
        // listener returns at once.
        if (!show) {
            show = true;
            Util.endLog("原曝光广告位::" + ((ADPolicy) adPolicy_).getId() + "展示广告,价格为::" + ((ADPolicy) adPolicy_).getPriority() + "分 adPolicy.getType::" + ((ADPolicy) adPolicy_).getType());
            // CacheController may answer with a different cached policy than the one chosen.
            ADPolicy firstAdPolicy = CacheController.getFirstAdPolicy(adPolicy_, ADType.INTERSTITIAL);
            if (firstAdPolicy != null) {
                // When the cache returns another policy, or no ad object was passed, the ad object
                // is rebuilt for it with a cache-replay listener.
                if (ad == null || !firstAdPolicy.getId().equals(((ADPolicy) adPolicy_).getId())) {
                    Util.endLog("实际曝光广告位::" + firstAdPolicy.getId() + "展示广告,价格为::" + firstAdPolicy.getPriority() + "分 adPolicy.getType::" + firstAdPolicy.getType());
                    String template = Pl.getType(firstAdPolicy);
                    boolean full = "interstitial".equals(template);
                    String provider = Pl.getProvider(firstAdPolicy);
                    Object listener = null;
                    if ("tx-bid".contains(provider)) {
                        listener = getGdtListener(full, firstAdPolicy);
                    } else if ("tt".contains(provider)) {
                        listener = getMopubListener();
                    } else if ("tt-grom".contains(provider)) {
                        listener = getMopubListener();
                    } else if ("kuaishou".contains(provider)) {
                        listener = getKSTListener();
                    }
                    ad = CacheController.getFirstAd(activity, listener, (JAbstractAD) ad, firstAdPolicy, ADType.INTERSTITIAL);
                    Util.endLog("实际曝光广告位AD信息::" + ((JAbstractAD) ad).getAdPolicy().getId() + "展示广告,价格为::" + ((JAbstractAD) ad).getAdPolicy().getPriority() + "分 adPolicy.getType::" + ((JAbstractAD) ad).getAdPolicy().getType());
                    adPolicy_ = firstAdPolicy;
                }
            }
            // The slot index follows the policy actually delivered. The two uploads mark the load
            // start (startTime) and the delivery moment.
            Pl.setSlotIndex(posId, (ADPolicy) adPolicy_);
            ((JAbstractAD) ad).upload("loadExt", "", GUID, startTime, false);

            ((JAbstractAD) ad).upload("loadExtY", "", GUID, System.currentTimeMillis(), false);
            // onLoad stores the ad and sends the bid and summary reports before the app hears
            // onADReceive.
            onLoad(ad, (ADPolicy) adPolicy_);
            if (adListener != null) {
                adListener.onADReceive();
            }
        }
    }

    /**
     * Reports failure at most once. A requested bid gets its loss notice at price 0, the last
     * failed ad gets its loadExt upload, and the summary upload carries zeros for every ad field.
     */
    protected void onADError(JAdError error) {
        if (!this.error) {
            this.error = true;
            if (bidAdPolicy != null) {
                biddingErrorUpload(null, (JAbstractAD) adMap.get(bidAdPolicy));
            }
            if (errorAd != null) {
                ((JAbstractAD) errorAd).upload("loadExt", "", GUID, startTime, false);
            }
            errorCode = error.getErrorCode();
            if (adListener != null) {
                adListener.onNoAD(error);
            }
            upload(activity, posId, AdSdkImpl.getInstance().getAppId(), 0, "", 0, "", 0, 0, 0);
        }
    }

    /**
     * Stores the delivered ad and policy, which the replay listeners and the deadline read, then
     * settles the bid's win or loss and uploads the summary.
     */
    protected void onLoad(Object ad, ADPolicy adPolicy) {
        this.ad = ad;
        this.adPolicy = adPolicy;
        if (ad instanceof GdtUnifiedInterstitialAD) {
            // A delivered bid ad gets a win notice at its own eCPM. Otherwise the requested bid
            // ad, if any, gets a loss notice naming the winner.
            if (((GdtUnifiedInterstitialAD) ad).isBid()) {
                ((GdtUnifiedInterstitialAD) ad).sendWinNotification(((GdtUnifiedInterstitialAD) ad).getECPM());
            } else {
                if (bidAdPolicy != null) {
                    GdtUnifiedInterstitialAD bidAD = (GdtUnifiedInterstitialAD) adMap.get(bidAdPolicy);
                    if (bidAD != null) {
                        biddingErrorUpload(adPolicy, bidAD);
                    }
                }
            }
            if (((GdtUnifiedInterstitialAD) ad).isBid()) {
                Util.endLog("展示成功,计算请求到该广告为bidding  ID::" + adPolicy.getId() + " 价格为::" + adPolicy.getPriority() + "分 请求成功时间为::" + adPolicy.getLoadSuccessTime() + "毫秒");
            } else {
                Util.endLog("展示成功,计算请求到该广告为普通广告ID::" + adPolicy.getId() + " 价格为::" + adPolicy.getPriority() + "分 请求成功时间为::" + adPolicy.getLoadSuccessTime() + "毫秒");
            }
            // The summary depends on the bid state. The load time is the winner's load stamp minus
            // startTime, for example 10850 − 10000 = 850 ms. States 0, 2 and 3 report only the
            // winner and leave the bid fields empty.
            switch (bidding) {
                case 0:
                case 2:
                case 3:
                    upload(activity, posId, AdSdkImpl.getInstance().getAppId(), adPolicy.getLoadAdTime() - startTime, "", 0, adPolicy.getId(), adPolicy.getPriority(), 0, 1);
                    break;
                case 1:    //曝光Bidding
                    // With the bid rendered and the winner sharing its provider, the bid is
                    // reported with the runner-up loaded policy as the other entry, if there is
                    // one. Otherwise the bid and the winner are reported together with the GDT
                    // ad's own app id, and the second-last argument is 0.
                    if (adPolicy.getProvider().equals(bidAdPolicy.getProvider())) {
                        if (firstAdPolicys.size() > 1) {
                            ADPolicy commonAdPolicy = firstAdPolicys.get(1);
                            upload(activity, posId, AdSdkImpl.getInstance().getAppId(), adPolicy.getLoadAdTime() - startTime, bidAdPolicy.getId(), bidAdPolicy.getPriority(), commonAdPolicy.getId(), commonAdPolicy.getPriority(), 1, 1);
                        } else {
                            upload(activity, posId, AdSdkImpl.getInstance().getAppId(), adPolicy.getLoadAdTime() - startTime, bidAdPolicy.getId(), bidAdPolicy.getPriority(), "", 0, 1, 1);
                        }
                    } else {
                        upload(activity, posId, ((GdtUnifiedInterstitialAD) ad).getAppId(), adPolicy.getLoadAdTime() - startTime, bidAdPolicy.getId(), bidAdPolicy.getPriority(), adPolicy.getId(), adPolicy.getPriority(), 0, 1);
                    }
                    break;
            }
        } else {
            // A non-GDT winner only triggers the bid ad's loss notice, and no summary upload is
            // sent here.
            if (bidAdPolicy != null) {
                GdtUnifiedInterstitialAD bidAD = (GdtUnifiedInterstitialAD) adMap.get(bidAdPolicy);
                biddingErrorUpload(adPolicy, bidAD);
            }
        }
    }

    /**
     * Sends at most one loss notice per instance. With no adPolicy the price is 0 and adnId
     * stays "2". A winner whose provider is a substring of "tx-bid" sets "1".
     */
    private void biddingErrorUpload(ADPolicy adPolicy, JAbstractAD ad) {
        if (!biddingErrorUpload) {
            biddingErrorUpload = true;
            int price = 0;
            // Status by bid state: 0 gives 101, 1 gives 1, 2 gives 2 and 3 gives 10001.
            int status = 101;
            switch (bidding) {
                case 0:
                    break;
                case 1:
                    status = 1;
                    break;
                case 2:
                    status = 2;
                    break;
                case 3:
                    status = 10001;
                    break;
            }
            String adnId = "2";
            if (adPolicy != null) {
                price = adPolicy.getPriority();
                if ("tx-bid".contains(adPolicy.getProvider())) {
                    adnId = "1";
                }
            }
            // The guard is already set even when ad is null, so no later call can send the notice.
            if (ad != null) {
                ad.sendLossNotification(price, status, adnId);
            }
        }
    }

    /**
     * As the listeners pass them, adPolicys is the instance-wide pending list and adPolicys_ is
     * this round's batch copy. The best loaded policy is delivered when it heads the pending list;
     * the round timer is cancelled only while the timeout has not passed.
     */
    private void onADLOADED(ADPolicy policy, List<ADPolicy> adPolicys, long startADTime, List<Integer> adIndexs, List<ADPolicy> firstAdPolicys, List<ADPolicy> adPolicys_, List<JSONObject> posIds) {
        if (adPolicys.size() > 0 && adPolicys.get(0).equals(policy)) {
            if (System.currentTimeMillis() - startADTime < timeout) {
                try {
                    handler.removeCallbacks(timeoutTasks.get(startADTime));
                    timeoutTasks.remove(startADTime);
                    Util.endLog("排序后广告位::" + policy.getId() + "展示广告,价格为::" + policy.getPriority() + "分 adPolicy.getType::" + policy.getType());
                } catch (Exception e) {
                }

                try {
                    JASMINELogger.e("FEEDBACK::ads.size()成功获取Ad::" + adPolicys.size());
                    JASMINELogger.e("adIndexs__", "走的这里GDT222::成功:: adIndexs::" + String.valueOf(adIndexs.get(0)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            onADReceive(adMap.get(policy), policy);
        } else if (bidding == 1 && firstAdPolicys.size() == 1 && adPolicys_.size() == 0 && adIndexs.get(0).intValue() < posIds.size()) {
            if (System.currentTimeMillis() - startADTime < timeout) {
                try {
                    handler.removeCallbacks(timeoutTasks.get(startADTime));
                    timeoutTasks.remove(startADTime);
                } catch (Exception e) {
                }

                try {
                    JASMINELogger.e("FEEDBACK::ads.size()成功获取Ad::" + adPolicys.size());
                    JASMINELogger.e("adIndexs__", "走的这里GDT222::成功:: adIndexs::" + String.valueOf(adIndexs.get(0)));
                    getAd(posIds, adIndexs, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (bidding == 2) {
            try {
                handler.removeCallbacks(timeoutTasks.get(startADTime));
                timeoutTasks.remove(startADTime);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the same list roles as onADLOADED and remembers the failed ad for onADError's upload.
     */
    private void onERRORAD(JAbstractAD ad, JAdError error, ADPolicy policy, List<ADPolicy> adPolicys, boolean full, long startADTime, List<Integer> adIndexs, List<ADPolicy> adPolicys_, List<JSONObject> posIds) {
        this.errorAd = ad;
        // The failure may have removed the pending head, so the best loaded policy can now lead
        // the list and is delivered.
        if (policy != null && adPolicys.size() > 0 && adPolicys.get(0).equals(policy)) {
            try {
                handler.removeCallbacks(timeoutTasks.get(startADTime));
                timeoutTasks.remove(startADTime);
                Util.endLog("排序后广告位::" + policy.getId() + "展示广告,价格为::" + policy.getPriority() + "分 adPolicy.getType::" + policy.getType());
            } catch (Exception e) {
            }
            onADReceive(adMap.get(policy), policy);
            JASMINELogger.e("FEEDBACK::ads.size()成功获取Ad::" + adPolicys.size());
            JASMINELogger.e("adIndexs__", "走的这里GDT222::成功:: adIndexs::" + String.valueOf(adIndexs.get(0)));
        } else if (adPolicys.size() == 0) {
            ADPolicy firstAdPolicy = CacheController.getFirstAdPolicy(null, ADType.INTERSTITIAL);
            JAbstractAD i = null;
            if (firstAdPolicy != null) {
                String p_ = Pl.getProvider(firstAdPolicy);
                Object listener = null;
                if ("tx-bid".contains(p_)) {
                    listener = getGdtListener(full, firstAdPolicy);
                } else if ("tt".contains(p_)) {
                    listener = getMopubListener();
                } else if ("tt-grom".contains(p_)) {
                    listener = getMopubListener();
                } else if ("kuaishou".contains(p_)) {
                    listener = getKSTListener();
                }
                i = CacheController.getFirstAd(activity, listener, null, firstAdPolicy, ADType.INTERSTITIAL);
            }
            if (i != null) {
                onADReceive(i, firstAdPolicy);
            } else if (adListener != null) {
                onADError(error);
            }
        } else if (adPolicys_.size() == 0 && System.currentTimeMillis() - startADTime < timeout && adIndexs.get(0).intValue() < posIds.size()) {
            try {
                JASMINELogger.e("FEEDBACK::ads.size()失败获取Ad::" + adPolicys.size());
                try {
                    handler.removeCallbacks(timeoutTasks.get(startADTime));
                    timeoutTasks.remove(startADTime);
                } catch (Exception e) {
                }
                JASMINELogger.e("adIndexs__", "走的这里GDT222::失败:: adIndexs::" + String.valueOf(adIndexs.get(0)));
                getAd(posIds, adIndexs, false);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public abstract void loadAD();

    @Override
    public abstract void show();

    @Override
    public abstract void show(Activity activity);

}
