/*
 * Copies the reward values out of a Bundle once, in the constructor, into final fields, so later
 * changes to that Bundle do not affect this object.
 */
package com.br.belvavan.ad.sd.ads.reward;

import android.os.Bundle;

/**
 * The reward details of a reward video, read from the extra Bundle of the SDK's onRewardArrived.
 * The Bundle may be null or lack a key: the getters then give "", 0 or 0f.
 */
public class RewardBundle {

    /**
     * A key that holds a value of another type also yields the default, because typed Bundle
     * getters fall back on a type mismatch.
     */
    public static final String KEY_REWARD_NAME = "reward_name";
    public static final String KEY_REWARD_AMOUNT = "reward_amount";
    public static final String KEY_REWARD_PROPOSE = "reward_propose";
    public static final String KEY_SERVER_ERROR_CODE = "server_error_code";
    public static final String KEY_SERVER_ERROR_MSG = "server_error_msg";

    private final String rewardName;
    private final int rewardAmount;
    private final float rewardPropose;
    private final int serverErrorCode;
    private final String serverErrorMsg;

    public RewardBundle(Bundle bundle) {
        if (bundle == null) {
            // Bundle.EMPTY lets every read below fall back to its default, so no field needs its
            // own null check.
            bundle = Bundle.EMPTY;
        }
        rewardName = bundle.getString(KEY_REWARD_NAME, "");
        rewardAmount = bundle.getInt(KEY_REWARD_AMOUNT, 0);
        rewardPropose = bundle.getFloat(KEY_REWARD_PROPOSE, 0f);
        serverErrorCode = bundle.getInt(KEY_SERVER_ERROR_CODE, 0);
        serverErrorMsg = bundle.getString(KEY_SERVER_ERROR_MSG, "");
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    /**
     * The suggested share of the reward to grant, e.g. 1.0 for all of it.
     */
    public float getRewardPropose() {
        return rewardPropose;
    }

    /**
     * Zero when the Bundle carries no error code.
     */
    public int getServerErrorCode() {
        return serverErrorCode;
    }

    public String getServerErrorMsg() {
        return serverErrorMsg;
    }
}
