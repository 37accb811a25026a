/*
 * Runs a splash ad auction across several ad providers and shows one winner. getAd requests one
 * batch of candidate placements at a time and binds each request to a listener that shares state
 * through the class fields: adPolicys (candidates that have not failed), firstAdPolicys (loaded
 * ads, best first) and adMap (policy to ad object). When the head of the candidates has loaded, or
 * a batch timer or the overall fetchDelay timer fires, onShow picks the ad once, sends bid win or
 * loss notices, uploads the result and puts the ad in the container. Failures start the next batch
 * or fall back to a cached ad, and onADError reports at most once. superInstance must run before
 * getAd, and startTime, timeout, concurrentLimit, jSlot, posBid and adIndexs must be set before it
 * too.
 */
package com.br.belvavan.ad.sd.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.br.belvavan.ad.gdt.ads.splash.GdtSplashAD;
import com.br.belvavan.ad.gdt.ads.splash.GdtSplashADListener;
import com.br.belvavan.ad.gmore.ads.splash.GMoreSplashAD;
import com.br.belvavan.ad.kst.ads.splash.KSTSplashAD;
import com.br.belvavan.ad.kst.ads.splash.KSTSplashADListener;
import com.br.belvavan.ad.mopub.ads.splash.MopubSplashAD;
import com.br.belvavan.ad.mopub.ads.splash.MopubSplashADListener;
import com.br.belvavan.ad.ms.ads.splash.MSSplashAD;
import com.br.belvavan.ad.ms.ads.splash.MSSplashADListener;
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

/**
 * Subclasses supply the hooks onLoad, onClick, skip, start and onShowAd, which this class calls at
 * fixed points of the show and exposure flow.
 */
public abstract class AbsSplashAD extends ADUpload implements SplashAD {
    private final static String TAG = AbsSplashAD.class.getName();
    protected Activity activity;
    protected ViewGroup container;
    protected String posId;
    /**
     * Passed only to the Mopub and GMore splash constructors in getAd. The other providers get no
     * size.
     */
    protected float widthDp, heightDp;//dp
    /**
     * May be null. Every callback and error path checks it before forwarding, and some paths
     * (error 1001 in getAd, skip on dismiss) act only when it is set.
     */
    protected JSplashADListener adListener;
    protected View.OnClickListener onClickListener;

    /**
     * Holds the code of the error last passed to onADError.
     */
    protected int errorCode = 0;
    /**
     * Baseline for all timing. fetchDelay is shortened by the time elapsed since it, each loaded
     * policy is stamped with it, and onShow uploads load latency as loadAdTime minus this value.
     */
    protected long startTime;

    /**
     * When true, onShow puts the chosen ad into the container at once. When false, onShow only
     * stores it in onShowAd and onShowAdPolicy, and superShowAD must show it.
     */
    protected boolean autoLoad = true;//自动加载

    /**
     * Milliseconds, since the log divides it by 1000. Zero means no overall deadline. On the first
     * getAd it is overwritten with the time still left after subtracting the time since startTime.
     */
    protected int fetchDelay;//拉取广告最大时长
    /**
     * Built once on the first batch and shared by all later batches. Listeners remove a policy
     * only when it fails, so it holds both loaded and pending candidates, and listeners receive it
     * under the parameter name ads.
     */
    protected List<ADPolicy> adPolicys;//待请求的广告位
    /**
     * Each listener adds its policy on load and re-sorts with MyADPriorityAescendingComparator, so
     * index 0 is the best loaded policy that the timers and onShow read.
     */
    protected List<ADPolicy> firstAdPolicys;//已加载成功的广告位
    /**
     * Created lazily on the first batch and kept across batches. Every requested ad is stored
     * under its policy before its fetch starts, so callbacks and timers can look the ad up by
     * policy.
     */
    protected Map<Object, Object> adMap;
    /**
     * Per-batch wait in milliseconds. Zero arms no batch timer, and onADLOADED then never takes
     * its timer-cancel paths, because elapsed time is never below zero.
     */
    protected long timeout;//设置超时时间
    /**
     * Set once an ad has been handed to a container, by either onShow or showContatiner, so a
     * later call cannot show a second one.
     */
    protected boolean is_it_shown = false;

    /**
     * Passed to the batch builders as the batch size. With value 1, an empty batch takes a
     * separate path in getAd.
     */
    protected int concurrentLimit;//并发广告数
    protected boolean hasBidding = false;//是否含有Bidding广告
    /**
     * The GDT batch listener sets 1 when the bid ad loads, 4 when it loads after an ad is shown,
     * and 2 when it fails. onShow and biddingErrorUpload branch on the value.
     */
    protected int bidding = 0;//0表示无，1表示竞价成功，2表示竞价失败，4表示竞价成功但广告已展示
    /**
     * Built from posBid on the first batch. The first batch requests it alongside the others, and
     * later batches use its ECPM as the cutoff for which policies to request.
     */
    protected ADPolicy bidAdPolicy;
    /**
     * When null, getAd requests nothing, arms no timer and reports no error.
     */
    protected JSONObject jSlot;
    protected List<JSONObject> posIds;
    /**
     * Only element 0 is read here, compared against the size of the full placement list to decide
     * whether another batch remains. It is passed to Pl.getPosId, and getAd fails if the list is
     * empty.
     */
    protected List<Integer> adIndexs;
    /**
     * Null means no bidding, so bidAdPolicy stays null and hasBidding stays false.
     */
    protected JSONObject posBid;
    /**
     * Latch that lets biddingErrorUpload send at most one loss notice per instance.
     */
    protected boolean biddingErrorUpload = false;
    /**
     * Latch that lets onADError notify and upload only once, even when several failure paths reach
     * it.
     */
    private boolean error;
    /**
     * Set by onERRORAD to the ad of the latest failure. onADError uploads loadExt on it.
     */
    private Object errorAd;
    /**
     * Both hold the chosen ad only when autoLoad is false. showContatiner clears onShowAd after
     * showing, but onShowAdPolicy keeps its value.
     */
    protected Object onShowAdPolicy = null;
    protected Object onShowAd = null;
    /**
     * Created lazily on the main looper the first time a batch timer is armed. It stays null while
     * timeout is 0, which is why every removeCallbacks call sits in a try block.
     */
    private Handler mainHandler;
    /**
     * Maps a batch's start time to its timeout runnable, so the callbacks of that batch can cancel
     * its own timer by the same key.
     */
    private Map<Long, Runnable> pendingTasks;
    /**
     * Set by onShow before any other work. Once true, getAd stops issuing requests, the batch
     * timer starts no new batch, and onShow ignores further calls.
     */
    protected boolean show;
    /**
     * A random UUID with its four dashes removed, leaving 32 hex characters. It is set on every ad
     * object and passed to every upload of this instance.
     */
    protected String GUID;

    /**
     * Replaced on the first batch by the result of Pl.getJPosIds. Its size bounds how many batches
     * the timer may start, and listeners receive it under the parameter name posIds.
     */
    List<JSONObject> firstPosIdsAll = new CopyOnWriteArrayList<JSONObject>();


    /**
     * Stores the arguments, sets fetchDelay to 0 so no overall deadline is armed, and creates a
     * fresh GUID. It returns this so the call can be chained.
     */
    protected SplashAD superInstance(Activity activity, ViewGroup container, String posId, float widthDp, float heightDp,
                                     JSplashADListener adListener) {
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.adListener = adListener;
        fetchDelay = 0;
        GUID = UUID.randomUUID().toString().replaceAll("-","");
        return this;
    }

    /**
     * Same as the other overload, but fetchDelay is taken from the caller in milliseconds.
     */
    protected SplashAD superInstance(Activity activity, ViewGroup container, String posId, float widthDp, float heightDp,
                                     JSplashADListener adListener, int fetchDelay) {
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.adListener = adListener;
        this.fetchDelay = fetchDelay;
        GUID = UUID.randomUUID().toString().replaceAll("-","");
        return this;
    }
    // 递归开启 先并发
    protected void getAd(List<JSONObject> posIds,List<Integer> adIndexs, boolean first) {
        // One batch of requests. first marks the first call, which builds the bid policy, logs
        // and arms the overall deadline; recursive calls pass false. startADTime keys this batch's
        // timer and bounds its timeout in the callbacks.
        long startADTime = System.currentTimeMillis();
        // Work done only once per instance: logging, building the full placement list and building
        // the bid policy.
        if (first) {
            Util.startLog("开屏ID::"+posId+" 启动时间::" + TimeUtil.getFormatTime()+"  最迟::"+(fetchDelay/1000)+"秒后返回结果");
            JASMINELogger.e("开屏ID::"+posId+" 启动时间::" + TimeUtil.getFormatTime()+"  最迟::"+(fetchDelay/1000)+"秒后返回结果");
            // Starts at index 0 with concurrentLimit, so the list is built from the beginning no
            // matter which slot index later batches start from.
            firstPosIdsAll = Pl.getJPosIds(posIds,posId,0,concurrentLimit,ADType.SPLASH);//这里至少得到一个最大
            // hasBidding follows whether Pl.createAdPolicy returned a policy, not merely whether
            // posBid was present.
            if (posBid != null) {
                bidAdPolicy = (ADPolicy) Pl.createAdPolicy(posBid,posId,GUID);
                if (bidAdPolicy != null) {
                    hasBidding = true;
                }
            }

        }
        // Read on every batch. Listeners call Pl.setSlotIndex with the best loaded policy for the
        // same posId, so the value can differ from one batch to the next.
        int index = Pl.getSlotIndex(posId);
        if (first) {
            Util.endLog("开屏 开始的index::" + index);
            JASMINELogger.e("开屏 posId::" + posId);
            JASMINELogger.e("开屏 开始的index::" + Pl.getSlot(1));
        }
        // Everything below depends on jSlot. A null jSlot makes the whole call a no-op.
        if (jSlot != null) {
            // The raw list of policies requested in this round. It is sorted, and possibly
            // trimmed, before any request goes out.
            List posIdsCurrent = Pl.getPosId(TAG,adIndexs,firstPosIdsAll,posId,index,concurrentLimit,GUID);
            // Only the first batch requests the bid policy directly. Later batches use it as a
            // price cutoff instead, below.
            if (hasBidding&&first) {
                posIdsCurrent.add(0, bidAdPolicy);
            }
            // Throws when adIndexs is empty, so callers must pass a list with at least one
            // element.
            JASMINELogger.e("adIndexs__","adIndexs::"+String.valueOf(adIndexs.get(0)));
            if (adMap == null) {
                adMap = new ConcurrentHashMap<>();
            }
            // Built only while null, so recursive calls keep the same shrinking list rather than
            // rebuilding it. The bid policy is appended so its outcome counts when checking
            // whether candidates remain.
            if (adPolicys == null) {
                adPolicys = new CopyOnWriteArrayList<>();
                List policyList = Pl.getPosIds(posIds,posId,index,concurrentLimit,GUID, ADType.SPLASH);
                if (bidAdPolicy != null) {
                    policyList.add(bidAdPolicy);
                }
                adPolicys.addAll(policyList);
                Util.endLog("开屏::总广告个数::" + adPolicys.size());
                if (hasBidding) {
                    Util.endLog("含有bidding::" + bidAdPolicy.getId());
                } else {
                    Util.endLog("不包含bidding::");
                }
                Util.endLog("并发数为::" + concurrentLimit);
            }
            // Kept across batches so ads loaded in earlier rounds still compete with later ones.
            if(firstAdPolicys == null){
                firstAdPolicys = new CopyOnWriteArrayList<>();
            }
            Util.endLog("并发请求开始,请求数::" + (first && hasBidding ? "含有bidding所以为::" : "") + posIdsCurrent.size());
            // Reports error 1001 only when there are no candidates and nothing has loaded. Without
            // a listener the call goes on with the empty state.
            if(adPolicys.size()+firstAdPolicys.size()==0&&adListener!=null){
                onADError(JAdError.create(1001, "没有加载到广告"));
                return;
            }
            // Later batches with a bid policy whose ECPM is above 0 (set when it loads) keep only
            // the policies that the comparator orders before it. For example, if sorting gives [A,
            // bid, B], the batch becomes [A], and if the bid sorts first the batch is empty. With
            // ECPM 0 the batch is left unsorted.
            if (!first && bidAdPolicy != null) {
                if (bidAdPolicy.getEcpm() > 0) {
                    posIdsCurrent.add(bidAdPolicy);
                    // The sort works on a copy so the raw list can be cleared and refilled with
                    // the trimmed result.
                    List posIdsPriority = new CopyOnWriteArrayList<>(posIdsCurrent);
                    Collections.sort(posIdsPriority, new MyADPriorityAescendingComparator());
                    int j = posIdsPriority.indexOf(bidAdPolicy);
                    posIdsCurrent.clear();
                    posIdsCurrent.addAll(posIdsPriority.subList(0, j));
                }
            }else{
                // The first batch, or any batch without a bid policy, is only sorted, and nothing
                // is trimmed. The bid policy prepended above therefore ends up wherever the
                // comparator places it.
                List posIdsPriority = new CopyOnWriteArrayList<>(posIdsCurrent);
                Collections.sort(posIdsPriority, new MyADPriorityAescendingComparator());
                posIdsCurrent.clear();
                posIdsCurrent.addAll(posIdsPriority);
            }
            // This is a copy of the batch after sorting and trimming, and it is the per-batch list
            // passed to each listener.
            List<ADPolicy> batchPolicys = new CopyOnWriteArrayList<>(posIdsCurrent);
            JASMINELogger.e("开屏::bidding::" + bidding);
            // With a concurrency of one and an empty batch, the next round starts while candidates
            // remain. Otherwise the first cached policy is shown (onShow takes its ad from the
            // cache), or error 1001 is reported.
            if (concurrentLimit == 1 && posIdsCurrent.size() == 0) {
                if(adPolicys.size()>0){
                    getAd(posIds,adIndexs,false);
                }else{
                    // Passing null as the ad makes onShow take the cache branch and build the ad
                    // for this cached policy.
                    ADPolicy firstAdPolicy = CacheController.getFirstAdPolicy(null, ADType.SPLASH);
                    if (firstAdPolicy != null) { // 降级模式
                        onShow(null, firstAdPolicy);
                    } else { // 无缓存
                        onADError(JAdError.create(1001, "没有加载到广告"));
                    }
                }
                return;
            } else {
                // Each policy gets its own listener bound to startADTime, so that batch's
                // callbacks cancel only their own timer. Once show is true, the remaining policies
                // are not requested.
                for (Object adP:posIdsCurrent) {
                    if (show) {
                        return;
                    }
                    // Each check asks whether the provider string is contained in the literal, and
                    // the checks run in order. So "tt" is taken by the second branch, and a
                    // provider that matches no literal gets no request and stays in adPolicys.
                    String p = Pl.getProvider(adP);
                    if("tx-bid".contains(p)) {
                        // setBid is true only when the provider equals "tx-bid" exactly, which
                        // makes isBid, and so the bid pricing in the listener, apply only to that
                        // provider.
                        Object splashAD = Pl.newGdtSplashAD(activity, adP, getGdtListener(startADTime, adIndexs, firstPosIdsAll, adPolicys, adP, firstAdPolicys, batchPolicys));
                        ((JAbstractAD) splashAD).setBid("tx-bid".equals(p));
                        ((JAbstractAD) splashAD).setGUID(GUID);
                        ADPolicy adP1 = (ADPolicy) adP;
                        Util.endLog("请求::广点通::开屏::广告ID::" + adP1.getId() + " 广告价值::" + adP1.getPriority());
                        // Registers with CacheController and adMap before fetching, so that a
                        // callback arriving during the fetch can already find the ad.
                        CacheController.setAdMap(adP1,(JAbstractAD) splashAD, ADType.SPLASH);
                        adMap.put(adP,splashAD);
                        // initAd precedes fetchAdOnly in every branch. The ad is shown only later,
                        // by showAd in onShow or showContatiner.
                        Pl.initAd(splashAD);
                        Pl.fetchAdOnly(splashAD);
                    } else if("tt".contains(p)) {
                        // Mopub and GMore are given the size in dp. Both are bound to the Mopub
                        // listener type, so they share its load and error handling.
                        Object splashAD = Pl.newMopubSplashAD(activity, adP, widthDp, heightDp, getMopubListener(startADTime, adIndexs, firstPosIdsAll, adPolicys, adP, firstAdPolicys, batchPolicys));
                        ((JAbstractAD) splashAD).setGUID(GUID);
                        ADPolicy adP1 = (ADPolicy) adP;
                        CacheController.setAdMap(adP1,(JAbstractAD) splashAD, ADType.SPLASH);
                        Util.endLog("请求::穿山甲::开屏::广告ID::" + adP1.getId() + " 广告价值::" + adP1.getPriority());
                        adMap.put(adP,splashAD);
                        Pl.initAd(splashAD);
                        Pl.fetchAdOnly(splashAD);
                    } else if ("tt-grom".contains(p)) {
                        Object splashAD = Pl.newGMoreSplashAD(activity, adP, widthDp, heightDp, getMopubListener(startADTime, adIndexs, firstPosIdsAll, adPolicys, adP, firstAdPolicys, batchPolicys));
                        ((JAbstractAD) splashAD).setGUID(GUID);
                        ADPolicy adP1 = (ADPolicy) adP;
                        Util.endLog("请求::穿山甲grom::开屏::广告ID::" + adP1.getId() + " 广告价值::" + adP1.getPriority());
                        CacheController.setAdMap(adP1,(JAbstractAD) splashAD, ADType.SPLASH);
                        adMap.put(adP,splashAD);
                        Pl.initAd(splashAD);
                        Pl.fetchAdOnly(splashAD);
                    }else if("kuaishou".contains(p)){
                        // Kuaishou and Meishu ads are built without width and height.
                        Object splashAD = Pl.newKSSplashAD(activity, adP, getKSTListener(startADTime, adIndexs, firstPosIdsAll, adPolicys, adP, firstAdPolicys, batchPolicys));
                        ((JAbstractAD) splashAD).setGUID(GUID);
                        CacheController.setAdMap((ADPolicy) adP,(JAbstractAD) splashAD, ADType.SPLASH);
                        adMap.put(adP,splashAD);
                        Pl.initAd(splashAD);
                        Pl.fetchAdOnly(splashAD);
                    }else if("meishu".contains(p)){
                        Object splashAD = Pl.newMSSplashAD(activity, adP, getMSListener(startADTime, adIndexs, firstPosIdsAll, adPolicys, adP, firstAdPolicys, batchPolicys));
                        ((JAbstractAD) splashAD).setGUID(GUID);
                        CacheController.setAdMap((ADPolicy) adP,(JAbstractAD) splashAD, ADType.SPLASH);
                        adMap.put(adP,splashAD);
                        Pl.initAd(splashAD);
                        Pl.fetchAdOnly(splashAD);
                    }
                }
            }
            // The batch timer is armed only when timeout is positive and no earlier overall
            // deadline exists. For example, with timeout 3000 and fetchDelay 5000 it is armed, but
            // with fetchDelay 2000 it is not, because the deadline would fire first.
            if (timeout > 0 && (fetchDelay == 0 || fetchDelay > timeout)) {
                if (mainHandler == null) {
                    // Uses the main looper, so both timers run on the main thread.
                    mainHandler = new Handler(Looper.getMainLooper());
                    pendingTasks = new ConcurrentHashMap<>();
                }
                TimedTask runnable = new TimedTask(System.currentTimeMillis()) {
                    @Override
                    public void run() {
                        // Reads the heads of both lists when the timer fires, not when it was
                        // armed, so loads from other batches count too.
                        ADPolicy adPolicyPriority = adPolicys != null && adPolicys.size() > 0 ? adPolicys.get(0) : null;
                        ADPolicy firstPosIdPriority = firstAdPolicys != null && firstAdPolicys.size() > 0 ? firstAdPolicys.get(0) : null;
                        // Shows the best loaded ad when it also heads the candidates, when there
                        // is no bidding, when the full list has more than one entry, or when the
                        // best loaded ad is not a bidding one. With no loaded ad, the next branch
                        // starts another batch.
                        if (firstPosIdPriority != null && (firstPosIdPriority.equals(adPolicyPriority) ||
                                !hasBidding || firstPosIdsAll.size()>1 || (firstPosIdPriority.isBidding()==false))) {
                            // 已成功的最优广告即为排序第一，或无需等待竞价结果
                            Util.endLog("单次超时后,价格最优排序后广告位::"+firstPosIdPriority.getId()+ "展示广告,价格为::" + firstPosIdPriority.getPriority() + "分"+"adPolicy.getType::"+firstPosIdPriority.getType());
                            onShow(adMap.get(firstPosIdPriority), firstPosIdPriority);//单次超时展示当前最优的成功广告
                        } else if(  (firstPosIdPriority== null || !firstPosIdPriority.equals(adPolicyPriority)) ){ //超时后
                            // A new batch starts only while nothing is shown and the cursor is
                            // still below the size of the full list. Otherwise the timer does
                            // nothing and the overall deadline or later callbacks decide.
                            if(!show  && adIndexs.get(0)<firstPosIdsAll.size()){//重新执行
                                JASMINELogger.e("adIndexs__","startADTime:: "+startADTime+ "  ::走的这里111adIndexs::"+String.valueOf(adIndexs.get(0)));
                                getAd(posIds,adIndexs,false);
                            }
                        }
                    }
                };
                JASMINELogger.e("adIndexs__","runnable.hashCode::"+runnable.hashCode());
                // The key is this batch's start time. onADLOADED and onERRORAD remove the runnable
                // with the same startADTime they were bound to.
                pendingTasks.put(startADTime, runnable);
                // Subtracts the time already spent issuing this batch's requests. For example,
                // timeout 3000 with 120 ms spent gives 2880, and a negative result posts the
                // runnable at once.
                long delayMills = timeout + startADTime - System.currentTimeMillis();
                if (delayMills > 0) {
                    mainHandler.postDelayed(runnable, delayMills);
                } else {
                    mainHandler.post(runnable);
                }

            }
            // The overall deadline is armed only on the first call. Example: fetchDelay 5000 with
            // startTime 800 ms ago leaves 4200. A result of zero or less returns without arming
            // it, after the requests and batch timer are already out.
            if (first && fetchDelay > 0) {
                fetchDelay = (int) (fetchDelay - (System.currentTimeMillis() - startTime));
                if (fetchDelay <= 0) { // 已超时，不再等待
                    return;
                }
                // A fresh Handler not tracked in pendingTasks, so no batch callback cancels it.
                // Once an ad is shown, its onShow call has no effect.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        // Shows the best loaded ad by its adMap entry. onShow may still replace it
                        // with a cached policy.
                        if (firstAdPolicys != null && firstAdPolicys.size() > 0) {
                            Collections.sort(firstAdPolicys, new MyADPriorityAescendingComparator());
                            ADPolicy adPolicy = firstAdPolicys.get(0);
                            // Writes the shared ad field, which the fallback check below reads
                            // before onShow overwrites it.
                            ad = adMap.get(adPolicy);
                            Util.endLog("最终超时,以成功广告位排序后广告位::"+adPolicy.getId()+ "展示广告,价格为::" + adPolicy.getPriority() + "分");
                            onShow(ad, adPolicy);//最终超时展示第一个成功广告//fetchDelay逻辑
                        }
                        // Because && binds tighter than ||, the cache fallback runs when
                        // firstAdPolicys is null, or when nothing has loaded and ad is still null.
                        if (firstAdPolicys == null || ad == null && firstAdPolicys.size() == 0) {
                            Object listener;
                            // Builds a fresh provider listener for the cached policy with the same
                            // substring dispatch as getAd, since no batch listener exists for it.
                            ADPolicy adPolicyThrough = CacheController.getFirstAdPolicy(null, ADType.SPLASH);
                            if (adPolicyThrough != null) {
                                listener = null;
                                String p = Pl.getProvider(adPolicyThrough);
                                if ("tx-bid".contains(p)) {
                                    listener = getGdtListener(adPolicyThrough);
                                } else if ("tt".contains(p)) {
                                    listener = getMopubListener(adPolicyThrough);
                                } else if ("tt-grom".contains(p)) {
                                    listener = getMopubListener(adPolicyThrough);
                                }else if("kuaishou".contains(p)){
                                    listener = getKSTListener(adPolicyThrough);
                                }else if("meishu".contains(p)){
                                    listener = getMSListener(adPolicyThrough);
                                }
                                // Passes the current ad field along with the listener. The
                                // returned object becomes the shown ad, or null if the cache has
                                // nothing.
                                ad = CacheController.getFirstAd(activity, listener, (JAbstractAD) ad, adPolicyThrough, ADType.SPLASH);
                            }
                            // A timeout with neither a loaded nor a cached ad reports code 0, and
                            // only when a listener is set.
                            if (ad != null) { // 降级模式
                                onShow(ad, adPolicyThrough);
                            } else { // 无缓存
                                if (adListener != null) {
                                    onADError(JAdError.create(0, "广告超时"));
                                }
                            }
                        }
                    }
                }, fetchDelay);
            }
        }
    }

    /**
     * Clears the policy from both CacheController stores it was registered in: the ad map from
     * getAd and the first-policy list from onADLoaded.
     */
    private void remove(ADPolicy adPolicy) {
        CacheController.removeAdMap(adPolicy, ADType.SPLASH);
        CacheController.removeFirstAdPolicys(adPolicy, ADType.SPLASH);
    }

    /**
     * The parameter names do not match the fields: posIds receives firstPosIdsAll, ads receives
     * the candidate list adPolicys, firstAds receives firstAdPolicys, and adPolicys receives this
     * batch's own list. All batch listeners share this mapping.
     */
    protected Object getGdtListener(long startADTime,List<Integer> adIndexs, List<JSONObject> posIds, List<ADPolicy> ads, Object adPolicy, List<ADPolicy> firstAds, List<ADPolicy> adPolicys) {
        return new GdtSplashADListener(){
            // skip runs only when a listener is set, after forwarding the dismiss event. onSkip
            // below calls skip first and always.
            public void onADDismissed() {
                if (adListener != null) {
                    adListener.onADDismissed();
                    skip();
                }
            }

            @Override
            public void onADLoaded(JAbstractAD adObj, long expiresTime) {
                ((ADPolicy) adPolicy).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) adPolicy).setStartAdTime(startTime);
                JASMINELogger.e("GdtSplashADListener","Hook adListener::" + (adListener == null));
                JASMINELogger.e("GdtSplashADListener","Hook adListener::" + adListener);
                ((ADPolicy) adPolicy).setEcpm(((ADPolicy) adPolicy).getPriority()); // 先以广告位定价作为ecpm
                // For the bid provider, the real price from the ad replaces the configured
                // priority. The priority sort then ranks the bid ad by what it offered.
                if (((ADPolicy) adPolicy).getProvider().equals("tx-bid")) {//是竞价平台
                    ((ADPolicy) adPolicy).setPriority(adObj.getECPM());
                    ((ADPolicy) adPolicy).setEcpm(adObj.getECPM());
                    JASMINELogger.e("GdtSplashADListener","广点通成功_穿山甲::" + adObj.getECPM());
                    bidding = 1;//竞价成功,标记竞价成功 1
                    // A bid that loads after an ad is already shown is marked 4. The loss notice
                    // names the best loaded policy, or the shown ad's policy when none has loaded.
                    if (show) {
                        Util.endLog("GdtSplashADListener::竞价失败::");
                        bidding = 4;
                        biddingErrorUpload(firstAds.size() > 0 ? firstAds.get(0) : ((JAbstractAD) ad).getAdPolicy(),adObj);
                    }
                }
                // The order matters: the policy is recorded as loaded, removed from this batch's
                // list and sorted before index 0 is read as the best loaded ad.
                firstAds.add((ADPolicy) adPolicy);
                CacheController.setFirstAdPolicys((ADPolicy) adPolicy, ADType.SPLASH);
                adPolicys.remove(adPolicy);
                Collections.sort(firstAds, new MyADPriorityAescendingComparator());
                Util.endLog("GdtSplashADListener::广告位::"+((ADPolicy) adPolicy).getId()+ "请求成功, 当前广告价格为::" + ((ADPolicy) adPolicy).getPriority() + "分 当前广告还剩::" + adPolicys.size() + " ads.size()::"+ads.size());
                ADPolicy ap = firstAds.get(0);
                Pl.setSlotIndex(posId,ap);
                // A bid ad's priority has just changed, so the candidate list is re-sorted to
                // place it by its real price before onADLOADED compares heads.
                if (adObj.isBid()) {//Bidding广告加入后重新排序
                    Collections.sort(ads, new MyADPriorityAescendingComparator());
                }
                Util.endLog("GdtSplashADListener::广告位::"+((ADPolicy) adPolicy).getId()+ "排序完成::");
                // onADLOADED decides whether to show now, start the next batch, or keep waiting.
                onADLOADED(ap,ads,startADTime,adIndexs,firstAds,adPolicys,posIds);
            }

            // A failed bid sets bidding to 2. If an ad is already shown, the loss notice goes out
            // now, with the first loaded policy (or, with none loaded, the shown one) as the winner.
            @Override
            public void onNoAD(JAbstractAD adObj, JAdError error) {
                JASMINELogger.e("GdtSplashADListener","onNoAD " + error.getErrorMsg() + "error::" + error.getErrorCode());
                // A failed policy leaves the candidate list, the cache and the batch list, so it
                // no longer blocks the head-of-candidates test or the all-finished checks.
                if(ads!=null){
                    ads.remove(adPolicy);
                }
                remove((ADPolicy) adPolicy);
                if (((ADPolicy) adPolicy).getProvider().equals("tx-bid")) {//是竞价平台
                    bidding = 2;
                    if (show) {
                        Util.endLog("竞价失败::");
                        biddingErrorUpload(firstAds.size() > 0 ? firstAds.get(0) : ((JAbstractAD) ad).getAdPolicy(),adObj);
                    }
                }
                adPolicys.remove(adPolicy);
                Util.endLog(TAG+"广告位::"+((ADPolicy) adPolicy).getId()+ "  广告请求失败,价格为::" + ((ADPolicy) adPolicy).getPriority() + "  失败信息::" + error.getErrorMsg() + "  请求失败COOD::" + error.getErrorCode() + "  当前广告还剩::" + adPolicys.size() + " ads.size()::"+ads.size());
                // Hands the error and its policy to JError before the follow-up decision.
                JError.error(error, adPolicy);
                // The best loaded policy, or null when nothing has loaded, lets onERRORAD show it
                // if it now heads the candidates.
                ADPolicy adp = null;
                if (firstAds != null && firstAds.size() > 0) {
                    Collections.sort(firstAds, new MyADPriorityAescendingComparator());
                    adp = firstAds.get(0);
                }
                JASMINELogger.e("FEEDBACK::ads.size()失败222::"+ads.size());
                onERRORAD(adObj,error,adp,ads,startADTime,adIndexs, adPolicys,posIds);
            }

            // Intentionally empty. Presentation is handled through onADExposure and onShow
            // instead.
            @Override
            public void onADPresent() {
            }

            // Forwards the click, then calls the subclass hook with this listener's policy.
            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onADClicked();
                }
                onClick((ADPolicy) adPolicy);
            }

            // Clears the policy from the cache on exposure. GDT listeners call onShowAd here,
            // while the other providers' listeners call start.
            @Override
            public void onADExposure() {
                remove((ADPolicy) adPolicy);
                onShowAd();
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            // Calls skip unconditionally, unlike onADDismissed, which calls it only when a
            // listener is set.
            @Override
            public void onSkip() {
                skip();
                if (adListener != null) {
                    adListener.onSkip();
                }
            }


        };
    }

    /**
     * Same shared-list roles as getGdtListener. Here ECPM is always the configured priority, so no
     * re-sort of candidates is needed on load.
     */
    protected MopubSplashADListener getMopubListener(long startADTime,List<Integer> adIndexs, List<JSONObject> posIds, List<ADPolicy> ads, Object adPolicy, List<ADPolicy> firstAds, List<ADPolicy> adPolicys){
        return new MopubSplashADListener(){

            @Override
            public void onADDismissed() {
                if (adListener != null) {
                    adListener.onADDismissed();
                    skip();
                }
            }

            @Override
            public void onADLoaded(JAbstractAD fullScreenVideoAD) {
                ((ADPolicy) adPolicy).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) adPolicy).setStartAdTime(startTime);
                ((ADPolicy) adPolicy).setEcpm(((ADPolicy) adPolicy).getPriority());
                JASMINELogger.e("SplashFrameLayout","Hook adListener::" + adListener);
                JASMINELogger.e("SplashFrameLayout","Hook adListener::   " + (adListener == null));
                // Same order as the GDT path: add to the loaded list, register in the cache, drop
                // from the batch, sort, then update the slot index with the best.
                firstAds.add((ADPolicy) adPolicy);
                CacheController.setFirstAdPolicys((ADPolicy) adPolicy, ADType.SPLASH);
                adPolicys.remove(adPolicy);
                Collections.sort(firstAds, new MyADPriorityAescendingComparator());
                ADPolicy ap = firstAds.get(0);
                Pl.setSlotIndex(posId,ap);
                onADLOADED(ap,ads,startADTime,adIndexs,firstAds,adPolicys,posIds);
            }



            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onADClicked();
                }
                onClick((ADPolicy) adPolicy);
            }

            @Override
            public void onADExposure() {
                remove((ADPolicy) adPolicy);
                start();
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onSkip() {
                skip();
                if (adListener != null) {
                    adListener.onSkip();
                }
            }

            // The failing policy leaves the candidate list, the batch list and the cache before
            // the statistics and follow-up.
            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                JASMINELogger.e("getMopubListener","adPolicy::getPosId::"+((ADPolicy) adPolicy).getPosId()+ "adPolicy::getPriority::"+((ADPolicy) adPolicy).getPriority()+ "onNoAD " + adError.getErrorMsg() + "error::" + adError.getErrorCode());
                if(ads!=null){
                    ads.remove(adPolicy);
                }
                adPolicys.remove(adPolicy);
                remove((ADPolicy) adPolicy);
                // Matches only code 20001 whose message contains the exact text "reason": 218 or
                // "reason": 112, including the space after the colon. Such policies are recorded
                // with setDayErrorId.
                if (adError.getErrorCode() == 20001 && (adError.getErrorMsg().contains("\"reason\": 218") || adError.getErrorMsg().contains("\"reason\": 112"))) {
                    try {
                        Statistics.getStatistics().setDayErrorId(((ADPolicy) adPolicy).getPosId(), ((ADPolicy) adPolicy).getId(), ((ADPolicy) adPolicy).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Code 20001 with "reason": 209, and code 20005 below, are recorded with
                // setHourErrorId instead of the daily one.
                if (adError.getErrorCode() == 20001 && adError.getErrorMsg().contains("\"reason\": 209")) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) adPolicy).getPosId(), ((ADPolicy) adPolicy).getId(), ((ADPolicy) adPolicy).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Each statistics call is wrapped so that an exception is printed and the failure
                // still goes on to onERRORAD.
                if (adError.getErrorCode() == 20005) {
                    try {
                        Statistics.getStatistics().setHourErrorId(((ADPolicy) adPolicy).getPosId(), ((ADPolicy) adPolicy).getId(), ((ADPolicy) adPolicy).getPriority());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Sorts the loaded list again before reading its head, then lets onERRORAD choose
                // between showing, falling back and starting the next batch.
                ADPolicy adp = null;
                if (firstAds != null && firstAds.size() > 0) {
                    Collections.sort(firstAds, new MyADPriorityAescendingComparator());
                    adp = firstAds.get(0);
                }
                onERRORAD(ad,adError,adp,ads,startADTime,adIndexs, adPolicys,posIds);
            }
        };
    }
    /**
     * Same logic as getMopubListener for the Kuaishou ad type, including the statistics codes on
     * failure.
     */
    protected KSTSplashADListener getKSTListener(long startADTime,List<Integer> adIndexs, List<JSONObject> posIds, List<ADPolicy> ads, Object adPolicy, List<ADPolicy> firstAds, List<ADPolicy> adPolicys){
        return new KSTSplashADListener(){

            @Override
            public void onADDismissed() {
                if (adListener != null) {
                    adListener.onADDismissed();
                    skip();
                }
            }

            @Override
            public void onADLoaded(JAbstractAD fullScreenVideoAD) {
                ((ADPolicy) adPolicy).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) adPolicy).setStartAdTime(startTime);
                ((ADPolicy) adPolicy).setEcpm(((ADPolicy) adPolicy).getPriority());
                JASMINELogger.e("SplashFrameLayout","Hook adListener::" + adListener);
                JASMINELogger.e("SplashFrameLayout","Hook adListener::   " + (adListener == null));
                firstAds.add((ADPolicy) adPolicy);
                CacheController.setFirstAdPolicys((ADPolicy) adPolicy, ADType.SPLASH);
                adPolicys.remove(adPolicy);
                Collections.sort(firstAds, new MyADPriorityAescendingComparator());
                ADPolicy ap = firstAds.get(0);
                Pl.setSlotIndex(posId,ap);
                onADLOADED(ap,ads,startADTime,adIndexs,firstAds,adPolicys,posIds);
            }



            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onADClicked();
                }
                onClick((ADPolicy) adPolicy);
            }

            @Override
            public void onADExposure() {
                remove((ADPolicy) adPolicy);
                start();
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onSkip() {
                skip();
                if (adListener != null) {
                    adListener.onSkip();
                }
            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                JASMINELogger.e("MSSplashADListener","onNoAD " + adError.getErrorMsg() + "error::" + adError.getErrorCode());
                if(ads!=null){
                    ads.remove(adPolicy);
                }
                adPolicys.remove(adPolicy);
                remove((ADPolicy) adPolicy);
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
                ADPolicy adp = null;
                if (firstAds != null && firstAds.size() > 0) {
                    Collections.sort(firstAds, new MyADPriorityAescendingComparator());
                    adp = firstAds.get(0);
                }
                onERRORAD(ad,adError,adp,ads,startADTime,adIndexs, adPolicys,posIds);
            }
        };
    }

    /**
     * Same logic as getMopubListener for the Meishu ad type.
     */
    protected MSSplashADListener getMSListener(long startADTime,List<Integer> adIndexs, List<JSONObject> posIds, List<ADPolicy> ads, Object adPolicy, List<ADPolicy> firstAds, List<ADPolicy> adPolicys){
        return new MSSplashADListener(){

            @Override
            public void onADDismissed() {
                if (adListener != null) {
                    adListener.onADDismissed();
                    skip();
                }
            }

            @Override
            public void onADLoaded(JAbstractAD fullScreenVideoAD) {
                ((ADPolicy) adPolicy).setLoadAdTime(System.currentTimeMillis());
                ((ADPolicy) adPolicy).setStartAdTime(startTime);
                ((ADPolicy) adPolicy).setEcpm(((ADPolicy) adPolicy).getPriority());
                JASMINELogger.e("SplashFrameLayout","Hook adListener::" + adListener);
                JASMINELogger.e("SplashFrameLayout","Hook adListener::   " + (adListener == null));
                firstAds.add((ADPolicy) adPolicy);
                CacheController.setFirstAdPolicys((ADPolicy) adPolicy, ADType.SPLASH);
                adPolicys.remove(adPolicy);
                Collections.sort(firstAds, new MyADPriorityAescendingComparator());
                ADPolicy ap = firstAds.get(0);
                Pl.setSlotIndex(posId,ap);
                onADLOADED(ap,ads,startADTime,adIndexs,firstAds,adPolicys,posIds);
            }



            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onADClicked();
                }
                onClick((ADPolicy) adPolicy);
            }

            @Override
            public void onADExposure() {
                remove((ADPolicy) adPolicy);
                start();
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onSkip() {
                skip();
                if (adListener != null) {
                    adListener.onSkip();
                }
            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                JASMINELogger.e("MSSplashADListener","onNoAD " + adError.getErrorMsg() + "error::" + adError.getErrorCode());
                if(ads!=null){
                    ads.remove(adPolicy);
                }
               adPolicys.remove(adPolicy);
               remove((ADPolicy) adPolicy);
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
                ADPolicy adp = null;
                if (firstAds != null && firstAds.size() > 0) {
                    Collections.sort(firstAds, new MyADPriorityAescendingComparator());
                    adp = firstAds.get(0);
                }
                onERRORAD(ad,adError,adp,ads,startADTime,adIndexs, adPolicys,posIds);

            }
        };
    }
    /**
     * Listener for a cached ad taken over by onShow, the deadline or onERRORAD. It has no batch
     * state, so loading does nothing and a failure only clears the policy from the cache.
     */
    protected Object getGdtListener(Object adPolicy) {
        return new GdtSplashADListener(){
            public void onADDismissed() {
                if (adListener != null) {
                    adListener.onADDismissed();
                    skip();
                }
            }

            // Unlike the batch listener, a failure here starts no follow-up, so no other ad is
            // tried.
            public void onNoAD(JAbstractAD ad,JAdError error) {
                remove((ADPolicy) adPolicy);
            }

            public void onADLoaded(JAbstractAD ad,long loadedTime) {
            }

            public void onADPresent() {
            }

            public void onADClicked() {
                if (adListener != null) {
                    adListener.onADClicked();
                }
                onClick((ADPolicy) adPolicy);
            }

            // Exposure is handled as in the batch listener: clear the cache entry, call onShowAd,
            // then notify.
            public void onADExposure() {
                remove((ADPolicy) adPolicy);
                onShowAd();
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            public void onSkip() {
                skip();
                if (adListener != null) {
                    adListener.onSkip();
                }
            }

        };
    }
    /**
     * Cache-fallback counterpart of getMopubListener. It carries only the policy, and failure just
     * clears the cache entry.
     */
    protected MopubSplashADListener getMopubListener(Object adPolicy){
        return new MopubSplashADListener(){

            @Override
            public void onADDismissed() {
                if (adListener != null) {
                    adListener.onADDismissed();
                    skip();
                }
            }

            @Override
            public void onADLoaded(JAbstractAD fullScreenVideoAD) {
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onADClicked();
                }
                onClick((ADPolicy) adPolicy);
            }

            @Override
            public void onADExposure() {
                remove((ADPolicy) adPolicy);
                start();
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onSkip() {
                skip();
                if (adListener != null) {
                    adListener.onSkip();
                }
            }

            // A failure of a cached ad neither reports an error nor tries another ad.
            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                remove((ADPolicy) adPolicy);

            }
        };
    }

    /**
     * Cache-fallback counterpart of getKSTListener, with the same behaviour as
     * getMopubListener(Object).
     */
    protected KSTSplashADListener getKSTListener(Object adPolicy){
        return new KSTSplashADListener(){

            @Override
            public void onADDismissed() {
                if (adListener != null) {
                    adListener.onADDismissed();
                    skip();
                }
            }

            @Override
            public void onADLoaded(JAbstractAD fullScreenVideoAD) {
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onADClicked();
                }
                onClick((ADPolicy) adPolicy);
            }

            @Override
            public void onADExposure() {
                remove((ADPolicy) adPolicy);
                start();
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onSkip() {
                skip();
                if (adListener != null) {
                    adListener.onSkip();
                }
            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                remove((ADPolicy) adPolicy);

            }
        };
    }
    /**
     * Cache-fallback counterpart of getMSListener, with the same behaviour as
     * getMopubListener(Object).
     */
    protected MSSplashADListener getMSListener(Object adPolicy){
        return new MSSplashADListener(){

            @Override
            public void onADDismissed() {
                if (adListener != null) {
                    adListener.onADDismissed();
                    skip();
                }
            }

            @Override
            public void onADLoaded(JAbstractAD fullScreenVideoAD) {
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onADClicked();
                }
                onClick((ADPolicy) adPolicy);
            }

            @Override
            public void onADExposure() {
                remove((ADPolicy) adPolicy);
                start();
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onSkip() {
                skip();
                if (adListener != null) {
                    adListener.onSkip();
                }
            }

            @Override
            public void onNoAD(JAbstractAD ad, JAdError adError) {
                remove((ADPolicy) adPolicy);

            }
        };
    }
    protected abstract void init();

    /**
     * The ad chosen by onShow. The deadline runnable also writes it, and onShow casts it to
     * JAbstractAD for the loadExt uploads.
     */
    protected Object ad;

    /**
     * Called by onShow after the bid notices and uploads, and before adListener.onADLoaded.
     */
    protected abstract void onLoad(boolean gdt);

    /**
     * @param adPolicy 被点击的广告位
     */
    protected abstract void onClick(ADPolicy adPolicy);

    /**
     * Called by every listener on skip, and on dismiss only when adListener is set.
     */
    protected abstract void skip();

    /**
     * Called on exposure by the Mopub, KST and MS listeners, both batch and cache-fallback.
     */
    protected abstract void start();

    /**
     * Called on exposure only by the GDT listeners.
     */
    protected abstract void onShowAd();

    /**
     * This runs once per instance: show is set first, so later timers and callbacks cannot show a
     * second ad. If the cache reports a first policy other than the one passed, or obj is null, the
     * cached ad for that policy replaces obj, built with a fresh listener for its provider.
     */
    protected void onShow(Object obj, ADPolicy adPolicy){
        JASMINELogger.e("测试通过::adP"+adPolicy.getId());
        JASMINELogger.e("测试通过::ad"+obj);
        JASMINELogger.e("测试通过::show"+show);
        // The latch is set before anything else, so a call that comes in while this one runs is
        // ignored.
        if (!show) {
            show = true;
            ADPolicy adPolicyThrough;//最终展示的广告位
            Object adObj;
            // The cache is asked for its first policy with the proposed one as input. For example,
            // if A is proposed and the cache reports B, B's cached ad is shown with a new B
            // listener instead.
            ADPolicy adPolicyPriority = CacheController.getFirstAdPolicy(adPolicy, ADType.SPLASH);
            if (adPolicyPriority != null&&(obj == null||!adPolicyPriority.getId().equals(adPolicy.getId()))) {
                adObj = null;
                String p = Pl.getProvider(adPolicyPriority);
                if ("tx-bid".contains(p)) {
                    adObj = getGdtListener(adPolicyPriority);
                } else if ("tt".contains(p)) {
                    adObj = getMopubListener(adPolicyPriority);
                } else if ("tt-grom".contains(p)) {
                    adObj = getMopubListener(adPolicyPriority);
                }else if("kuaishou".contains(p)){
                    adObj = getKSTListener(adPolicyPriority);
                }else if("meishu".contains(p)){
                    adObj = getMSListener(adPolicyPriority);
                }
                // Passes obj along. The result becomes the shown ad even when the provider matched
                // no branch and the listener stayed null.
                adObj = CacheController.getFirstAd(activity, adObj, (JAbstractAD) obj, adPolicyPriority, ADType.SPLASH);
                adPolicyThrough = adPolicyPriority;
            } else {
                adObj = obj;
                adPolicyThrough = adPolicy;
            }
            // The chosen ad is stored for superShowAD only when autoLoad is off. The auto path
            // below shows it directly.
            if (!autoLoad) {
                onShowAd = adObj;
                onShowAdPolicy = adPolicyThrough;
            }
            ad = adObj;
            boolean gdt = false;
            // A non-GDT winner means the bid lost. The bid ad in adMap gets a loss notice naming
            // the winner's policy.
            if (ad instanceof MopubSplashAD||ad instanceof KSTSplashAD||ad instanceof GMoreSplashAD) {
                //竞价失败
                if (bidAdPolicy != null) {
                    // This local shadows the field ad and holds the bid's own GDT ad, which was
                    // built by newGdtSplashAD in getAd.
                    GdtSplashAD ad = (GdtSplashAD) adMap.get(bidAdPolicy);
                    if (ad != null) {
                        biddingErrorUpload(adPolicyThrough,ad);
                    }
                }
            }

            else if (ad instanceof GdtSplashAD) {
                // 假如使用广点通SDK，在合适的时机调用广点通SDK的竞胜上报接口
                GdtSplashAD ad2 = ((GdtSplashAD) ad);
                // A winning bid ad gets a win notice at its own ECPM. A plain GDT winner instead
                // sends the loss notice to the bid ad, if there is one.
                if (ad2.isBid()) {
                    ad2.sendWinNotification(ad2.getECPM());
                }
                else if(bidAdPolicy != null){
                    GdtSplashAD gdtADS = (GdtSplashAD) adMap.get(bidAdPolicy);
                    if (gdtADS != null) {
                        biddingErrorUpload(adPolicyThrough, gdtADS);
                    }
                }
                if (ad2.isBid()) {
                    Util.endLog("展示成功,计算请求到该广告为bidding" + "  ID::" + adPolicyThrough.getId() + " 价格为::" + adPolicyThrough.getPriority() + "分" + " 请求成功时间为::" + adPolicyThrough.getLoadSuccessTime()+"毫秒");
                } else {
                    Util.endLog("展示成功,计算请求到该广告为普通广告" + "ID::" + adPolicyThrough.getId() + " 价格为::" + adPolicyThrough.getPriority() + "分" + " 请求成功时间为::" + adPolicyThrough.getLoadSuccessTime()+"毫秒");
                }
                Pl.setSlotIndex(posId,adPolicyThrough);
                // These uploads run only for a GDT winner. With bidding 4 no branch matches, so
                // nothing is uploaded. For example, a winner loaded 1200 ms after startTime
                // uploads 1200 as the latency.
                if (bidding == 0||bidding == 2) {//没有竞价广告 或 竞价失败
                    upload(activity, posId, AdSdkImpl.getInstance().getAppId()
                            , adPolicyThrough.getLoadAdTime() - startTime
                            , ""
                            , 0
                            , adPolicyThrough.getId()
                            , adPolicyThrough.getPriority()
                            , 0
                            , 1);
                } else if (bidding == 1) {//成功
                    // The winner counts as the bid when its provider string equals the bid
                    // policy's, not when it is the same object.
                    if (adPolicyThrough.getProvider().equals(bidAdPolicy.getProvider())) {//当前展示广告是竞价
                        if (firstAdPolicys.size() > 1) {
                            // Index 1 is the runner-up, because each listener sorts firstAdPolicys
                            // on load. It is reported alongside the bid price.
                            ADPolicy adPolicy1 = firstAdPolicys.get(1);
                            upload(activity, posId, AdSdkImpl.getInstance().getAppId()
                                    , adPolicyThrough.getLoadAdTime() - startTime
                                    , bidAdPolicy.getId()
                                    , bidAdPolicy.getPriority()
                                    , adPolicy1.getId()
                                    , adPolicy1.getPriority()
                                    , 1
                                    , 1);
                        } else {
                            upload(activity, posId, AdSdkImpl.getInstance().getAppId()
                                    , adPolicyThrough.getLoadAdTime() - startTime
                                    , bidAdPolicy.getId()
                                    , bidAdPolicy.getPriority()
                                    , ""
                                    , 0
                                    , 1
                                    , 1);
                        }
                    } else {//当前展示广告不是竞价
                        // Bid succeeded but another GDT ad won. The app id comes from that ad, and
                        // the winner's id and price follow the bid's, with flag 0.
                        upload(activity, posId, ((GdtSplashAD) ad).getAppId()
                                , adPolicyThrough.getLoadAdTime() - startTime
                                , bidAdPolicy.getId()
                                , bidAdPolicy.getPriority()
                                , adPolicyThrough.getId()
                                , adPolicyThrough.getPriority()
                                , 0
                                , 1);
                    }
                }
                // gdt is true only for a GdtSplashAD, so onLoad receives false for every
                // other provider.
                gdt = true;
            }
            // The subclass sees the ad first, then the caller is told an ad loaded, before any
            // showAd call.
            onLoad(gdt);
            if (adListener != null) {
                adListener.onADLoaded();//发送请求成功
            }

            ((JAbstractAD) ad).upload("loadExt", "", GUID,startTime,false);
            ((JAbstractAD) ad).upload("loadExtY", "", GUID,System.currentTimeMillis(),false);
            // Shows only with a container, autoLoad on and nothing shown yet. When the container
            // is null, is_it_shown stays false and nothing is shown here.
            if (container != null && autoLoad && !is_it_shown) {
                if (ad instanceof MopubSplashAD) {
                    ((MopubSplashAD) ad).showAd(container);
                } else if (ad instanceof GdtSplashAD) {
                    ((GdtSplashAD) ad).showAd(container);
                }else if (ad instanceof KSTSplashAD) {
                    ((KSTSplashAD) ad).showAd(container);
                }else if (ad instanceof GMoreSplashAD) {
                    ((GMoreSplashAD) ad).showAd(container);
                }else if (ad instanceof MSSplashAD) {
                    ((MSSplashAD) ad).showAd(container);
                }
                // Set after showAd, so showContatiner will not show a second ad later.
                is_it_shown = true;
            }
        }
    }
    /**
     * Sorts the posIds field in place with MyPriorityAescendingComparator, which works on the JSON
     * entries rather than ADPolicy objects.
     */
    protected void sortPosIds() {
        Collections.sort(posIds, new MyPriorityAescendingComparator());
    }

    /**
     * Entry point for deferred showing when autoLoad is false. A null container reports error
     * 1003. If called before onShow has stored an ad, showContatiner does nothing, and this call
     * is not repeated.
     */
    public void superShowAD(final ViewGroup container) {
        if (null == container) {
            onADError(JAdError.create(1003, "广告容器为空"));
            return;
        }
        // 通过设置GlobalLayoutListener确保开屏容器可见后再展示
        if (container.getVisibility() != View.VISIBLE) {
            // A hidden container is shown on the first layout pass where it is visible and nothing
            // is shown yet. The listener removes itself then, and passes that fail the check leave
            // it registered.
            ViewTreeObserver vto = container.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    if (container.getVisibility() == View.VISIBLE && !is_it_shown) {
                        container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        showContatiner();
                    }
                }
            });
        }else{
            showContatiner();
        }
    }

    private void showContatiner(){
        // All conditions must hold. This path serves only the deferred case, so with autoLoad on
        // it never shows anything.
        if (show && onShowAd != null && onShowAdPolicy != null && container != null && !autoLoad && !is_it_shown) {
            // Set before showAd, so a re-entrant layout pass cannot show the ad twice.
            is_it_shown = true;
            if (onShowAd instanceof MopubSplashAD) {
                ((MopubSplashAD) onShowAd).showAd(container);
            } else if (onShowAd instanceof GdtSplashAD) {
                ((GdtSplashAD) onShowAd).showAd(container);
            }else if (onShowAd instanceof KSTSplashAD) {
                ((KSTSplashAD) onShowAd).showAd(container);
            }else if (onShowAd instanceof GMoreSplashAD) {
                ((GMoreSplashAD) onShowAd).showAd(container);
            }else if (onShowAd instanceof MSSplashAD) {
                ((MSSplashAD) onShowAd).showAd(container);
            }
            // Clears the stored ad so it cannot be shown again. onShowAdPolicy is left as it was.
            onShowAd = null;
        }
    }

    /**
     * The error latch makes every path after the first a no-op, including the loss notice and the
     * failure upload.
     */
    protected void onADError(JAdError adError) {
        if (!error) {
            error = true;
            // The bid ad gets a loss notice with no winner policy, so biddingErrorUpload sends
            // price 0 and adnId "2".
            if (bidAdPolicy != null) {//竞价回执失败
                biddingErrorUpload(null,(JAbstractAD) adMap.get(bidAdPolicy));
            }
            // Uploads loadExt on the ad of the latest failure recorded by onERRORAD, when there is
            // one.
            if (errorAd != null) {
                ((JAbstractAD)errorAd).upload("loadExt", "", GUID,startTime,false);
            }
            // The code is recorded, the listener is told, and then a failure upload with zero
            // values is sent.
            errorCode = adError.getErrorCode();
            if (adListener != null) {
                adListener.onNoAD(adError);
            }
            //失败上传
            upload(activity, posId, AdSdkImpl.getInstance().getAppId(), 0
                    , "", 0, "", 0, 0, 0);
        }
    }

    /**
     * Runs once per instance. The reason code comes from bidding: 1 gives 1, 2 gives 2, 3 gives
     * 10001, and 4 or any other value gives 101.
     */
    private void biddingErrorUpload(ADPolicy adPolicyThrough,JAbstractAD gdtADS){
        if(!biddingErrorUpload){
            biddingErrorUpload = true;
            int reson;
            switch (bidding) {
                case 1:
                    reson = 1;
                    break;
                case 2:
                    reson = 2;
                    break;
                case 3:
                    reson = 10001;
                    break;
                case 4:
                    reson = 101;
                    break;
                default:
                    reson = 101;
            }

            // For example, with bidding 2 and a winner from provider "tt" priced 45, the notice is
            // sendLossNotification(45, 2, "2"). A provider contained in "tx-bid" gives "1"
            // instead.
            String adnId = "2";
            int ecpm = 0;
            if (adPolicyThrough != null) {
                ecpm = adPolicyThrough.getPriority();
                if("tx-bid".contains(adPolicyThrough.getProvider())){
                    adnId = "1";
                }
            }
            // With a null ad, for example no bid ad in adMap, the latch is still set and no notice
            // is ever sent.
            if(gdtADS != null){
                gdtADS.sendLossNotification(ecpm, reson, adnId);
            }
        }
    }

    /**
     * ap is the best loaded policy, ads is the candidate list and adPolicys is this batch's list.
     * The method shows, starts the next batch or cancels the timer, depending on which case
     * matches first.
     */
    private void onADLOADED(ADPolicy ap,List<ADPolicy> ads,long startADTime,List<Integer> adIndexs, List<ADPolicy> firstAds, List<ADPolicy> adPolicys,List<JSONObject> posIds){
        // Shows when the best loaded ad also heads the candidate list. For example, with
        // candidates [A, B, C], A loading shows at once, while B loading first waits, because A
        // may still arrive.
        if (ads.size() > 0 && ads.get(0).equals(ap) ) {//排序后第一个是优先级最大的，成功与未完成的任意一个包含其中
            // The timer is cancelled only while still inside the timeout. Past it, the runnable
            // has already been posted or run, but the ad is still shown.
            if (System.currentTimeMillis() - startADTime < timeout) {
                // mainHandler and pendingTasks stay null when no batch timer was ever armed. The
                // catch absorbs that, as in the other cancel blocks.
                try {
                    mainHandler.removeCallbacks(pendingTasks.get(startADTime));
                    pendingTasks.remove(startADTime);
                    Util.endLog("GdtSplashADListener::排序后广告位::"+ap.getId()+ "展示广告,价格为::" + ap.getPriority() + "分 "+"adPolicy.getType::"+ap.getType());
                }catch (Exception e){

                }
                try {
                    JASMINELogger.e("GdtSplashADListener::FEEDBACK::ads.size()成功获取Ad::"+ads.size());
                    JASMINELogger.e("GdtSplashADListener::adIndexs__","走的这里GDT222::成功:: adIndexs::"+String.valueOf(adIndexs.get(0)));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            onShow(adMap.get(ap),ap);//正常逻辑
        }
        else if (bidding <= 1 && firstAds.size() == 1 && adPolicys.size()==0 && adIndexs.get(0)<posIds.size()){//bidding<=1:任何结果都接受广告0代表为初始化
            // Reached when bidding is 0 or 1, exactly one ad has loaded, this batch has finished
            // and more placements remain. Inside the timeout, the timer is cancelled and the next
            // batch begins.
            if(System.currentTimeMillis() - startADTime < timeout) {
                try {
                    mainHandler.removeCallbacks(pendingTasks.get(startADTime));
                    pendingTasks.remove(startADTime);
                }catch (Exception e){

                }
                try {
                    JASMINELogger.e("GdtSplashADListener::FEEDBACK::ads.size()成功获取Ad::"+ads.size());
                    JASMINELogger.e("GdtSplashADListener::adIndexs__","走的这里GDT222::成功:: adIndexs::"+String.valueOf(adIndexs.get(0)));
                    // The recursive call is wrapped, so an exception there is printed and does not
                    // escape the provider callback.
                    getAd(posIds,adIndexs,false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        else if(bidding == 2){
            // After a failed bid, this load only cancels the batch timer. Showing is left to later
            // callbacks or the overall deadline.
            try {
                mainHandler.removeCallbacks(pendingTasks.get(startADTime));
                pendingTasks.remove(startADTime);
                Util.endLog("GdtSplashADListener::目前排序后广告位(还未完成)::" + ap.getId() + "展示广告,价格为::" + ap.getPriority() + "分 " + "adPolicy.getType::" + ap.getType());
            }catch (Exception e){

            }
        }
    }
    /**
     * Called after every batch failure. ads is the candidate list and adPolicys is this batch's
     * list, and each case below is tried in order.
     */
    private void onERRORAD(JAbstractAD ad,JAdError error,ADPolicy adp,List ads,long startADTime,List<Integer> adIndexs, List<ADPolicy> adPolicys,List<JSONObject> posIds){
        // Kept for onADError, which uploads loadExt on this ad.
        errorAd = ad;
        JASMINELogger.e("FEEDBACK::adPolicys.size()::"+adPolicys.size());
        JASMINELogger.e("FEEDBACK::adIndexs.get(0) < posIds.size()::"+(adIndexs.get(0) < posIds.size()));
        // If the best loaded ad now heads the candidates, for example because the failed one
        // ranked above it, it is shown at once.
        if (adp != null && ads.size() > 0
                && ads.get(0).equals(adp)) {
            try {
                mainHandler.removeCallbacks(pendingTasks.get(startADTime));
                pendingTasks.remove(startADTime);
                Util.endLog("排序后广告位::"+adp.getId()+ "展示广告,价格为::" + adp.getPriority() + "分 "+"adPolicy.getType::"+adp.getType());
            }catch (Exception e){

            }
            // The ad comes from adMap, so onShow gets the object built in getAd for this policy.
            Object o = adMap.get(adp);
            onShow(o, adp);
            JASMINELogger.e("FEEDBACK::ads.size()成功获取Ad::"+ads.size());
            JASMINELogger.e("adIndexs__","走的这里GDT222::成功:: adIndexs::"+String.valueOf(adIndexs.get(0)));
        }
        else if (ads.size() == 0) {//单个失败或者是服务端的异常错误，统一返回降级广告
            // No candidates remain, so the cache is the last source. A fallback listener is built
            // by provider, as in onShow.
            JAbstractAD firstAd = null;
            ADPolicy adPolicyThrough = CacheController.getFirstAdPolicy(null, ADType.SPLASH);
            if (adPolicyThrough != null) {
                String p = Pl.getProvider(adPolicyThrough);
                Object listener = null;
                if ("tx-bid".contains(p)) {
                    listener = getGdtListener(adPolicyThrough);
                } else if ("tt".contains(p)) {
                    listener = getMopubListener(adPolicyThrough);
                } else if ("tt-grom".contains(p)) {
                    listener = getMopubListener(adPolicyThrough);
                }else if("kuaishou".contains(p)){
                    listener = getKSTListener(adPolicyThrough);
                }else if("meishu".contains(p)){
                    listener = getMSListener(adPolicyThrough);
                }
                // Passes null as the current ad, so the cache result alone decides the fallback.
                firstAd = CacheController.getFirstAd(activity, listener, null, adPolicyThrough, ADType.SPLASH);
            }
            // Both a cached policy and its ad are needed to show. Otherwise the error reaches
            // onADError only when a listener is set.
            if(adPolicyThrough != null&& firstAd != null){
                onShow(firstAd, adPolicyThrough);
            }else{
                if (adListener != null) {
                    onADError(error);
                }
            }
        }
        else if(adPolicys.size()==0 && System.currentTimeMillis() - startADTime < timeout){//所有请求已结束且未超时，继续请求下一批
            // Within the timeout and with this batch finished, the next batch starts only while
            // the cursor is below the size of the full list. Otherwise nothing happens and the
            // timers decide.
            if(adIndexs.get(0) < posIds.size()) {
                try {
                    JASMINELogger.e("FEEDBACK::ads.size()失败获取Ad::"+ads.size());
                    try {
                        mainHandler.removeCallbacks(pendingTasks.get(startADTime));
                        pendingTasks.remove(startADTime);
                    }catch (Exception e){

                    }
                    JASMINELogger.e("adIndexs__","走的这里GDT222::失败:: adIndexs::"+String.valueOf(adIndexs.get(0)));
                    getAd(posIds,adIndexs,false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

    }
}
