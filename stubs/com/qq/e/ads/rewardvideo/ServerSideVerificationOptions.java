// Plain stand-in for the GDT SDK's ServerSideVerificationOptions, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    private final String customData;
    private final String userId;

    private ServerSideVerificationOptions(Builder b) {
        this.customData = b.customData;
        this.userId = b.userId;
    }

    public String getCustomData() { return customData; }

    public String getUserId() { return userId; }

    public static class Builder {
        private String customData;
        private String userId;

        public Builder() {}

        public Builder setCustomData(String customData) { this.customData = customData; return this; }

        public Builder setUserId(String userId) { this.userId = userId; return this; }

        public ServerSideVerificationOptions build() { return new ServerSideVerificationOptions(this); }
    }
}
