/*
 * The base of the SDK's JSON request bodies. It keeps the Context for subclasses, and its own
 * create() returns a new empty object on each call.
 */
package com.br.belvavan.ad.sd.common.net.request;

import android.content.Context;

import org.json.JSONObject;

/**
 * The JSON body of an SDK request; subclasses add their values in create().
 */
public class RequestBody {
    protected Context context;

    public RequestBody(Context context) {
        this.context = context;
    }

    public JSONObject create() {
        return new JSONObject();
    }
}
