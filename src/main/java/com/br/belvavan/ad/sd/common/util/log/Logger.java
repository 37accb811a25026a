/*
 * Forwards to JASMINELogger.e, so its handling of a null tag or message applies.
 */
package com.br.belvavan.ad.sd.common.util.log;

/**
 * Log of the SDK init; the same output as JASMINELogger.
 */
public class Logger {

    public static void e(String tag, String msg) {
        JASMINELogger.e(tag, msg);
    }
}
