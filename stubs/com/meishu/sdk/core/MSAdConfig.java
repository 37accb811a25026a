// Plain stand-in for the MS SDK's MSAdConfig, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.meishu.sdk.core;

public class MSAdConfig {
    private MSAdConfig() {}

    public static class Builder {
        public Builder() {}
        /**
         * Every setting is dropped in this stub, so build always gives the same empty config; the
         * SDK's builder keeps them for initialisation.
         */
        public Builder appId(String appId) { return this; }
        public Builder isTest(boolean test) { return this; }
        public Builder enableDebug(boolean debug) { return this; }
        public Builder downloadConfirm(int policy) { return this; }
        public MSAdConfig build() { return new MSAdConfig(); }
    }
}
