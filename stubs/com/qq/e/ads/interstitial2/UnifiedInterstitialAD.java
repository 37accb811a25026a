// Plain stand-in for the GDT SDK's UnifiedInterstitialAD, used here because the real SDK can't be had. It does
// the plain work only: loads fill the placement on the main looper (or fail it when a run
// marked it no-fill); a show puts a full-screen placeholder onto the activity and reports its
// exposure, a person's click and close control (loadFullScreenAD: a video of VIDEO_MS).
// It never clicks, touches or reports an exposure by itself.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.StandInAds;

public class UnifiedInterstitialAD {
    /** How long a loaded ad stays valid. */
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private ADRewardListener rewardListener;
    /** True for loadFullScreenAD: a video of VIDEO_MS; loadAD gives a picture. */
    private boolean video;
    private long expireAt;
    private StandInAds.Shown shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean video) {
        StandInAds.load(posId, () -> {
            this.video = video;
            expireAt = SystemClock.elapsedRealtime() + VALID_MS;
            shown = null;
            listener.onADReceive();
            if (video) {
                listener.onVideoCached();
            }
            listener.onRenderSuccess();
        }, (code, msg) -> listener.onNoAD(new AdError(code, msg)));
    }

    public void show(Activity activity) {
        showOn(activity);
    }

    public void showAsPopupWindow() {
        showOn(activity);
    }

    public void showFullScreenAD(Activity activity) {
        showOn(activity);
    }

    /** Shows a loaded ad once on the activity; exposure from this call, then click / close. */
    private void showOn(Activity a) {
        if (!isValid()) {
            return;
        }
        shown = StandInAds.showFull(a != null ? a : activity, StandInAds.title(posId), "关闭",
                video ? StandInAds.VIDEO_MS : 0, new StandInAds.Events() {
                    @Override
                    public void shown() {
                        listener.onADOpened();
                        listener.onADExposure();
                        if (video && mediaListener != null) {
                            mediaListener.onVideoStart();
                        }
                    }

                    @Override
                    public void clicked() {
                        listener.onADClicked();
                    }

                    @Override
                    public void completed() {
                        if (rewardListener != null) {
                            Map<String, Object> reward = new HashMap<>();
                            reward.put("transId", posId + "-" + SystemClock.elapsedRealtime());
                            rewardListener.onReward(reward);
                        }
                        if (mediaListener != null) {
                            mediaListener.onVideoComplete();
                        }
                    }

                    @Override
                    public void closed(boolean early) {
                        listener.onADClosed();
                    }
                });
        if (shown == null) {
            StandInAds.post(listener::onRenderFail);
        }
    }

    /** Takes a shown ad off the screen (its close is reported once). */
    public void close() {
        if (shown != null) {
            shown.close();
        }
    }

    public void destroy() {
        close();
        expireAt = 0;
    }

    public boolean isValid() {
        return expireAt != 0 && shown == null && SystemClock.elapsedRealtime() < expireAt;
    }

    /** 2 = video (loadFullScreenAD), 1 = picture. */
    public int getAdPatternType() {
        return video ? 2 : 1;
    }

    public String getAdNetWorkName() {
        return "stand-in";
    }

    /** Seconds. */
    public int getVideoDuration() {
        return video ? (int) (StandInAds.VIDEO_MS / 1000) : 0;
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    public void setRewardListener(ADRewardListener listener) {
        rewardListener = listener;
    }

    // The project passes JVideoOption.getVideoOption(); accepted and not used.
    public void setVideoOption(Object videoOption) {
    }

    /**
     * Ignored here; the GDT SDK uses the value to limit which videos it serves.
     */
    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    /**
     * Ignored here, so no server-side reward check runs; the GDT SDK passes these options to its
     * server callback.
     */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public int getECPM() {
        return StandInAds.price(posId);
    }

    /**
     * Ignored here, as is sendLossNotification; the GDT SDK reports these bidding results to its
     * server.
     */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
