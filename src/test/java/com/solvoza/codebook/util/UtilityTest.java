/*
 * Checks Utility's helpers (clipboard, sizes, division, formatting, times, UUIDs) and Global's
 * token handling. The config fixes an hdpi 360x640 dp screen, which makes the pixel values below
 * exact.
 */
package com.solvoza.codebook.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;

import com.solvoza.codebook.R;
import com.solvoza.codebook.global.Global;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class UtilityTest {

    @Test
    public void utilityAndTheToken() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Utility.copy(context, "abc"));
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // At hdpi the density is 1.5, so 3 dp is 4.5 px, and dip2px must round that up to 5. The
        // screen width is 360 dp × 1.5 = 540 px.
        assertEquals(5, Utility.dip2px(context, 3));
        assertEquals(540, Utility.getScreenWidth(context));
        // 36 px is 24 dp at density 1.5.
        assertEquals(36, Utility.getStatusBarHeight(context));
        assertEquals(context.getString(R.string.app_name), Utility.getAppName(context));

        // chuFa rounds 2/3 to two decimals by default (0.666… → 0.67) and to the scale given as a
        // third argument (1/3 → 0.333). A delta of 0 demands exactly that double.
        assertEquals(0.67, Utility.chuFa(2, 3), 0);
        assertEquals(0.333, Utility.chuFa(1, 3, 3), 0);
        assertEquals("3-a", Utility.formatString("%d-%s", 3, "a"));
        // 200 days after the epoch is 20 July 1970, so a zone offset of a few hours cannot change
        // the month.
        assertEquals("1970-07", Utility.timeToString(200L * 24 * 3600 * 1000, "yyyy-MM"));
        // The colour comes out as lower-case, zero-padded hex: 1 → 01, 171 → ab, 255 → ff.
        assertEquals("#01abff", Utility.toHexEncoding(Color.rgb(1, 171, 255)));
        TimeZone zone = TimeZone.getDefault();
        // 125000 ms is 2 min 5 s. Under a +05:30 default zone the result must still be 02:05,
        // which shows the zone offset is not added. The previous default zone is restored in
        // finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("02:05", Utility.getFormatMMSS(125000L));
        } finally {
            TimeZone.setDefault(zone);
        }
        String uuid = Utility.getUUID(context);
        // The pattern requires a lower-case version-4 UUID, and a second call must give a
        // different value, so the result is not cached.
        assertTrue(uuid.matches("[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertNotEquals(uuid, Utility.getUUID(context));

        // A null token reads back as "". The token is reset to null at the end, so other tests
        // start without one.
        Global.setToken(null);
        assertEquals("", Global.getToken());
        Global.setToken("t");
        assertEquals("t", Global.getToken());
        Global.setToken(null);
    }
}
