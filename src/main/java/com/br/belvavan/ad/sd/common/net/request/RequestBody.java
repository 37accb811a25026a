package com.br.belvavan.ad.sd.common.net.request;

import android.content.Context;
import android.os.Build;

import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;

import org.json.JSONObject;

/**
 * The JSON body of an SDK request: the values every request carries (packageName, osVersion,
 * model, time); subclasses add their own in create().
 */
public class RequestBody {
    private static final String TAG = RequestBody.class.getName();

    protected Context context;

    public RequestBody(Context context) {
        this.context = context;
    }

    /**
     * Never null; a value that cannot be read is left out.
     */
    public JSONObject create() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (context != null) {
                jsonObject.put("packageName", context.getPackageName());
            }
            jsonObject.put("osVersion", Build.VERSION.SDK_INT);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("time", System.currentTimeMillis());
        } catch (Exception e) {
            JASMINELogger.e(TAG, e);
        }
        return jsonObject;
    }
}
