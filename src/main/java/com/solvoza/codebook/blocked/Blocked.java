/*
 * Bans the current user for a given time. block first shows an error toast on the UI thread with
 * the reason and formatted duration. It then posts a block report on a background thread and
 * clears the stored token if the server answers with success. The static constants supply
 * durations for callers to pass in.
 */
package com.solvoza.codebook.blocked;

import android.app.Activity;
import android.util.Log;

import com.br.belvavan.ad.sd.common.net.base.SAHttpUrl;
import com.br.belvavan.ad.sd.common.net.base.SARequest;
import com.br.belvavan.ad.sd.common.net.base.SARequestBody;
import com.br.belvavan.ad.sd.common.net.base.SAResponse;
import com.solvoza.codebook.bean.BlockedRequestBody;
import com.solvoza.codebook.global.Global;
import com.solvoza.codebook.http.Http;
import com.solvoza.codebook.util.Utility;

import es.dmoral.toasty.Toasty;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Blocked {
    /**
     * 1000*60*20 = 1,200,000 ms, which is 20 minutes. The next constant uses the same value.
     */
    public static long blockTime_click_fast = 1000 * 60 * 20;
    public static long blockTime_click_more = 1000 * 60 * 20;
    /**
     * 30 minutes.
     */
    public static long blockTime_20005_one = 1000 * 60 * 30;
    /**
     * 7 days, or 604,800,000 ms. This is computed in int, stays below the int limit of about 2.1
     * billion, and is then widened to long.
     */
    public static long blockTime_20005_twice = 1000 * 60 * 60 * 24 * 7;
    /**
     * 5 minutes.
     */
    public static long normal = 1000 * 60 * 5;
    /**
     * Created on first use with a single worker, so block reports are sent one at a time in
     * submission order.
     */
    static ExecutorService executorService;

    public static void block(final Activity context, final String userId, final long blockedTime, final String blockedReason) {
        try {
            if (executorService == null) {
                executorService = Executors.newFixedThreadPool(1);
            }
            // The toast is posted through runOnUiThread, so block can be called from any thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toasty.error(context,blockedReason + "，封号" + Utility.getFormatMMSS(blockedTime),3000).show();
                }
            });
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        SARequest request = new SARequest.Builder()
                                .method(SARequest.HttpMethod.POST)
                                .addHeader("Authorization", "Bearer " + Global.getToken())
                                .url(new SAHttpUrl.Builder().url(Http.BLOCK).build())
                                .body(SARequestBody.create(Http.JSON, new BlockedRequestBody(userId, blockedTime, blockedReason).create().toString()))
                                .build();
                        // Blocking network call; this is acceptable here because it runs on the
                        // executor thread, not the UI thread.
                        SAResponse response = Http.getHttpClient().newCall(request).execute();
                        Log.e("请求::Blocked", response.body().string());
                        if (response.isSuccessful()) {
                            // The token is cleared only on a successful response. If the request
                            // fails or throws, the token is kept.
                            Global.setToken("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
