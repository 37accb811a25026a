/*
 * The constructor runs init(), which builds one NativeADUnifiedListener. initAd() creates the
 * NativeUnifiedAD with that listener, and loadData(count) marks the SDK as advertising before
 * asking for count ads. On success each SDK item is wrapped, stored in dataList and handed to the
 * listener; on failure the listener gets a JAdError. getECPM, isStillValid and the bid notices all
 * read dataList, so before a successful load they return 0 or false, or only log. Lifecycle
 * callbacks registered on the first load clear the advertising state when an activity is
 * destroyed.
 */
package com.br.belvavan.ad.gdt.ads.nativ;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.br.belvavan.ad.gdt.ads.common.GdtLiteJAbstractAD;
import com.br.belvavan.ad.sd.ads.nativ.data.GDTEvrcpUnifiedADData;
import com.br.belvavan.ad.sd.common.error.JAdError;
import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Policy;
import com.br.belvavan.ad.sd.common.util.Util;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * GDT self-render feed wrapper. It loads a batch of NativeUnifiedADData and passes them to the
 * listener as GDTEvrcpUnifiedADData items. The price and the bid notices live on the items.
 */
public class GDTEvrcpUnifiedAD extends GdtLiteJAbstractAD<NativeUnifiedAD, GDTEvrcpUnifiedADListener> {

    private static final String TAG = GDTEvrcpUnifiedAD.class.getName();
    /**
     * Stays null until the first successful load that has a listener present, and each later such
     * load replaces it wholesale.
     */
    private List<GDTEvrcpUnifiedADData> dataList;
    /**
     * Created on the first loadData and then kept. A later load therefore never registers it
     * again, even after it has unregistered itself.
     */
    private Application.ActivityLifecycleCallbacks callbacks;
    private NativeADUnifiedListener nativeADUnifiedListener;
    /**
     * Shared by win and loss notifications, so only the first of either is sent.
     */
    private boolean sendNotification = false;

    /**
     * Takes only the activity and listener from the other instance. Any argument that is not a
     * GDTEvrcpUnifiedAD throws ClassCastException.
     */
    public void replaceCommonListener(Object abstractAD) {
        activity = ((GDTEvrcpUnifiedAD) abstractAD).activity;
        commonListener = ((GDTEvrcpUnifiedAD) abstractAD).commonListener;
    }

    @Override
    protected void init() {
        super.init();
        // Guarded so that a repeated init keeps the same listener object the SDK ad may already
        // hold.
        if (nativeADUnifiedListener == null) {
            nativeADUnifiedListener = new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    if (commonListener != null) {
                        // Items are built only when a listener exists. Each one is keyed by GUID
                        // plus its index, e.g. GUID "abc" gives "abc0", "abc1".
                        List<GDTEvrcpUnifiedADData> items = new CopyOnWriteArrayList<>();
                        int index = 0;
                        for (NativeUnifiedADData data : list) {
                            // Each item is created with this wrapper and its adPolicy.
                            GDTEvrcpUnifiedADDataImpl item = GDTEvrcpUnifiedADDataImpl.create(data, null, GDTEvrcpUnifiedAD.this, adPolicy);
                            item.setGuid(new StringBuffer(GUID).append(index).toString());
                            // Every item copies isBid and starts with the configured priority as
                            // its eCPM value.
                            item.setBid(isBid);
                            item.setEcpm(adPolicy.getPriority());
                            items.add(item);
                            index++;
                        }
                        // Stored before the listener runs, which reads getECPM() of a bid ad.
                        dataList = items;
                        commonListener.onADLoaded(GDTEvrcpUnifiedAD.this, items);
                    }
                    // "loadY" is reported whether or not a listener received the data.
                    upload("loadY", "", GUID, System.currentTimeMillis(), true);
                }

                @Override
                public void onNoAD(AdError adError) {
                    // The advertising flag set in loadData stays on; only the type is released.
                    upload("loadN", "ErrorCode::" + adError.getErrorCode() + "_ErrorMsg::" + adError.getErrorMsg(), GUID, System.currentTimeMillis(), true);
                    if (commonListener != null) {
                        commonListener.onNoAD(GDTEvrcpUnifiedAD.this, JAdError.create(adError));
                    }
                    // Released only after the listener has returned.
                    AdSdkImpl.getInstance().doneAdvertisingType("gdt_feed");
                }
            };
        }
    }

    @Override
    public void initAd() {
        // loadData() does nothing while this is null.
        liteAbstractAD = new NativeUnifiedAD(context, adPolicy.getId(), nativeADUnifiedListener);
    }

    /**
     * init() runs in the constructor so the SDK listener exists before initAd() uses it; initAd()
     * itself is not called here.
     */
    public GDTEvrcpUnifiedAD(Activity activity, ADPolicy adPolicy, GDTEvrcpUnifiedADListener unifiedADListener) {
        super(activity, adPolicy, unifiedADListener);
        init();
    }

    /**
     * Sets the "gdt_feed" advertising state and reports "load" before requesting count items.
     */
    public void loadData(int count) {
        // Before initAd() this returns silently: no state is set and nothing is reported.
        if (liteAbstractAD == null) {
            return;
        }
        // The flag and type are set before the request, so they are already in place when the
        // SDK's callbacks arrive.
        AdSdkImpl.getInstance().setDoAdvertising(true);
        AdSdkImpl.getInstance().setDoAdvertisingType("gdt_feed");
        upload("load", "", GUID, System.currentTimeMillis(), true);
        // Registered at most once per instance; on an activity's destruction the flag and the
        // "gdt_feed" type are cleared and the callbacks removed.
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
                    // Fires on the destruction of any activity in the app, not only the one this
                    // ad was built for.
                    AdSdkImpl.getInstance().setDoAdvertising(false);
                    AdSdkImpl.getInstance().doneAdvertisingType("gdt_feed");
                    // Unregisters itself after the first destruction, so the clearing runs once
                    // per instance.
                    AdSdkImpl.getInstance().getApplication().unregisterActivityLifecycleCallbacks(callbacks);
                }
            };
            // With no Application nothing is registered, but the field stays set, so later loads
            // do not try again.
            if (AdSdkImpl.getInstance().getApplication() != null) {
                AdSdkImpl.getInstance().getApplication().registerActivityLifecycleCallbacks(callbacks);
            }
        }
        // Results arrive on nativeADUnifiedListener, built in init().
        liteAbstractAD.loadData(count);
    }

    @Override
    protected Map<String, List<JSONObject>> getPosIds() {
        // Position ids come from the feed section of the shared Policy.
        return Policy.getInstance().getFeedAD();
    }

    /**
     * A bidding ad reports the first loaded item's price, or 0 before a load. Otherwise the
     * configured priority stands in as the price.
     */
    @Override
    public int getECPM() {
        if (isBid) {
            // Example: a bid ad whose first item reports 120 returns 120, while an empty list or
            // no load yet returns 0.
            return dataList != null && !dataList.isEmpty() ? dataList.get(0).getECPM() : 0;
        }
        return adPolicy.getPriority();
    }

    /**
     * Gives the first loaded item's isAdValid result, and false before any successful load.
     */
    @Override
    public boolean isStillValid() {
        if (dataList != null && !dataList.isEmpty()) {
            // Only the first item's validity is consulted.
            return dataList.get(0).isAdValid();
        }
        return false;
    }

    /**
     * The notices go to every loaded item; each item sends at most one of them.
     */
    @Override
    public void sendWinNotification(int winPrice) {
        if (dataList != null) {
            // This check sits inside the null test. A notice sent before any load only logs and
            // leaves the flag unset, so a call after a load can still send.
            if (sendNotification) {
                return;
            }
            sendNotification = true;
            // Every item receives the same price.
            for (GDTEvrcpUnifiedADData data : dataList) {
                data.sendWinNotification(winPrice);
            }
            Util.endLog("信息流::竞价成功请求接口成功::" + winPrice);
            upload("biddingY", "", GUID, System.currentTimeMillis(), false);
        } else
            Util.endLog("信息流::竞价成功未请求接口::");
    }

    @Override
    public void sendLossNotification(int lossPrice, int lossReason, String winnerAdnId) {
        if (dataList != null) {
            if (sendNotification) {
                return;
            }
            // This is the same once-only flag as the win path: after a win has been sent, a loss
            // call returns at once, and the reverse.
            sendNotification = true;
            for (GDTEvrcpUnifiedADData data : dataList) {
                data.sendLossNotification(lossPrice, lossReason, winnerAdnId);
            }
            Util.endLog("信息流::竞价失败请求接口成功::");
            upload("biddingN", "", GUID, System.currentTimeMillis(), false);
        } else
            Util.endLog("信息流::竞价失败未请求接口异常::");
    }
}
