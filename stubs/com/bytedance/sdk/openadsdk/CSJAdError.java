// Plain stand-in for the TT/GroMore SDK's CSJAdError, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) { this.code = code; this.msg = msg; }

    public int getCode() { return code; }

    public String getMsg() { return msg; }
}
