/*
 * Serialises a query for one book into JSON: book id, query type, a begin/end time range and the
 * user id. The times go in as strings exactly as given, so they must already be in the format the
 * receiving endpoint expects. On failure create logs the exception and returns null instead of
 * throwing.
 */
package com.solvoza.codebook.bean;

import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;

import org.json.JSONObject;

public class SearchShowOrClickRequestBody {
    private static final String TAG = SearchShowOrClickRequestBody.class.getName();
    private int bookId;
    private int queryType;
    private String beginTime;
    private String endTime;
    private String userId;

    /**
     * Three positional strings sit side by side (beginTime, endTime, userId), so swapping two of
     * them still compiles.
     */
    public SearchShowOrClickRequestBody(int bookId, int queryType, String beginTime, String endTime, String userId) {
        this.bookId = bookId;
        this.queryType = queryType;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.userId = userId;
    }

    public JSONObject create() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bookId", this.bookId);
            jsonObject.put("queryType", this.queryType);
            jsonObject.put("beginTime", this.beginTime);
            jsonObject.put("endTime", this.endTime);
            jsonObject.put("userId", this.userId);
            return jsonObject;
        } catch (Exception e) {
            JASMINELogger.e(TAG, e);
        }
        return null;
    }
}
