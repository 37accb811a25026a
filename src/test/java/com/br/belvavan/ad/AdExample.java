/*
 * Robolectric test that drives the SDK the way a host app would: it starts a local policy server,
 * runs init and waits for success, then in turn requests a splash, a reward video, two native
 * items and an interstitial on one activity. Every listener is a dynamic proxy that prints each
 * call and can then act, for example showing the reward once it is received. Between steps, run()
 * advances the main looper and sleeps, so background threads get real time.
 */
package com.br.belvavan.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.br.belvavan.ad.sd.ads.interstitial.JUnifiedInterstitialADListener;
import com.br.belvavan.ad.sd.ads.interstitial.UnifiedInterstitialAD;
import com.br.belvavan.ad.sd.ads.interstitial.UnifiedInterstitialADFectory;
import com.br.belvavan.ad.sd.ads.nativ.JNativeUnifiedADListener;
import com.br.belvavan.ad.sd.ads.nativ.NativeAD;
import com.br.belvavan.ad.sd.ads.nativ.NativeADFectory;
import com.br.belvavan.ad.sd.ads.nativ.common.JFeedADEventListener;
import com.br.belvavan.ad.sd.ads.nativ.common.JNativeUnifiedADData;
import com.br.belvavan.ad.sd.ads.reward.JRewardVideoADListener;
import com.br.belvavan.ad.sd.ads.reward.RewardVideoAD;
import com.br.belvavan.ad.sd.ads.reward.RewardVideoADFectory;
import com.br.belvavan.ad.sd.ads.splash.JSplashADListener;
import com.br.belvavan.ad.sd.ads.splash.SplashADFectory;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.managers.JASMINEAdSdk;
import com.solvoza.codebook.http.Constants;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The host app's part, and no more: it starts the SDK with the app's id, requests each format on
 * the app's slot ids (the interstitial slot is the stand-in policy's CHP7Q1), shows what loaded
 * and prints every listener call. Nobody clicks, so no click is reported.
 * Run: mvn -q test -Dtest=AdExample (the stand-in server starts in-process).
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {
    private static final String INTERSTITIAL = "CHP7Q1";

    @Test
    public void run() {
        // The port comes from the system property standin.port, 18480 when unset;
        // -Dstandin.port=19000 moves it.
        StandInServer.start(Integer.getInteger("standin.port", 18480));
        // A one-element array, so the anonymous callback can set it; success may write it from
        // another thread.
        boolean[] ready = new boolean[1];
        JASMINEAdSdk.init(RuntimeEnvironment.getApplication(), Constants.APPID, new JASMINEAdSdk.InitCallback() {
            public void success() {
                System.out.println("init: success");
                ready[0] = true;
            }

            public void fail(int code, String msg) {
                System.out.println("init: fail " + code + " " + msg);
            }
        });
        // Waits at most 500 rounds of 50 ms looper time, which is 25 s simulated and about 5 s of
        // real sleep; after a fail the loop just runs out and the test goes on.
        for (int i = 0; i < 500 && !ready[0]; i++) {
            run(50);
        }
        // setup drives the activity to the resumed state, so ad views can be attached to its
        // content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);

        FrameLayout splashContainer = new FrameLayout(activity);
        content.addView(splashContainer);
        // The splash loads inside create, so no load call follows; 0 and 0 are the minimum splash
        // time and the fetch delay.
        SplashADFectory.create(activity, splashContainer, Constants.SplashPosID, 0, 0,
                print("splash " + Constants.SplashPosID, JSplashADListener.class, null));
        run(3000);

        RewardVideoAD[] reward = new RewardVideoAD[1];
        // Kept in an array so the listener, which is built before create returns, can reach the ad
        // to call showAd.
        reward[0] = RewardVideoADFectory.create(activity, Constants.INCENTIVE_VIDEO, new HashMap(), true, 0, 0,
                print("reward " + Constants.INCENTIVE_VIDEO, JRewardVideoADListener.class, (name, a) -> {
                    if (name.equals("onADReceive")) {
                        reward[0].showAd();
                    }
                }));
        reward[0].loadAD();
        run(6000);

        NativeAD nativeAD = NativeADFectory.create(activity, Constants.INFORMATION_ALL, null, 300, 200,
                print("native " + Constants.INFORMATION_ALL, JNativeUnifiedADListener.class, (name, a) -> {
                    // onADLoaded's first argument is the item list; each item gets its own box, a
                    // title view and a printing event listener before it is bound and added.
                    if (name.equals("onADLoaded") && a[0] != null) {
                        for (JNativeUnifiedADData item : (List<JNativeUnifiedADData>) a[0]) {
                            FrameLayout box = new FrameLayout(activity);
                            TextView view = new TextView(activity);
                            view.setText(item.getTitle());
                            box.addView(view);
                            item.setNativeAdEventListener(print("  item " + item.getTitle(), JFeedADEventListener.class, null));
                            item.bindAdToView(activity, box, Collections.singletonList(view));
                            content.addView(box);
                        }
                    }
                }));
        nativeAD.loadAD(2);
        run(3000);

        UnifiedInterstitialAD[] interstitial = new UnifiedInterstitialAD[1];
        interstitial[0] = UnifiedInterstitialADFectory.create(activity, INTERSTITIAL, 300, 300, true,
                print("interstitial " + INTERSTITIAL, JUnifiedInterstitialADListener.class, (name, a) -> {
                    // Shown from onADReceive, when the chosen ad and its policy are both set.
                    if (name.equals("onADReceive")) {
                        interstitial[0].show(activity);
                    }
                }));
        interstitial[0].loadAD();
        run(4000);
    }

    private interface Then {
        void call(String name, Object[] args);
    }

    /** A listener of the given type that prints each call and then does what the app does next. */
    private static <T> T print(String what, Class<T> type, Then then) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered here: equals is identity, hashCode is 0 and toString
                // returns the label.
                return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode") ? 0 : what;
            }
            // Code and message are added only for a call with a single JAdError argument, for
            // example "splash …: onADError 1001 …".
            String error = a != null && a.length == 1 && a[0] instanceof JAdError
                    ? " " + ((JAdError) a[0]).getErrorCode() + " " + ((JAdError) a[0]).getErrorMsg() : "";
            System.out.println(what + ": " + method.getName() + error);
            if (then != null) {
                then.call(method.getName(), a);
            }
            // Every listener method gets null back, so this suits interfaces whose methods return
            // void or an object.
            return null;
        }));
    }

    /** Runs the main looper for the given time; init and uploads also get real time on their threads. */
    private static void run(long ms) {
        // Each 50 ms step idles the main looper by 50 ms of fake time and sleeps 10 ms of real
        // time, so run(3000) is 60 steps and about 0.6 s of wall time.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
