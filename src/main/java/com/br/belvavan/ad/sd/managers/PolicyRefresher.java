/*
 * Re-fetches the ad policy on a daemon thread: request() cancels any earlier schedule and
 * schedules refresh every span seconds, and refresh posts an encrypted body, decrypts the reply
 * and stores it through Policy when its code is 0. The executor and current future are static and
 * guarded by the class lock, so one schedule exists across all instances. JASMINEAdSdk uses
 * buildRequest for the first fetch too.
 */
package com.br.belvavan.ad.sd.managers;

import android.app.Application;

import com.br.belvavan.ad.sd.common.constants.Constants;
import com.br.belvavan.ad.sd.common.net.base.SAHttpUrl;
import com.br.belvavan.ad.sd.common.net.base.SARequest;
import com.br.belvavan.ad.sd.common.net.base.SARequestBody;
import com.br.belvavan.ad.sd.common.net.base.SAResponse;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.aes.AESUtil;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;

import org.json.JSONObject;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Refreshes the policy: asks the policy server again every span seconds and stores each readable
 * reply. A newer PolicyRefresher replaces the schedule of the one before.
 */
public class PolicyRefresher {

    private static final String TAG = "PolicyRefresher";
    private static final String KEY = "AES_KEY_16_BYTES";

    /**
     * Built on first scheduling and kept afterwards; its single thread is a daemon, so it does not
     * keep the process alive.
     */
    private static ScheduledExecutorService executor;
    private static ScheduledFuture<?> future;

    private final Application context;
    private final String appId;
    private final long span;

    public PolicyRefresher(Application context, String appId, long span) {
        this.context = context;
        this.appId = appId;
        this.span = span;
    }

    /**
     * Schedules the refresh, the first one after span seconds; a span of 0 or less schedules
     * nothing.
     */
    public void request() {
        synchronized (PolicyRefresher.class) {
            if (future != null) {
                // cancel(false) lets a refresh already running finish but stops later runs; the
                // old schedule goes even when the new span is 0, so a span of 0 turns refreshing
                // off.
                future.cancel(false);
                future = null;
            }
            if (span <= 0) {
                return;
            }
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread thread = new Thread(r, TAG);
                    thread.setDaemon(true);
                    return thread;
                });
            }
            // Fixed delay counts from the end of each run: with span 60 and a 10 s call, runs
            // start 60 s, 130 s and 200 s after scheduling.
            future = executor.scheduleWithFixedDelay(this::refresh, span, span, TimeUnit.SECONDS);
        }
    }

    private void refresh() {
        try {
            // Network, decryption and JSON failures are all caught below, which also keeps a
            // thrown exception from ending the fixed-delay schedule.
            SAResponse response = JASMINEADManager.getHttpClient().newCall(buildRequest(context, appId, Constants.POLICY)).execute();
            String httpRV = AESUtil.decrypt(response.body().bytes(), KEY);
            if (httpRV == null) {
                JASMINELogger.e(TAG, "refresh::unreadable reply");
                return;
            }
            JSONObject jsonObject = new JSONObject(httpRV);
            // optInt gives 0 when the reply has no code field, so such a reply is stored as well.
            if (jsonObject.optInt("code") == 0) {
                Policy.getInstance().setPolicy(jsonObject, true);
                JASMINELogger.e(TAG, "refresh::Policy::设置成功");
            }
        } catch (Throwable e) {
            JASMINELogger.e(TAG, e);
        }
    }

    /**
     * A POST to url whose body is the AES-encrypted JSON {appId, package}.
     */
    static SARequest buildRequest(Application context, String appId, String url) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", appId);
            body.put("package", context.getPackageName());
        } catch (Exception e) {
            JASMINELogger.e(TAG, e);
        }
        return new SARequest.Builder().method(SARequest.HttpMethod.POST)
                .body(SARequestBody.create("application/octet-stream", AESUtil.encrypt(body.toString(), KEY)))
                .url(new SAHttpUrl.Builder().url(url).build()).build();
    }
}
