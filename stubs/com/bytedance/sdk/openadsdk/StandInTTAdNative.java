// Plain stand-in: the TT/GroMore SDK's ad loader (TTAdNative) and the ads it hands out, used
// because the real SDK can't be had here. Loads fill the slot's code id on the main looper (or
// fail it when a run marked it no-fill); shown ads are plain placeholders whose exposure, a
// person's click and close/skip control are reported. It never clicks by itself.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInAds;

class StandInTTAdNative implements TTAdNative {
    /** How long a loaded ad stays valid. */
    static final long VALID_MS = 30 * 60 * 1000L;

    /** closeType of onSplashAdClose: 1 = skipped by its control, 2 = it is over (after a skip too). */
    static final int CLOSE_SKIP = 1;
    static final int CLOSE_TIME_OVER = 2;

    private final Context context;

    StandInTTAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeoutMs) {
        // timeoutMs is ignored here. The SDK instead fails a splash load that has not finished
        // within that timeout.
        StandInAds.load(slot.codeId, () -> {
            Splash ad = new Splash(slot.codeId);
            l.onSplashLoadSuccess(ad);
            l.onSplashRenderSuccess(ad);
        }, (code, msg) -> l.onSplashLoadFail(new CSJAdError(code, msg)));
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        StandInAds.load(slot.codeId, () -> {
            Reward ad = new Reward(slot);
            l.onRewardVideoAdLoad(ad);
            l.onRewardVideoCached();
            l.onRewardVideoCached(ad);
        }, l::onError);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        StandInAds.load(slot.codeId, () -> {
            FullScreen ad = new FullScreen(slot.codeId);
            l.onFullScreenVideoAdLoad(ad);
            l.onFullScreenVideoCached();
            l.onFullScreenVideoCached(ad);
        }, l::onError);
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) {
        StandInAds.load(slot.codeId, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new Express(slot.codeId));
            }
            l.onNativeExpressAdLoad(ads);
        }, l::onError);
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener l) {
        StandInAds.load(slot.codeId, () -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.adCount; i++) {
                ads.add(new StandInTTFeedAd(context, slot.codeId));
            }
            l.onFeedAdLoad(ads);
        }, l::onError);
    }

    /** Expiry time (ms since the epoch) of an ad loaded now. */
    static long expiry() {
        return System.currentTimeMillis() + VALID_MS;
    }

    /** Splash: shows VIDEO_MS after its exposure, then closes; its skip control closes it early. */
    private final class Splash implements CSJSplashAd {
        private final String id;
        private SplashAdListener listener;
        private View view;

        Splash(String id) {
            this.id = id;
        }

        @Override
        public View getSplashView() {
            if (view == null) {
                view = StandInAds.inContainer(context, StandInAds.title(id), "跳过", StandInAds.VIDEO_MS,
                        new StandInAds.Events() {
                            @Override
                            public void shown() {
                                if (listener != null) {
                                    listener.onSplashAdShow(Splash.this);
                                }
                            }

                            @Override
                            public void clicked() {
                                if (listener != null) {
                                    listener.onSplashAdClick(Splash.this);
                                }
                            }

                            @Override
                            public void completed() {
                                shown.close();
                            }

                            @Override
                            public void closed(boolean early) {
                                if (listener != null) {
                                    if (early) {
                                        listener.onSplashAdClose(Splash.this, CLOSE_SKIP);
                                    }
                                    // a skipped splash is over too
                                    listener.onSplashAdClose(Splash.this, CLOSE_TIME_OVER);
                                }
                            }
                        }).view;
            }
            return view;
        }

        @Override
        public void setSplashAdListener(SplashAdListener listener) {
            this.listener = listener;
        }

        /**
         * Download events are never reported by this stub, while the SDK reports download progress
         * to this listener for app-download ads.
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }
    }

    /**
     * Reward video: after VIDEO_MS it reports completion and the reward (the extra Bundle has
     * reward_name / reward_amount as the slot's MediationAdSlot asked, else "" / 0, and
     * reward_propose 1.0); its close control skips (early) and closes.
     */
    private static final class Reward implements TTRewardVideoAd {
        private final AdSlot slot;
        private final long expireAt = expiry();
        private RewardAdInteractionListener listener;
        private boolean played;

        Reward(AdSlot slot) {
            this.slot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void setRewardPlayAgainInteractionListener(RewardAdInteractionListener l) {
            // The stand-in offers no play-again.
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener l) {
        }

        @Override
        public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customSceneName) {
            RewardAdInteractionListener l = listener;
            if (l == null || played) {
                return;
            }
            String name = slot.mediationAdSlot != null ? slot.mediationAdSlot.getRewardName() : "";
            int amount = slot.mediationAdSlot != null ? slot.mediationAdSlot.getRewardAmount() : 0;
            StandInAds.Shown s = StandInAds.showFull(activity, StandInAds.title(slot.codeId), "关闭",
                    StandInAds.VIDEO_MS, new StandInAds.Events() {
                        @Override
                        public void shown() {
                            l.onAdShow();
                        }

                        @Override
                        public void clicked() {
                            l.onAdVideoBarClick();
                        }

                        @Override
                        public void completed() {
                            l.onVideoComplete();
                            l.onRewardVerify(true, amount, name, 0, "");
                            Bundle extra = new Bundle();
                            extra.putString("reward_name", name);
                            extra.putInt("reward_amount", amount);
                            extra.putFloat("reward_propose", 1f);
                            l.onRewardArrived(true, 0, extra);
                        }

                        @Override
                        public void closed(boolean early) {
                            if (early) {
                                l.onSkippedVideo();
                            }
                            l.onAdClose();
                        }
                    });
            played = s != null;
            if (s == null) {
                StandInAds.post(l::onVideoError);
            }
        }

        /** When it expires (ms since the epoch); 0 once shown. */
        @Override
        public long getExpirationTimestamp() {
            return played ? 0 : expireAt;
        }
    }

    /** Full-screen video: plays VIDEO_MS; its close control skips (early) and closes. */
    private static final class FullScreen implements TTFullScreenVideoAd {
        private final String id;
        private final long expireAt = expiry();
        private FullScreenVideoAdInteractionListener listener;
        private boolean played;

        FullScreen(String id) {
            this.id = id;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener l) {
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            FullScreenVideoAdInteractionListener l = listener;
            if (l == null || played) {
                return;
            }
            played = StandInAds.showFull(activity, StandInAds.title(id), "关闭", StandInAds.VIDEO_MS,
                    new StandInAds.Events() {
                        @Override
                        public void shown() {
                            l.onAdShow();
                        }

                        @Override
                        public void clicked() {
                            l.onAdVideoBarClick();
                        }

                        @Override
                        public void completed() {
                            l.onVideoComplete();
                        }

                        @Override
                        public void closed(boolean early) {
                            if (early) {
                                l.onSkippedVideo();
                            }
                            l.onAdClose();
                        }
                    }) != null;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customSceneName) {
            showFullScreenVideoAd(activity);
        }

        /** When it expires (ms since the epoch); 0 once shown. */
        @Override
        public long getExpirationTimestamp() {
            return played ? 0 : expireAt;
        }

        /** Ready while loaded, not shown and not expired. */
        @Override
        public MediationFullScreenManager getMediationManager() {
            return () -> !played && System.currentTimeMillis() < expireAt;
        }
    }

    /**
     * Express feed item: render() reports success with its view; the view reports its exposure
     * when attached, a person's click, and its close control as the dislike (or onAdDismiss when
     * no dislike callback is set).
     */
    private final class Express implements TTNativeExpressAd {
        private final String id;
        private AdInteractionListener listener;
        private TTAdDislike.DislikeInteractionCallback dislike;
        private View view;

        Express(String id) {
            this.id = id;
        }

        @Override
        public void setExpressInteractionListener(AdInteractionListener l) {
            listener = l;
        }

        @Override
        public void setVideoAdListener(ExpressVideoAdListener l) {
            // Picture ads only: no video events.
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener l) {
        }

        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            dislike = callback;
        }

        @Override
        public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        }

        @Override
        public TTAdDislike getDislikeDialog(Activity activity) {
            // This stub returns null, while the SDK returns a dislike dialog bound to the given
            // activity.
            return null;
        }

        /** Null: no dislike reasons. */
        @Override
        public DislikeInfo getDislikeInfo() {
            return null;
        }

        @Override
        public void render() {
            View v = getExpressAdView();
            StandInAds.post(() -> {
                if (listener != null) {
                    listener.onRenderSuccess(v, v.getWidth(), v.getHeight());
                }
            });
        }

        @Override
        public View getExpressAdView() {
            if (view == null) {
                view = StandInAds.inContainer(context, StandInAds.title(id), "关闭", 0, new StandInAds.Events() {
                    @Override
                    public void shown() {
                        if (listener != null) {
                            listener.onAdShow(view, getInteractionType());
                        }
                    }

                    @Override
                    public void clicked() {
                        if (listener != null) {
                            listener.onAdClicked(view, getInteractionType());
                        }
                    }

                    @Override
                    public void closed(boolean early) {
                        if (dislike != null) {
                            dislike.onSelected(0, "关闭", false);
                        } else if (listener != null) {
                            listener.onAdDismiss();
                        }
                    }
                }).view;
            }
            return view;
        }

        /** 3: a picture (the project reads 5, 15 and 166 as video). */
        @Override
        public int getImageMode() {
            return 3;
        }

        @Override
        public int getInteractionType() {
            // Always 0 in this stub. The SDK returns the loaded ad's own interaction type, such as
            // opening a browser or starting a download.
            return 0;
        }

        /**
         * The body is empty here, while the SDK shows the ad as an interstitial over the activity.
         */
        @Override
        public void showInteractionExpressAd(Activity activity) {
        }

        /**
         * The interval is ignored here, while the SDK uses it for carousel ads that slide between
         * creatives.
         */
        @Override
        public void setSlideIntervalTime(int intervalMs) {
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        @Override
        public Map<String, Object> getMediaExtraInfo() {
            return new HashMap<>();
        }

        /**
         * Nothing is released here, while the SDK frees the ad's view and resources on destroy.
         */
        @Override
        public void destroy() {
        }
    }
}
