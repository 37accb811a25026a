/*
 * Holds a request body as a content type plus bytes, built either from a String encoded as UTF-8
 * or from a byte array.
 */
package com.br.belvavan.ad.sd.common.net.base;

import java.nio.charset.StandardCharsets;

/**
 * A request body held in memory. A null content (for example a failed encryption) is an empty
 * body.
 */
public class SARequestBody {
    private final String contentType;
    private final byte[] content;

    private SARequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        // Turning null into an empty array means bytes() never returns null.
        this.content = content == null ? new byte[0] : content;
    }

    public static SARequestBody create(String contentType, String content) {
        return new SARequestBody(contentType, content == null ? null : content.getBytes(StandardCharsets.UTF_8));
    }

    public static SARequestBody create(String contentType, byte[] content) {
        return new SARequestBody(contentType, content);
    }

    public String contentType() {
        return contentType;
    }

    public byte[] bytes() {
        // Returns the stored array itself, so a caller that writes into it changes the body.
        return content;
    }
}
