/*
 * Pairs the request that produced a reply with its status code and a body wrapped at construction;
 * only this package can build one.
 */
package com.br.belvavan.ad.sd.common.net.base;

public class SAResponse {
    private final SARequest request;
    private final int code;
    private final SAResponseBody body;

    SAResponse(SARequest request, int code, byte[] body) {
        this.request = request;
        this.code = code;
        this.body = new SAResponseBody(body);
    }

    /**
     * The request that got this response (after redirects, the last one).
     */
    public SARequest request() {
        return request;
    }

    public int code() {
        return code;
    }

    public boolean isSuccessful() {
        // Only 2xx counts: 200 and 204 are successful, while 301 and 304 are not.
        return code >= 200 && code < 300;
    }

    /**
     * Never null; on 4xx/5xx it holds what the server sent as the error.
     */
    public SAResponseBody body() {
        return body;
    }
}
