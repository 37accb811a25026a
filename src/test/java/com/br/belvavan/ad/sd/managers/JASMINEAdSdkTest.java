/*
 * Runs JASMINEAdSdk.init under Robolectric against the policy server started by StandInServer,
 * then checks which InitCallback calls arrive and what the Policy singleton holds afterwards. Each
 * test goes through init(), which starts the server on the standin.port system property and passes
 * a fresh Calls list as the callback. Calls.await idles the main looper so that callbacks posted
 * there can run. The server's reply is steered through PolicyStandIn fields and the standin.policy
 * system property, and tearDown resets both after every test.
 */
package com.br.belvavan.ad.sd.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.policy.PlRulesTest;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.solvoza.codebook.http.Constants;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.PolicyStandIn;
import standin.StandInServer;

/** S1: the SDK's init against the policy server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JASMINEAdSdkTest {

    @After
    public void tearDown() {
        PolicyStandIn.reset();
        System.clearProperty("standin.policy");
    }

    @Test
    public void initStoresThePolicyInitialisesEachEnabledNetworkAndSucceedsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calls calls = init(app);
        // await(true) returns once the first call is recorded. The following await(false) always
        // idles one more full second, so a duplicate success posted late is still in the list when
        // it is compared with exactly one "success".
        calls.await(true);
        calls.await(false); // a second success would show up here
        assertEquals(Arrays.asList("success"), calls);

        // assertSame checks that init keeps the very Application instance it was given, not just
        // an equal one.
        assertSame(app, AdSdkImpl.getInstance().getApplication());
        assertEquals(Constants.APPID, AdSdkImpl.getInstance().getAppId());

        List<ADPolicy> splash = new ArrayList<>();
        // Each splash entry of the stored policy becomes an ADPolicy, and the ids are compared as
        // an ordered list, so the stored order of the entries matters as well as their content.
        for (JSONObject entry : Policy.getInstance().getSplashAD().get(Constants.SplashPosID)) {
            splash.add(ADPolicy.create(entry, Constants.SplashPosID, ""));
        }
        assertEquals(Arrays.asList("887000001", "5100000010", "8010000000000002", "102000001", "200000001"),
                PlRulesTest.ids(splash));
        // These assertions require the bid entry, the CHP7Q2 interstitial list and the
        // reward-video slot's concurrency to come from the same reply as the splash list.
        assertEquals("9010000000000001", Policy.getInstance().optTx_bidAD(Constants.SplashPosID).optString("id"));
        assertEquals("interstitial-full", Policy.getInstance().getInterstitialAllAD().get("CHP7Q2").get(0).optString("type"));
        assertEquals(2, Policy.getInstance().getVideoSlot().get(Constants.INCENTIVE_VIDEO).optInt("concurrent"));
    }

    @Test
    public void verCodeFalseStopsInitAndAnUnreadableReplyFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starting from an empty stored policy lets the null check below tell whether the stopped
        // init wrote anything into Policy.
        Policy.getInstance().setPolicy(new JSONObject(), true);
        PolicyStandIn.verCodeData = false;
        Calls stopped = init(app);
        // With verCodeData false, init must produce no callback at all: await(false) idles a full
        // second and the list must still be empty.
        stopped.await(false);
        assertEquals(Arrays.asList(), stopped);
        assertNull(Policy.getInstance().getSplashAD().get(Constants.SplashPosID));

        PolicyStandIn.verCodeData = true;
        // A policy path to a file that does not exist leaves the reply unreadable, and the test
        // expects this to be reported as fail with code 1.
        System.setProperty("standin.policy", "stubs/no-such-policy.json");
        Calls failed = init(app);
        failed.await(true);
        assertEquals(Arrays.asList("fail 1"), failed);
    }

    @Test
    public void aRefusingReplyFailsAndAnEmptyOrAbsentNetworkIdStillSucceeds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The code of the first reply comes back as the fail code ("fail 2"). A payload whose tx
        // id is empty, or whose tx network is disabled, must still give success.
        String[] replies = {"{\"code\": 2, \"msg\": \"no app\"}",
                "{\"code\": 0, \"app\": {\"payload\": {\"tx\": {\"id\": \"\", \"disabled\": 0}, \"meishu\": {\"id\": \"100001\", \"disabled\": 0}}}}",
                "{\"code\": 0, \"app\": {\"payload\": {\"tx\": {\"id\": \"1110000001\", \"disabled\": 1}}}}"};
        List<String> results = new ArrayList<>();
        for (String reply : replies) {
            // Each reply is written to its own temp file whose path reaches the server through
            // standin.policy, and deleteOnExit removes the file when the JVM ends.
            Path policy = Files.createTempFile("policy", ".json");
            policy.toFile().deleteOnExit();
            Files.write(policy, reply.getBytes(StandardCharsets.UTF_8));
            System.setProperty("standin.policy", policy.toString());
            Calls calls = init(app);
            // Since await(true) stops as soon as the list is non-empty, each round adds what had
            // arrived by then, which gives one entry per reply in reply order.
            calls.await(true);
            results.addAll(calls);
        }
        assertEquals(Arrays.asList("fail 2", "success", "success"), results);
    }

    private static Calls init(Application app) {
        // The server is started before every init, so each of the several inits in one test has a
        // server to call.
        StandInServer.start(Integer.getInteger("standin.port"));
        Calls calls = new Calls();
        JASMINEAdSdk.init(app, Constants.APPID, calls);
        return calls;
    }

    /** The callback's calls, in order. */
    static class Calls extends CopyOnWriteArrayList<String> implements JASMINEAdSdk.InitCallback {
        @Override
        public void success() {
            // The list is a CopyOnWriteArrayList, so the isEmpty check in await and the assertions
            // never see a half-done add, whichever thread the callback runs on.
            add("success");
        }

        @Override
        public void fail(int code, String msg) {
            // Only the code is kept and the message is dropped, so assertions compare strings such
            // as "fail 1".
            add("fail " + code);
        }

        /** Runs the main looper until a call came (untilCall) or for a second. */
        void await(boolean untilCall) throws InterruptedException {
            // With untilCall the loop waits up to 10 s and ends at the first recorded call.
            // Without it, the loop always runs the whole second, which is how a test shows that no
            // call, or no further call, arrives.
            long end = System.currentTimeMillis() + (untilCall ? 10000 : 1000);
            while (System.currentTimeMillis() < end && !(untilCall && !isEmpty())) {
                // Idling runs whatever was posted to Robolectric's paused main looper, and the 20
                // ms sleep gives the SDK's other threads time to post their next step.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }
}
