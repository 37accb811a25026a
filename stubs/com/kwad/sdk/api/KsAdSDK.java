// Plain stand-in for the KS SDK's KsAdSDK, used here because the real SDK can't be had. It does
// the plain work only: init succeeds (its callback on the main looper); the load manager fills
// each scene's placement on the main looper (or fails it when a run marked it no-fill) with ads
// that show plain placeholders and report their exposure, a person's click and close/skip control.
// It never clicks, touches or reports an exposure by itself.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.StandInAds;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new LoadManager();

    private KsAdSDK() {
    }

    /** Succeeds: the config's init callback hears onSuccess() on the main looper. */
    public static void init(Context context, SdkConfig config) {
        // The SDK can report a failed init through its callback; this stub never does.
        if (config != null && config.initCallback != null) {
            StandInAds.post(config.initCallback::onSuccess);
        }
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        // A fixed string, not the SDK's version number.
        return "stand-in";
    }

    private static <T> List<T> items(int n, java.util.function.Supplier<T> make) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(make.get());
        }
        return list;
    }

    private static final class LoadManager implements KsLoadManager {
        @Override
        public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
            StandInAds.load(scene.posId, () -> l.onSplashScreenAdLoad(new Splash(scene.posId)), l::onError);
        }

        @Override
        public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
            StandInAds.load(scene.posId, () -> l.onRewardVideoAdLoad(
                    Collections.singletonList(new Reward(scene.posId))), l::onError);
        }

        @Override
        public void loadInterstitialAd(KsScene scene, InterstitialAdListener l) {
            StandInAds.load(scene.posId, () -> l.onInterstitialAdLoad(
                    Collections.singletonList(new Interstitial(scene.posId))), l::onError);
        }

        @Override
        public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
            StandInAds.load(scene.posId, () -> l.onFullScreenVideoAdLoad(
                    Collections.singletonList(new FullScreen(scene.posId))), l::onError);
        }

        @Override
        public void loadNativeAd(KsScene scene, NativeAdListener l) {
            StandInAds.load(scene.posId, () -> l.onNativeAdLoad(
                    items(scene.adNum, () -> new Native(scene.posId))), l::onError);
        }

        @Override
        public void loadConfigFeedAd(KsScene scene, FeedAdListener l) {
            StandInAds.load(scene.posId, () -> l.onFeedAdLoad(
                    items(scene.adNum, () -> new Feed(scene.posId))), l::onError);
        }
    }

    /** Splash: shows VIDEO_MS after its exposure, then ends; its skip control ends it early. */
    private static final class Splash implements KsSplashScreenAd {
        private final String id;

        Splash(String id) {
            this.id = id;
        }

        @Override
        public View getView(Context context, SplashScreenAdInteractionListener l) {
            return StandInAds.inContainer(context, StandInAds.title(id), "跳过", StandInAds.VIDEO_MS,
                    new StandInAds.Events() {
                        @Override
                        public void shown() {
                            l.onAdShowStart();
                        }

                        @Override
                        public void clicked() {
                            l.onAdClicked();
                        }

                        @Override
                        public void completed() {
                            shown.close();
                        }

                        @Override
                        public void closed(boolean early) {
                            if (early) {
                                l.onSkippedAd();
                            }
                            l.onAdShowEnd();
                        }
                    }).view;
        }
    }

    /** Reward video: reward and play end after VIDEO_MS; the close control skips or closes. */
    private static final class Reward implements KsRewardVideoAd {
        private final String id;
        private RewardAdInteractionListener listener;

        Reward(String id) {
            this.id = id;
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
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            StandInAds.Shown s = StandInAds.showFull(activity, StandInAds.title(id), "关闭", StandInAds.VIDEO_MS,
                    new StandInAds.Events() {
                        @Override
                        public void shown() {
                            l.onVideoPlayStart();
                        }

                        @Override
                        public void clicked() {
                            l.onAdClicked();
                        }

                        @Override
                        public void completed() {
                            l.onRewardVerify();
                            l.onVideoPlayEnd();
                        }

                        @Override
                        public void closed(boolean early) {
                            if (early) {
                                l.onVideoSkipToEnd(shown.playedMs());
                            }
                            l.onPageDismiss();
                        }
                    });
            if (s == null) {
                StandInAds.post(() -> l.onVideoPlayError(StandInAds.SHOW_FAIL_CODE, 0));
            }
        }
    }

    /** Interstitial (a picture): exposure when shown, then click / close. */
    private static final class Interstitial implements KsInterstitialAd {
        private final String id;
        private AdInteractionListener listener;

        Interstitial(String id) {
            this.id = id;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener l) {
            listener = l;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            AdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            StandInAds.Shown s = StandInAds.showFull(activity, StandInAds.title(id), "关闭", 0,
                    new StandInAds.Events() {
                        @Override
                        public void shown() {
                            l.onAdShow();
                        }

                        @Override
                        public void clicked() {
                            l.onAdClicked();
                        }

                        @Override
                        public void closed(boolean early) {
                            l.onAdClosed();
                        }
                    });
            if (s == null) {
                StandInAds.post(() -> l.onVideoPlayError(StandInAds.SHOW_FAIL_CODE, 0));
            }
        }
    }

    /** Full-screen video: plays VIDEO_MS; the close control skips (early) and dismisses. */
    private static final class FullScreen implements KsFullScreenVideoAd {
        private final String id;
        private FullScreenVideoAdInteractionListener listener;

        FullScreen(String id) {
            this.id = id;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            FullScreenVideoAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            StandInAds.Shown s = StandInAds.showFull(activity, StandInAds.title(id), "关闭", StandInAds.VIDEO_MS,
                    new StandInAds.Events() {
                        @Override
                        public void shown() {
                            l.onVideoPlayStart();
                        }

                        @Override
                        public void clicked() {
                            l.onAdClicked();
                        }

                        @Override
                        public void completed() {
                            l.onVideoPlayEnd();
                        }

                        @Override
                        public void closed(boolean early) {
                            if (early) {
                                l.onSkippedVideo();
                            }
                            l.onPageDismiss();
                        }
                    });
            if (s == null) {
                StandInAds.post(() -> l.onVideoPlayError(StandInAds.SHOW_FAIL_CODE, 0));
            }
        }
    }

    /** Template feed item: its view reports exposure when attached; its close control = dislike. */
    private static final class Feed implements KsFeedAd {
        private final String id;
        private AdInteractionListener listener;
        private View view;

        Feed(String id) {
            this.id = id;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener l) {
            listener = l;
        }

        @Override
        public View getFeedView(Context context) {
            if (view == null) {
                view = StandInAds.inContainer(context, StandInAds.title(id), "关闭", 0, new StandInAds.Events() {
                    @Override
                    public void shown() {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void clicked() {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void closed(boolean early) {
                        if (listener != null) {
                            listener.onDislikeClicked();
                        }
                    }
                }).view;
            }
            return view;
        }

        @Override
        public int getECPM() {
            return StandInAds.price(id);
        }

        /**
         * Ignored here, whereas the SDK uses this price in its bidding report.
         */
        @Override
        public void setBidEcpm(int ecpm) {
        }

        /**
         * Ignored here; the SDK sends this report.
         */
        @Override
        public void reportAdExposureFailed(int reason, AdExposureFailedReason detail) {
        }

        @Override
        public void setVideoSoundEnable(boolean enable) {
        }

        @Override
        public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        }

        /** 2: a picture (the project reads 1 and 8 as video). */
        @Override
        public int getMaterialType() {
            return 2;
        }

        @Override
        public int getInteractionType() {
            return 0;
        }
    }

    /**
     * Self-render item: the app lays out its data; exposure when the registered container is
     * attached, a click on a registered view is a click.
     */
    private static final class Native implements KsNativeAd {
        private final String id;

        Native(String id) {
            this.id = id;
        }

        @Override
        public void registerViewForInteraction(Activity activity, ViewGroup container, Map<View, Integer> clickViews,
                AdInteractionListener l) {
            if (clickViews != null) {
                for (View v : clickViews.keySet()) {
                    v.setOnClickListener(view -> l.onAdClicked(view, this));
                }
            }
            StandInAds.whenAttached(container, () -> l.onAdShow(this));
        }

        /**
         * Ignored here, so download and video-play events never reach the app.
         */
        @Override
        public void setDownloadListener(KsAppDownloadListener listener) {
        }

        @Override
        public void setVideoPlayListener(VideoPlayListener listener) {
        }

        /**
         * Both overloads return a still placeholder, not a playing video view, and ignore autoPlay
         * and the play config.
         */
        @Override
        public View getVideoView(Context context, boolean autoPlay) {
            return StandInAds.placeholder(context, StandInAds.title(id));
        }

        @Override
        public View getVideoView(Context context, KsAdVideoPlayConfig config) {
            return StandInAds.placeholder(context, StandInAds.title(id));
        }

        @Override
        public int getECPM() {
            return StandInAds.price(id);
        }

        @Override
        public void setBidEcpm(int ecpm) {
        }

        @Override
        public void reportAdExposureFailed(int reason, AdExposureFailedReason detail) {
        }

        /**
         * Both play reports are ignored here, whereas the SDK sends them.
         */
        @Override
        public void reportAdVideoPlayStart() {
        }

        @Override
        public void reportAdVideoPlayEnd() {
        }

        @Override
        public String getAdDescription() {
            return StandInAds.desc(id);
        }

        @Override
        public String getAdSource() {
            // A fixed string here, not the name of the ad's real source.
            return "stand-in";
        }

        @Override
        public String getAdSourceLogoUrl(int type) {
            return StandInAds.url(id, "logo");
        }

        @Override
        public List<KsImage> getImageList() {
            return Collections.singletonList(new KsImage() {
                @Override
                public boolean isValid() {
                    return true;
                }

                @Override
                public String getImageUrl() {
                    return StandInAds.url(id, "img");
                }
            });
        }

        @Override
        public String getAppIconUrl() {
            return StandInAds.url(id, "icon");
        }

        @Override
        public String getAppName() {
            return StandInAds.title(id);
        }

        @Override
        public String getAppDownloadCountDes() {
            return null;
        }

        @Override
        public float getAppScore() {
            return 0;
        }

        @Override
        public String getCorporationName() {
            return null;
        }

        @Override
        public String getPermissionInfo() {
            return null;
        }

        @Override
        public String getPermissionInfoUrl() {
            return null;
        }

        @Override
        public String getAppPrivacyUrl() {
            return null;
        }

        @Override
        public String getAppVersion() {
            return null;
        }

        @Override
        public String getAppPackageName() {
            return null;
        }

        @Override
        public long getAppPackageSize() {
            return 0;
        }

        @Override
        public String getVideoUrl() {
            return null;
        }

        @Override
        public KsImage getVideoCoverImage() {
            return null;
        }

        @Override
        public String getActionDescription() {
            return StandInAds.desc(id);
        }

        @Override
        public String getProductName() {
            return StandInAds.title(id);
        }

        /** 2: a picture (the project reads 1 and 8 as video). */
        @Override
        public int getMaterialType() {
            return 2;
        }

        @Override
        public int getInteractionType() {
            return 0;
        }
    }
}
