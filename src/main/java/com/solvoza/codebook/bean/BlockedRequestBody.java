/*
 * Holds the user id, block duration and reason for one block report. It turns them into the JSON
 * body that Blocked posts to the block endpoint.
 */
package com.solvoza.codebook.bean;

import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;

import org.json.JSONObject;

public class BlockedRequestBody {
    private  static final String TAG = BlockedRequestBody.class.getName();

    private String userId;

    /**
     * Milliseconds, taken as given from the duration passed to Blocked.block.
     */
    private long blockedTime;

    private String blockedReason;

    public BlockedRequestBody(String userId, long blockedTime, String blockedReason) {
        this.userId = userId;
        this.blockedTime = blockedTime;
        this.blockedReason = blockedReason;
    }
    public JSONObject create(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", this.userId);
            jsonObject.put("blockedTime", this.blockedTime);
            jsonObject.put("blockedReason", this.blockedReason);
            return  jsonObject;
        }catch (Exception e){
            JASMINELogger.e(TAG,e);
        }
        // Reached only after put throws and the error is logged. Blocked calls toString on this
        // result inside its try, so that path ends in its catch.
        return null;
    }
}
