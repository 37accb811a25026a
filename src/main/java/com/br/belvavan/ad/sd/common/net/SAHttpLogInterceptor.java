/*
 * Logs one line before passing a call down the chain and one after it returns or fails. The
 * elapsed time spans everything below this interceptor, including the client's connect retries and
 * redirects.
 */
package com.br.belvavan.ad.sd.common.net;

import com.br.belvavan.ad.sd.common.net.base.SAInterceptor;
import com.br.belvavan.ad.sd.common.net.base.SARequest;
import com.br.belvavan.ad.sd.common.net.base.SAResponse;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;

import java.io.IOException;

/**
 * Logs each call: method, url, status, elapsed time and body lengths. It prints no headers (they
 * carry the token) and no bodies (some are AES bytes), and the body stays readable for the caller.
 */
public class SAHttpLogInterceptor implements SAInterceptor {
    private static final String TAG = "SAHttpLogInterceptor";

    @Override
    public SAResponse intercept(Chain chain) throws IOException {
        SARequest request = chain.request();
        // A request without a body is logged as a 0-byte body.
        int sent = request.body() == null ? 0 : request.body().bytes().length;
        JASMINELogger.e(TAG, "--> " + request.method() + " " + request.url() + " (" + sent + "-byte body)");
        long start = System.currentTimeMillis();
        try {
            SAResponse response = chain.proceed(request);
            // response.request() is the request that produced the final response. After a redirect
            // it carries the last URL, so the two lines can show different addresses.
            JASMINELogger.e(TAG, "<-- " + response.code() + " " + response.request().url() + " ("
                    + (System.currentTimeMillis() - start) + " ms, " + response.body().bytes().length + "-byte body)");
            return response;
        } catch (IOException e) {
            JASMINELogger.e(TAG, "<-- HTTP FAILED " + request.url() + " (" + (System.currentTimeMillis() - start) + " ms): " + e);
            throw e;
        }
    }
}
