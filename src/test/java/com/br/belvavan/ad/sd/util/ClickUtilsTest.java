/*
 * Checks that ClickUtils.isFastClick and TimeUtil.isFastDoubleClick debounce each key separately.
 * The first call for a key is not fast, an immediate repeat is, and a different key is unaffected.
 */
package com.br.belvavan.ad.sd.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.br.belvavan.ad.sd.common.util.time.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilsTest {

    @Test
    public void debouncesEachKeyOnItsOwn() throws Exception {
        // ClickUtils counts on SystemClock (Robolectric's), TimeUtil on the wall clock.
        assertFalse(ClickUtils.isFastClick("test-splash"));
        assertTrue(ClickUtils.isFastClick("test-splash"));
        assertFalse(ClickUtils.isFastClick("test-reward"));
        // Advancing Robolectric's SystemClock by exactly MIN_CLICK_DELAY_TIME is already enough
        // for the next splash click not to count as fast.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ClickUtils.MIN_CLICK_DELAY_TIME));
        assertFalse(ClickUtils.isFastClick("test-splash"));

        assertFalse(TimeUtil.isFastDoubleClick("test-reward"));
        assertTrue(TimeUtil.isFastDoubleClick("test-reward"));
        assertFalse(TimeUtil.isFastDoubleClick("test-splash"));
        Thread.sleep(600); // past TimeUtil's 500 ms
        assertFalse(TimeUtil.isFastDoubleClick("test-reward"));
    }
}
