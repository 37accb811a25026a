// Plain stand-in for the GDT SDK's RewardVideoAD (the real SDK can't be had here). loadAD fills
// the placement (or fails it when a run marked it no-fill) on the main looper; showAD puts a
// full-screen placeholder onto the activity, reports its exposure, and after VIDEO_MS the reward
// and the completion; a person's click and close control are reported. It never clicks by itself.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import standin.StandInAds;

public class RewardVideoAD {
    /** How long a loaded video stays valid. */
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireAt;
    private boolean shown;

    /**
     * The volumeOn argument is ignored in this stub, unlike the GDT SDK, which uses it to decide
     * whether the video plays with sound.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.load(posId, () -> {
            expireAt = SystemClock.elapsedRealtime() + VALID_MS;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        }, (code, msg) -> listener.onError(new AdError(code, msg)));
    }

    /** Plays a loaded video once on the activity (or on the constructor's context). */
    public void showAD(Activity activity) {
        if (!isValid()) {
            return;
        }
        StandInAds.Shown s = StandInAds.showFull(activity != null ? activity : context,
                StandInAds.title(posId), "关闭", StandInAds.VIDEO_MS, new StandInAds.Events() {
                    @Override
                    public void shown() {
                        listener.onADShow();
                        listener.onADExpose();
                    }

                    @Override
                    public void clicked() {
                        listener.onADClick();
                    }

                    @Override
                    public void completed() {
                        Map<String, Object> reward = new HashMap<>();
                        reward.put("transId", posId + "-" + SystemClock.elapsedRealtime());
                        listener.onReward(reward);
                        listener.onVideoComplete();
                    }

                    @Override
                    public void closed(boolean early) {
                        listener.onADClose();
                    }
                });
        shown = s != null;
        if (s == null) {
            StandInAds.post(() -> listener.onError(new AdError(StandInAds.SHOW_FAIL_CODE, StandInAds.SHOW_FAIL_MSG)));
        }
    }

    public boolean isValid() {
        return expireAt != 0 && !shown && SystemClock.elapsedRealtime() < expireAt;
    }

    public int getECPM() {
        return StandInAds.price(posId);
    }

    /**
     * Does nothing in this stub, where the GDT SDK reports the winning bid price back to its ad
     * server.
     */
    public void sendWinNotification(int price) {
    }

    /**
     * Does nothing in this stub, where the GDT SDK reports the losing bid and the reason back to
     * its ad server.
     */
    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
