/*
 * An immutable error value for ad listeners, holding a code and a message. Both factories route
 * through one private constructor, which turns a null message into an empty string.
 */
package com.br.belvavan.ad.sd.common.error;

import com.qq.e.comm.util.AdError;

/**
 * An ad error passed to the listeners: the network's code and message. The message is never
 * null, since callers search it for codes.
 */
public class JAdError {

    private final int errorCode;

    private final String errorMsg;

    private JAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        // Both factories rely on this null-to-empty step, so getErrorMsg can be searched without a
        // null check.
        this.errorMsg = errorMsg == null ? "" : errorMsg;
    }

    public static JAdError create(int errorCode, String errorMsg) {
        return new JAdError(errorCode, errorMsg);
    }

    /**
     * Copies the GDT error's code and message; a null error gives code 0 and an empty message.
     */
    public static JAdError create(AdError adError) {
        if (adError == null) {
            return new JAdError(0, "");
        }
        return new JAdError(adError.getErrorCode(), adError.getErrorMsg());
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
