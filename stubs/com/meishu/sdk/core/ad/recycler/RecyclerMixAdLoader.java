// Plain stand-in for the MS SDK's RecyclerMixAdLoader, used here because the real SDK can't be had. It does
// the plain work only: loadAd fills as many self-render items as asked for on the main looper
// (or fails when a run marked the placement no-fill); items report their exposure when bound
// and attached, and a person's click on their click views.
// It never clicks, touches or reports an exposure by itself.
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.loader.AdPlatformError;
import com.meishu.sdk.core.utils.ResultBean;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

public class RecyclerMixAdLoader {
    /** How long a loaded item stays valid. */
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final Context context;
    private final String posId;
    private final int adCount;
    private final RecyclerMixAdListener listener;

    public RecyclerMixAdLoader(Context context, String posId, int adCount, RecyclerMixAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.adCount = Math.max(1, adCount);
        this.listener = listener;
    }

    /** Fills adCount items on the main looper: onAdLoaded then onAdReady; no-fill: onAdPlatformError. */
    public void loadAd() {
        StandInAds.load(posId, () -> {
            List<RecyclerAdData> ads = new ArrayList<>();
            for (int i = 0; i < adCount; i++) {
                ads.add(new Item());
            }
            listener.onAdLoaded(ads);
            listener.onAdReady(ads);
        }, (code, msg) -> listener.onAdPlatformError(new AdPlatformError(msg, code)));
    }

    /**
     * Self-render item (a picture): the app lays out its data; bindAdToView reports the exposure
     * (to the loader's listener) when the container is attached, and a person's click on one of
     * the click views.
     */
    private final class Item implements RecyclerAdData {
        private final long expireAt = SystemClock.elapsedRealtime() + VALID_MS;
        private boolean exposed;
        private boolean destroyed;
        private View adView;

        @Override
        public void bindAdToView(Context ctx, ViewGroup container, List<View> clickViews,
                RecylcerAdInteractionListener l) {
            if (clickViews != null) {
                for (View v : clickViews) {
                    v.setOnClickListener(view -> {
                        if (!destroyed && l != null) {
                            l.onAdClicked();
                        }
                    });
                }
            }
            if (container != null) {
                StandInAds.whenAttached(container, () -> {
                    if (!exposed && !destroyed) {
                        exposed = true;
                        listener.onAdExposure();
                    }
                });
            }
        }

        /** A picture: the media container gets a plain placeholder, no video events. */
        @Override
        public void bindMediaView(ViewGroup mediaContainer, RecyclerAdMediaListener l) {
            if (mediaContainer != null) {
                mediaContainer.removeAllViews();
                mediaContainer.addView(StandInAds.placeholder(mediaContainer.getContext(), getTitle()));
            }
        }

        /**
         * The listener is ignored in this stub, and isNativeExpress always gives false, so no
         * express video events ever come; the SDK reports video playback to it for express video
         * items.
         */
        @Override
        public void setExpressMediaListener(ExpressMediaListener l) {
        }

        @Override
        public View getAdView() {
            if (adView == null) {
                adView = StandInAds.placeholder(context, getTitle());
            }
            return adView;
        }

        @Override
        public boolean isNativeExpress() {
            return false;
        }

        @Override
        public boolean isAdValid() {
            return !destroyed && !exposed && SystemClock.elapsedRealtime() < expireAt;
        }

        @Override
        public ResultBean getData() {
            return new ResultBean(StandInAds.price(posId));
        }

        /** The price set for the placement id as a string, else "" (unknown; the project reads -1). */
        @Override
        public String getPlatFormEcpm() {
            int price = StandInAds.price(posId);
            return price == StandInAds.UNKNOWN_PRICE ? "" : String.valueOf(price);
        }

        /** 2: a picture. */
        @Override
        public int getAdPatternType() {
            return 2;
        }

        @Override
        public int getInteractionType() {
            return 0;
        }

        @Override
        public String getTitle() {
            return StandInAds.title(posId);
        }

        @Override
        public String getContent() {
            return StandInAds.desc(posId);
        }

        @Override
        public String getDesc() {
            return StandInAds.desc(posId);
        }

        @Override
        public String getActionText() {
            return null;
        }

        @Override
        public String getIconUrl() {
            return StandInAds.url(posId, "icon");
        }

        @Override
        public String getIconTitle() {
            return null;
        }

        @Override
        public String getFromLogo() {
            return null;
        }

        @Override
        public String getFrom() {
            return null;
        }

        @Override
        public String getFromId() {
            return null;
        }

        @Override
        public String getAppName() {
            return null;
        }

        @Override
        public String getPackageName() {
            return null;
        }

        @Override
        public String[] getImgUrls() {
            return new String[] {StandInAds.url(posId, "img")};
        }

        @Override
        public String getVideoUrl() {
            return null;
        }

        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public String getPlatform() {
            return "stand-in";
        }

        /**
         * Width and height are always 0 here and getDuration is always 0, while the SDK gives the
         * size of the material and the length of a video.
         */
        @Override
        public int getWidth() {
            return 0;
        }

        @Override
        public int getHeight() {
            return 0;
        }

        /**
         * These video controls and the mute calls do nothing in this stub, since its items are
         * pictures with no player; the SDK drives the playback of video items through them.
         */
        @Override
        public void startVideo() {
        }

        @Override
        public void stopVideo() {
        }

        @Override
        public void pauseVideo() {
        }

        @Override
        public void resumeVideo() {
        }

        @Override
        public void replay() {
        }

        @Override
        public void mute() {
        }

        @Override
        public void unmute() {
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }
}
