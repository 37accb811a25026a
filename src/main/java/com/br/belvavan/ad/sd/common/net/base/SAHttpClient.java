/*
 * newCall wraps a request, and execute walks the interceptor list through Chain objects, each
 * pointing at the next index. The chain past the last interceptor hands the request to send. send
 * loops over connect, read and redirect until it has a response to return. The Builder fixes all
 * settings at build time; the client keeps no per-call state, so every call starts from a fresh
 * chain and a fresh deadline.
 */
package com.br.belvavan.ad.sd.common.net.base;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A small HTTP client over java.net.HttpURLConnection. One instance may be shared by any number
 * of threads. The interceptors run around the whole call; below them the client retries a failed
 * connection and follows redirects itself. When urlConnectionFollowRedirects is on, the connection
 * first follows same-protocol redirects on its own (the JDK's limit); the client follows the rest
 * (a change between http and https, 308), at most maxFollows of them.
 */
public class SAHttpClient {
    private final boolean urlConnectionFollowRedirects;
    private final boolean followRedirects;
    private final int maxFollows;
    private final boolean retryOnConnectionFailure;
    private final int maxRetryTimes;
    private final List<SAInterceptor> interceptors;
    private final long callTimeout;
    private final long connectTimeout;

    private SAHttpClient(Builder builder) {
        this.urlConnectionFollowRedirects = builder.urlConnectionFollowRedirects;
        this.followRedirects = builder.followRedirects;
        this.maxFollows = builder.maxFollows;
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
        this.maxRetryTimes = builder.maxRetryTimes;
        // Copied, so interceptors added to the builder after build() do not reach this client.
        this.interceptors = new ArrayList<>(builder.interceptors);
        this.callTimeout = builder.callTimeout;
        this.connectTimeout = builder.connectTimeout;
    }

    /**
     * No I/O happens until execute. Each execute builds a new chain, so one Call can be run again.
     */
    public Call newCall(SARequest request) {
        return new Call(request);
    }

    public class Call {
        private final SARequest request;

        Call(SARequest request) {
            this.request = request;
        }

        public SAResponse execute() throws IOException {
            // The chain starts at index 0. Example: with two interceptors, interceptor 0 gets
            // Chain(1), interceptor 1 gets Chain(2), and Chain(2).proceed calls send.
            return new Chain(0, request).proceed(request);
        }
    }

    private class Chain implements SAInterceptor.Chain {
        private final int index;
        private final SARequest request;

        Chain(int index, SARequest request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public SARequest request() {
            return request;
        }

        @Override
        public SAResponse proceed(SARequest request) throws IOException {
            if (index < interceptors.size()) {
                // An interceptor may pass a different request to proceed; the next chain, and
                // finally send, use that request.
                return interceptors.get(index).intercept(new Chain(index + 1, request));
            }
            return send(request);
        }
    }

    private SAResponse send(SARequest request) throws IOException {
        // callTimeout is the deadline of the whole call: no retry or redirect starts after it, and
        // each connect and read waits at most the time left.
        long deadline = callTimeout > 0 ? System.currentTimeMillis() + callTimeout : Long.MAX_VALUE;
        // follows counts redirects already followed. With the default maxFollows 5, the sixth
        // redirect response in a row is returned to the caller as it is.
        for (int follows = 0; ; follows++) {
            HttpURLConnection connection = connect(request, deadline);
            int code = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            // The body is read before the redirect decision, so every connection is drained and
            // closed even when it is only a redirect.
            byte[] body = read(connection, code);
            boolean redirect = code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
            // A redirect without a Location header is returned as an ordinary response, as is
            // every response when followRedirects is off.
            if (!followRedirects || !redirect || location == null || follows >= maxFollows) {
                return new SAResponse(request, code, body);
            }
            // A relative Location is resolved against connection.getURL(), the address after any
            // redirects the connection followed on its own.
            request = redirect(request, new URL(connection.getURL(), location), code == 307 || code == 308);
        }
    }

    /**
     * Opens and connects, retrying up to maxRetryTimes more times when the connection fails.
     * Only the connect is retried, so a request is never sent twice.
     */
    private HttpURLConnection connect(SARequest request, long deadline) throws IOException {
        for (int retries = 0; ; retries++) {
            // The time left is recomputed before each attempt, so retries share the one call
            // deadline and none starts once it has passed.
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                throw new SocketTimeoutException("call timeout " + callTimeout + " ms");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url().url()).openConnection();
            connection.setInstanceFollowRedirects(urlConnectionFollowRedirects);
            connection.setConnectTimeout(timeout(connectTimeout, left));
            // The read timeout is only the time left, since the builder has no separate read
            // timeout.
            connection.setReadTimeout(timeout(0, left));
            connection.setRequestMethod(request.method().name());
            // Headers must be set before connect(), because HttpURLConnection rejects request
            // properties once connected.
            for (Map.Entry<String, String> header : request.headers().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            SARequestBody body = request.body();
            // A GET never sends a body, even when the request carries one.
            boolean send = body != null && request.method() != SARequest.HttpMethod.GET;
            if (send) {
                // A Content-Type header set on the request wins over the body's own content type.
                if (connection.getRequestProperty("Content-Type") == null && body.contentType() != null) {
                    connection.setRequestProperty("Content-Type", body.contentType());
                }
                connection.setDoOutput(true);
            }
            try {
                connection.connect();
            } catch (IOException e) {
                // With the defaults (retry on, maxRetryTimes 1) a call makes at most two connect
                // attempts. A connect failure is retried at once, without delay.
                if (!retryOnConnectionFailure || retries >= maxRetryTimes) {
                    throw e;
                }
                continue;
            }
            if (send) {
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.bytes());
                }
            }
            return connection;
        }
    }

    /**
     * Example: connectTimeout 10000 with 3000 ms left gives 3000; configured 0 gives all 3000.
     * With no call timeout, left is near Long.MAX_VALUE, which returns 0, and HttpURLConnection
     * treats 0 as no timeout.
     */
    private static int timeout(long configured, long left) {
        long millis = configured > 0 ? Math.min(configured, left) : left;
        return millis >= Integer.MAX_VALUE ? 0 : (int) millis;
    }

    private static byte[] read(HttpURLConnection connection, int code) throws IOException {
        // Status codes of 400 and above come from the error stream. It is null when the server
        // sent no body, which is returned as an empty array.
        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return new byte[0];
        }
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /**
     * 307 and 308 repeat the request; the others turn it into a GET without a body.
     */
    private static SARequest redirect(SARequest request, URL to, boolean same) {
        // For 301, 302 and 303 the method becomes GET and the body is dropped. Headers are copied
        // unchanged to the new address in every case.
        SARequest.Builder builder = new SARequest.Builder()
                .url(new SAHttpUrl.Builder().url(to.toString()).build())
                .method(same ? request.method() : SARequest.HttpMethod.GET)
                .body(same ? request.body() : null);
        for (Map.Entry<String, String> header : request.headers().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    public static class Builder {
        /**
         * With the defaults, the connection and the client both follow redirects (at most 5),
         * failed connects get one retry, the connect timeout is 10 s, and there is no call
         * timeout.
         */
        private boolean urlConnectionFollowRedirects = true;
        private boolean followRedirects = true;
        private int maxFollows = 5;
        private boolean retryOnConnectionFailure = true;
        private int maxRetryTimes = 1;
        private final List<SAInterceptor> interceptors = new ArrayList<>();
        private long callTimeout;
        private long connectTimeout = 10000;

        /**
         * Lets each HttpURLConnection follow redirects on its own (setInstanceFollowRedirects).
         */
        public Builder urlConnectionFollowRedirects(boolean follow) {
            this.urlConnectionFollowRedirects = follow;
            return this;
        }

        /**
         * 0 or less makes send return the first redirect response without following it.
         */
        public Builder maxFollows(int maxFollows) {
            this.maxFollows = maxFollows;
            return this;
        }

        public Builder followRedirects(boolean follow) {
            this.followRedirects = follow;
            return this;
        }

        public Builder retryOnConnectionFailure(boolean retry) {
            this.retryOnConnectionFailure = retry;
            return this;
        }

        /**
         * Counts extra connect attempts after the first; it is used only while
         * retryOnConnectionFailure is on.
         */
        public Builder maxRetryTimes(int maxRetryTimes) {
            this.maxRetryTimes = maxRetryTimes;
            return this;
        }

        public Builder addInterceptor(SAInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * Milliseconds for the whole call; 0 means none.
         */
        public Builder callTimeout(long millis) {
            this.callTimeout = millis;
            return this;
        }

        /**
         * Milliseconds for each connection attempt; 0 means none.
         */
        public Builder connectTimeout(long millis) {
            this.connectTimeout = millis;
            return this;
        }

        public SAHttpClient build() {
            return new SAHttpClient(this);
        }
    }
}
