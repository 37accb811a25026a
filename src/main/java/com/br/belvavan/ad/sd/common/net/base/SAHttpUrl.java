/*
 * An immutable holder for a request's address, built through its Builder. The string is stored
 * exactly as given and is not parsed.
 */
package com.br.belvavan.ad.sd.common.net.base;

/**
 * The address of a request, as its builder was given it.
 */
public class SAHttpUrl {
    private final String url;

    private SAHttpUrl(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }

    @Override
    public String toString() {
        return url;
    }

    public static class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public SAHttpUrl build() {
            // Only null is rejected here. A malformed address fails later, when SAHttpClient
            // builds a java.net.URL from it and gets a MalformedURLException.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new SAHttpUrl(url);
        }
    }
}
