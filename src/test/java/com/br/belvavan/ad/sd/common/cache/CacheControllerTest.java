/*
 * Checks which cached ad CacheController hands back for one type code. It also checks how the
 * cached price limits a later Pl.getPosIds load. The helper registers each ad and its policy under
 * TYPE. The test then marks ads expired, removes entries and checks which policy is first, which
 * is last, and the count of live ads.
 */
package com.br.belvavan.ad.sd.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.br.belvavan.ad.sd.common.ad.Pl;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.PlRulesTest;
import com.br.belvavan.ad.sd.common.policy.PlRulesTest.ShownAd;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** S6: the cache hands back the best unexpired loaded ad of a type. */
@RunWith(RobolectricTestRunner.class)
public class CacheControllerTest {
    /** A type code no other test caches under. */
    private static final int TYPE = 0;

    @Test
    public void handsBackTheBestUnexpiredAdAndSetsTheFloor() throws Exception {
        List<JSONObject> list = PlRulesTest.entries("c1", 900, 0, "c2", 700, 0, "c3", 500, 0, "c4", 400, 0);
        ShownAd expired = cache(list.get(0), "load1");
        ShownAd best = cache(list.get(1), "load1");
        ShownAd cheap = cache(list.get(2), "load1");
        // Expiring c1 (900) leaves c2 at 700 as the best live ad and c3 at 500 as the cheapest.
        expired.valid = false;

        ADPolicy first = CacheController.getFirstAdPolicy(null, TYPE);
        assertEquals("c2", first.getId());
        // Taking the first ad also hands it the caller's listener through replaceCommonListener.
        assertSame(best, CacheController.getFirstAd(null, "listener", null, first, TYPE));
        assertEquals("listener", best.listener);
        assertEquals("c3", CacheController.getLastADPolicy(TYPE).getId());
        // Another type code has its own cache, and nothing is cached under it.
        assertNull(CacheController.getFirstAdPolicy(null, TYPE + 1));

        // A later load keeps only the candidates priced at the cached ecpm or above, except the
        // cached id itself.
        assertEquals(Arrays.asList("c1"), PlRulesTest.ids(Pl.getPosIds(list, "CACHE", 0, 0, "load2", TYPE)));

        // Removing c2 and c3 leaves only the expired c1, so no first policy is found.
        CacheController.removeAdMap(first, TYPE);
        CacheController.removeAdMap(cheap.getAdPolicy(), TYPE);
        assertNull(CacheController.getFirstAdPolicy(null, TYPE));

        // With only expired ads cached, the count is 0, so no load takes the cached path and
        // finds no ad there.
        cache(list.get(3), "load3").valid = false;
        assertEquals(0, CacheController.getMapSize(TYPE));
    }

    /**
     * Order matters: the ad is stored before its policy is offered as first. The ecpm is copied
     * from priority just before, so c1 to c4 rank at 900, 700, 500 and 400.
     */
    private static ShownAd cache(JSONObject entry, String guid) {
        ADPolicy policy = ADPolicy.create(entry, "CACHE", guid);
        ShownAd ad = new ShownAd(policy);
        CacheController.setAdMap(policy, ad, TYPE);
        policy.setEcpm(policy.getPriority());
        CacheController.setFirstAdPolicys(policy, TYPE);
        return ad;
    }
}
