/*
 * Bundles one record into a JSON object whose keys match the field names: book, type id, type,
 * account, operation time, remark, uuid and a statistics flag. The three ints go in as JSON
 * numbers and the rest as strings, isStatistics included. create logs and returns null on failure.
 */
package com.solvoza.codebook.bean;

import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;

import org.json.JSONObject;

public class ShowOrClickRequestBody {
    private static final String TAG = ShowOrClickRequestBody.class.getName();
    private int bookId;
    private int typeId;
    private int type;
    private String accountId;
    private String operTime;
    private String remark;
    private String uuid;
    private String isStatistics;

    /**
     * Eight positional arguments: three ints, then five strings. Swapping two of the same type
     * compiles silently, so keep calls aligned with this parameter order.
     */
    public ShowOrClickRequestBody(int bookId, int typeId, int type, String accountId, String operTime, String remark, String uuid, String isStatistics) {
        this.bookId = bookId;
        this.typeId = typeId;
        this.type = type;
        this.accountId = accountId;
        this.operTime = operTime;
        this.remark = remark;
        this.uuid = uuid;
        this.isStatistics = isStatistics;
    }

    public JSONObject create() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bookId", this.bookId);
            jsonObject.put("typeId", this.typeId);
            jsonObject.put("type", this.type);
            jsonObject.put("accountId", this.accountId);
            jsonObject.put("operTime", this.operTime);
            jsonObject.put("remark", this.remark);
            jsonObject.put("uuid", this.uuid);
            jsonObject.put("isStatistics", this.isStatistics);
            return jsonObject;
        } catch (Exception e) {
            JASMINELogger.e(TAG, e);
        }
        return null;
    }
}
