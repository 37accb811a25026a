/*
 * On a pool thread, runs a server version check that can stop startup, then fetches the encrypted
 * ad policy. It stores the policy, starts a PolicyRefresher, and initialises each ad network whose
 * payload block is enabled (GDT, TT, GroMore, Kuaishou, Meishu). Completion is counted:
 * enabledCount is fixed before any init starts, and each network's synchronous init or
 * asynchronous callback bumps doneCount. initCallback.success() is reported once doneCount reaches
 * enabledCount. The counters are one-element arrays because the anonymous callbacks may only
 * capture effectively final locals.
 */
package com.br.belvavan.ad.sd.common.init;

import android.app.Application;
import android.text.TextUtils;

import com.br.belvavan.ad.sd.common.net.base.SAHttpClient;
import com.br.belvavan.ad.sd.common.net.base.SARequest;
import com.br.belvavan.ad.sd.common.net.base.SAResponse;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.threadpool.TimedTask;
import com.br.belvavan.ad.sd.common.threadpool.ThreadManager;
import com.br.belvavan.ad.sd.common.util.AppUtils;
import com.br.belvavan.ad.sd.common.util.SpUtil;
import com.br.belvavan.ad.sd.common.util.aes.AESUtil;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.common.util.log.Logger;
import com.br.belvavan.ad.sd.managers.PolicyRefresher;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.br.belvavan.ad.sd.managers.JASMINEADManager;
import com.br.belvavan.ad.sd.managers.JASMINEAdSdk;
import com.br.belvavan.ad.sd.managers.UserDataObtainController;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.meishu.sdk.core.AdSdk;
import com.meishu.sdk.core.MSAdConfig;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;

import org.json.JSONObject;

public class SdkInitializer {

    /**
     * SharedPreferences key read through SpUtil for the Kuaishou consent flag; false is used when
     * it was never stored.
     */
    public static final String KEY_USER_AGREE_PRIVACY = "user_agree_privacy";


        /**
         * Returns at once; the work runs inside the submitted task. request is the policy call and
         * verCode the version-check call, both run on sAHttpClient. initCallback is called from
         * that task or from the networks' own init callbacks.
         */
        public static void init(final String TAG, final Application mContext, final String appId, final SAHttpClient sAHttpClient,final SARequest request, final SARequest verCode, final String tag, final JASMINEAdSdk.InitCallback initCallback) {
        // doneCount counts finished SDK inits, enabledCount the enabled SDKs to wait for
        final int[] doneCount = {0};
        final int[] enabledCount = {0};
        ThreadManager.getInstance().execute(new TimedTask(System.currentTimeMillis()) {
            @Override
            public void run() {

                //判断点
                try {
                    // Version check. Only an explicit "data": false in the decrypted JSON ends
                    // startup, and it does so silently, with neither callback called. A null body,
                    // a missing "data" key, or any exception from network, decrypt or parsing
                    // falls through to the policy request.
                    SAResponse sAResponse = sAHttpClient.newCall(verCode).execute();
                    sAResponse.isSuccessful();
                    // Decrypted with AESUtil under the same key string as the policy response
                    // below.
                    String httpRV = AESUtil.decrypt(sAResponse.body().bytes(), "AES_KEY_16_BYTES");
                    JSONObject jsonObject = null;
                    if(httpRV != null) {
                        jsonObject = new JSONObject(httpRV);
                        if(!jsonObject.optBoolean("data", true)) {
                            return;
                        }
                    }
                } catch (Exception e) { }


                try {
                    // Policy request: everything from here to the end of the try reports failure
                    // through the catch below.
                    SAResponse sAResponse = sAHttpClient.newCall(request).execute();
                    sAResponse.isSuccessful();
                    String httpRV = AESUtil.decrypt(sAResponse.body().bytes(), "AES_KEY_16_BYTES");
                    JASMINELogger.e(TAG,"responseString::"+httpRV);
                    // A null or non-JSON decrypted body throws here and ends in the catch, which
                    // reports fail(1, ...).
                    JSONObject jsonObject = new JSONObject(httpRV);
                    // A missing "code" reads as 0 and is treated as success; any other code goes
                    // to initCallback.fail with the server's "msg".
                    if(jsonObject.optInt("code") == 0) {
                        // A missing "app" object makes json null, and the next line throws into
                        // the catch.
                        JSONObject json = jsonObject.optJSONObject("app");
                        JSONObject payload = json.optJSONObject("payload");
                        // optLong gives 0 when "span" is absent; the value is only handed to the
                        // PolicyRefresher.
                        long span = json.optLong("span");

                        // The whole response is stored before any network starts, so the policy is
                        // in place even when a later step throws.
                        Policy.getInstance().setPolicy(jsonObject,true);
                        JASMINELogger.e(TAG,"Policy::设置成功");
                        new PolicyRefresher(mContext,appId, span).request();
                        // A network whose block is absent stays null, is skipped below and is
                        // never counted. A missing "payload" object throws here, after the policy
                        // has been stored.
                        JSONObject tx = payload.optJSONObject("tx");JSONObject tt = payload.optJSONObject("tt");JSONObject kuaishou = payload.optJSONObject("kuaishou");
                        JSONObject gromore = payload.optJSONObject("tt-grom");
                        JSONObject satellite = payload.optJSONObject("meishu");

                        // optInt returns 0 when "disabled" is absent, so a block with no flag
                        // counts as enabled. Example: tx {"id":"a"}, tt {"disabled":1} and meishu
                        // {} give enabledCount 2. These counts must all finish before any init
                        // below starts, or an early callback could see a smaller total and report
                        // success too soon.
                        if (tx != null && tx.optInt("disabled")==0) {enabledCount[0]++;}
                        if (tt != null && tt.optInt("disabled")==0) {enabledCount[0]++;}
                        if (kuaishou != null && kuaishou.optInt("disabled")==0) {enabledCount[0]++;}
                        if (gromore != null && gromore.optInt("disabled")==0) {enabledCount[0]++;}
                        if (satellite != null && satellite.optInt("disabled")==0) {enabledCount[0]++;}
                        // With no network enabled nothing would ever bump doneCount, so success is
                        // reported here instead.
                        if (enabledCount[0] == 0) {
                            initCallback.success();
                            JASMINEADManager.getInstance().setInit(true);
                        }

                         // GDT init is synchronous, so it is counted done straight away.
                         if (tx != null && tx.optInt("disabled")==0) {

                            String id = tx.optString("id");

                            // An empty "id" skips GDTAdSdk.init and leaves the GDT flag unset, but
                            // the block still counts as done so the wait can finish.
                            if (!TextUtils.isEmpty(id)) {
                                GDTAdSdk.init(mContext, id);
                                JASMINELogger.e(TAG,"广点通激活成功"+ "SDKVersion::" +SDKStatus.getIntegrationSDKVersion()+"  ::"+"getPluginVersion::"+SDKStatus.getPluginVersion());
                                AdSdkImpl.getInstance().setGdtAd(true);
                            }
                            doneCount[0]++;
                            // The >= comparison is repeated in every completion path. Whichever
                            // network finishes last reports success. Example: with tx and tt
                            // enabled, GDT brings doneCount to 1 and the TT callback brings it to
                            // 2.
                            if (doneCount[0] >= enabledCount[0]) {
                                initCallback.success();
                                JASMINEADManager.getInstance().setInit(true);

                            }

                        }

                        // TT completes asynchronously through TTAdSdk.start. Both its success and
                        // its fail count as done and report initCallback.success, so a TT failure
                        // does not fail the SDK init.
                        if (tt != null && tt.optInt("disabled")==0) {

                            String id = tt.optString("id");
                            TTAdSdk.init(mContext,
                                    new TTAdConfig.Builder()
                                            .appId(id)
                                            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                                            .allowShowNotify(true) //是否允许sdk展示通知栏提示
                                            .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                                            .directDownloadNetworkType(4,3) //允许直接下载的网络状态集合
                                            .supportMultiProcess(false)//是否支持多进程，true支持
                                            .build());

                            TTAdSdk.start(new TTAdSdk.Callback() {
                                @Override
                                public void success() {
                                    Logger.e(TAG, "TTsdksuccess: " + TTAdSdk.isInitSuccess() + "  TTAdSdk.getSDKVersion()" + TTAdSdk.getAdManager().getSDKVersion());
                                    // The TT flag takes TTAdSdk.isInitSuccess() at callback time,
                                    // rather than assuming true.
                                    AdSdkImpl.getInstance().setTtAd(TTAdSdk.isInitSuccess());
                                    doneCount[0]++;
                                    if (doneCount[0] >= enabledCount[0]) {
                                        initCallback.success();
                                        JASMINEADManager.getInstance().setInit(true);

                                    }
                                }

                                @Override
                                public void fail(int code, String msg) {
                                    Logger.e(TAG, "fail:  code = " + code + " msg = " + msg);
                                    // Counted even on failure, which leaves the TT flag as it was.
                                    doneCount[0]++;
                                    if (doneCount[0] >= enabledCount[0]) {
                                        initCallback.success();
                                        JASMINEADManager.getInstance().setInit(true);

                                    }
                                }
                            });
                        }

                         // GroMore also goes through TTAdSdk.init and start, with mediation on.
                         // When both tt and tt-grom are enabled, the TT SDK is initialised twice
                         // and both callbacks write the same TT flag.
                         if (gromore != null && gromore.optInt("disabled")==0) {
                             String id = gromore.optString("id");
                             TTAdSdk.init(mContext, new TTAdConfig.Builder()

                                     .appId(id)
                                     .appName(AppUtils.getAppName(mContext))
                                     .useTextureView(true) //使用TextureView控件播放视频，设置为true可适当减少SurfaceView黑屏的概率，但同时可能会影响性能，默认为SurfaceView
                                     .allowShowNotify(true) //是否允许SDK展示通知栏提示，默认允许
                                     .debug(false) //测试阶段建议设置为true，线上版本建议关闭，默认false
                                     .directDownloadNetworkType(4,3) //允许直接下载的网络状态集合
                                     .supportMultiProcess(false)//是否支持多进程，默认不允许
                                     .useMediation(true) //是否使用以聚合SDK，默认false不使用
                                     .customController(new TTCustomController() {
                                         @Override
                                         public boolean isCanUseWifiState() {
                                             return super.isCanUseWifiState();
                                         }

                                         @Override
                                         public String getMacAddress() {
                                             return super.getMacAddress();
                                         }

                                         @Override
                                         public boolean isCanUseWriteExternal() {
                                             return super.isCanUseWriteExternal();
                                         }

                                         @Override
                                         public String getDevOaid() {
                                             return super.getDevOaid();
                                         }

                                         @Override
                                         public boolean isCanUseAndroidId() {
                                             return super.isCanUseAndroidId();
                                         }

                                         @Override
                                         public String getAndroidId() {
                                             return super.getAndroidId();
                                         }

                                         @Override
                                         public MediationPrivacyConfig getMediationPrivacyConfig() {
                                             // Both overrides return the base
                                             // MediationPrivacyConfig values, so mediation privacy
                                             // stays at its defaults.
                                             return new MediationPrivacyConfig() {
                                                 @Override
                                                 public boolean isLimitPersonalAds() {
                                                     return super.isLimitPersonalAds();
                                                 }

                                                 @Override
                                                 public boolean isProgrammaticRecommend() {
                                                     return super.isProgrammaticRecommend();
                                                 }
                                             };
                                         }

                                         @Override
                                         public boolean isCanUsePermissionRecordAudio() {
                                             return super.isCanUsePermissionRecordAudio();
                                         }
                                     })
                                     .build());

                              TTAdSdk.start(new TTAdSdk.Callback() {

                                 @Override
                                 public void success() {
                                     Logger.e(TAG, "GMsdksuccess: " + TTAdSdk.isInitSuccess() + "  GMAdSdk.getSDKVersion()" + TTAdSdk.getAdManager().getSDKVersion());
                                     // Same flag as the plain TT path: AdSdkImpl has no separate
                                     // GroMore flag here.
                                     AdSdkImpl.getInstance().setTtAd(TTAdSdk.isInitSuccess());
                                     doneCount[0]++;
                                     if (doneCount[0] >= enabledCount[0]) {
                                         initCallback.success();
                                         JASMINEADManager.getInstance().setInit(true);

                                     }
                                 }

                                 @Override
                                 public void fail(int code, String msg) {
                                     Logger.e(TAG, "fail:  code = " + code + " msg = " + msg);
                                     initCallback.fail(code, msg+ "穿山甲Gomre失败");
                                     JASMINEADManager.getInstance().setInit(false);
                                 }
                             });
                        }

                        // Kuaishou completes through KsInitCallback. onSuccess and onFail both
                        // count as done and both report success; only onSuccess sets the Kuaishou
                        // flag.
                        if (kuaishou != null && kuaishou.optInt("disabled")==0) {
                            JASMINELogger.e("jKs","jKs::"+kuaishou.toString());
                            String  id = kuaishou.optString("id");

                            // The consent flag is read once, at init time. The value returned by
                            // UserDataObtainController.setUserAgree is then passed as the Kuaishou
                            // custom controller.
                            boolean userAgree = SpUtil.getBoolean(mContext, KEY_USER_AGREE_PRIVACY, false);
                            KsAdSDK.init(mContext, new SdkConfig.Builder()
                                    .appId(id)
                                    .showNotification(true)//设置是否显示下载完成之后的通知,默认不显示
                                    .customController(UserDataObtainController.getInstance().setUserAgree(userAgree))

                                    .debug(true) // 测试阶段建议设置为true，打印输出日志信息
                                    .setInitCallback(new KsInitCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Logger.e(TAG, "KSsdksuccess: " + true + "  KSAdSdk.getSDKVersion()" + KsAdSDK.getSDKVersion());
                                            AdSdkImpl.getInstance().setKsAd(true);
                                            doneCount[0]++;
                                            if (doneCount[0] >= enabledCount[0]) {
                                                initCallback.success();
                                                JASMINEADManager.getInstance().setInit(true);

                                            }

                                        }
                                        @Override
                                        public void onFail(int code, String msg) {
                                            Logger.e(TAG, "fail:  code = " + code + " msg = " + msg);
                                            doneCount[0]++;
                                            if (doneCount[0] >= enabledCount[0]) {
                                                initCallback.success();
                                                JASMINEADManager.getInstance().setInit(true);

                                            }
                                        }
                                    })
                                    .build());

                        }

                        // Meishu init is synchronous: its flag is set to true right after
                        // AdSdk.init, with no result check, and it is counted done at once.
                        if (satellite != null && satellite.optInt("disabled")==0) {
                            String id = satellite.optString("id");

                            MSAdConfig msConfig = new MSAdConfig.Builder()
                                    .appId(id)
                                    .isTest(true)
                                    .enableDebug(true)   // 是否在控制台打印日志 ,临时调试使用，请勿在最终程序中开启日志
                                    .downloadConfirm(1)
                                    .build();

                            AdSdk.init(mContext, msConfig);
                            AdSdkImpl.getInstance().setMsAd(true);
                            doneCount[0]++;
                            if (doneCount[0] >= enabledCount[0]) {
                                initCallback.success();
                                JASMINEADManager.getInstance().setInit(true);

                            }
                        }
                    } else {
                        // Server-side refusal: no network is initialised and the server's code and
                        // message are passed through unchanged.
                        initCallback.fail(jsonObject.optInt("code"), jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    doneCount[0]=2;
                    // Reached for any exception on the policy path, including a missing "app" or
                    // "payload" object. Networks whose init was started before the throw may still
                    // call their callbacks later.
                    initCallback.fail(1,"激活失败");
                    e.printStackTrace();
                    JASMINELogger.e(TAG,e);
                    JASMINELogger.e(TAG,"Exception::"+e);
                }

            }
        });
    }

}
