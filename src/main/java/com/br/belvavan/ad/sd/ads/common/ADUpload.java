/*
 * Reports a bidding-versus-waterfall comparison result to the server in the background. upload
 * queues a timed task on the shared thread manager; the task builds a CompareRequestBody from the
 * arguments, turns it into a string, AES-encrypts it and posts the bytes to the COMPARE endpoint
 * through the manager's HTTP client. The reply is decrypted with the same key and only logged, so
 * callers get no result back and every failure ends in a log line.
 */
package com.br.belvavan.ad.sd.ads.common;

import android.content.Context;

import com.br.belvavan.ad.sd.common.constants.Constants;
import com.br.belvavan.ad.sd.common.net.base.SAHttpUrl;
import com.br.belvavan.ad.sd.common.net.base.SARequest;
import com.br.belvavan.ad.sd.common.net.base.SARequestBody;
import com.br.belvavan.ad.sd.common.net.base.SAResponse;
import com.br.belvavan.ad.sd.common.net.request.CompareRequestBody;
import com.br.belvavan.ad.sd.common.net.request.RequestBody;
import com.br.belvavan.ad.sd.common.threadpool.TimedTask;
import com.br.belvavan.ad.sd.common.threadpool.ThreadManager;
import com.br.belvavan.ad.sd.common.util.aes.AESUtil;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.managers.JASMINEADManager;

public class ADUpload {

    private static final String TAG = "ADUpload";

    /**
     * 上报竞价结果
     * @param context
     * @param posId
     * @param appId
     * @param eventTime
     * @param bid_stubId
     * @param bid_ecpm
     * @param waterfall_stubId
     * @param waterfall_ecpm
     * @param result
     * @param filled
     */
    protected void upload(final Context context, final String posId, final String appId,
                          final long eventTime,
                          final String bid_stubId, final int bid_ecpm,
                          final String waterfall_stubId, final int waterfall_ecpm,
                          final int result, final int filled) {
        // The work runs on a pool thread because execute() below returns only with the server's
        // response; the TimedTask is given the time of queueing, not the eventTime passed in.
        ThreadManager.getInstance().execute(new TimedTask(System.currentTimeMillis()) {
            @Override
            public void run() {
                try {
                    JASMINELogger.e("JASMINELogger", "FEEDBACK::"+"开始上报");
                    JASMINELogger.e("JASMINELogger", "FEEDBACK_Priority::waterfall_ecpm::"+waterfall_ecpm);
                    // A raw POST: the body is the encrypted byte array from getRequestBytes, sent
                    // as application/octet-stream, and the URL comes from getUrl.
                    SAResponse response = JASMINEADManager.getHttpClient().newCall(
                            new SARequest.Builder().method(SARequest.HttpMethod.POST)
                                    .body(SARequestBody.create("application/octet-stream",
                                                    getRequestBytes(context, posId, appId, eventTime,
                                                            bid_stubId, bid_ecpm,
                                                            waterfall_stubId, waterfall_ecpm,
                                                            result, filled)))
                                    .url(new SAHttpUrl.Builder().url(getUrl()).build()).build()).execute();
                    // A non-successful status is logged and dropped; there is no retry and nothing
                    // is reported back to the caller.
                    if (response.isSuccessful()) {
                        // The response body is decrypted with the same key string that encrypted
                        // the request, so both ends must share it.
                        String responseString = AESUtil.decrypt(response.body().bytes(), "1234567890123456");
                        JASMINELogger.e(TAG, "JASMINELogger_COMPARE_responseString::" + appId+"::"+responseString);
                        JASMINELogger.e("JASMINELogger", "COMPARE::::success");
                    } else {
                        JASMINELogger.e("JASMINELogger", "COMPARE::::false");
                    }
                } catch (Exception e) {
                    JASMINELogger.e("JASMINELogger", "FEEDBACKError::"+e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the CompareRequestBody's create() result, converts it to a string and encrypts that
     * string with AESUtil, returning the ciphertext bytes that become the request body.
     */
    private byte[] getRequestBytes(Context context, String posId, String appId,
                                   long eventTime,
                                   String bid_stubId, int bid_ecpm,
                                   String waterfall_stubId, int waterfall_ecpm, int result, int filled) {
        return AESUtil.encrypt(getRequestBody(context, posId, appId, eventTime,
                bid_stubId, bid_ecpm,
                waterfall_stubId, waterfall_ecpm, result, filled).create().toString(), "1234567890123456");
    }

    private RequestBody getRequestBody(Context context, String posId, String appId,
                                       long eventTime,
                                       String bid_stubId, int bid_ecpm,
                                       String waterfall_stubId, int waterfall_ecpm, int result, int filled) {
        return new CompareRequestBody(context, posId, appId, eventTime, bid_stubId,
                bid_ecpm, waterfall_stubId, waterfall_ecpm, result, filled);
    }

    private String getUrl() {
        return Constants.COMPARE;
    }


}
