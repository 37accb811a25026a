// Plain stand-in for the KS SDK's KsAdVideoPlayConfig, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    private KsAdVideoPlayConfig() {}

    public static class Builder {
        public Builder() {}
        /**
         * The play type is ignored in this stub, so every built config is the same empty object;
         * the SDK's builder keeps the setting for its video views.
         */
        public Builder videoAutoPlayType(int type) { return this; }
        public KsAdVideoPlayConfig build() { return new KsAdVideoPlayConfig(); }
    }
}
