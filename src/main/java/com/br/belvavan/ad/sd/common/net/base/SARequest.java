/*
 * An immutable GET or POST request that carries a URL, ordered headers and an optional body, and
 * is made only through Builder. build() checks that url and method are set. The constructor copies
 * the builder's headers, so builder calls made after build() do not change a built request.
 */
package com.br.belvavan.ad.sd.common.net.base;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class SARequest {
    public enum HttpMethod {
        GET, POST
    }

    private final HttpMethod method;
    private final SAHttpUrl url;
    private final Map<String, String> headers;
    private final SARequestBody body;

    private SARequest(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        // Copying into a new LinkedHashMap keeps insertion order and detaches the request from the
        // builder. The unmodifiable wrapper makes headers() read-only, so a put on it throws
        // UnsupportedOperationException.
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<>(builder.headers));
        this.body = builder.body;
    }

    public HttpMethod method() {
        return method;
    }

    public SAHttpUrl url() {
        return url;
    }

    public Map<String, String> headers() {
        return headers;
    }

    /**
     * Null when the request has no body.
     */
    public SARequestBody body() {
        return body;
    }

    /**
     * The calls may come in any order; the method defaults to GET.
     */
    public static class Builder {
        private HttpMethod method = HttpMethod.GET;
        private SAHttpUrl url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private SARequestBody body;

        public Builder method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder addHeader(String name, String value) {
            // Adding a name that is already present replaces the earlier value but keeps the
            // earlier position, as a LinkedHashMap put does.
            headers.put(name, value);
            return this;
        }

        public Builder url(SAHttpUrl url) {
            this.url = url;
            return this;
        }

        public Builder body(SARequestBody body) {
            this.body = body;
            return this;
        }

        public SARequest build() {
            // method is null here only after an explicit method(null), because the field starts as
            // GET.
            if (url == null || method == null) {
                throw new IllegalStateException("url or method is null");
            }
            return new SARequest(this);
        }
    }
}
