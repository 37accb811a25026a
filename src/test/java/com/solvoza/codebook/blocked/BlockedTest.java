/*
 * Checks that Blocked.block shows its toast, reports the block to StandInServer with the current
 * token, and clears the token only after a report the server accepts. Each test starts the server
 * and a bare Activity in setUp. block() waits for the report to finish on Blocked's executor and
 * then idles the main looper, so anything the report posted there has run before the assertions.
 */
package com.solvoza.codebook.blocked;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solvoza.codebook.global.Global;
import com.solvoza.codebook.http.Http;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BlockedTest {
    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start(Integer.getInteger("standin.port"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void block(String userId) throws Exception {
        Blocked.block(activity, userId, Blocked.blockTime_click_fast, "点击过快");
        // The report runs on Blocked's single worker: a task queued after it ends after it.
        Blocked.executorService.submit(() -> { }).get(40, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsTheBlockWithTheTokenAndThenClearsIt() throws Exception {
        Global.setToken("token-1");
        block("u1");

        // blockTime_click_fast is 1200000 ms, which the toast shows as 20:00 in minutes and
        // seconds (1200000 / 60000 = 20).
        assertEquals("点击过快，封号20:00", ShadowToast.getTextOfLatestToast());
        List<JSONObject> blocks = StandInServer.blocks();
        // Blocks the server accepted are read from the end of its list, so the newest one is last,
        // whatever earlier tests added.
        JSONObject last = blocks.get(blocks.size() - 1);
        assertEquals("u1", last.getString("userId"));
        assertEquals(1200000L, last.getLong("blockedTime"));
        assertEquals("点击过快", last.getString("blockedReason"));
        assertEquals("token-1", last.getString("token"));
        // After an accepted report, the token reads back as "".
        assertEquals("", Global.getToken());
    }

    @Test
    public void aRefusedOrFailedReportKeepsTheToken() throws Exception {
        // The tests compare counts against this starting size instead of absolute sizes, since the
        // server's list may already hold earlier blocks.
        int before = StandInServer.blocks().size();
        // No token: the server answers 401 and records nothing; its reply is logged.
        Global.setToken(null);
        block("u2");
        assertEquals(before, StandInServer.blocks().size());
        // The last line logged under this tag must be the server's 401 body exactly as received.
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("请求::Blocked");
        assertEquals("{\"code\":401,\"msg\":\"no bearer token\"}", logged.get(logged.size() - 1).msg);
        // getToken maps a null token to "", so this only shows that the refused report set no
        // token.
        assertEquals("", Global.getToken());

        // The server is down: the token stays for a later report.
        String block = Http.BLOCK;
        // Binding to port 0 picks a free loopback port. Closing the socket at the end of the try
        // leaves that port with no listener, so the report's connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Http.BLOCK = "http://127.0.0.1:" + closed.getLocalPort() + "/prod-api/blocked";
        }
        try {
            Global.setToken("token-2");
            block("u3");
            assertEquals("token-2", Global.getToken());
            assertEquals(before, StandInServer.blocks().size());
        } finally {
            Http.BLOCK = block;
            Global.setToken(null);
        }
    }
}
