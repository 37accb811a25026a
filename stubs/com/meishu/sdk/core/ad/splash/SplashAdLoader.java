// Plain stand-in for the MS SDK's SplashAdLoader, used here because the real SDK can't be had. It does
// the plain work only: loadAdOnly fills the placement on the main looper (or fails it when a
// run marked it no-fill); the splash puts a placeholder into the container and reports its
// exposure, a person's click, its skip control and the end of its time.
// It never clicks, touches or reports an exposure by itself.
package com.meishu.sdk.core.ad.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.meishu.sdk.core.loader.AdPlatformError;
import com.meishu.sdk.core.loader.InteractionListener;

import standin.StandInAds;

public class SplashAdLoader {
    /** How long a loaded splash stays valid. */
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final String posId;
    private final SplashAdListener listener;

    public SplashAdLoader(Activity activity, String posId, SplashAdListener listener, int timeoutMs) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Fills on the main looper: onAdLoaded then onAdReady; no-fill: onAdPlatformError. */
    public void loadAdOnly() {
        StandInAds.load(posId, () -> {
            Splash ad = new Splash();
            listener.onAdLoaded(ad);
            listener.onAdReady(ad);
        }, (code, msg) -> listener.onAdPlatformError(new AdPlatformError(msg, code)));
    }

    /**
     * Shows VIDEO_MS after its exposure, then its time is over; its skip control reports the
     * skip and ends it early (onAdTimeOver ends it either way).
     */
    private final class Splash implements ISplashAd {
        private final long expireAt = SystemClock.elapsedRealtime() + VALID_MS;
        private InteractionListener interaction;
        private boolean played;

        @Override
        public void setInteractionListener(InteractionListener listener) {
            interaction = listener;
        }

        @Override
        public void showAd(ViewGroup container) {
            if (container == null || played) {
                return;
            }
            played = true;
            StandInAds.showIn(container, StandInAds.title(posId), "跳过", StandInAds.VIDEO_MS, new StandInAds.Events() {
                @Override
                public void shown() {
                    listener.onAdExposure();
                }

                @Override
                public void clicked() {
                    if (interaction != null) {
                        interaction.onAdClicked();
                    }
                }

                @Override
                public void completed() {
                    shown.close();
                }

                @Override
                public void closed(boolean early) {
                    if (early) {
                        listener.onAdSkip(Splash.this);
                    }
                    listener.onAdTimeOver(Splash.this);
                }
            });
        }

        @Override
        public boolean isAdValid() {
            return !played && SystemClock.elapsedRealtime() < expireAt;
        }
    }
}
