// Plain stand-in for the KS SDK's KsScene, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    final String posId;
    final int adNum;

    private KsScene(Builder b) {
        posId = String.valueOf(b.posId);
        adNum = Math.max(1, b.adNum);
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        /**
         * Width and reward extra data are dropped in this stub, which keeps only the placement id
         * and ad count; the SDK's builder carries them into the ad request.
         */
        public Builder width(int widthDp) {
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extra) {
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
