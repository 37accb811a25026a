/*
 * Requests a batch of GroMore feed ads and hands them to a listener as wrapped data items. The
 * constructor builds a slot builder from the policy id, the size and the option's extraData.
 * loadData sets the count, marks the SDK-wide advertising state as busy with "gmore_feed" and
 * uploads a load event. It registers an application lifecycle callback that clears that state on
 * the next activity destroy, then issues the request. The success callback wraps each ad with a
 * position-suffixed id and keeps the list, and isStillValid reads that list.
 */
package com.br.belvavan.ad.gmore.ads.nativ;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.br.belvavan.ad.gmore.ads.common.GMoreLiteJAbstractAD;
import com.br.belvavan.ad.sd.ads.nativ.data.GMoreNativeUnifiedADData;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * GroMore 信息流 拉取/获取广告. Loads a batch of TTFeedAd and passes them to the listener as
 * GMoreNativeUnifiedADData items.
 */
public class GMoreNativeUnifiedAD extends GMoreLiteJAbstractAD<TTAdNative, List<TTFeedAd>, GMoreNativeUnifiedADListener> {
    private static final String TAG = GMoreNativeUnifiedAD.class.getName();
    /**
     * Created on the first loadData and unregistered by itself on the first activity destroy. The
     * field is never reset to null afterwards, so later loads do not register it again.
     */
    private Application.ActivityLifecycleCallbacks callbacks;
    /**
     * Items from the latest successful load. Each load replaces the list instead of appending to
     * it, and the list is built only when a listener is set.
     */
    private List<GMoreNativeUnifiedADData> dataList;

    /**
     * The argument must be another GMoreNativeUnifiedAD or the cast throws. Its activity and
     * listener are copied here.
     */
    public void replaceCommonListener(Object baseAd) {
        GMoreNativeUnifiedAD other = (GMoreNativeUnifiedAD) baseAd;
        activity = other.activity;
        this.commonListener = other.commonListener;
    }

    /**
     * Constructors call this after super, so adPolicy, option and the size are already set. The
     * express view size is requested in dp.
     */
    @Override
    protected void init() {
        super.init();
        adSlotBuilder = new AdSlot.Builder()
                .setCodeId(adPolicy.getId())
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setExtraObject("gromoreExtra", option.get("extraData"))
                        .build());
    }

    @Override
    public void initAd() {
        // Until this runs, liteAbstractAD is null and loadData returns without requesting
        // anything.
        liteAbstractAD = TTAdSdk.getAdManager().createAdNative(context);
    }

    public GMoreNativeUnifiedAD(Activity activity, ADPolicy adPolicy, Map option, float widthDp, float heightDp, GMoreNativeUnifiedADListener listener) {
        super(activity, adPolicy, option, widthDp, heightDp, listener);
        init();
    }

    /**
     * The argument is the number of ads to request in one load. The advertising flag and the
     * "gmore_feed" type are set before the request, and the lifecycle callback below clears them.
     */
    public void loadData(int count) {
        // This path calls no listener, so a caller gets no onNoAD when the handle is missing.
        if (liteAbstractAD == null) {
            return;
        }
        // Set on the shared builder before every build, so each load uses the count it was given.
        adSlotBuilder.setAdCount(count);
        AdSdkImpl.getInstance().setDoAdvertising(true);
        AdSdkImpl.getInstance().setDoAdvertisingType("gmore_feed");
        // The load event is uploaded before the request; loadN or loadY follows from the callbacks
        // below.
        upload("load", "", GUID, System.currentTimeMillis(), true);
        // Registered only while the field is null, so repeated loads share one callback.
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

                // Runs for whichever activity in the application is destroyed first, because the
                // activity argument is not compared with this ad's activity.
                @Override
                public void onActivityDestroyed(Activity activity) {
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gmore_feed");
                    AdSdkImpl.getInstance().getApplication().unregisterActivityLifecycleCallbacks(callbacks);
                }
            };
            // Without an application the callback is built but never registered, and because the
            // field is now set, later loads do not try again.
            if (AdSdkImpl.getInstance().getApplication() != null) {
                AdSdkImpl.getInstance().getApplication().registerActivityLifecycleCallbacks(callbacks);
            }
        }

        // Each call builds a fresh slot from the builder, so it carries the count set just above.
        liteAbstractAD.loadFeedAd(adSlotBuilder.build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                upload("loadN", "ErrorCode::" + code + "_ErrorMsg::" + message, GUID, System.currentTimeMillis(), true);
                if (null != commonListener) {
                    commonListener.onNoAD(GMoreNativeUnifiedAD.this, JAdError.create(code, message));
                }
                // On error only the type is marked done; the flag stays set until the destroy
                // callback runs.
                AdSdkImpl.getInstance().doneAdvertisingType("gmore_feed");
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // The list is kept even when no listener is set, but it is wrapped only when one
                // is.
                mTtad = ads;
                if (null != commonListener) {
                    // Each item's id is GUID plus its position, e.g. "g0", "g1".
                    dataList = new CopyOnWriteArrayList<>();
                    int index = 0;
                    for (TTFeedAd ad : ads) {
                        // A new buffer for each item stops earlier suffixes from piling up;
                        // reusing one would give "g0", "g01", and so on.
                        StringBuffer stringBuffer = new StringBuffer(GUID);
                        dataList.add(GMoreNativeUnifiedADDataImpl.create(ad, stringBuffer.append(index++).toString(), GMoreNativeUnifiedAD.this, adPolicy));
                    }
                    // The listener receives the same list instance that isStillValid later reads;
                    // being copy-on-write, it can be iterated while it is being changed.
                    commonListener.onADLoaded(GMoreNativeUnifiedAD.this, dataList);
                }
                // loadY is uploaded after the listener returns, whether or not a listener was set.
                upload("loadY", "", GUID, System.currentTimeMillis(), true);
            }
        });
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        return Policy.getInstance().getFeedAD();
    }

    @Override
    public int getECPM() {
        // Bidding uses the policy priority here, while each data item prefers the policy's ecpm.
        return adPolicy.getPriority();
    }

    /**
     * Gives the first item's isAdValid result, and false before any successful load.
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
