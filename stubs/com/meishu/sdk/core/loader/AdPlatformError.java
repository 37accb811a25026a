// Plain stand-in for the MS SDK's AdPlatformError, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.meishu.sdk.core.loader;

public class AdPlatformError {
    private final Integer code;
    private final String message;

    public AdPlatformError(String message, Integer code) { this.message = message; this.code = code; }

    public Integer getCode() { return code; } // boxed: the project calls getCode().intValue()

    public String getMessage() { return message; }
}
