package com.br.belvavan.ad.mopub.ads.nativ;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.br.belvavan.ad.bs.hk.ad.nativ.FeedFrameLayout;
import com.br.belvavan.ad.mopub.ads.common.MopubLiteJAbstractAD;
import com.br.belvavan.ad.sd.ads.nativ.data.TTNativeUnifiedADData;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 信息流 拉取/获取广告
 */
public class TTNativeUnifiedAD extends MopubLiteJAbstractAD<TTAdNative, List<TTNativeExpressAd>, TTNativeUnifiedADListener> {
    private static final String TAG = TTNativeUnifiedAD.class.getName();
    private Application.ActivityLifecycleCallbacks callbacks;
    private long adExpressTime;
    private FeedFrameLayout feedFrameLayout;
    private List<TTNativeUnifiedADData> dataList;

    protected TTNativeUnifiedAD() {
    }

    /**
     * The argument must be another TTNativeUnifiedAD or the cast throws. Its activity and listener
     * are copied here, so later load results go to that instance's listener.
     */
    public void replaceCommonListener(Object baseAd) {
        TTNativeUnifiedAD other = (TTNativeUnifiedAD) baseAd;
        activity = other.activity;
        this.commonListener = other.commonListener;
    }

    /**
     * Constructors call this after super, so adPolicy, widthDp and heightDp must already be set.
     * The express view size is requested in dp.
     */
    @Override
    protected void init() {
        super.init();
        adSlotBuilder = new AdSlot.Builder()
                .setCodeId(adPolicy.getId()).setExpressViewAcceptedSize(widthDp, heightDp);
    }

    @Override
    public void initAd() {
        liteAbstractAD = TTAdSdk.getAdManager().createAdNative(context);
    }

    public TTNativeUnifiedAD(Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, TTNativeUnifiedADListener listener) {
        super(activity, adPolicy, widthDp, heightDp, listener);
        init();
    }

    public TTNativeUnifiedAD(Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, TTNativeUnifiedADListener listener, int fetchDelay) {
        super(activity, adPolicy, widthDp, heightDp, listener, fetchDelay);
        init();
    }

    /**
     * The argument is the number of ads to request in one load. The advertising flag and the
     * "mopub_feed" type are set before the request, and the lifecycle callback below clears them.
     */
    public void loadData(int count) {
        adSlotBuilder.setAdCount(count);
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
        AdSdkImpl.getInstance().setDoAdvertising(true);
        AdSdkImpl.getInstance().setDoAdvertisingType("mopub_feed");
        upload("load", "", GUID, System.currentTimeMillis(), true);
        // The callback is created and registered only while the field is null, so repeated loads
        // share one callback until it unregisters itself.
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
                    if (activity.getClass().getName().contains(TTNativeUnifiedAD.this.activity.getClass().getName())) {
                        AdSdkImpl.getInstance().setDoAdvertising(false);
                        AdSdkImpl.getInstance().doneAdvertisingType("mopub_feed");
                        AdSdkImpl.getInstance().getApplication().unregisterActivityLifecycleCallbacks(callbacks);
                        callbacks = null;
                    }
                }
            };
            AdSdkImpl.getInstance().getApplication().registerActivityLifecycleCallbacks(callbacks);
        }

        liteAbstractAD.loadNativeExpressAd(adSlotBuilder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                upload("loadN", "ErrorCode::" + code + "_ErrorMsg::" + message, GUID, System.currentTimeMillis(), true);
                if (null != commonListener) {
                    commonListener.onNoAD(TTNativeUnifiedAD.this, JAdError.create(code, message));
                }
                // On error only the type is marked done. The advertising flag stays set until the
                // destroy callback runs.
                AdSdkImpl.getInstance().doneAdvertisingType("mopub_feed");
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                adExpressTime = System.currentTimeMillis();

                if (null != commonListener) {
                    // Each successful load replaces the list rather than appending. Items are
                    // built only when a listener is present.
                    dataList = new CopyOnWriteArrayList<>();
                    int index = 0;
                    TTNativeUnifiedADDataImpl ttNativeUnifiedADData;
                    for (TTNativeExpressAd ad : ads) {
                        // Each item's id is GUID plus its position. For example, GUID "g" with
                        // three ads gives "g0", "g1" and "g2".
                        StringBuffer stringBuffer = new StringBuffer(GUID);
                        ttNativeUnifiedADData = TTNativeUnifiedADDataImpl.create(ad, feedFrameLayout, stringBuffer.append(index++).toString(), TTNativeUnifiedAD.this, adPolicy);
                        dataList.add(ttNativeUnifiedADData);
                    }
                    commonListener.onADLoaded(TTNativeUnifiedAD.this, dataList);
                }
                // "loadY" is reported even when there is no listener to receive the data.
                upload("loadY", "", GUID, System.currentTimeMillis(), true);
            }
        });
    }

    /**
     * 设置要接入的feed信息流容器
     *
     * @param feedFrameLayout 用来展示广告的容器
     */
    public void setFeedFrameLayout(FeedFrameLayout feedFrameLayout) {
        this.feedFrameLayout = feedFrameLayout;
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        return Policy.getInstance().getFeedAD();
    }

    @Override
    public int getECPM() {
        return adPolicy.getPriority();
    }

    /**
     * Only the first item of the last load is consulted, and its isAdValid result is returned as
     * is. Before any successful load, or after one that gave no ads, this returns false.
     */
    @Override
    public boolean isStillValid() {
        if (dataList != null && !dataList.isEmpty()) {
            return dataList.get(0).isAdValid();
        }
        return false;
    }

    @Override
    public void sendWinNotification(int price) {

    }

    @Override
    public void sendLossNotification(int price, int lossReason, String winBidder) {

    }
}
