/*
 * A static bridge for callers that hold ads, policies and controllers only as Object. Each method
 * casts its arguments to the concrete provider or controller class and then constructs, loads or
 * shows it. Policy lists come from the Policy singleton by ad type. They are filtered against the
 * first cached policy from CacheController and against Statistics error ids and exposure counts,
 * and are handed out in order through a cursor list. A slot's stored index in Statistics is
 * written by setSlotIndex, read by getSlotIndex and removed by clear. The casting methods throw
 * ClassCastException on a wrong type, while the instanceof dispatchers ignore any type they do not
 * list, including null.
 */
package com.br.belvavan.ad.sd.common.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.br.belvavan.ad.bs.hk.ad.interstitial.InterstitialController;
import com.br.belvavan.ad.bs.hk.ad.nativ.FeedController;
import com.br.belvavan.ad.reward.RewardController;
import com.br.belvavan.ad.bs.hk.ad.splash.SplashController;
import com.br.belvavan.ad.gdt.ads.ininterstitial.GdtUnifiedInterstitialAD;
import com.br.belvavan.ad.gdt.ads.ininterstitial.GdtUnifiedInterstitialADListener;
import com.br.belvavan.ad.gdt.ads.nativ.GDTEvrcpUnifiedAD;
import com.br.belvavan.ad.gdt.ads.nativ.GDTEvrcpUnifiedADListener;
import com.br.belvavan.ad.gdt.ads.reward.GdtRewardVideoAD;
import com.br.belvavan.ad.gdt.ads.reward.GdtRewardVideoADListener;
import com.br.belvavan.ad.gdt.ads.splash.GdtSplashAD;
import com.br.belvavan.ad.gdt.ads.splash.GdtSplashADListener;
import com.br.belvavan.ad.gmore.ads.interstitial.GMoreUnifiedInterstitialAD;
import com.br.belvavan.ad.gmore.ads.nativ.GMoreNativeUnifiedAD;
import com.br.belvavan.ad.gmore.ads.nativ.GMoreNativeUnifiedADListener;
import com.br.belvavan.ad.gmore.ads.reward.GMoreRewardAD;
import com.br.belvavan.ad.gmore.ads.reward.GMoreRewardAdInteractionListener;
import com.br.belvavan.ad.gmore.ads.splash.GMoreSplashAD;
import com.br.belvavan.ad.kst.ads.interstitial.KSInterstitialAdInteractionListener;
import com.br.belvavan.ad.kst.ads.interstitial.KSUnifiedInterstitialAD;
import com.br.belvavan.ad.kst.ads.nativ.KSEVRCPUnifiedAD;
import com.br.belvavan.ad.kst.ads.nativ.KSEVRCPUnifiedADListener;
import com.br.belvavan.ad.kst.ads.nativ.KSNativeUnifiedAD;
import com.br.belvavan.ad.kst.ads.nativ.KSNativeUnifiedADListener;
import com.br.belvavan.ad.kst.ads.reward.KSTRewardAD;
import com.br.belvavan.ad.kst.ads.reward.KSTRewardAdInteractionListener;
import com.br.belvavan.ad.kst.ads.splash.KSTSplashAD;
import com.br.belvavan.ad.kst.ads.splash.KSTSplashADListener;
import com.br.belvavan.ad.mopub.ads.interstitial.MopubFullScreenVideoAdInteractionListener;
import com.br.belvavan.ad.mopub.ads.interstitial.MopubUnifiedInterstitialAD;
import com.br.belvavan.ad.mopub.ads.nativ.TTNativeUnifiedAD;
import com.br.belvavan.ad.mopub.ads.nativ.TTNativeUnifiedADListener;
import com.br.belvavan.ad.mopub.ads.reward.MopubRewardAD;
import com.br.belvavan.ad.mopub.ads.reward.MopubRewardAdInteractionListener;
import com.br.belvavan.ad.mopub.ads.splash.MopubSplashAD;
import com.br.belvavan.ad.mopub.ads.splash.MopubSplashADListener;
import com.br.belvavan.ad.ms.ads.nativ.MSNativeUnifiedAD;
import com.br.belvavan.ad.ms.ads.nativ.MSNativeUnifiedADListener;
import com.br.belvavan.ad.ms.ads.reward.MSRewardVideoAD;
import com.br.belvavan.ad.ms.ads.reward.MSRewardVideoADListener;
import com.br.belvavan.ad.ms.ads.splash.MSSplashAD;
import com.br.belvavan.ad.ms.ads.splash.MSSplashADListener;
import com.br.belvavan.ad.sd.common.cache.CacheController;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.policy.Statistics;
import com.br.belvavan.ad.sd.common.util.Util;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.common.util.time.TimeUtil;
import com.br.belvavan.ad.sd.util.ClickUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class Pl {
    public Pl() {
    }

    /**
     * Maps the numeric ad type to a Policy getter: 1 splash, 2 video, 3 feed and 4 interstitial,
     * after the names of those getters. Any other value returns null, so callers must check before
     * iterating the map.
     */
    public static Map<String, List<JSONObject>> getPosIds(int adType) {
        switch(adType) {
            case 1:
                return Policy.getInstance().getSplashAD();
            case 2:
                return Policy.getInstance().getVideoAD();
            case 3:
                return Policy.getInstance().getFeedAD();
            case 4:
                return Policy.getInstance().getInterstitialAllAD();
            default:
                return null;
        }
    }

    public static JSONObject getPosId(String posId) {
        return Policy.getInstance().optTx_bidAD(posId);
    }

    /**
     * Uses the same type numbers as getPosIds(int) but returns the per-slot JSON config map. Other
     * types return null.
     */
    public static Map<String, JSONObject> getSlot(int adType) {
        switch (adType) {
            case 1:
                return Policy.getInstance().getSplashSlot();
            case 2:
                return Policy.getInstance().getVideoSlot();
            case 3:
                return Policy.getInstance().getFeedSlot();
            case 4:
                return Policy.getInstance().getInterstitialAllSlot();
            default:
                return null;
        }
    }

    /**
     * Returns the ADPolicy typed as Object, so callers can hold it without referring to ADPolicy.
     */
    public static Object createAdPolicy(JSONObject jsonObject, String slot, String type) {
        return ADPolicy.create(jsonObject, slot, type);
    }

    /**
     * Walks adList from index to its end, wrapping index to 0 only when it is at or past the end,
     * and earlier entries are not revisited. An entry is skipped when a cached policy exists and
     * its priority is below the cached ecpm or its id equals the cached id. It is also skipped
     * when Statistics lists its id as errored, or, only with closeId 0, when a positive limit is
     * reached by its exposure count.
     */
    public static List<Object> getPosIds(List<JSONObject> adList, String slot, int index, int closeId, String type, int adType) {
        int size = adList.size();
        if (index >= size) {
            index = 0;
        }

        // The index wrap above runs before this check, but an empty list returns a fresh empty
        // list before the index is used.
        if (size <= 0) {
            return new CopyOnWriteArrayList<Object>();
        }
        List<Object> adPolicyList = new CopyOnWriteArrayList();
        // Looked up once, so every entry in the loop is compared with the same cached policy. It
        // stays null when nothing is cached for this ad type, and then the cache test never skips.
        ADPolicy cachedPolicy = CacheController.getFirstAdPolicy(null, adType);
        for(; index < adList.size(); index++) {
            JSONObject adObject = adList.get(index);
            ADPolicy adPolicy = ADPolicy.create(adObject, slot, type);
            // Example: with cached ecpm 50, an entry of priority 40 is skipped, while one of
            // priority 50 is kept unless its id equals the cached id.
            if (cachedPolicy != null && (adPolicy.getPriority() < cachedPolicy.getEcpm() || adPolicy.getId().equals(cachedPolicy.getId()))) {
                continue;
            }
            if (Statistics.getStatistics().containsAllErrorId(adPolicy.getId())) {
                continue;
            }
            // Example: limit 3 with 3 recorded exposures is skipped, and 2 exposures is kept.
            // Limit 0 never skips, and a closeId other than 0 turns this test off.
            if (closeId == 0 && adPolicy.getLimit() > 0 && adPolicy.getLimit() <= Statistics.getStatistics().getExposureTimes(adPolicy.getId())) {
                continue;
            }
            adPolicyList.add(adPolicy);
        }

        return adPolicyList;

    }

    /**
     * Like getPosIds with the same start and wrap rule, but it keeps only the cached-policy test,
     * checks no error ids or exposure limits, and returns the raw JSON objects. Policies are built
     * with an empty type only to read priority and id.
     */
    public static List<JSONObject> getJPosIds(List<JSONObject> adList, String slot, int index, int closeId, int adType) {
        int size = adList.size();
        if (index >= size)
        {
            index = 0;
        }
        if (size <= 0) {
            return new CopyOnWriteArrayList<JSONObject>();
        }
        List<JSONObject> adPolicyList = new CopyOnWriteArrayList();
        ADPolicy cachedPolicy = CacheController.getFirstAdPolicy(null, adType);
        for (; index < adList.size(); ++index) {
            JSONObject adObject = adList.get(index);
            ADPolicy adPolicy = ADPolicy.create(adObject, slot, "");
            // The reverse of the cache skip in getPosIds. An entry is kept when nothing is cached,
            // or when its priority is at least the cached ecpm and its id differs.
            if ((cachedPolicy == null) || ((adPolicy.getPriority() >= cachedPolicy.getEcpm()) && (!adPolicy.getId().equals(cachedPolicy.getId())))){
                adPolicyList.add(adObject);
            }
        }
        return adPolicyList;
    }

    /**
     * Round-robin picker. The next start position lives in cursor's first element and
     * overrides position when present. With maxNum 0 (or below, as in its own skips) it returns
     * one policy, or none when every entry is skipped, and moves one step. Otherwise it returns
     * a window of up to maxNum entries. Every returned policy carries its list position via
     * setIndex.
     */
    public static List<Object> getPosId(String logTag, List<Integer> cursor, List<JSONObject> adList, String slot, int position, int maxNum, String tag) {
        // A stored cursor wins over the position argument, so position only sets the start when
        // the cursor list is empty. The recursive calls below rely on this, since they read the
        // cursor they just advanced.
        if (cursor.size() > 0) {
            position = cursor.get(0);
        }

        int size = adList.size();
        if (position >= size) {
            position = 0;
        }

        // Adds 0 without clearing the cursor, so when a value is already stored it stays the first
        // element and is what the next call reads.
        if (size == 0) {
            cursor.add(0);
            return new CopyOnWriteArrayList();
        } else if (maxNum <= 0) {
            cursor.clear();
            // The stored cursor points past the entry taken, so position - 1 is the chosen index.
            // For example, size 3 and cursor 3 wrap to 0, pick index 0 and store 1.
            ++position;
            cursor.add(position);

            ADPolicy adPolicy = ADPolicy.create(adList.get(position - 1), slot, tag);
            JASMINELogger.e(logTag, "size==1 ::adPolicy.getPosId::" + adPolicy.getPosId() + "adPolicy.getId():: " + adPolicy.getId() + "  adPolicy.getPriority::" + adPolicy.getPriority() + "  index::" + (position - 1));

            // Operator precedence: an id in the error set is always skipped. The exposure limit
            // applies only when the limit is nonzero and the entry is not the last in the list. So
            // the last entry is never skipped for its limit. A skip recurses with the advanced
            // cursor, which wraps to 0 once it reaches size, and with maxNum one lower: once all
            // size entries were skipped in a row, the pick gives an empty list.
            if (Statistics.getStatistics().containsAllErrorId(adPolicy.getId()) || adPolicy.getLimit() != 0 && size - 1 != position - 1 && adPolicy.getLimit() <= Statistics.getStatistics().getExposureTimes(adPolicy.getId())) {
                // Example with size 3: skips come with maxNum 0, -1 and -2. The test -maxNum >=
                // size - 1 first holds at -2, so the third skip in a row returns the empty list.
                return -maxNum >= size - 1 ? new CopyOnWriteArrayList() : getPosId(logTag, cursor, adList, slot, position, maxNum - 1, tag);
            } else {
                JASMINELogger.e(logTag, "::size::" + size);
                JASMINELogger.e(logTag, "::index::" + (position - 1));
                // The list position stored here is what setSlotIndex later turns into the slot's
                // next start index, after subtracting the policy's layer.
                adPolicy.setIndex(position - 1);
                List<Object> adPolicyList = new CopyOnWriteArrayList();
                adPolicyList.add(adPolicy);
                return adPolicyList;
            }
        } else {
            // Window mode replaces the cursor with the end of the window, so the next call starts
            // right after the last entry returned.
            cursor.clear();
            // The window is clamped at the list end rather than wrapped. Example: size 5, position
            // 3 and maxNum 4 give maxNum 2, entries 3 and 4, and cursor 5, which the next call
            // wraps to 0.
            if (position + maxNum > adList.size()) {
                maxNum = adList.size() - position;
            }

            position += maxNum;
            cursor.add(position);
            int end = position;
            position -= maxNum;
            List<Object> adPolicyList = new CopyOnWriteArrayList();


            for(; position < end; ++position) {
                ADPolicy adPolicy = ADPolicy.create(adList.get(position), slot, tag);
                // Only error ids are filtered in window mode. Exposure limits are not checked
                // here, and a filtered entry still uses up a slot of the window, so the result can
                // hold fewer than maxNum policies.
                if (!Statistics.getStatistics().containsAllErrorId(adPolicy.getId())) {
                    adPolicy.setIndex(position);
                    adPolicyList.add(adPolicy);
                }
            }

            return adPolicyList;
        }
    }


    /**
     * Removes the slot's stored index from Statistics, so the next round falls back to whatever
     * getIndexMap returns without it. With a policy given, it also clears the hourly error ids
     * keyed by that policy's posId and priority.
     */
    public static void clear(String slot, ADPolicy adPolicy) {
        Statistics.getStatistics().indexRemove(slot);
        if (adPolicy != null) {
            Statistics.getStatistics().clearHourErrorIds(adPolicy.getPosId(), adPolicy.getPriority());
        }

    }

    public static boolean click(String str) {
        return ClickUtils.isFastClick(str);
    }

    //    ---------------------------------------------------------SPLASH--------------------------------------------------------------------------------------
    public static Object newGdtSplashAD(Activity activity, Object adPolicy, Object splashADListener) {
        // Each splash factory casts the policy and listener to that provider's types and returns
        // the ad as Object. A listener of the wrong kind throws ClassCastException here, at
        // construction.
        return new GdtSplashAD(activity, (ADPolicy) adPolicy, (GdtSplashADListener) splashADListener);
    }

    public static Object newMopubSplashAD(Activity activity, Object adPolicy, float widthDp, float heightDp, Object splashADListener) {
        // The Mopub splash takes its size as width and height in dp, while the Gdt, KS and MS
        // splash factories take no size.
        return new MopubSplashAD(activity, (ADPolicy) adPolicy, widthDp, heightDp, (MopubSplashADListener) splashADListener);
    }

    public static Object newGMoreSplashAD(Activity activity, Object adPolicy, float widthDp, float heightDp, Object splashADListener) {
        // The GMore splash is given a MopubSplashADListener, so callers pass the same listener
        // kind as for the Mopub splash.
        return new GMoreSplashAD(activity, (ADPolicy) adPolicy, widthDp, heightDp, (MopubSplashADListener) splashADListener);
    }

    public static Object newKSSplashAD(Activity activity, Object adPolicy, Object splashADListener) {
        return new KSTSplashAD(activity, (ADPolicy) adPolicy, (KSTSplashADListener) splashADListener);
    }

    public static Object newMSSplashAD(Activity activity, Object adPolicy, Object splashADListener) {
        return new MSSplashAD(activity, (ADPolicy) adPolicy, (MSSplashADListener) splashADListener);
    }


    public static String getProvider(Object adPolicy) {
        // show matches the returned provider string against fixed provider names to choose the
        // interstitial branch.
        return ((ADPolicy)adPolicy).getProvider();
    }

    public static Object newSplashController(Activity activity, String slotId, ViewGroup adContainer) {
        // The returned Object must be kept and passed back to start, setSplashNoClick, showSplash
        // and gV, which all cast it to SplashController.
        return new SplashController(activity, slotId, adContainer);
    }

    /**
     * Hands the splash ad and the click listener to the controller from newSplashController.
     */
    public static void start(Object splashView, Object splashAD, View.OnClickListener splashClickListener) {
        ((SplashController) splashView).start(splashAD, splashClickListener);
    }
    public static void setSplashNoClick(Object splashView) {
        ((SplashController) splashView).setNoClick();
    }
    public static void showSplash(Activity activity, Object splashView) {
        ((SplashController) splashView).show(activity);
    }
    /**
     * Calls getView on the controller and discards the returned view.
     */
    public static void gV(Object splashView) {
        ((SplashController) splashView).getView();
    }


    public static View.OnClickListener getGdtSkipClickListener(Object splashAD) {
        // Throws ClassCastException unless the ad came from newGdtSplashAD.
        return ((GdtSplashAD) splashAD).getSkipClickListener();
    }


    /**
     * Objects that are not JAbstractAD, and null, are ignored without error.
     */
    public static void initAd(Object ad) {
        if (ad instanceof JAbstractAD) {
            ((JAbstractAD) ad).initAd();
        }
    }

    public static void fetchAdOnly(Object splashAD) {
        // Dispatches on the concrete splash class and stops at the first match. Unknown types and
        // null do nothing.
        if (splashAD instanceof GdtSplashAD) {
            ((GdtSplashAD) splashAD).fetchAdOnly();
        } else if (splashAD instanceof MopubSplashAD) {
            ((MopubSplashAD) splashAD).fetchAdOnly();
        } else if (splashAD instanceof KSTSplashAD) {
            ((KSTSplashAD) splashAD).fetchAdOnly();
        } else if (splashAD instanceof GMoreSplashAD) {
            ((GMoreSplashAD) splashAD).fetchAdOnly();
        } else if (splashAD instanceof MSSplashAD) {
            ((MSSplashAD) splashAD).fetchAdOnly();
        }
    }
    //    ---------------------------------------------------------SPLASH--------------------------------------------------------------------------------------

    //    ---------------------------------------------------------REWARD--------------------------------------------------------------------------------------
    public static Object newGdtRewardVideoAD(Activity activity, Object adPolicy, Map extraMap, boolean volumeOn, Object gdtRewardVideoADListener) {
        // The Gdt, KS and MS reward ads take a volume flag, while the Mopub and GMore ones take a
        // width and height in dp. All of them receive extraMap unchanged.
        return new GdtRewardVideoAD(activity, (ADPolicy) adPolicy, extraMap, volumeOn, (GdtRewardVideoADListener) gdtRewardVideoADListener);
    }

    public static Object newMopubRewardAD(Activity activity, Object adPolicy, Map extraMap, float widthDp, float heightDp, Object mopubRewardAdInteractionListener) {
        return new MopubRewardAD(activity, (ADPolicy) adPolicy, extraMap, widthDp, heightDp, (MopubRewardAdInteractionListener) mopubRewardAdInteractionListener);
    }

    public static Object newGMoreRewardAD(Activity activity, Object adPolicy, Map extraMap, float widthDp, float heightDp, Object gmoreRewardAdInteractionListener) {
        // The GMore reward ad uses its own GMoreRewardAdInteractionListener type, unlike the GMore
        // splash and interstitial, which use the Mopub listener types.
        return new GMoreRewardAD(activity, (ADPolicy) adPolicy, extraMap, widthDp, heightDp, (GMoreRewardAdInteractionListener) gmoreRewardAdInteractionListener);
    }

    public static Object newKSRewardAD(Activity activity, Object adPolicy, Map extraMap, boolean volumeOn, Object kstRewardAdInteractionListener) {
        return new KSTRewardAD(activity, (ADPolicy) adPolicy, extraMap, volumeOn, (KSTRewardAdInteractionListener) kstRewardAdInteractionListener);
    }

    public static Object newMSRewardVideoAD(Activity activity, Object adPolicy, Map extraMap, boolean volumeOn, Object msRewardVideoADListener) {
        return new MSRewardVideoAD(activity, (ADPolicy) adPolicy, extraMap, volumeOn, (MSRewardVideoADListener) msRewardVideoADListener);
    }

    public static Object newRewardController(Activity activity, Object obj, String slotId, boolean isSp) {
        // obj is passed on to RewardController without a cast, and isSp is forwarded unchanged.
        return new RewardController(activity, obj, slotId, isSp);
    }

    public static void startReward(Object rewardView) {
        ((RewardController) rewardView).startAd();
    }
    public static void setRewardNoClick(Object rewardView) {
        ((RewardController) rewardView).setNoClick();
    }

    public static void loadAd(Object rewardAD) {
        // Same instanceof dispatch style as fetchAdOnly. Every listed provider calls loadAD, and
        // unknown types do nothing.
        if (rewardAD instanceof GdtRewardVideoAD) {
            ((GdtRewardVideoAD) rewardAD).loadAD();
        } else if (rewardAD instanceof MopubRewardAD) {
            ((MopubRewardAD) rewardAD).loadAD();
        } else if (rewardAD instanceof KSTRewardAD) {
            ((KSTRewardAD) rewardAD).loadAD();
        } else if (rewardAD instanceof GMoreRewardAD) {
            ((GMoreRewardAD) rewardAD).loadAD();
        } else if (rewardAD instanceof MSRewardVideoAD) {
            ((MSRewardVideoAD) rewardAD).loadAD();
        }
    }

    public static void showAd(Object rewardAD) {
        // Each provider uses its own key for TimeUtil.isFastDoubleClick, and when that reports a
        // fast repeat the show call is dropped without any callback. Gdt and MS call showAD, while
        // the others call showRewardAd.
        if (rewardAD instanceof GdtRewardVideoAD) {
            if (!TimeUtil.isFastDoubleClick("GdtRewardVideoAD")) {
                ((GdtRewardVideoAD) rewardAD).showAD();
            }
        } else if (rewardAD instanceof MopubRewardAD) {
            if (!TimeUtil.isFastDoubleClick("MopubRewardAD")) {
                ((MopubRewardAD) rewardAD).showRewardAd();
            }
        } else if (rewardAD instanceof KSTRewardAD) {
            if (!TimeUtil.isFastDoubleClick("KSTRewardAD")) {
                ((KSTRewardAD) rewardAD).showRewardAd();
            }
        } else if (rewardAD instanceof GMoreRewardAD) {
            if (!TimeUtil.isFastDoubleClick("GMoreRewardAD")) {
                ((GMoreRewardAD) rewardAD).showRewardAd();
            }
        } else if (rewardAD instanceof MSRewardVideoAD) {
            if (!TimeUtil.isFastDoubleClick("MSRewardVideoAD")) {
                ((MSRewardVideoAD) rewardAD).showAD();
            }
        }
    }
    //    ---------------------------------------------------------REWARD--------------------------------------------------------------------------------------

    //    ---------------------------------------------------------NATIVE--------------------------------------------------------------------------------------

    public static Object newGdtNativeAD(Activity activity, Object adPolicy, Object gdtEvrcpListener) {
        // The Gdt native ad takes no size, TT takes width and height, KS, KS Evrcp and MS take
        // width only, and GMore takes width, height and extraMap.
        return new GDTEvrcpUnifiedAD(activity, (ADPolicy) adPolicy, (GDTEvrcpUnifiedADListener) gdtEvrcpListener);
    }

    public static Object newTTNativeAD(Activity activity, Object adPolicy, float widthDp, float heightDp, Object nativeUnifiedListener) {
        return new TTNativeUnifiedAD(activity, (ADPolicy) adPolicy, widthDp, heightDp, (TTNativeUnifiedADListener) nativeUnifiedListener);
    }

    public static Object newGMoreNativeAD(Activity activity, Object adPolicy, Map extraMap, float widthDp, float heightDp, Object gmoretNativeUnifiedADListener) {
        return new GMoreNativeUnifiedAD(activity, (ADPolicy) adPolicy, extraMap, widthDp, heightDp, (GMoreNativeUnifiedADListener) gmoretNativeUnifiedADListener);
    }

    public static Object newKSNativeAD(Activity activity, Object adPolicy, float widthDp, Object ksNativeUnifiedADListener) {
        // The KS native and KS Evrcp factories share a signature but build different classes, so
        // the caller picks the kind by which factory it calls.
        return new KSNativeUnifiedAD(activity, (ADPolicy) adPolicy, widthDp, (KSNativeUnifiedADListener) ksNativeUnifiedADListener);
    }

    public static Object newKSEvrcpNativeAD(Activity activity, Object adPolicy, float widthDp, Object ksNativeUnifiedADListener) {
        return new KSEVRCPUnifiedAD(activity, (ADPolicy) adPolicy, widthDp, (KSEVRCPUnifiedADListener) ksNativeUnifiedADListener);
    }

    public static Object newMSNativeAD(Activity activity, Object adPolicy, float widthDp, Object msNativeListener) {
        return new MSNativeUnifiedAD(activity, (ADPolicy) adPolicy, widthDp, (MSNativeUnifiedADListener) msNativeListener);
    }

    public static Object newFeedController( Activity activity, Map map) {

        // map is the caller's and is keyed by activity. This call does not add an entry; it only
        // arranges removals from it.
        JASMINELogger.e("create", "    activity::" + activity);
        // Drop the activity's entry from the map once it is destroyed
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // The entry for whichever activity is destroyed is removed. A new callback is added
                // to the application on each call, and it goes when FeedController's own activity is destroyed.
                map.remove(destroyed);
                // Comparing with the captured activity ties the callback's lifetime to this
                // controller's activity, so callbacks from other activities' earlier calls stay
                // registered until their own activity goes.
                if (destroyed == activity) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });




        // The lifecycle callback is registered before the controller is built, so the map cleanup
        // is in place even if the controller constructor throws.
        return new FeedController(activity);
    }

    public static void loadNativeAD(Object nativeview, int repeatCount) {
        // repeatCount is passed unchanged to each provider's loadData. Unknown types and null are
        // ignored.
        if (nativeview instanceof GDTEvrcpUnifiedAD) {
            ((GDTEvrcpUnifiedAD) nativeview).loadData(repeatCount);
        } else if (nativeview instanceof TTNativeUnifiedAD) {
            ((TTNativeUnifiedAD) nativeview).loadData(repeatCount);
        } else if (nativeview instanceof GMoreNativeUnifiedAD) {
            ((GMoreNativeUnifiedAD) nativeview).loadData(repeatCount);
        } else if (nativeview instanceof KSNativeUnifiedAD) {
            ((KSNativeUnifiedAD) nativeview).loadData(repeatCount);
        } else if (nativeview instanceof KSEVRCPUnifiedAD) {
            ((KSEVRCPUnifiedAD) nativeview).loadData(repeatCount);
        } else if (nativeview instanceof MSNativeUnifiedAD) {
            ((MSNativeUnifiedAD) nativeview).loadData(repeatCount);
        }
    }
    //    ---------------------------------------------------------NATIVE--------------------------------------------------------------------------------------

    //    ---------------------------------------------------------INTERSTITIAL--------------------------------------------------------------------------------------
    public static Object newGdtInterstitialAD(Activity activity, Object adPolicy, Object gdtUnifiedInterstitialADListener) {
        // The Gdt interstitial takes no size or volume flag, so whether it loads windowed or full
        // screen is chosen later in loadInterstitialAD from the policy type.
        return new GdtUnifiedInterstitialAD(activity, (ADPolicy) adPolicy, (GdtUnifiedInterstitialADListener) gdtUnifiedInterstitialADListener);
    }

    public static Object newMopubInterstitialAD(Activity activity, Object adPolicy, float widthDp, float heightDp, Object mopubFullScreenVideoAdInteractionListener) {
        return new MopubUnifiedInterstitialAD(activity, (ADPolicy) adPolicy, widthDp, heightDp, (MopubFullScreenVideoAdInteractionListener) mopubFullScreenVideoAdInteractionListener);
    }

    public static Object newGMoreInterstitialAD(Activity activity, Object adPolicy, float widthDp, float heightDp, Object gmoreInterstitialListener) {
        // The GMore interstitial is given a MopubFullScreenVideoAdInteractionListener, the same
        // listener kind as the Mopub interstitial.
        return new GMoreUnifiedInterstitialAD(activity, (ADPolicy) adPolicy, widthDp, heightDp, (MopubFullScreenVideoAdInteractionListener) gmoreInterstitialListener);
    }

    public static Object newKSInterstitialAD(Activity activity, Object adPolicy, boolean volumeOn, Object ksInterstitialAdInteractionListener) {
        // The KS interstitial takes a volume flag instead of a size.
        return new KSUnifiedInterstitialAD(activity, (ADPolicy) adPolicy, volumeOn, (KSInterstitialAdInteractionListener) ksInterstitialAdInteractionListener);
    }

    public static Object newInterstitialController(Activity activity, Object obj, String slotId, boolean isDialog, boolean isBackground) {
        // obj is passed to InterstitialController uncast. isDialog and isBackground are forwarded
        // unchanged.
        return new InterstitialController(activity, obj, slotId, isDialog, isBackground);
    }
    public static void setInterstitialNoClick(Object interstitialView) {
        ((InterstitialController) interstitialView).setNoClick();
    }
    public static void skipInterstitial(Object interstitialView) {
        ((InterstitialController) interstitialView).onSkip();
    }

    public static String getType(Object adPolicy) {
        return ((ADPolicy)adPolicy).getType();
    }


    /**
     * Gdt is the only provider whose load depends on the policy type. "interstitial" loads the
     * windowed ad and any other type loads the full-screen ad, and show makes the same choice, so
     * both calls need the same policy. A null type throws NullPointerException.
     */
    public static void loadInterstitialAD(Object gdtUnifiedInterstitialAD, Object adPolicy) {
        if (gdtUnifiedInterstitialAD instanceof GdtUnifiedInterstitialAD) {
            if (((ADPolicy)adPolicy).getType().equals("interstitial")) {
                ((GdtUnifiedInterstitialAD) gdtUnifiedInterstitialAD).loadAD();
            } else {
                ((GdtUnifiedInterstitialAD) gdtUnifiedInterstitialAD).loadFullScreenAD();
            }
        } else if (gdtUnifiedInterstitialAD instanceof MopubUnifiedInterstitialAD) {
            ((MopubUnifiedInterstitialAD) gdtUnifiedInterstitialAD).loadAD();
        } else if (gdtUnifiedInterstitialAD instanceof GMoreUnifiedInterstitialAD) {
            ((GMoreUnifiedInterstitialAD) gdtUnifiedInterstitialAD).loadAD();
        } else if (gdtUnifiedInterstitialAD instanceof KSUnifiedInterstitialAD) {
            ((KSUnifiedInterstitialAD) gdtUnifiedInterstitialAD).loadAD();
        }
    }

    /**
     * Logs the provider and price twice, first from the passed policy and then from the ad's own
     * policy. Only the passed policy decides the branch below.
     */
    public static void show(Object gdtUnifiedInterstitialAD, Object adPolicy, Activity activity) {
        JASMINELogger.e("测试", "Pl.getProvider(adPolicy)::" + Pl.getProvider(adPolicy));
        JASMINELogger.e("测试", "Pl.getProvider(adPolicy)getPriority::" + ((ADPolicy)adPolicy).getPriority());
        Util.endLog("实际曝光::" + ((ADPolicy)adPolicy).getId() + "展示广告,价格为::" + ((ADPolicy)adPolicy).getPriority() + "分 adPolicy.getType::" + ((ADPolicy)adPolicy).getType());
        // Throws ClassCastException before any branch runs if the ad is not a JAbstractAD.
        JAbstractAD ad = (JAbstractAD) gdtUnifiedInterstitialAD;
        // Since contains is called on the fixed name, a shorter provider such as "tx" or "kuai"
        // also selects that branch. A provider that matches none, such as "ms", shows nothing and
        // raises no error.
        Util.endLog("实际曝光ad222::" +  ad.getAdPolicy().getId() + "展示广告,价格为::" +  ad.getAdPolicy().getPriority() + "分 adPolicy.getType::" +  ad.getAdPolicy().getType());
        // Each branch matches when its fixed name contains the provider string, tested in this
        // order; tt-grom needs the exact name, since "tt-grom" also contains "tt". The cast in
        // the matched branch throws ClassCastException unless the object is of that class.
        if ("tx-bid".contains(Pl.getProvider(adPolicy))) {
            GdtUnifiedInterstitialAD interstitialAD = (GdtUnifiedInterstitialAD) gdtUnifiedInterstitialAD;
            JASMINELogger.e("测试", "(ADPolicy) adPolicy).getType()::" + ((ADPolicy) adPolicy).getType());
            // Type "interstitial" uses the windowed show, and any other type uses full screen.
            // This must match the load choice in loadInterstitialAD.
            if (((ADPolicy) adPolicy).getType().equals("interstitial")) {
                interstitialAD.show(activity);
            } else {
                interstitialAD.showFullScreenAD(activity);
            }
        } else if ("tt-grom".equals(Pl.getProvider(adPolicy))) {
            ((GMoreUnifiedInterstitialAD) gdtUnifiedInterstitialAD).showFullScreenAd(activity);
        } else if ("tt".contains(Pl.getProvider(adPolicy))) {
            ((MopubUnifiedInterstitialAD) gdtUnifiedInterstitialAD).showFullScreenAd(activity);
        } else if ("kuaishou".contains(Pl.getProvider(adPolicy))) {
            ((KSUnifiedInterstitialAD) gdtUnifiedInterstitialAD).showScreenAd(activity);
        }
    }

    public static void setSlotIndex(String slot, ADPolicy adPolicy) {
        if (adPolicy != null) {
            // The stored start is the policy's list index minus its layer, floored at 0. Example:
            // index 5 and layer 2 store 3, and index 1 with layer 2 stores 0. A null policy leaves
            // the stored value unchanged.
            int index = adPolicy.getIndex() - adPolicy.getLayer();
            index = index < 0 ? 0 : index;
            JASMINELogger.e("interstitial_type_index1", "id" + slot + "   index::" + index);
            Statistics.getStatistics().setIndexMap(slot, index);
        }
    }

    public static int getSlotIndex(String slot) {
        // Reads back the value written by setSlotIndex. After clear removes it, the result is
        // whatever Statistics.getIndexMap returns for a missing slot.
        int index = Statistics.getStatistics().getIndexMap(slot);
        JASMINELogger.e("interstitial_type_gI", "gI_type::" + slot + " gI_index::" + index);
        return index;
    }
    //    ---------------------------------------------------------INTERSTITIAL--------------------------------------------------------------------------------------

}
