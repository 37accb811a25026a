/*
 * Packs a user name and password into a JSON login body. On any failure it logs and returns null,
 * so callers must check the result.
 */
package com.solvoza.codebook.bean;

import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;

import org.json.JSONObject;

public class LoginRequestBody {
    private static final String TAG = LoginRequestBody.class.getName();
    private String userName;
    private String password;

    public LoginRequestBody(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
    public JSONObject create(){
        try {
            JSONObject jsonObject = new JSONObject();
            // The JSON key is lowercase "username", even though the field is userName.
            jsonObject.put("username",this.userName);
            jsonObject.put("password",this.password);
            return  jsonObject;
        }catch (Exception e){
            JASMINELogger.e(TAG,e);
        }
        return null;
    }

}
