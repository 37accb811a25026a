/*
 * Defines the interceptor chain: each interceptor gets a Chain, reads its current request, and
 * passes a request onward through proceed to get the response back.
 */
package com.br.belvavan.ad.sd.common.net.base;

import java.io.IOException;

/**
 * Runs around a call: it may look at or replace the request, and must return
 * chain.proceed(request) or a response of its own.
 */
public interface SAInterceptor {
    SAResponse intercept(Chain chain) throws IOException;

    interface Chain {
        SARequest request();

        SAResponse proceed(SARequest request) throws IOException;
    }
}
