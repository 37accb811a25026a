// Plain stand-in for the GDT SDK's SplashAD (the real SDK can't be had here). fetchAdOnly fills
// the placement (or fails it when a run marked it no-fill) on the main looper; showAd puts a
// placeholder into the container, whose exposure, a person's click and its skip control or the
// end of its time are reported. It never clicks or reports an exposure by itself.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandInAds;

public class SplashAD {
    /** How long a fetched splash stays valid. */
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final String posId;
    private final SplashADListener listener;
    private long expireAt;
    private StandInAds.Shown shown;

    /**
     * The context and fetchDelay arguments are ignored in this stub, unlike the GDT SDK, which
     * uses fetchDelay as the time limit for fetching the ad.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandInAds.load(posId, () -> {
            expireAt = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onADLoaded(expireAt);
        }, (code, msg) -> listener.onNoAD(new AdError(code, msg)));
    }

    /** Shows a fetched ad once; does nothing before the fill or after a show. */
    public void showAd(ViewGroup container) {
        if (expireAt == 0 || shown != null || container == null) {
            return;
        }
        // onADTick is never called in this stub, unlike the GDT SDK, which reports the countdown
        // while the splash is on screen.
        shown = StandInAds.showIn(container, StandInAds.title(posId), "跳过", StandInAds.VIDEO_MS,
                new StandInAds.Events() {
                    @Override
                    public void shown() {
                        listener.onADPresent();
                        listener.onADExposure();
                    }

                    @Override
                    public void clicked() {
                        listener.onADClicked();
                    }

                    @Override
                    public void completed() {
                        shown.close();
                    }

                    @Override
                    public void closed(boolean early) {
                        listener.onADDismissed();
                    }
                });
    }

    public boolean isValid() {
        return expireAt != 0 && shown == null && SystemClock.elapsedRealtime() < expireAt;
    }

    public int getECPM() {
        return StandInAds.price(posId);
    }

    /**
     * Does nothing in this stub, where the GDT SDK reports the bid result to its server.
     */
    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
