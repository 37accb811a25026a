// Plain stand-in for the TT/GroMore SDK's TTAdConfig, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private TTAdConfig() {}

    public static class Builder {
        public Builder() {}
        /**
         * These setters ignore their arguments and build() keeps none of them, unlike the SDK's
         * builder.
         */
        public Builder appId(String appId) { return this; }
        public Builder appName(String appName) { return this; }
        public Builder useTextureView(boolean use) { return this; }
        public Builder allowShowNotify(boolean allow) { return this; }
        public Builder debug(boolean debug) { return this; }
        public Builder directDownloadNetworkType(int... networkTypes) { return this; }
        public Builder supportMultiProcess(boolean support) { return this; }
        public Builder useMediation(boolean use) { return this; }
        public Builder customController(TTCustomController controller) { return this; }
        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
