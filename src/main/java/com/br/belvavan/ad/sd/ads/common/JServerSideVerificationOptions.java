/*
 * Builds the SDK's server-side verification options for rewarded video: the Builder holds custom
 * data and a user id, build() passes it to the private constructor, which copies both into the
 * SDK's own builder. The getters then read back from the built SDK object.
 */
package com.br.belvavan.ad.sd.ads.common;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;

public class JServerSideVerificationOptions {
    public static final String TRANS_ID = "transId";
    private ServerSideVerificationOptions serverSideVerificationOptions;

    public static class Builder {
        private String customData;
        private String userId;

        public Builder() {
        }

        public JServerSideVerificationOptions build() {
            return new JServerSideVerificationOptions(this);
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }

    /**
     * Values are copied once here, so changing the Builder after build() does not affect this
     * object.
     */
    private JServerSideVerificationOptions(Builder builder) {
        ServerSideVerificationOptions.Builder builderNew = new ServerSideVerificationOptions.Builder();
        builderNew.setCustomData(builder.customData);
        builderNew.setUserId(builder.userId);
        serverSideVerificationOptions = builderNew.build();
    }

    public ServerSideVerificationOptions getServerSideVerificationOptions() {
        return serverSideVerificationOptions;
    }

    public String getCustomData() {
        if (serverSideVerificationOptions != null)
            return serverSideVerificationOptions.getCustomData();
        return null;
    }


    public String getUserId() {
        if (serverSideVerificationOptions != null)
            return serverSideVerificationOptions.getUserId();
        return null;
    }
}
