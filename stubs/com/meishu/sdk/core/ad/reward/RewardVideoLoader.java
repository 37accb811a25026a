// Plain stand-in for the MS SDK's RewardVideoLoader, used here because the real SDK can't be had. It does
// the plain work only: loadAd fills the placement on the main looper (or fails it when a run
// marked it no-fill); the video shows a full-screen placeholder, reports its exposure, after
// VIDEO_MS the reward and completion, and a person's click and close control.
// It never clicks, touches or reports an exposure by itself.
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.meishu.sdk.core.loader.AdPlatformError;
import com.meishu.sdk.core.loader.InteractionListener;
import com.meishu.sdk.core.utils.ResultBean;

import java.util.HashMap;

import standin.StandInAds;

public class RewardVideoLoader {
    /** How long a loaded video stays valid. */
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final Context context;
    private final String posId;
    private final RewardVideoAdListener listener;

    public RewardVideoLoader(Context context, String posId, RewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** Fills on the main looper: onAdLoaded, onAdReady, onVideoCached; no-fill: onAdPlatformError. */
    public void loadAd() {
        StandInAds.load(posId, () -> {
            Video ad = new Video();
            listener.onAdLoaded(ad);
            listener.onAdReady(ad);
            listener.onVideoCached();
        }, (code, msg) -> listener.onAdPlatformError(new AdPlatformError(msg, code)));
    }

    /**
     * Full-screen video: exposure and start when shown, after VIDEO_MS the reward and completion;
     * its close control skips (early) and closes.
     */
    private final class Video implements RewardVideoAd {
        private final long expireAt = SystemClock.elapsedRealtime() + VALID_MS;
        private InteractionListener interaction;
        private RewardAdMediaListener media;
        private boolean played;

        @Override
        public void setInteractionListener(InteractionListener l) {
            interaction = l;
        }

        @Override
        public void setMediaListener(RewardAdMediaListener l) {
            media = l;
        }

        @Override
        public void showAd() {
            showAd(null);
        }

        @Override
        public void showAd(Activity activity) {
            if (!isAdValid()) {
                return;
            }
            StandInAds.Shown s = StandInAds.showFull(activity != null ? activity : context, StandInAds.title(posId),
                    "关闭", StandInAds.VIDEO_MS, new StandInAds.Events() {
                        @Override
                        public void shown() {
                            listener.onAdExposure();
                            if (media != null) {
                                media.onVideoStart();
                            }
                        }

                        @Override
                        public void clicked() {
                            if (interaction != null) {
                                interaction.onAdClicked();
                            }
                        }

                        @Override
                        public void completed() {
                            listener.onReward(new HashMap<>());
                            if (media != null) {
                                media.onVideoCompleted();
                            }
                        }

                        @Override
                        public void closed(boolean early) {
                            if (early && media != null) {
                                media.onSkippedVideo();
                            }
                            listener.onAdClosed();
                        }
                    });
            played = s != null;
            if (s == null) {
                StandInAds.post(() -> listener.onAdRenderFail(StandInAds.SHOW_FAIL_MSG, StandInAds.SHOW_FAIL_CODE));
            }
        }

        @Override
        public boolean isAdValid() {
            return !played && SystemClock.elapsedRealtime() < expireAt;
        }

        /** Its price: what StandInAds.setPrice set for the placement id, else -1 (unknown). */
        @Override
        public ResultBean getData() {
            return new ResultBean(StandInAds.price(posId));
        }
    }
}
