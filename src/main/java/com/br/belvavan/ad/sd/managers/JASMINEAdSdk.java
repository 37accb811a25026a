/*
 * Starts the SDK for the host app: init records the Application and app id in AdSdkImpl, starts
 * activity tracking, builds two encrypted POST requests and hands them, with the shared HTTP
 * client, to SdkInitializer, which does the network work and calls back.
 */
package com.br.belvavan.ad.sd.managers;

import android.app.Application;

import com.br.belvavan.ad.sd.common.constants.Constants;
import com.br.belvavan.ad.sd.common.init.SdkInitializer;
import com.br.belvavan.ad.sd.common.net.base.SARequest;
import com.br.belvavan.ad.sd.common.util.ui.ActivityUtil;

/**
 * The SDK's entry. The host app calls init(...) once, from Application.onCreate, with its app id.
 */
public class JASMINEAdSdk {

    private static final String TAG = "JASMINEAdSdk";

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Stores the Application and app id, starts tracking activities, then asks the policy server
     * (the verCode switch, then the policy) on a worker thread. The callback gets success() once
     * the enabled networks are initialised, or fail(...) when the policy can't be had; a verCode
     * reply of {"data": false} stops init without a callback.
     */
    public static void init(Application application, String appId, InitCallback initCallback) {
        // A null application would make buildRequest below throw when it reads the package name.
        AdSdkImpl.getInstance().setApplication(application);
        AdSdkImpl.getInstance().setAppId(appId);
        ActivityUtil.init(application);
        SARequest verCode = PolicyRefresher.buildRequest(application, appId, Constants.VER_CODE);
        SARequest request = PolicyRefresher.buildRequest(application, appId, Constants.POLICY);
        // Both requests share the client from JASMINEADManager, so redirect, retry and timeout
        // settings are the same for the switch and the policy.
        SdkInitializer.init(TAG, application, appId, JASMINEADManager.getHttpClient(), request, verCode, "", initCallback);
    }
}
