/*
 * Holds the state every network wrapper shares: context, activity, policy, option map, fetch
 * delay, GUID and click flags. Subclasses build their request in init, create their SDK loader in
 * initAd, and report each step with upload, which adds the policy's id, position, provider and
 * priority to the event. Cache code relies on isStillValid and the replaceCommonListener methods
 * to hand a loaded ad to a later request.
 */
package com.br.belvavan.ad.sd.common.ad;

import android.app.Activity;
import android.content.Context;

import com.br.belvavan.ad.sd.common.policy.ADPolicy;
import com.br.belvavan.ad.sd.common.policy.Statistics;
import com.br.belvavan.ad.sd.common.util.log.JASMINELogger;
import com.br.belvavan.ad.sd.managers.AdSdkImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of every network's ad wrapper. isStillValid() is true while the loaded ad is still valid.
 */
public abstract class JAbstractAD {
    private static final String TAG = "JAbstractAD";

    protected Context context;
    protected Activity activity;
    protected ADPolicy adPolicy;
    /**
     * A raw HashMap of extra request options; GMoreSplashAD reads extraData from it.
     */
    protected Map option = new HashMap();
    /**
     * GMoreSplashAD passes this as the last argument of loadSplashAd.
     */
    protected int fetchDelay;
    protected boolean volumeOn;
    /**
     * The same GUID goes into every upload of one ad, which ties its load, show and click events
     * together.
     */
    public String GUID;
    /**
     * When true, the next click is uploaded as clickA and the flag is reset.
     */
    public boolean clickA;
    protected boolean clicked;
    protected boolean isBid;

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public void setBid(boolean bid) {
        isBid = bid;
    }

    public boolean isBid() {
        return isBid;
    }

    public ADPolicy getAdPolicy() {
        return adPolicy;
    }

    /**
     * Logs an event of this ad (load, loadY, loadN, show, click, ...). A "show" counts one
     * exposure of the ad's id for today.
     */
    public void upload(String type, String msg, String guid, long time, boolean flag) {
        try {
            // The exposure is counted before the event is built, so it still counts if building
            // the JSON fails.
            if ("show".equals(type) && adPolicy != null) {
                Statistics.getStatistics().addExposure(adPolicy.getId());
            }
            JSONObject event = new JSONObject();
            event.put("type", type);
            event.put("msg", msg);
            event.put("guid", guid);
            event.put("time", time);
            event.put("flag", flag);
            event.put("appId", AdSdkImpl.getInstance().getAppId());
            // Without a policy, the event carries only the caller's fields and the app id.
            if (adPolicy != null) {
                event.put("id", adPolicy.getId());
                event.put("posId", adPolicy.getPosId());
                event.put("provider", adPolicy.getProvider());
                event.put("priority", adPolicy.getPriority());
            }
            JASMINELogger.e(TAG, "upload::" + event);
        } catch (JSONException e) {
            // A JSON failure is logged and swallowed, so upload never passes JSONException to
            // callers.
            JASMINELogger.e(TAG, e);
        }
    }

    /**
     * Empty by default; GMoreSplashAD overrides it and calls super.init first.
     */
    protected void init() {
    }

    public abstract void initAd();

    public abstract int getECPM();

    /**
     * True while the ad is still valid.
     */
    public abstract boolean isStillValid();

    public abstract void sendWinNotification(int price);

    public abstract void sendLossNotification(int price, int reason, String winnerFlag);

    protected abstract Map<String, List<JSONObject>> getPosIds();

    /**
     * Points the ad's callbacks at another activity and listener (a cached ad reused by a later
     * load).
     */
    public void replaceCommonListener(Activity activity, Object listener) {
        // This base version changes only the activity; listener is not stored.
        this.activity = activity;
    }

    /**
     * Takes the listener and activity of another ad of the same class.
     */
    public void replaceCommonListener(Object otherAd) {
    }

    public void loadAD() {
    }

    public void showAD() {
    }

    public Map<String, Object> getExtraInfo() {
        return null;
    }
}
