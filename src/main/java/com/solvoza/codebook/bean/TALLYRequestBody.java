/*
 * Same shape as ShowOrClickRequestBody, but for a record with an income account, an expense
 * account and an amount. It builds a JSON object whose keys match the field names, and logs and
 * returns null on failure.
 */
package com.solvoza.codebook.bean;

import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;

import org.json.JSONObject;

public class TALLYRequestBody {
    private static final String TAG = TALLYRequestBody.class.getName();
    private int bookId;
    private int typeId;
    private int type;
    private String incomeAccount;
    private String expenseAccount;
    /**
     * The amount is kept and sent as a string, so the caller chooses its formatting. For example,
     * "12.50" goes out as the text "12.50", not the number 12.5.
     */
    private String amount;
    private String operTime;
    private String remark;
    private String uuid;
    private String isStatistics;

    /**
     * Ten positional arguments, with five adjacent strings (both accounts, amount, time, remark).
     * A swapped argument among them compiles without error.
     */
    public TALLYRequestBody(int bookId, int typeId, int type, String incomeAccount, String expenseAccount, String amount, String operTime, String remark, String uuid, String isStatistics) {
        this.bookId = bookId;
        this.typeId = typeId;
        this.type = type;
        this.incomeAccount = incomeAccount;
        this.expenseAccount = expenseAccount;
        this.amount = amount;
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
            jsonObject.put("incomeAccount", this.incomeAccount);
            jsonObject.put("expenseAccount", this.expenseAccount);
            jsonObject.put("amount", this.amount);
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
