// Plain stand-in for the TT/GroMore SDK's MediationAdSlot, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    private final String rewardName;
    private final int rewardAmount;

    private MediationAdSlot(Builder b) {
        rewardName = b.rewardName;
        rewardAmount = b.rewardAmount;
    }

    /** The reward name asked for, or "" (read by the reward video stand-in). */
    public String getRewardName() {
        return rewardName;
    }

    /** The reward amount asked for, or 0 (read by the reward video stand-in). */
    public int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {
        private String rewardName = "";
        private int rewardAmount;

        public Builder() {
        }

        /**
         * These setters ignore their arguments, unlike the SDK's builder, which keeps them for the
         * slot; only the reward name and amount are kept here.
         */
        public Builder setExtraObject(String key, Object value) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setRewardName(String name) {
            this.rewardName = name == null ? "" : name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            this.rewardAmount = amount;
            return this;
        }

        public Builder setUseSurfaceView(boolean use) {
            return this;
        }

        public Builder setBidNotify(boolean notify) {
            return this;
        }

        public Builder setScenarioId(String scenarioId) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
