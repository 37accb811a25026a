/*
 * Tests the launcher screen (MoreActivity) and the screens its rows open, by clicking real views.
 * open() launches a fresh launcher, clicks a row, takes the intent the click started from
 * Robolectric's shadow, and builds and sets up that activity. a3 instead checks the dialog that
 * its row shows. Each test launches its own launcher, so no screen carries over between tests.
 */
package com.solvoza.codebook.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.br.belvavan.ad.sd.common.util.time.TimeUtil;
import com.br.belvavan.ecpm.Ecpm;
import com.solvoza.codebook.R;
import com.solvoza.codebook.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs A1-A4: the launcher screen and what its rows open, through real clicks. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreensTest {

    /** Clicks a row of the launcher screen and starts the activity it asked for. */
    private static Activity open(int row) throws Exception {
        Activity more = Start.launch();
        more.findViewById(row).performClick();
        // If the click started nothing, getNextStartedActivity gives null and the getComponent
        // call below throws. So each row passed in must start an explicit activity.
        Intent next = shadowOf(more).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void a1_launcherShowsVersionLineAndEcpm() throws Exception {
        // The expected "1.23" means the launcher shows the stored value in millionths with two
        // decimals: 1234567 / 1000000 = 1.234567 → 1.23.
        Ecpm.getEcpm(RuntimeEnvironment.getApplication()).setNowEcpm(1234567);
        Activity more = Start.launch();
        assertEquals("1.23", ((TextView) more.findViewById(R.id.tv_all_ecpm)).getText().toString());
        assertTrue(more instanceof MoreActivity);
        String version = ((TextView) more.findViewById(R.id.textViewVersion)).getText().toString();
        // The expected date part is built with TimeUtil itself, so the comparison does not depend
        // on the time zone the formatter uses.
        assertEquals("版本 1.0（" + TimeUtil.getDateTimeString(1702904319160L, false) + "）", version);
    }

    @Test
    public void a2_disclaimerNamesAppAndSupportAddress() throws Exception {
        Activity disclaimer = open(R.id.rl_disclaimer);
        String text = ((TextView) disclaimer.findViewById(R.id.tv_disclaimer)).getText().toString();
        // The text must start with the app name followed by 是 and must contain the support
        // address. The last check fails if a template marker such as #### or @email was left
        // unreplaced.
        assertTrue(text, text.startsWith(disclaimer.getString(R.string.app_name) + "是"));
        assertTrue(text, text.contains("support@mail.example"));
        assertFalse(text, text.contains("####") || text.contains("@email"));
    }

    @Test
    public void a3_feedbackDialogClosesOnConfirm() throws Exception {
        Activity more = Start.launch();
        more.findViewById(R.id.rl_support).performClick();
        // getLatestDialog gives the most recently shown dialog, which here is the one the support
        // row just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void a4_agreementPagesLoadTheirAssets() throws Exception {
        int[] rows = {R.id.rl_user_agreement, R.id.rl_user_privacy_agreement};
        String[] pages = {"用户协议.html", "APP隐私协议.html"};
        for (int i = 0; i < rows.length; i++) {
            Activity page = open(rows[i]);
            WebView web = page.findViewById(R.id.tv_agreement);
            // The WebView must have loaded the asset's URL. The asset itself must open, and its
            // first byte must be greater than zero, which rules out an empty file.
            assertEquals("file:android_asset/" + pages[i], shadowOf(web).getLastLoadedUrl());
            assertTrue(page.getAssets().open(pages[i]).read() > 0);
        }
    }
}
