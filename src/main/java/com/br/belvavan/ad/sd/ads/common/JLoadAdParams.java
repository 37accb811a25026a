/*
 * Wraps the SDK's LoadAdParams, created in the constructor, and forwards each getter and setter to
 * it, translating between JLoginType and the SDK's LoginType by numeric value. getS exposes the
 * wrapped object itself, so values set here are exactly what the SDK receives.
 */
package com.br.belvavan.ad.sd.ads.common;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.constants.LoginType;

import java.util.Map;

import org.json.JSONObject;

public class JLoadAdParams {
    private LoadAdParams loadAdParams;

    public JLoadAdParams() {
        loadAdParams = new LoadAdParams();
    }

    public LoadAdParams getS(){
        return loadAdParams;
    }

    /**
     * 设置用户登录的类型
     */
    public void setLoginType(JLoginType loginType) {
        // Codes map 0 to Unknow, 1 to WeiXin and any other value to QQ, so a code of 2 becomes QQ.
        LoginType type = loginType.getValue()==0?LoginType.Unknow:loginType.getValue()==1?LoginType.WeiXin:LoginType.QQ;
        // Every getter and setter guards on loadAdParams, returning null or doing nothing when it
        // is missing; the constructor always assigns it.
        if (loadAdParams!=null)
            loadAdParams.setLoginType(type);
    }


    /**
     * 设置登录APPId（如通过第三方登录需要填入，自有用户登录开发者可传入serverSide appid）
     */
    public void setLoginAppId(String id) {
        if (loadAdParams!=null)
            loadAdParams.setLoginAppId(id);
    }

    /**
     * 设置用户登录的openId，注意这个openId不是Uin，及用户在登录类型下自己的唯一标示，当前参数不支持传入Uin 可为空
     */
    public void setLoginOpenid(String loginOpenid) {
        if (loadAdParams!=null)
            loadAdParams.setLoginOpenid(loginOpenid);
    }

    /**
     * 获取用户登录的类型
     */
    public JLoginType getLoginType() {
        if (loadAdParams!=null){
            LoginType type =  loadAdParams.getLoginType();
            // Maps back the same way: SDK value 0 to Unknow, 1 to WeiXin, anything else to QQ.
            return type.getValue()==0? JLoginType.Unknow:type.getValue()==1? JLoginType.WeiXin: JLoginType.QQ;
        }
        return null;
    }


    /**
     * 获取登录APPId
     */
    public String getLoginAppId() {
        if (loadAdParams!=null)
           return loadAdParams.getLoginAppId();
        return null;
    }

    /**
     * 获取用户登录的openId
     */
    public String getLoginOpenid() {
        if (loadAdParams!=null)
          return  loadAdParams.getLoginOpenid();
        return null;
    }

    /**
     * 返回登陆状态下的Uin
     */
    public  String getUin(){
        if (loadAdParams!=null)
          return loadAdParams.getUin();
        return null;
    }

    public void setUin(String uin){
        if (loadAdParams!=null)
            loadAdParams.setUin(uin);
    }

    /**
     * Returns the SDK's map as a raw type, while setDevExtra accepts only String keys and values.
     */
    public Map getDevExtra(){
        if (loadAdParams!=null)
          return  loadAdParams.getDevExtra();
        return null;
    }

    public void setDevExtra(Map<String, String> devExtra){
        if (loadAdParams!=null)
            loadAdParams.setDevExtra(devExtra);
    }

    public String getDevExtraJsonString(){
        if (loadAdParams!=null)
          return  loadAdParams.getDevExtraJsonString();
        return null;
    }

    /**
     * 额外信息结构 使用json格式
     */
    public void setExtraInfo(JSONObject extraInfo) {
        if (loadAdParams!=null)
            loadAdParams.setExtraInfo(extraInfo);
    }

    /**
     * 返回json格式的额外信息
     */
    public JSONObject getExtraInfo() {
        if (loadAdParams!=null)
           return loadAdParams.getExtraInfo();
        return null;
    }


    @Override
    public String toString() {
        // Returns the wrapped object's string form, or null instead of text when there is no
        // wrapped object.
        if (loadAdParams!=null)
          return loadAdParams.toString();
        return null;
    }
}
