/*
 * Wraps a response's raw bytes and treats null as an empty body.
 */
package com.br.belvavan.ad.sd.common.net.base;

import java.nio.charset.StandardCharsets;

/**
 * The whole body, read into memory when the call was made, so it can be read any number of times.
 */
public class SAResponseBody {
    private final byte[] content;

    SAResponseBody(byte[] content) {
        this.content = content == null ? new byte[0] : content;
    }

    public byte[] bytes() {
        return content;
    }

    /**
     * The body as UTF-8 text; never null.
     */
    public String string() {
        // Decodes again on every call; malformed UTF-8 sequences become replacement characters
        // instead of throwing.
        return new String(content, StandardCharsets.UTF_8);
    }
}
