/*
 * Carries one bid-versus-waterfall comparison for an ad slot as a JSON object. The constructor
 * only stores the values. create() writes them onto the object that RequestBody.create() returns,
 * so anything the base class adds is sent with them.
 */
package com.br.belvavan.ad.sd.common.net.request;

import android.content.Context;

import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;

import org.json.JSONObject;

/**
 * The bid result that ADUpload posts to Constants.COMPARE: the common values plus the
 * constructor's, each under its parameter's name.
 */
public class CompareRequestBody extends RequestBody {
    /**
     * The tag for the error log; getName gives the fully qualified class name.
     */
    private static final String TAG = CompareRequestBody.class.getName();

    private String posId;

    private String appId;

    private long eventTime;

    private String bid_stubId;

    private int bid_ecpm;

    private String waterfall_stubId;

    private int waterfall_ecpm;

    private int result;

    private int filled;

    public CompareRequestBody(Context context, String posId, String appId, long eventTime,
                              String bid_stubId, int bid_ecpm,
                              String waterfall_stubId, int waterfall_ecpm,
                              int result, int filled) {
        super(context);
        this.posId = posId;
        this.appId = appId;
        this.eventTime = eventTime;
        this.bid_stubId = bid_stubId;
        this.bid_ecpm = bid_ecpm;
        this.waterfall_stubId = waterfall_stubId;
        this.waterfall_ecpm = waterfall_ecpm;
        this.result = result;
        this.filled = filled;
    }

    /**
     * A null id is left out.
     */
    @Override
    public JSONObject create() {
        // Starting from the superclass's object keeps whatever it adds. A key written below
        // replaces a key of the same name set there.
        JSONObject jsonObject = super.create();
        try {
            jsonObject.put("posId", this.posId);
            jsonObject.put("appId", this.appId);
            // The long is written as it is, with no narrowing to int.
            jsonObject.put("eventTime", this.eventTime);
            jsonObject.put("bid_stubId", this.bid_stubId);
            jsonObject.put("bid_ecpm", this.bid_ecpm);
            jsonObject.put("waterfall_stubId", this.waterfall_stubId);
            jsonObject.put("waterfall_ecpm", this.waterfall_ecpm);
            jsonObject.put("result", this.result);
            jsonObject.put("filled", this.filled);
        } catch (Exception e) {
            JASMINELogger.e(TAG, e);
        }
        return jsonObject;
    }
}
