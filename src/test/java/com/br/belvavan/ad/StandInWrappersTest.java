package com.br.belvavan.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.br.belvavan.ad.bs.hk.ad.nativ.FeedFrameLayout;
import com.br.belvavan.ad.gdt.ads.nativ.GDTEvrcpUnifiedAD;
import com.br.belvavan.ad.gdt.ads.nativ.GDTEvrcpUnifiedADListener;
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
import com.br.belvavan.ad.mopub.ads.splash.MopubSplashAD;
import com.br.belvavan.ad.mopub.ads.splash.MopubSplashADListener;
import com.br.belvavan.ad.ms.ads.nativ.MSNativeUnifiedAD;
import com.br.belvavan.ad.ms.ads.nativ.MSNativeUnifiedADListener;
import com.br.belvavan.ad.ms.ads.splash.MSSplashAD;
import com.br.belvavan.ad.ms.ads.splash.MSSplashADListener;
import com.br.belvavan.ad.sd.ads.nativ.data.GDTEvrcpUnifiedADData;
import com.br.belvavan.ad.sd.ads.nativ.evrcp.JNativeAdContainer;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.util.ui.ActivityUtil;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInAds;

/** Network wrappers (KS, MS and TT splash, KS and TT interstitial, KS reward video, KS, TT and MS feed, a GDT native bind) run through their SDK stand-ins; each listener hears it in order. */
@RunWith(RobolectricTestRunner.class)
public class StandInWrappersTest {
    /**
     * Method names in call order. The list is emptied by each listener() call, and also by loops
     * that repeat a step, so an assertion only sees the current step.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Keeps only the most recent argument array for each method name, so a later call with the
     * same name replaces it. The wrapper listeners here pass their item list at index 1.
     */
    private final Map<String, Object[]> args = new HashMap<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        StandInAds.reset();
        // setup() runs the activity through create, start and resume, so ads are shown into a
        // resumed activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void splashWrappersLoadShowClickAndEnd() throws Exception {
        // The splash is initialised and fetched without being shown. Its onADLoaded only arrives
        // once showClickAndSkip idles the looper.
        KSTSplashAD ks = new KSTSplashAD(activity, policy("7001", "ks", "splash"), listener(KSTSplashADListener.class));
        ks.initAd();
        ks.fetchAdOnly();
        showClickAndSkip(() -> ks.showAd(container));
        // Clicking the close control counts as a skip: onSkip comes first, then onADDismissed.
        assertEquals(Arrays.asList("onADLoaded", "onADExposure", "onADClicked", "onSkip", "onADDismissed"), events);

        // listener() clears events, so this assertion sees only the MS callbacks. Unlike KS, MS is
        // fetched without calling initAd.
        MSSplashAD ms = new MSSplashAD(activity, policy("7002", "ms", "splash"), listener(MSSplashADListener.class));
        ms.fetchAdOnly();
        showClickAndSkip(() -> ms.showAd(container));
        assertEquals(Arrays.asList("onADLoaded", "onADExposure", "onADClicked", "onSkip", "onADDismissed"), events);

        // TT: shown to the end of its time instead of skipped.
        MopubSplashAD tt = new MopubSplashAD(activity, policy("7003", "tt", "splash"), 3000, 0,
                listener(MopubSplashADListener.class));
        tt.initAd();
        tt.fetchAdOnly();
        // Idling delivers onADLoaded before showAd runs, which matches the order the assertion
        // expects.
        idle();
        tt.showAd(container);
        idle();
        container.findViewWithTag(StandInAds.TAG_AD).performClick();
        // Advancing the clock by the full video length lets the splash timer run out. The splash
        // then ends with onADDismissed and no onSkip, and its view is removed, which leaves
        // container empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.VIDEO_MS));
        assertEquals(Arrays.asList("onADLoaded", "onADExposure", "onADClicked", "onADDismissed"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void ksRewardVideoWatchedToTheEndRewards() throws Exception {
        KSTRewardAD ks = new KSTRewardAD(activity, policy("7009", "kuaishou", "reward"), null, false,
                listener(KSTRewardAdInteractionListener.class));
        ks.initAd();
        ks.loadAD();
        idle();
        ks.showRewardAd();
        // Moving the clock forward by VIDEO_MS lets playback finish; the reward is reported before
        // onVideoComplete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.VIDEO_MS));
        assertEquals(Arrays.asList("onADReceive", "onAdShow", "onRewardArrived", "onVideoComplete"), events);
    }

    @Test
    public void ksInterstitialLoadedAgainAfterAShowIsReceivedAgain() throws Exception {
        KSUnifiedInterstitialAD ks = new KSUnifiedInterstitialAD(activity, policy("7004", "kuaishou", "interstitial"), false,
                listener(KSInterstitialAdInteractionListener.class));
        ks.initAd();
        ks.loadAD();
        idle();
        ks.showScreenAd(activity);
        idle();
        // The interstitial is drawn over the window rather than inside container, so its close
        // control is looked up from the decor view.
        activity.getWindow().getDecorView().findViewWithTag(StandInAds.TAG_CLOSE).performClick();
        idle();
        // A second load on the same instance must report onADReceive again after the first ad was
        // closed.
        ks.loadAD();
        idle();
        ks.showScreenAd(activity);
        idle();
        assertEquals(Arrays.asList("onADReceive", "onAdShow", "onAdClose", "onADReceive", "onAdShow"), events);
    }

    @Test
    public void ksFeedItemsOfOneLoadStayDistinct() throws Exception {
        AdSdkImpl.getInstance().setApplication(RuntimeEnvironment.getApplication());
        KSEVRCPUnifiedAD evrcp = new KSEVRCPUnifiedAD(activity, policy("7005", "ks-evrcp", "feed"), 0, listener(KSEVRCPUnifiedADListener.class));
        evrcp.setGUID("g");
        evrcp.loadData(2);
        idle();
        // onADLoaded's item list is copied into a HashSet. A size of 2 proves the two items of one
        // load are distinct objects; if both slots held the same item, the size would be 1.
        assertEquals(2, new HashSet<>((List<?>) args.get("onADLoaded")[1]).size());
        // This wrapper's onADLoaded replaces args' entry, so the second assertion reads the KS
        // items and not the evrcp ones.
        KSNativeUnifiedAD ks = new KSNativeUnifiedAD(activity, policy("7006", "kuaishou", "feed"), 300, listener(KSNativeUnifiedADListener.class));
        ks.setGUID("g");
        ks.loadData(2);
        idle();
        assertEquals(2, new HashSet<>((List<?>) args.get("onADLoaded")[1]).size());
    }

    @Test
    public void gdtBindWithCustomClickViewsWhileTheActivityIsPausedWrapsIt() throws Exception {
        GDTEvrcpUnifiedAD gdt = new GDTEvrcpUnifiedAD(activity, policy("7007", "tx", "feed"), listener(GDTEvrcpUnifiedADListener.class));
        gdt.setGUID("g");
        gdt.initAd();
        gdt.loadData(1);
        idle();
        // The single item from the one-item load, taken from argument index 1.
        GDTEvrcpUnifiedADData item = ((List<GDTEvrcpUnifiedADData>) args.get("onADLoaded")[1]).get(0);
        // the item's views are made with the application's context; the activity is paused
        ReflectionHelpers.setStaticField(ActivityUtil.class, "currentActivity", new WeakReference<Activity>(null));
        ReflectionHelpers.setStaticField(ActivityUtil.class, "pausedActivity", new WeakReference<>(activity));
        Context app = RuntimeEnvironment.getApplication();
        FrameLayout box = new FrameLayout(app);
        JNativeAdContainer adContainer = new JNativeAdContainer(app);
        box.addView(adContainer);
        container.addView(box);
        // The bind receives the application context instead of an activity, and adContainer is its
        // only custom click view.
        item.bindAdToView(app, 0, box, null, Collections.<View>singletonList(adContainer), Collections.<View>emptyList());
        idle();
        // The bind must have reached the paused activity through ActivityUtil, because that
        // activity's content view now sits inside a FeedFrameLayout.
        assertTrue(activity.findViewById(android.R.id.content).getParent() instanceof FeedFrameLayout);
    }

    @Test
    public void ttSplashIsValidOnceLoaded() throws Exception {
        MopubSplashAD tt = new MopubSplashAD(activity, policy("7003", "tt", "splash"), 3000, 0,
                listener(MopubSplashADListener.class));
        tt.initAd();
        tt.fetchAdOnly();
        idle();
        // Only the load has happened; nothing was shown, so no exposure is reported.
        assertEquals(Arrays.asList("onADLoaded"), events);
        assertTrue(tt.isStillValid()); // true: still valid
    }

    @Test
    public void ttInterstitialLoadsAndShowsAgainOnTheSameInstance() throws Exception {
        MopubUnifiedInterstitialAD tt = new MopubUnifiedInterstitialAD(activity, policy("7004", "tt", "interstitial"),
                300, 300, listener(MopubFullScreenVideoAdInteractionListener.class));
        tt.initAd();
        // Two rounds on one instance, with events cleared at the start of each, so each round must
        // report exactly a receive followed by a show.
        for (int i = 0; i < 2; i++) {
            events.clear();
            tt.loadAD();
            idle();
            tt.showFullScreenAd(activity);
            idle();
            assertEquals(Arrays.asList("onADReceive", "onAdShow"), events);
            // Closing at the end of each round means the decor view holds a single close control,
            // and the next round's lookup finds the new one.
            activity.getWindow().getDecorView().findViewWithTag(StandInAds.TAG_CLOSE).performClick();
            idle();
        }
    }

    /** A feed load marks the app as advertising until an activity of the ad's class (no other) is destroyed, each load. */
    @Test
    public void feedAdvertisingEndsWithTheAdsActivity() throws Exception {
        AdSdkImpl.getInstance().setApplication(activity.getApplication());
        TTNativeUnifiedAD tt = new TTNativeUnifiedAD(activity, policy("7005", "tt", "feed"), 300, 200,
                listener(TTNativeUnifiedADListener.class));
        tt.initAd();
        tt.setGUID("g1");
        MSNativeUnifiedAD ms = new MSNativeUnifiedAD(activity, policy("7006", "meishu", "feed"), 300,
                listener(MSNativeUnifiedADListener.class));
        ms.setGUID("g2");
        KSNativeUnifiedAD ks = new KSNativeUnifiedAD(activity, policy("7007", "kuaishou", "feed"), 300,
                listener(KSNativeUnifiedADListener.class));
        ks.setGUID("g3");
        KSEVRCPUnifiedAD evrcp = new KSEVRCPUnifiedAD(activity, policy("7008", "ks-evrcp", "feed"), 0,
                listener(KSEVRCPUnifiedADListener.class));
        evrcp.setGUID("g4");
        // Each of the four feed wrappers is loaded twice, with the advertising flag checked after
        // every load.
        for (Runnable load : Arrays.<Runnable>asList(() -> tt.loadData(1), () -> ms.loadData(1), () -> ks.loadData(1),
                () -> evrcp.loadData(1))) {
            for (int i = 0; i < 2; i++) { // loads again after the callback ended it
                events.clear();
                load.run();
                idle();
                assertEquals(Arrays.asList("onADLoaded"), events);
                // Destroying an activity of a different class must leave the flag set.
                Robolectric.buildActivity(OtherActivity.class).setup().destroy();
                assertTrue(advertising());
                // A plain Activity has the same class as the activity the wrappers were built
                // with, so destroying one ends the advertising.
                Robolectric.buildActivity(Activity.class).setup().destroy();
                assertFalse(advertising());
            }
        }
    }

    /**
     * A second activity class, needed only to show that destroying an activity of another class
     * does not end the advertising.
     */
    public static class OtherActivity extends Activity {
    }

    private static boolean advertising() {
        // Reads AdSdkImpl's private doAdvertising field by reflection; if that field is renamed,
        // this lookup fails.
        return ReflectionHelpers.<Boolean>getField(AdSdkImpl.getInstance(), "doAdvertising");
    }

    /**
     * The first idle delivers the load callback and the second lets show add the ad view. The ad
     * is clicked before the close control, so onADClicked comes ahead of onSkip, and the final
     * idle delivers the callbacks that follow.
     */
    private void showClickAndSkip(Runnable show) {
        idle();
        show.run();
        idle();
        container.findViewWithTag(StandInAds.TAG_AD).performClick();
        container.findViewWithTag(StandInAds.TAG_CLOSE).performClick();
        idle();
    }

    private void idle() {
        // idle() only runs tasks that are already due and leaves the clock alone; delayed tasks
        // need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ADPolicy policy(String id, String provider, String type) throws Exception {
        // Every policy gets priority 10, and "S1" and "g1" are passed through to ADPolicy.create
        // unchanged.
        return ADPolicy.create(new JSONObject().put("id", id).put("provider", provider).put("type", type)
                .put("priority", 10), "S1", "g1");
    }

    private <T> T listener(Class<T> type) {
        events.clear();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Object methods are answered in place so they are never recorded: equals compares
            // identity, hashCode is 0 and toString is "listener".
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "listener";
            }
            events.add(m.getName());
            args.put(m.getName(), a);
            // Every listener method gets null back. A listener method with a primitive return type
            // would therefore throw a NullPointerException when the value is unboxed.
            return null;
        }));
    }
}
