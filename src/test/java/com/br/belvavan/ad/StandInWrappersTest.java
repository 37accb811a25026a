package com.br.belvavan.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.br.belvavan.ad.kst.ads.splash.KSTSplashAD;
import com.br.belvavan.ad.kst.ads.splash.KSTSplashADListener;
import com.br.belvavan.ad.mopub.ads.splash.MopubSplashAD;
import com.br.belvavan.ad.mopub.ads.splash.MopubSplashADListener;
import com.br.belvavan.ad.ms.ads.splash.MSSplashAD;
import com.br.belvavan.ad.ms.ads.splash.MSSplashADListener;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInAds;

/** The KS, MS and TT splash wrappers load and show through their SDK stand-ins; each listener hears it in order. */
@RunWith(RobolectricTestRunner.class)
public class StandInWrappersTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        StandInAds.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @Test
    public void splashWrappersLoadShowClickAndEnd() throws Exception {
        KSTSplashAD ks = new KSTSplashAD(activity, policy("7001", "ks", "splash"), listener(KSTSplashADListener.class));
        ks.initAd();
        ks.fetchAdOnly();
        showClickAndSkip(() -> ks.showAd(container));
        assertEquals(Arrays.asList("onADLoaded", "onADExposure", "onADClicked", "onSkip", "onADDismissed"), events);

        MSSplashAD ms = new MSSplashAD(activity, policy("7002", "ms", "splash"), listener(MSSplashADListener.class));
        ms.fetchAdOnly();
        showClickAndSkip(() -> ms.showAd(container));
        assertEquals(Arrays.asList("onADLoaded", "onADExposure", "onADClicked", "onSkip", "onADDismissed"), events);

        // TT: shown to the end of its time instead of skipped.
        MopubSplashAD tt = new MopubSplashAD(activity, policy("7003", "tt", "splash"), 3000, 0,
                listener(MopubSplashADListener.class));
        tt.initAd();
        tt.fetchAdOnly();
        idle();
        tt.showAd(container);
        idle();
        container.findViewWithTag(StandInAds.TAG_AD).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.VIDEO_MS));
        assertEquals(Arrays.asList("onADLoaded", "onADExposure", "onADClicked", "onADDismissed"), events);
        assertEquals(0, container.getChildCount());
    }

    private void showClickAndSkip(Runnable show) {
        idle();
        show.run();
        idle();
        container.findViewWithTag(StandInAds.TAG_AD).performClick();
        container.findViewWithTag(StandInAds.TAG_CLOSE).performClick();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ADPolicy policy(String id, String provider, String type) throws Exception {
        return ADPolicy.create(new JSONObject().put("id", id).put("provider", provider).put("type", type)
                .put("priority", 10), "S1", "g1");
    }

    private <T> T listener(Class<T> type) {
        events.clear();
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? 0 : "listener";
            }
            events.add(m.getName());
            return null;
        }));
    }
}
