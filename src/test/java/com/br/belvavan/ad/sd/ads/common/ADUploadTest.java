package com.br.belvavan.ad.sd.ads.common;

import static org.junit.Assert.assertEquals;

import com.solvoza.codebook.http.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PolicyStandIn;
import standin.StandInServer;

/** S8: a bid result reaches the server's record, decrypted. */
@RunWith(RobolectricTestRunner.class)
public class ADUploadTest {

    @Test
    public void bidResultReachesTheServerDecrypted() throws Exception {
        StandInServer.start(Integer.getInteger("standin.port"));
        // Clearing first makes COMPARES.get(0) the record of this upload and not of an earlier
        // test.
        PolicyStandIn.reset();
        new ADUpload().upload(RuntimeEnvironment.getApplication(), "SLIZO3", Constants.APPID, 1700000000000L,
                "9010000000000001", 2100, "887000001", 1500, 1, 1);
        long end = System.currentTimeMillis() + 10000;
        // The wait ends at the first record. If none arrives within ten seconds, get(0) below
        // fails the test.
        while (PolicyStandIn.COMPARES.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        JSONObject body = new JSONObject(PolicyStandIn.COMPARES.get(0));
        assertEquals("SLIZO3", body.getString("posId"));
        assertEquals(Constants.APPID, body.getString("appId"));
        assertEquals(2100, body.getInt("bid_ecpm"));
        assertEquals("887000001", body.getString("waterfall_stubId"));
        assertEquals(1, body.getInt("result"));
    }
}
