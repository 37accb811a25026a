package com.br.belvavan.ad.sd.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.br.belvavan.ad.bs.hk.ad.nativ.FeedFrameLayout;
import com.br.belvavan.ad.gdt.ads.nativ.GDTEvrcpUnifiedADListener;
import com.br.belvavan.ad.gdt.ads.reward.GdtRewardVideoADListener;
import com.br.belvavan.ad.gmore.ads.reward.GMoreRewardAdInteractionListener;
import com.br.belvavan.ad.mopub.ads.reward.MopubRewardAdInteractionListener;
import com.br.belvavan.ad.sd.ads.interstitial.JUnifiedInterstitialADListener;
import com.br.belvavan.ad.sd.ads.interstitial.UnifiedInterstitialAD;
import com.br.belvavan.ad.sd.ads.interstitial.UnifiedInterstitialADFectory;
import com.br.belvavan.ad.sd.ads.nativ.JAppDownloadListener;
import com.br.belvavan.ad.sd.ads.nativ.JNativeUnifiedADListener;
import com.br.belvavan.ad.sd.ads.nativ.NativeAD;
import com.br.belvavan.ad.sd.ads.nativ.NativeADFectory;
import com.br.belvavan.ad.sd.ads.nativ.common.JFeedADEventListener;
import com.br.belvavan.ad.sd.ads.nativ.common.JNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.common.JNativeUnifiedADDataImpl;
import com.br.belvavan.ad.sd.ads.nativ.data.TTNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.effect.JEffectAppDownloadListener;
import com.br.belvavan.ad.sd.ads.reward.JRewardVideoADListener;
import com.br.belvavan.ad.sd.ads.reward.RewardVideoAD;
import com.br.belvavan.ad.sd.ads.reward.RewardVideoADFectory;
import com.br.belvavan.ad.sd.ads.splash.JSplashADListener;
import com.br.belvavan.ad.sd.ads.splash.SplashAD;
import com.br.belvavan.ad.sd.ads.splash.SplashADFectory;
import com.br.belvavan.ad.sd.common.ad.Pl;
import com.br.belvavan.ad.sd.common.cache.CacheController;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.managers.ADType;
import com.br.belvavan.ad.sd.managers.JASMINEAdSdk;
import com.br.belvavan.ecpm.Ecpm;
import com.qinhuo.michuan.ad.sd.ads.nativ.NativeADImpl;
import com.solvoza.codebook.http.Constants;
import com.tenfan.calc.ad.sd.ads.reward.RewardVideoADImpl;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PolicyStandIn;
import standin.StandInAds;
import standin.StandInServer;

/**
 * The four formats through their factories against the stand-in server's policy (stubs/policy.json)
 * and the SDK stand-ins, plus a winning bid.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    /**
     * Synchronized because callbacks can add to it from other threads while waitFor reads it on
     * the test thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Object[]> args = new HashMap<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // The port comes from the standin.port system property.
        StandInServer.start(Integer.getInteger("standin.port"));
        StandInAds.reset();
        PolicyStandIn.reset();
        // A one-element array, so the anonymous callback can set the flag that waitFor polls.
        boolean[] ready = new boolean[1];
        JASMINEAdSdk.init(RuntimeEnvironment.getApplication(), Constants.APPID, new JASMINEAdSdk.InitCallback() {
            public void success() {
                ready[0] = true;
            }

            public void fail(int code, String msg) {
                // If fail runs on a thread other than the test's, this error does not reach the
                // test directly, and waitFor then reports "timed out" instead.
                throw new AssertionError("init failed " + code + " " + msg);
            }
        });
        waitFor(() -> ready[0]);
        // The cache and waterfall indexes are static and outlive a single test, so they are
        // cleared after every init.
        forget();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void splashShowsSkipsAndReportsNoFill() {
        // For an unknown slot, onNoAD is reported during create itself, because the assertion runs
        // without waiting.
        SplashADFectory.create(activity, container, "NO_SUCH_SLOT", 0, 0, listener(JSplashADListener.class));
        assertEquals(Arrays.asList("onNoAD"), events); // a slot the policy lacks
        events.clear();
        // Every entry of the splash slot, and its bid, is set to no-fill, so the whole waterfall
        // comes back empty.
        noFill(1, "SLIZO3");
        SplashADFectory.create(activity, container, Constants.SplashPosID, 0, 0, listener(JSplashADListener.class));
        waitFor(() -> events.contains("onNoAD"));
        assertEquals(Arrays.asList("onNoAD"), events);

        for (String provider : new String[]{null, "tx", "tt-grom"}) { // the whole policy (TT wins), GDT, GroMore
            only(1, "SLIZO3", provider);
            events.clear();
            SplashADFectory.create(activity, container, Constants.SplashPosID, 0, 0, listener(JSplashADListener.class));
            waitFor(() -> events.contains("onADExposure"));
            assertTrue(container.getChildCount() > 0);
            // a GDT splash is skipped through the control SplashController puts over the container (its last child)
            View skip = "tx".equals(provider) ? container.getChildAt(container.getChildCount() - 1)
                    : container.findViewWithTag(StandInAds.TAG_CLOSE);
            skip.performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the skip ends it at once, not its countdown
            assertEquals(provider, Arrays.asList("onADLoaded", "onADExposure", "onSkip", "onADDismissed"), events);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.VIDEO_MS)); // and nothing follows
            // Exactly four events: the countdown running out after the skip must not add a second
            // onADDismissed.
            assertEquals(provider, 4, events.size());
        }
    }

    @Test
    public void rewardVideoLoadsShowsRewardsClosesAndRecordsEcpm() {
        for (String provider : new String[]{null, "tx", "tt-grom"}) { // the whole policy (TT wins), GDT, GroMore
            only(2, "WCKLOZ", provider);
            events.clear();
            RewardVideoAD ad = RewardVideoADFectory.create(activity, Constants.INCENTIVE_VIDEO, new HashMap(), true, 0, 0,
                    listener(JRewardVideoADListener.class));
            ad.loadAD();
            waitFor(() -> events.contains("onADReceive"));
            ad.showAd();
            waitFor(() -> events.contains("onADExposure"));
            // Advancing the clock by the video length lets playback finish, and this triggers the
            // reward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.VIDEO_MS));
            waitFor(() -> events.contains("onReward"));
            activity.getWindow().getDecorView().findViewWithTag(StandInAds.TAG_CLOSE).performClick();
            waitFor(() -> events.contains("onADClosed"));
            assertEquals(provider, Arrays.asList("onADReceive", "onADExposure"), events.subList(0, 2));
            // Compared as sets because onVideoComplete and onReward may arrive in either order,
            // depending on the provider.
            assertEquals(provider, new HashSet<>(Arrays.asList("onVideoComplete", "onReward")), new HashSet<>(events.subList(2, 4)));
            assertEquals(provider, Arrays.asList("onADClosed"), events.subList(4, events.size()));
            // With no provider the slot's top entry wins; otherwise the single filled entry does.
            // Its priority must equal the recorded ecpm, so an entry with priority 300 must leave
            // getNowEcpm at 300.
            JSONObject winner = provider == null ? top(2, "WCKLOZ") : entry(2, "WCKLOZ", provider);
            assertEquals(provider, winner.optInt("priority"), Ecpm.getEcpm(activity).getNowEcpm());
        }
    }

    @Test
    public void nativeItemsBindAndReportExposureAndClick() {
        // the whole policy (GDT wins), TT, GroMore (express), KS self-render, MS
        for (String provider : new String[]{null, "tt", "tt-grom", "ks-evrcp", "meishu"}) {
            setUp(); // a new activity, whose content view also holds a view the host added
            View added = new View(activity);
            // A second child of the content view, sitting next to container, so the final check
            // can tell whether the bind moved every child.
            activity.addContentView(added, new FrameLayout.LayoutParams(1, 1));
            only(3, "96MTO7", provider);
            events.clear();
            NativeAD ad = NativeADFectory.create(activity, Constants.INFORMATION_ALL, null, 300, 200,
                    listener(JNativeUnifiedADListener.class));
            // FeedAdInjector has put the activity's content view into a FeedFrameLayout
            assertTrue(activity.findViewById(android.R.id.content).getParent() instanceof FeedFrameLayout);
            // Two items are requested.
            ad.loadAD(2);
            waitFor(() -> events.contains("onADLoaded"));
            // This listener carries the item list at argument index 0, unlike the wrapper
            // listeners in the other test, which use index 1.
            List<JNativeUnifiedADData> items = (List<JNativeUnifiedADData>) args.get("onADLoaded")[0];
            assertEquals(provider, "meishu".equals(provider) ? 1 : 2, items.size()); // MS loads one item a request
            events.clear();
            for (JNativeUnifiedADData item : items) {
                FrameLayout box = new FrameLayout(activity);
                TextView adView = new TextView(activity);
                adView.setText(item.getTitle());
                box.addView(adView);
                // Every item gets its own recording listener. This listener() does not clear
                // events, so earlier names stay until they are cleared explicitly.
                item.setNativeAdEventListener(listener(JFeedADEventListener.class));
                item.bindAdToView(activity, box, Collections.singletonList(adView));
                View clicked = adView;
                if (item.isNativeExpress()) { // an express ad is rendered, then its own view is shown
                    item.render();
                    // The render is reported as onTT_GM_onRenderSuccess; events is cleared
                    // afterwards so the assertion below sees only exposure and click.
                    waitFor(() -> events.contains("onTT_GM_onRenderSuccess"));
                    events.clear();
                    box.addView(clicked = item.getAdView());
                }
                // Attaching the box to the visible container is the step that leads to the
                // exposure report.
                container.addView(box);
                waitFor(() -> events.contains("onADExposed"));
                clicked.performClick();
                waitFor(() -> events.contains("onADClicked"));
                assertEquals(provider, Arrays.asList("onADExposed", "onADClicked"), events);
                events.clear();
            }
            // a bind that moves the content view's children (GDT, TT) moves every one
            assertSame(provider, container.getParent(), added.getParent());
        }
    }

    @Test
    public void emptySingleRequestRoundShowsTheCachedAdWithItsAd() {
        // A slot of one request a round and no bid, loaded without a listener, whose entries all
        // rank at or below the best cached ad: the round is empty and that cached ad is shown.
        Object[] shown = new Object[2];
        only(3, "96MTO7", "tx");
        // The first load, with only tx filling, leaves ads in the cache that rank above everything
        // the next round can request.
        NativeADFectory.create(activity, Constants.INFORMATION_ALL, null, 300, 200, listener(JNativeUnifiedADListener.class)).loadAD(2);
        waitFor(() -> events.contains("onADLoaded"));
        NativeADImpl nativeAD = new NativeADImpl() {
            @Override
            public void loadAD(int count) {
                // Setting this before super.loadAD restricts the round to one request.
                concurrentLimit = 1;
                super.loadAD(count);
            }

            @Override
            protected void onLoad(Object ad, ADPolicy req) {
                super.onLoad(ad, req);
                shown[0] = ad;
            }
        };
        // No listener is passed, so the cached ad can only be observed through the onLoad
        // override.
        nativeAD.getInstance(activity, Constants.INFORMATION_ALL, null, 300, 200, null);
        nativeAD.loadAD(2);
        // Nothing waits between loadAD and this check, so the cached ad must be handed to onLoad
        // during loadAD itself.
        assertNotNull(shown[0]);
        assertSame(cachedFirst(ADType.NATIV), shown[0]);

        only(2, "WCKLOZ", "tt");
        RewardVideoADFectory.create(activity, Constants.INCENTIVE_VIDEO, new HashMap(), true, 0, 0,
                listener(JRewardVideoADListener.class)).loadAD();
        waitFor(() -> events.contains("onADReceive"));
        RewardVideoADImpl rewardAD = new RewardVideoADImpl() {
            @Override
            public void loadAD() {
                concurrentLimit = 1;
                // Clearing posBid removes the bid from this round, so the round holds only
                // waterfall entries.
                posBid = null;
                super.loadAD();
            }

            @Override
            protected void onLoad(Object ad, ADPolicy adPolicy, boolean locationAD) {
                super.onLoad(ad, adPolicy, locationAD);
                // Reads the instance's ad field after super.onLoad runs, instead of the ad
                // argument.
                shown[1] = this.ad;
            }
        };
        rewardAD.getInstance(activity, Constants.INCENTIVE_VIDEO, new HashMap(), true, 0, 0, null);
        notEveryNthRewardLoad();
        rewardAD.loadAD();
        assertNotNull(shown[1]);
        assertSame(cachedFirst(ADType.REWARD), shown[1]);
    }

    @Test
    public void bidAnsweringAfterTheDeadlineShowedACachedAdIsToldItLost() throws Exception {
        // The best ad is cached, so only the bid is requested; it answers after the deadline
        // (1000 ms) has shown the cached ad.
        only(3, "96MTO7", "tx");
        NativeADFectory.create(activity, Constants.INFORMATION_ALL, null, 300, 200, listener(JNativeUnifiedADListener.class)).loadAD(2);
        waitFor(() -> events.contains("onADLoaded"));
        events.clear();
        JSONObject bid = new JSONObject().put("id", "9030000000000001").put("provider", "tx-bid").put("priority", 0);
        NativeADImpl nativeAD = new NativeADImpl() {
            @Override
            public void loadAD(int count) {
                // posBid is set before super.loadAD so that this round includes the bid.
                posBid = bid;
                super.loadAD(count);
            }

            @Override
            protected Object getGdtListener(long startTime, List<Integer> adIndexs, List<JSONObject> posIds, int count, List<ADPolicy> adPolicys, Object req, List<ADPolicy> firstAdPolicys, List<ADPolicy> copyList) {
                // Each call on the bid's listener is delayed by 2000 ms, which is past the 1000 ms
                // deadline passed to getInstance.
                return late(GDTEvrcpUnifiedADListener.class, super.getGdtListener(startTime, adIndexs, posIds, count, adPolicys, req, firstAdPolicys, copyList), 2000);
            }
        };
        nativeAD.getInstance(activity, Constants.INFORMATION_ALL, null, 300, 200, listener(JNativeUnifiedADListener.class), 1000);
        nativeAD.loadAD(2);
        waitFor(() -> events.contains("onADLoaded"));
        // Moving the clock 2000 ms lets the late bid answer arrive; the assertion shows it did not
        // produce a second onADLoaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Arrays.asList("onADLoaded"), events);

        only(2, "WCKLOZ", "tt");
        RewardVideoADFectory.create(activity, Constants.INCENTIVE_VIDEO, new HashMap(), true, 0, 0,
                listener(JRewardVideoADListener.class)).loadAD();
        waitFor(() -> events.contains("onADReceive"));
        events.clear();
        // only() marked the slot's bid as no-fill; this lets the bid fill again so it can answer
        // late.
        StandInAds.setNoFill(Pl.getPosId("WCKLOZ").optString("id"), false);
        RewardVideoADImpl rewardAD = new RewardVideoADImpl() {
            @Override
            protected Object getGdtListener(long s, List<Integer> adIndexs, List<JSONObject> posIds, List<ADPolicy> beforeParsePolicys, Object adPolicy, List<ADPolicy> firstAdPolicys, List<ADPolicy> adPolicys) {
                // The reward bid's listener is delayed by 2000 ms as well, after the same 1000 ms
                // deadline.
                return late(GdtRewardVideoADListener.class, super.getGdtListener(s, adIndexs, posIds, beforeParsePolicys, adPolicy, firstAdPolicys, adPolicys), 2000);
            }
        };
        rewardAD.getInstance(activity, Constants.INCENTIVE_VIDEO, new HashMap(), true, 0, 0, listener(JRewardVideoADListener.class), 1000);
        notEveryNthRewardLoad();
        rewardAD.loadAD();
        waitFor(() -> events.contains("onADReceive"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Arrays.asList("onADReceive"), events);
    }

    @Test
    public void afterAFailedBidALowerLoadIsShownWhileAHigherRequestNeverAnswers() throws Exception {
        // native: the bid fails, the top entry (tx) never answers, the next one (tt) loads
        JSONObject bid = new JSONObject().put("id", "9030000000000001").put("provider", "tx-bid").put("priority", 0);
        // Only the tt entries fill; the tx entries are left as they are, and the top one is
        // silenced below.
        only(3, "96MTO7", "tt");
        StandInAds.setNoFill(bid.optString("id"), true);
        // The id of the slot's best entry, whose listener is the only one that is silenced.
        String top = top(3, "96MTO7").optString("id");
        NativeADImpl nativeAD = new NativeADImpl() {
            @Override
            public void loadAD(int count) {
                posBid = bid;
                super.loadAD(count);
            }

            @Override
            protected Object getGdtListener(long startTime, List<Integer> adIndexs, List<JSONObject> posIds, int count, List<ADPolicy> adPolicys, Object req, List<ADPolicy> firstAdPolicys, List<ADPolicy> copyList) {
                Object l = super.getGdtListener(startTime, adIndexs, posIds, count, adPolicys, req, firstAdPolicys, copyList);
                // A delay of -1 means this entry's answers are never delivered; every other
                // entry's listener is returned unchanged.
                return top.equals(((ADPolicy) req).getId()) ? late(GDTEvrcpUnifiedADListener.class, l, -1) : l;
            }
        };
        nativeAD.getInstance(activity, Constants.INFORMATION_ALL, null, 300, 200, listener(JNativeUnifiedADListener.class));
        nativeAD.loadAD(2);
        waitFor(() -> events.contains("onADLoaded"));
        List<JNativeUnifiedADData> items = (List<JNativeUnifiedADData>) args.get("onADLoaded")[0];
        assertEquals(2, items.size()); // the two items of tt's load

        // reward: the bid fails, the top entry (tt) never answers, the next one (kuaishou) loads
        only(2, "WCKLOZ", "kuaishou");
        // Clears the native part's events so the reward assertions start empty.
        events.clear();
        RewardVideoADImpl rewardAD = new RewardVideoADImpl() {
            @Override
            protected MopubRewardAdInteractionListener getMopubListener(long s, List<Integer> adIndexs, List<JSONObject> posIds, List<ADPolicy> beforeParsePolicys, Object adPolicy, List<ADPolicy> firstAdPolicys, List<ADPolicy> adPolicys) {
                // Every Mopub listener is silenced, so the tt entries never answer and kuaishou's
                // load must be the one that wins.
                return late(MopubRewardAdInteractionListener.class, super.getMopubListener(s, adIndexs, posIds, beforeParsePolicys, adPolicy, firstAdPolicys, adPolicys), -1);
            }
        };
        rewardAD.getInstance(activity, Constants.INCENTIVE_VIDEO, new HashMap(), true, 0, 0, listener(JRewardVideoADListener.class));
        notEveryNthRewardLoad();
        rewardAD.loadAD();
        waitFor(() -> events.contains("onADReceive"));
        // The recorded ecpm is the kuaishou entry's priority, which shows the lower load was the
        // one used.
        assertEquals(entry(2, "WCKLOZ", "kuaishou").optInt("priority"), Ecpm.getEcpm(activity).getNowEcpm());
    }

    @Test
    public void gmoreRewardIsGrantedOnlyWhenVerifiedAndOnce() {
        only(2, "WCKLOZ", "tt-grom");
        // Holds the listener that the Impl created, so the test can call its reward methods
        // directly.
        GMoreRewardAdInteractionListener[] gmore = new GMoreRewardAdInteractionListener[1];
        RewardVideoADImpl rewardAD = new RewardVideoADImpl() {
            @Override
            protected GMoreRewardAdInteractionListener getGmoreListener(long s, List<Integer> adIndexs, List<JSONObject> posIds, List<ADPolicy> beforeParsePolicys, Object adPolicy, List<ADPolicy> firstAdPolicys, List<ADPolicy> adPolicys) {
                return gmore[0] = super.getGmoreListener(s, adIndexs, posIds, beforeParsePolicys, adPolicy, firstAdPolicys, adPolicys);
            }
        };
        rewardAD.getInstance(activity, Constants.INCENTIVE_VIDEO, new HashMap(), true, 0, 0, listener(JRewardVideoADListener.class));
        notEveryNthRewardLoad();
        rewardAD.loadAD();
        waitFor(() -> events.contains("onADReceive"));
        events.clear();
        gmore[0].onRewardArrived(false, 0, null); // the view's reward failed verification
        // A reward that failed verification reaches the app as nothing at all.
        assertEquals(Collections.emptyList(), events);
        gmore[0].onRewardVerify(true, 1, "coin", 0, ""); // a view that reports its reward both ways
        gmore[0].onRewardArrived(true, 0, null);
        // A single onReward, even though the reward was reported as successful by two separate
        // callbacks.
        assertEquals(Arrays.asList("onReward"), events);
    }

    /** The best cached ad of the type. */
    private Object cachedFirst(int type) {
        // Looks up the type's best cached policy, then fetches the ad stored under it.
        return CacheController.getFirstAd(activity, null, null, CacheController.getFirstAdPolicy(null, type), type);
    }

    /** Keeps the next reward load off the every-sixth-load cache path. */
    private static void notEveryNthRewardLoad() {
        // A counter that is a multiple of six, zero included, is set back to 0: 6 becomes 0, while
        // 7 is left alone.
        if (CacheController.getAdCountLoadMap(ADType.REWARD) % 6 == 0) {
            CacheController.setAdCountLoadMap(ADType.REWARD, 0);
        }
    }

    /**
     * The listener, each of whose calls reaches target ms later on the main looper, as over a slow
     * network; with a negative ms the calls never reach it.
     */
    private static <T> T late(Class<T> type, Object target, long ms) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods go straight to the wrapped listener, so equals and hashCode
                // behave as the target's do.
                return method.invoke(target, a);
            }
            if (ms >= 0) {
                // The call is posted to the main looper, so it only runs once the test advances
                // the looper clock by ms.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    try {
                        method.invoke(target, a);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective call, so the listener's own runtime exception
                        // surfaces; checked causes are wrapped in an AssertionError.
                        if (e.getCause() instanceof RuntimeException) {
                            throw (RuntimeException) e.getCause();
                        }
                        throw new AssertionError(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }, ms);
            }
            // The caller always gets null back at once, before the delayed call runs.
            return null;
        }));
    }

    @Test
    public void interstitialShowsWindowedAndFullScreenAndCloses() {
        only(4, "CHP7Q1", "tx"); // the GDT waterfall entry, which shows windowed
        showInterstitial("CHP7Q1");
        StandInAds.reset();
        showInterstitial("CHP7Q2");
    }

    @Test
    public void bidAboveTheWaterfallWinsAndReachesTheBidRecord() throws Exception {
        // The slot's bid entry.
        JSONObject bid = Pl.getPosId("CHP7Q1");
        // The bid is priced 500 above the best waterfall entry, so a top priority of 1000 gives a
        // bid of 1500.
        int price = top(4, "CHP7Q1").optInt("priority") + 500;
        StandInAds.setPrice(bid.optString("id"), price);
        showInterstitial("CHP7Q1");
        waitFor(() -> !PolicyStandIn.COMPARES.isEmpty());
        JSONObject record = new JSONObject(PolicyStandIn.COMPARES.get(0));
        assertEquals(record.toString(), bid.optString("id"), record.optString("bid_stubId"));
        assertEquals(price, record.optInt("bid_ecpm"));
        // A result of 1 is what this test requires of a bid that beat the waterfall.
        assertEquals(1, record.optInt("result"));
    }

    @Test
    public void emptyBatchOfAOneAtATimeSlotShowsTheCachedAd() throws Exception {
        // a policy that adds a one-at-a-time splash and interstitial slot, each with one low entry
        JSONObject policy = new JSONObject(new String(Files.readAllBytes(new File("stubs/policy.json").toPath()), StandardCharsets.UTF_8));
        // org.json accepts these strings with their unquoted keys and values.
        policy.getJSONArray("slots")
                .put(new JSONObject("{id: SPLOW1, type: splash, concurrent: 1, timeout: 1500, layer: 0, ads: [{id: '887000019', provider: tt, priority: 100}]}"))
                .put(new JSONObject("{id: CHLOW1, type: interstitial, concurrent: 1, timeout: 2500, layer: 0, ads: [{id: '887000049', provider: tt, priority: 100}]}"));
        File file = File.createTempFile("policy", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), policy.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.policy", file.getPath());
        try {
            // setUp is run again so that init fetches the extended policy.
            setUp();
            // loads whose runners-up stay in the cache, priced above the low slots' entries
            SplashADFectory.create(activity, container, Constants.SplashPosID, 0, 0, listener(JSplashADListener.class));
            waitFor(() -> events.contains("onADExposure"));
            UnifiedInterstitialAD loaded = UnifiedInterstitialADFectory.create(activity, "CHP7Q1", 300, 300, true, listener(JUnifiedInterstitialADListener.class));
            loaded.loadAD();
            waitFor(() -> events.contains("onADReceive"));
            events.clear();

            // nothing is left to request (and no listener): the cached ad is shown
            FrameLayout box = new FrameLayout(activity);
            activity.addContentView(box, new FrameLayout.LayoutParams(-1, -1));
            // No listener is passed, so the test waits for the tagged ad view to appear in box
            // instead.
            SplashAD splash = SplashADFectory.create(activity, box, "SPLOW1", 0, 0, null);
            assertNotNull(splash);
            waitFor(() -> box.findViewWithTag(StandInAds.TAG_AD) != null);
            UnifiedInterstitialAD ad = UnifiedInterstitialADFectory.create(activity, "CHLOW1", 300, 300, true, null);
            ad.loadAD();
            // show is called right after loadAD without waiting, and the cached ad must still
            // appear.
            ad.show(activity);
            waitFor(() -> activity.getWindow().getDecorView().findViewWithTag(StandInAds.TAG_CLOSE) != null);
        } finally {
            System.clearProperty("standin.policy");
        }
    }

    private void showInterstitial(String slot) {
        events.clear();
        // An array, so the listener's lambda can refer to the ad before the assignment has
        // happened.
        UnifiedInterstitialAD[] ad = new UnifiedInterstitialAD[1];
        ad[0] = UnifiedInterstitialADFectory.create(activity, slot, 300, 300, true,
                listener(JUnifiedInterstitialADListener.class, "onADReceive", () -> ad[0].show(activity)));
        ad[0].loadAD();
        waitFor(() -> events.contains("onADExposure")); // shown from within onADReceive, as an app may
        View close = activity.getWindow().getDecorView().findViewWithTag(StandInAds.TAG_CLOSE);
        assertNotNull(slot, close);
        close.performClick();
        waitFor(() -> events.contains("onADClosed"));
        assertEquals(Arrays.asList("onADReceive", "onADExposure"), events.subList(0, 2)); // a video closed early also skips
        // Whatever arrives between the exposure and the close, onADClosed must come last.
        assertEquals("onADClosed", events.get(events.size() - 1));
    }

    /** The slot's best waterfall entry of the given ad type. */
    private static JSONObject top(int type, String slot) {
        // Index 0 of the slot's list is the best entry.
        return Pl.getPosIds(type).get(slot).get(0);
    }

    private static JSONObject entry(int type, String slot, String provider) {
        for (JSONObject entry : Pl.getPosIds(type).get(slot)) {
            if (provider.equals(entry.optString("provider"))) {
                return entry;
            }
        }
        throw new AssertionError(provider + " not in " + slot);
    }

    /** Marks every entry of the slot, its bid included, as no-fill. */
    private static void noFill(int type, String slot) {
        for (JSONObject entry : Pl.getPosIds(type).get(slot)) {
            StandInAds.setNoFill(entry.optString("id"), true);
        }
        // Some slots have no bid, so the lookup may return null.
        JSONObject bid = Pl.getPosId(slot);
        if (bid != null) {
            StandInAds.setNoFill(bid.optString("id"), true);
        }
    }

    /**
     * With a provider, only the slot's entries of that provider fill; with null, all do. Either way
     * the ads and indexes that earlier loads left are forgotten.
     */
    private static void only(int type, String slot, String provider) {
        // Clears every no-fill and price set by earlier steps before the new fills are chosen.
        StandInAds.reset();
        if (provider != null) {
            noFill(type, slot);
            // After everything has been set to no-fill, only the chosen provider's entry is turned
            // back on.
            StandInAds.setNoFill(entry(type, slot, provider).optString("id"), false);
        }
        forget();
    }

    /** Forgets the loaded ads that earlier loads left in the cache and the slots' waterfall indexes. */
    private static void forget() {
        // Types 1 to 4 cover splash, reward, native and interstitial, as the tests number them.
        for (int type = 1; type <= 4; type++) {
            // Repeats until no policy is left, so every removal must shrink what getFirstAdPolicy
            // can return.
            for (ADPolicy p; (p = CacheController.getFirstAdPolicy(null, type)) != null; ) {
                CacheController.removeAdMap(p, type);
                CacheController.removeFirstAdPolicys(p, type);
            }
        }
        for (String slot : new String[]{"SLIZO3", "WCKLOZ", "96MTO7", "CHP7Q1", "CHP7Q2"}) {
            // Resets the waterfall index of each slot these tests load.
            Pl.clear(slot, null);
        }
    }

    private <T> T listener(Class<T> type) {
        // No method is named "", so then is never run.
        return listener(type, "", null);
    }

    /** A listener of the given type that records each call's name and arguments, then runs then after a call to when. */
    private <T> T listener(Class<T> type, String when, Runnable then) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode") ? 0 : type.getName();
            }
            events.add(method.getName());
            args.put(method.getName(), a);
            if (method.getName().equals(when)) {
                // then runs synchronously inside the callback, before the ad code that called it
                // continues.
                then.run();
            }
            return null;
        }));
    }

    /** Runs the main looper (and its clock) until the condition holds; uploads and init run on other threads. */
    private static void waitFor(BooleanSupplier condition) {
        // At most 400 rounds, each advancing the looper clock by 50 ms and sleeping 10 ms of real
        // time: up to 20 s of looper time, and at least 4 s of real time before the test fails.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void aTtFeedAdPassesItsDownloadEventsOn() {
        // The proxy stands in for the network's item, so every call the adapter makes on it is
        // recorded.
        TTNativeUnifiedADData tt = listener(TTNativeUnifiedADData.class);
        JNativeUnifiedADDataImpl.create("96MTO7", tt, activity, null).setDownloadListener(listener(JAppDownloadListener.class));
        ((JEffectAppDownloadListener) args.get("setDownloadListener")[0]).onInstalled("a.apk", "A");
        assertEquals(Arrays.asList("setDownloadListener", "onInstalled"), events);
    }
}
