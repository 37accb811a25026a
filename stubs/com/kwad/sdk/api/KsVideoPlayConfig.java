// Plain stand-in for the KS SDK's KsVideoPlayConfig, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private KsVideoPlayConfig() {}

    public static class Builder {
        public Builder() {}
        /**
         * Sound and landscape settings are dropped in this stub; the SDK's builder keeps them for
         * the shown video.
         */
        public Builder videoSoundEnable(boolean enable) { return this; }
        public Builder showLandscape(boolean landscape) { return this; }
        public KsVideoPlayConfig build() { return new KsVideoPlayConfig(); }
    }
}
