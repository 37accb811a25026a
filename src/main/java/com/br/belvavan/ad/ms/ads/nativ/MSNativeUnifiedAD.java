/*
 * Loads mixed feed ads through the Meishu RecyclerMixAdLoader and hands them to an
 * MSNativeUnifiedADListener as MSNativeUnifiedADData items. The constructors call init, which
 * builds the loader and its callback, so loadData can only run after construction. loadData marks
 * advertising as active in AdSdkImpl, uploads a "load" event, registers a lifecycle hook once and
 * starts the request. The loader callback wraps each returned ad, reports the list, and uploads
 * "loadY" on success or "loadN" on failure. lastAdData, the last wrapped item, is the shared state
 * that exposure, close and isStillValid all read.
 */
package com.br.belvavan.ad.ms.ads.nativ;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.br.belvavan.ad.bs.hk.ad.nativ.FeedFrameLayout;
import com.br.belvavan.ad.ms.ads.common.MSLiteJAbstractAD;
import com.br.belvavan.ad.sd.ads.nativ.data.MSNativeUnifiedADData;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerMixAdListener;
import com.meishu.sdk.core.ad.recycler.RecyclerMixAdLoader;
import com.meishu.sdk.core.loader.AdPlatformError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * The loader is T, the list of RecyclerAdData is A, and MSNativeUnifiedADListener is D.
 */
public class MSNativeUnifiedAD extends MSLiteJAbstractAD<RecyclerMixAdLoader, List<RecyclerAdData> , MSNativeUnifiedADListener> {
    private final static String TAG = MSNativeUnifiedAD.class.getName();
    /**
     * Set to the time each batch of ads arrives in onAdReady.
     */
    private long adExpressTime;
    /**
     * 广告数据
     */
    private MSNativeUnifiedADData lastAdData;

    private FeedFrameLayout feedFrameLayout;


    /**
     * Skips init, so liteAbstractAD stays null and loadData must not be called on an instance
     * built this way.
     */
    protected MSNativeUnifiedAD() {
    }

    public MSNativeUnifiedAD(Activity activity, ADPolicy adPolicy, float widthDp, MSNativeUnifiedADListener commonListener) {
        super(activity, adPolicy, widthDp, commonListener);
        init();
    }

    /**
     * Adds fetchDelay to what the first constructor does; heightDp is not passed to the parent.
     */
    public MSNativeUnifiedAD(Activity activity, ADPolicy adPolicy, float widthDp, float heightDp, MSNativeUnifiedADListener commonListener, int fetchDelay) {
        super(activity, adPolicy, widthDp, commonListener, fetchDelay);
        init();
    }

    /**
     * 替换COMMONLISTENER
     *
     * @param baseAd
     */
    public void replaceCommonListener(Object baseAd) {
        // The argument must be an MSNativeUnifiedAD. The loader callback reads commonListener when
        // it fires, so a swapped listener also gets results for a request already in flight.
        MSNativeUnifiedAD msNativeUnifiedAD = (MSNativeUnifiedAD) baseAd;
        this.activity = msNativeUnifiedAD.activity;
        this.commonListener = msNativeUnifiedAD.commonListener;
    }


    /**
     * Holds the registered lifecycle hook, and is null whenever none is registered.
     */
    private Application.ActivityLifecycleCallbacks callbacks;

    public void loadData(int nums) {
        AdSdkImpl.getInstance().setDoAdvertising(true);
        AdSdkImpl.getInstance().setDoAdvertisingType("ks_feed");
        // The "load" event is uploaded before the request, so every later "loadY" or "loadN"
        // follows a "load".
        upload("load", "", GUID, System.currentTimeMillis(), true);
        // callbacks is reset to null when it unregisters itself, so the next loadData registers
        // it again.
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
                    // The match is a substring test on class names, for example "com.x.Main" also
                    // matches a destroyed "com.x.MainSub". It uses the current activity, which
                    // replaceCommonListener may have changed.
                    if (activity.getClass().getName().contains(MSNativeUnifiedAD.this.activity.getClass().getName())) {
                        AdSdkImpl.getInstance().setDoAdvertising(false);
                        AdSdkImpl.getInstance().doneAdvertisingType("ks_feed");
                        AdSdkImpl.getInstance().getApplication().unregisterActivityLifecycleCallbacks(callbacks);
                        callbacks = null;
                    }
                }
            };
            AdSdkImpl.getInstance().getApplication().registerActivityLifecycleCallbacks(callbacks);
        }
        // Results come back through the listener built in init, never as a return value.
        liteAbstractAD.loadAd();
    }


    /**
     * Must be called before ads arrive, because each data item receives the layout at creation in
     * onAdReady.
     */
    public void setFeedFrameLayout(FeedFrameLayout feedFrameLayout) {
        this.feedFrameLayout = feedFrameLayout;
    }

    @Override
   protected void init() {
        super.init();
        // The loader is built from the stored context and the policy id, and it keeps the callback
        // below for the life of this object.
        liteAbstractAD = new RecyclerMixAdLoader(context, adPolicy.getId(), 1, new RecyclerMixAdListener() {
            @Override
            public void onAdReady(List<RecyclerAdData>  ads) {
                adExpressTime = System.currentTimeMillis();
                // With no listener, no items are wrapped and lastAdData keeps its earlier value,
                // yet "loadY" is still uploaded.
                if (null != commonListener) {
                    {
                        int index = 0;
                        // A copy-on-write list lets the listener iterate the list while other code
                        // adds to or removes from it.
                        List<MSNativeUnifiedADData> list = new CopyOnWriteArrayList<>();
                        for (RecyclerAdData adData : ads) {
                            // Each item's id is the GUID with its position appended, so a GUID
                            // "ab" gives "ab0", "ab1" and so on for the batch.
                            StringBuffer adGuid = new StringBuffer(GUID).append(index);
                            // lastAdData keeps only the last item, so exposure, close and isStillValid
                            // act on that item alone.
                            lastAdData = MSNativeUnifiedADDataImpl.create(adData, feedFrameLayout, adGuid.toString(), MSNativeUnifiedAD.this, adPolicy, commonListener);
                            list.add(lastAdData);
                            index++;
                        }
                        commonListener.onADLoaded(MSNativeUnifiedAD.this, list);
                    }
                }
                upload("loadY", "", GUID, System.currentTimeMillis(), true);
            }

            @Override
            public void onAdLoaded(List<RecyclerAdData>  integrationAds) {

            }

            @Override
            public void onAdExposure() {
                // lastAdData is null until the first successful batch, so exposures before then
                // are dropped.
                if (lastAdData != null) {
                    ((MSNativeUnifiedADDataImpl)lastAdData).onAdShow();
                }
            }

            @Override
            public void onAdRenderFail(String s, int i) {

            }

            @Override
            public void onAdClosed() {
                if (lastAdData != null) {
                    ((MSNativeUnifiedADDataImpl) lastAdData).onDislikeClicked();
                }
            }

            @Override
            public void onAdError() {
                // No platform code is available here, so code 0 is reported.
                upload("loadN", "ErrorCode::0_ErrorMsg::请求异常", GUID, System.currentTimeMillis(), true);
                if (null != commonListener) {
                    commonListener.onNoAD(MSNativeUnifiedAD.this, JAdError.create(0, "请求异常"));
                }
                // Only the type is released here, and the advertising flag set in loadData stays
                // true until the matching activity is destroyed.
                AdSdkImpl.getInstance().doneAdvertisingType("ks_feed");
            }

            @Override
            public void onAdPlatformError(AdPlatformError adPlatformError) {
                upload("loadN", "ErrorCode::" + adPlatformError.getCode() + "_ErrorMsg::" + adPlatformError.getMessage(), GUID, System.currentTimeMillis(), true);
                if (null != commonListener) {
                    // The platform's code is unboxed into the int that JAdError takes.
                    commonListener.onNoAD(MSNativeUnifiedAD.this, JAdError.create(adPlatformError.getCode().intValue(), adPlatformError.getMessage()));
                }
                AdSdkImpl.getInstance().doneAdvertisingType("ks_feed");
            }


        });
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {

        // Feed position ids come from the shared Policy instance, not from this object's policy.
        return Policy.getInstance().getFeedAD();
    }

    @Override
    public void initAd() {

    }

    // 赢回通知
    @Override
    public void sendWinNotification(int winnerPrice) {

    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, String adnId) {

    }

    @Override
    public int getECPM() {
        // The policy's priority is reported in place of a price.
        return adPolicy.getPriority();
    }

    @Override
    public boolean isStillValid() {
        // The result reflects only the last item of the last batch, and it is false before any
        // batch arrives.
        if (lastAdData != null) {
            return lastAdData.isAdValid();
        } else {
            return false;
        }
    }
}
