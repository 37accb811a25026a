// Plain stand-in for the GDT SDK's LoadAdParams, used here because the real SDK can't be had; it does
// the plain work only (members the project calls; see standin.StandInAds).
package com.qq.e.comm.constants;

import java.util.Map;

import org.json.JSONObject;

/** A value holder: the getters give what was set. */
public class LoadAdParams {
    private LoginType loginType = LoginType.Unknow;
    private String loginAppId;
    private String loginOpenid;
    private String uin;
    private Map<String, String> devExtra;
    private JSONObject extraInfo;

    public LoadAdParams() {
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public void setLoginAppId(String loginAppId) {
        this.loginAppId = loginAppId;
    }

    public String getLoginAppId() {
        return loginAppId;
    }

    public void setLoginOpenid(String loginOpenid) {
        this.loginOpenid = loginOpenid;
    }

    public String getLoginOpenid() {
        return loginOpenid;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getUin() {
        return uin;
    }

    public void setDevExtra(Map<String, String> devExtra) {
        this.devExtra = devExtra;
    }

    public Map<String, String> getDevExtra() {
        return devExtra;
    }

    public String getDevExtraJsonString() {
        return devExtra == null ? null : new JSONObject(devExtra).toString();
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }
}
