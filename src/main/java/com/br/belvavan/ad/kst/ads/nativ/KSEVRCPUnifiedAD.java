/*
 * Loads a batch of native feed ads through the kwad SDK for one ad policy and hands them to a
 * KSEVRCPUnifiedADListener as wrapped data items. The constructors call init, which creates the
 * KsScene builder, so adBuilder exists before loadData runs. loadData sets the ad count, marks the
 * app-wide advertising state in AdSdkImpl, uploads events, registers activity lifecycle callbacks,
 * builds the scene into liteAbstractAD and asks the SDK load manager. On success each returned
 * KsNativeAd is wrapped with a per-item id and the current FeedFrameLayout; on error the listener
 * gets onNoAD.
 */
package com.br.belvavan.ad.kst.ads.nativ;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.br.belvavan.ad.bs.hk.ad.nativ.FeedFrameLayout;
import com.br.belvavan.ad.kst.ads.common.KSLiteJAbstractAD;
import com.br.belvavan.ad.sd.ads.nativ.data.KSEvrcpUnifiedADData;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class KSEVRCPUnifiedAD extends KSLiteJAbstractAD<KsScene, List<KsNativeAd>,KSEVRCPUnifiedADListener> {

    private static final String TAG = KSEVRCPUnifiedAD.class.getName();
    /**
     * Read inside the success callback and passed to every item built there, so it must be set
     * before the SDK answers a load to reach those items.
     */
    private FeedFrameLayout feedFrameLayout;
    /**
     * Replaced by a new list on each successful load that has a listener. It is a
     * CopyOnWriteArrayList, so iterating it never throws ConcurrentModificationException if
     * another thread adds to it.
     */
    private List<KSEvrcpUnifiedADData> dataList;
    /**
     * Non-null exactly while these lifecycle callbacks are registered with the application.
     */
    private Application.ActivityLifecycleCallbacks callbacks;
    /**
     * Set to the current time each time a load succeeds, whether or not a listener is set.
     */
    private long adExpressTime;

    /**
     * init is not called here, so this constructor leaves adBuilder unset.
     */
    protected KSEVRCPUnifiedAD() {
    }

    /**
     * The argument must be a KSEVRCPUnifiedAD or the cast throws ClassCastException. Only the
     * activity and listener are copied; adBuilder, dataList and the frame layout stay as they are.
     */
    public void replaceCommonListener(Object abstractAD) {
        activity = ((KSEVRCPUnifiedAD)abstractAD).activity;
        commonListener = ((KSEVRCPUnifiedAD)abstractAD).commonListener;
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init so adPolicy is in place; the scene is keyed by the policy's long
        // id.
        adBuilder = new KsScene.Builder(adPolicy.getLongId());
    }

    public KSEVRCPUnifiedAD(final Activity activity, ADPolicy adPolicy, float widthDp, KSEVRCPUnifiedADListener unifiedADListener) {
        super(activity, adPolicy, widthDp, unifiedADListener);
        init();
    }
    /**
     * heightDp is not passed on; only widthDp and timeout reach the superclass.
     */
    public KSEVRCPUnifiedAD(final Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, KSEVRCPUnifiedADListener unifiedADListener,int timeout) {
        super(activity, adPolicy, widthDp, unifiedADListener,timeout);
        init();
    }

    /**
     * requestLoadAdNumber is the count asked of the SDK; the listener receives whatever list the
     * SDK returns. The count must be set on the builder before build so it is part of the scene.
     */
    public void loadData(int requestLoadAdNumber) {
        adBuilder.adNum(requestLoadAdNumber);
        // These two flags are cleared on load error or when an activity of this ad's class is
        // destroyed; a successful load leaves them set.
        AdSdkImpl.getInstance().setDoAdvertising(true);
        AdSdkImpl.getInstance().setDoAdvertisingType("ks_feed");
        upload("load", "",GUID,System.currentTimeMillis(),true);
        // Lifecycle callbacks are registered at most once at a time. The field is reset to null
        // when they unregister, so a later load registers them again.
        if(callbacks == null) {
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
                    // A destroyed activity matches when its class name contains this ad's activity
                    // class name, so with com.x.Main here both com.x.Main and com.x.MainActivity
                    // match. The lambda parameter shadows the field, hence the qualified
                    // KSEVRCPUnifiedAD.this.activity.
                    if(activity.getClass().getName().contains(KSEVRCPUnifiedAD.this.activity.getClass().getName())) {
                        // On the destruction of an activity of this ad's activity class this clears
                        // the advertising flag and the "ks_feed" type, then removes the callbacks.
                        AdSdkImpl.getInstance().setDoAdvertising(false);
                        AdSdkImpl.getInstance().doneAdvertisingType("ks_feed");
                        AdSdkImpl.getInstance().getApplication().unregisterActivityLifecycleCallbacks(callbacks);
                        // Clearing the field lets the next loadData register a fresh set of
                        // callbacks.
                        callbacks = null;
                    }
                }
            };
            AdSdkImpl.getInstance().getApplication().registerActivityLifecycleCallbacks(callbacks);
        }
        // The built scene is kept in liteAbstractAD for the superclass.
        liteAbstractAD = adBuilder.build();
        KsAdSDK.getLoadManager().loadNativeAd(liteAbstractAD, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The error path clears the advertising flag and the "ks_feed" type even when no
                // listener is set.
                upload("loadN","ErrorCode::"+code+"_ErrorMsg::"+msg,GUID,System.currentTimeMillis(),true);
                if (commonListener != null) {
                    // The SDK's error code and message are wrapped unchanged in a JAdError.
                    commonListener.onNoAD(KSEVRCPUnifiedAD.this, JAdError.create(code, msg));
                }
                AdSdkImpl.getInstance().setDoAdvertising(false);
                AdSdkImpl.getInstance().doneAdvertisingType("ks_feed");
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                adExpressTime = System.currentTimeMillis();
                // Without a listener no items are built, and dataList keeps whatever the previous
                // load stored.
                if (commonListener != null) {
                    dataList = new CopyOnWriteArrayList<>();
                    int index = 0;
                    for (KsNativeAd ksFeedAd : list) {
                        // Each item id is GUID followed by its list index, so with GUID "abc"
                        // three ads get "abc0", "abc1" and "abc2".
                        KSEVRCPUnifiedADDataImpl item = KSEVRCPUnifiedADDataImpl.create(ksFeedAd, feedFrameLayout, new StringBuffer(GUID).append(index).toString(), KSEVRCPUnifiedAD.this, adPolicy);
                        dataList.add(item);
                        index++;
                    }
                    // The listener receives the same list object that isStillValid later reads.
                    commonListener.onADLoaded(KSEVRCPUnifiedAD.this, dataList);
                }
                // "loadY" is uploaded after the listener returns, and also when no listener is
                // set.
                upload("loadY","",GUID,System.currentTimeMillis(),true);
            }
        });
    }
    @Override
    public void initAd() {

    }

    /**
     * Bid outcomes are not forwarded for this ad; both notification methods do nothing.
     */
    @Override
    public void sendLossNotification(int winnerEcpm, int secondEcpm, String adnId) {
    }

    @Override
    public void sendWinNotification(int winnerEcpm) {
    }

    /**
     * 优先级
     */
    @Override
    public int getECPM() {
        // Returns the policy's configured priority, not the SDK price; each data item's getECPM
        // gives the SDK value.
        return adPolicy.getPriority();
    }

    public void setFeedFrameLayout(FeedFrameLayout feedFrameLayout) {
        this.feedFrameLayout = feedFrameLayout;
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        // Position ids come from the feed ad map held by the Policy singleton.
        return Policy.getInstance().getFeedAD();
    }

    @Override
    public boolean isStillValid() {
        // Gives the first loaded item's isAdValid result, and false before any successful load or
        // when the load gave no items.
        if(dataList != null && !dataList.isEmpty()){
            // Only the first item is checked, so its age alone decides validity for the whole
            // batch.
            return dataList.get(0).isAdValid();
        }
        return false;
    }

}
