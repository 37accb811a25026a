/*
 * Requests feed ads through the KsAdSDK load manager, wraps each returned KsFeedAd in a
 * KSNativeUnifiedADDataImpl and hands the list to the listener held in commonListener. The
 * constructors run init, which creates the scene builder; loadData then sets the ad count, raises
 * the shared advertising state in AdSdkImpl, registers an activity-lifecycle callback, builds the
 * scene and starts the asynchronous load. Either the lifecycle callback or the error path lowers
 * that shared state again. The load, loadN and loadY events are reported through upload keyed by
 * GUID, and isStillValid later reads the stored data list.
 */
package com.br.belvavan.ad.kst.ads.nativ;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.br.belvavan.ad.bs.hk.ad.nativ.FeedFrameLayout;
import com.br.belvavan.ad.kst.ads.common.KSLiteJAbstractAD;
import com.br.belvavan.ad.sd.ads.nativ.data.KSNativeUnifiedADData;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class KSNativeUnifiedAD extends KSLiteJAbstractAD<KsScene, List<KsFeedAd>, KSNativeUnifiedADListener> {
    private static final String TAG = KSNativeUnifiedAD.class.getName();
    /**
     * Replaced on each successful load that has a listener attached, with one wrapper per returned
     * ad; null until then.
     */
    private List<KSNativeUnifiedADData> dataList;
    /**
     * Non-null only while a lifecycle callback is registered, which keeps repeated loadData calls
     * from registering a second one.
     */
    private Application.ActivityLifecycleCallbacks callbacks;
    private FeedFrameLayout feedFrameLayout;
    private long adExpressTime;
    protected KSNativeUnifiedAD() {
        super();
    }

    /**
     * Takes the activity and listener of another instance, which must be a KSNativeUnifiedAD or
     * the cast throws ClassCastException; the builder and loaded data stay this object's own.
     */
    public void replaceCommonListener(Object otherAd) {
        KSNativeUnifiedAD other = (KSNativeUnifiedAD) otherAd;
        this.activity = other.activity;
        this.commonListener = other.commonListener;
    }

    protected void init() {
        super.init();
        // The scene carries the policy's long id and the width cast to int, so a width of 359.7 dp
        // becomes 359.
        adBuilder = new KsScene.Builder(adPolicy.getLongId()).width((int) widthDp);
    }

    public KSNativeUnifiedAD(final Activity activity, ADPolicy adPolicy, float widthDp, KSNativeUnifiedADListener listener) {
        super(activity, adPolicy, widthDp, listener);
        this.init();
    }

    public KSNativeUnifiedAD(final Activity activity, final ADPolicy adPolicy, float widthDp, float heightDp, KSNativeUnifiedADListener adListener, int timeout) {
        super(activity, adPolicy, widthDp, adListener, timeout);
        this.init();
    }

    public void loadData(int loadCount) {
        // Sets how many ads one request asks for; each call overwrites the count left by the
        // previous one.
        adBuilder.adNum(loadCount);
        // The advertising flag and "ks_feed" type stay set until an activity of the ad's activity
        // class is destroyed or the load fails.
        AdSdkImpl.getInstance().setDoAdvertising(true);
        AdSdkImpl.getInstance().setDoAdvertisingType("ks_feed");
        upload("load", "", GUID, System.currentTimeMillis(), true);
        //广告如果载入中被销毁请将值回归
        if (callbacks == null) {
            callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Matches by substring of the class name, so any destroyed activity whose
                    // class name contains this ad's activity class name clears the state, not only
                    // the same instance.
                    if (activity.getClass().getName().contains(KSNativeUnifiedAD.this.activity.getClass().getName())) {
                        AdSdkImpl.getInstance().setDoAdvertising(false);
                        AdSdkImpl.getInstance().doneAdvertisingType("ks_feed");
                        // The callback removes itself after handling the first destroyed activity
                        // of this ad's activity class; a later load registers it again.
                        AdSdkImpl.getInstance().getApplication().unregisterActivityLifecycleCallbacks(callbacks);
                        callbacks = null;
                    }
                }
            };
            AdSdkImpl.getInstance().getApplication().registerActivityLifecycleCallbacks(callbacks);
        }
        // The built scene is kept in liteAbstractAD and passed to the loader; results arrive later
        // through one of the two callbacks below.
        liteAbstractAD = adBuilder.build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(liteAbstractAD, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String errorMsg) {
                // The detail string joins code and message, so code 1 with message "x" gives
                // "ErrorCode::1_ErrorMsg::x".
                upload("loadN", "ErrorCode::" + code + "_ErrorMsg::" + errorMsg, GUID, System.currentTimeMillis(), true);
                if (commonListener != null)
                    commonListener.onNoAD(KSNativeUnifiedAD.this, JAdError.create(code, errorMsg));
                AdSdkImpl.getInstance().setDoAdvertising(false);
                AdSdkImpl.getInstance().doneAdvertisingType("ks_feed");

            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {
                adExpressTime = System.currentTimeMillis();
                if (commonListener != null) {
                    // Without a listener no wrappers are built and dataList keeps its earlier
                    // value, though loadY is still uploaded.
                    dataList = new CopyOnWriteArrayList<>();
                    int i = 0;
                    for (KsFeedAd ksFeedAd : adList) {
                        // Each wrapper gets GUID plus its index, so GUID "g" yields "g0", "g1" and
                        // so on, together with whatever layout was set before this callback ran.
                        KSNativeUnifiedADData data = KSNativeUnifiedADDataImpl.create(ksFeedAd, feedFrameLayout, GUID + i, KSNativeUnifiedAD.this, KSNativeUnifiedAD.this.adPolicy);
                        dataList.add(data);
                        i++;
                    }
                    //表示加载成功
                    commonListener.onADLoaded(KSNativeUnifiedAD.this, dataList);
                }
                upload("loadY", "", GUID, System.currentTimeMillis(), true);
            }
        });
    }

    /**
     * Only wrappers built after this call receive the layout, so it has to be set before the load
     * result arrives.
     */
    public void setFeedFrameLayout(FeedFrameLayout feedFrameLayout) {
        this.feedFrameLayout = feedFrameLayout;
    }
    protected Map<String, List<JSONObject>> getPosIds() {
        return Policy.getInstance().getFeedAD();
    }

    @Override
    public int getECPM() {
        // Reports the policy's priority, not a price taken from the loaded ads.
        return adPolicy.getPriority();
    }

    @Override
    public boolean isStillValid() {
        // Only the first wrapper is checked; all wrappers of one load are created in the same
        // callback, so their ages differ by at most the loop's run time.
        if (dataList != null && !dataList.isEmpty()) {
            return dataList.get(0).isAdValid();
        } else return false;
    }

    @Override
    public void sendLossNotification(final int winnerECPM, final int lossReason, final String adnId) {

    }

    @Override
    public void sendWinNotification(int winnerECPM) {

    }

    @Override
    public void initAd() {

    }
}
