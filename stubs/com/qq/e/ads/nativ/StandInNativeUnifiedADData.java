// Plain stand-in: the GDT SDK's self-render ad item (NativeUnifiedADData) that the GDT native
// loader stand-in hands out, used because the real SDK can't be had here. Its data is derived from
// the placement id; bindAdToView reports the exposure when the container is attached to a window
// and a click when a person clicks one of the click views. It never clicks by itself.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInAds;

class StandInNativeUnifiedADData implements NativeUnifiedADData {
    /** How long a loaded item stays valid. */
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final String posId;
    private final long expireAt = SystemClock.elapsedRealtime() + VALID_MS;
    private NativeADEventListener listener;
    private boolean exposed;
    private boolean destroyed;

    StandInNativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        // Picture ads only: no download to confirm.
    }

    @Override
    public String getTitle() {
        return StandInAds.title(posId);
    }

    @Override
    public String getDesc() {
        return StandInAds.desc(posId);
    }

    @Override
    public String getIconUrl() {
        return StandInAds.url(posId, "icon");
    }

    @Override
    public String getImgUrl() {
        return StandInAds.url(posId, "img");
    }

    @Override
    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    @Override
    public String getCTAText() {
        return null;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    /** 1: a picture (the project reads 2 as video). */
    @Override
    public int getAdPatternType() {
        return 1;
    }

    @Override
    public boolean isAppAd() {
        return false;
    }

    @Override
    public boolean isWeChatCanvasAd() {
        return false;
    }

    @Override
    public int getAppStatus() {
        return 0;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public long getDownloadCount() {
        return 0;
    }

    @Override
    public int getAppScore() {
        return 0;
    }

    @Override
    public double getAppPrice() {
        return 0;
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public int getPictureWidth() {
        return 0;
    }

    @Override
    public int getPictureHeight() {
        return 0;
    }

    @Override
    public String getApkInfoUrl() {
        return null;
    }

    /** Not an app ad, but never null (the project's getters read it). */
    @Override
    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return new NativeUnifiedADAppMiitInfo() {
            @Override
            public String getAppName() {
                return null;
            }

            @Override
            public String getAuthorName() {
                return null;
            }

            @Override
            public long getPackageSizeBytes() {
                return 0;
            }

            @Override
            public String getPermissionsUrl() {
                return null;
            }

            @Override
            public String getPrivacyAgreement() {
                return null;
            }

            @Override
            public String getVersionName() {
                return null;
            }
        };
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    @Override
    public boolean isValid() {
        return !destroyed && !exposed && SystemClock.elapsedRealtime() < expireAt;
    }

    @Override
    public boolean equalsAdData(NativeUnifiedADData other) {
        return other == this;
    }

    @Override
    public int getECPM() {
        return StandInAds.price(posId);
    }

    /** The price set for the placement id as a string, else "" (unknown). */
    @Override
    public String getECPMLevel() {
        int price = StandInAds.price(posId);
        return price == StandInAds.UNKNOWN_PRICE ? "" : String.valueOf(price);
    }

    /**
     * Ignored here; the GDT SDK takes this price as the bid for the item.
     */
    @Override
    public void setBidECPM(int price) {
    }

    /**
     * Ignored here, like the loss notice below; the GDT SDK reports the bidding result to its
     * server.
     */
    @Override
    public void sendWinNotification(int price) {
    }

    @Override
    public void sendLossNotification(int price, int reason, String adnId) {
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
            List<View> clickViews) {
        bindAdToView(context, container, params, clickViews, null);
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
            List<View> clickViews, List<View> customClickViews) {
        bindCTAViews(clickViews);
        bindCTAViews(customClickViews);
        if (container != null) {
            StandInAds.whenAttached(container, () -> {
                if (!exposed && !destroyed && listener != null) {
                    exposed = true;
                    listener.onADExposed();
                }
            });
        }
    }

    /** Solid placeholders in place of the (unserved) images. */
    @Override
    public void bindImageViews(List<ImageView> imageViews, byte[] defaultImage) {
        // defaultImage is ignored and every view gets the same colour; the GDT SDK loads the
        // item's images into these views.
        if (imageViews != null) {
            for (ImageView v : imageViews) {
                v.setImageDrawable(new ColorDrawable(Color.rgb(0x30, 0x60, 0x90)));
            }
        }
    }

    @Override
    public void bindImageViews(List<ImageView> imageViews, int defaultImageRes) {
        // defaultImageRes is dropped, so this falls back to the same solid colour as the
        // byte-array variant.
        bindImageViews(imageViews, (byte[]) null);
    }

    /** Picture ads only: the media view gets a plain placeholder, no video events. */
    @Override
    public void bindMediaView(MediaView view, Object videoOption, NativeADMediaListener listener) {
        if (view != null) {
            view.removeAllViews();
            view.addView(StandInAds.placeholder(view.getContext(), getTitle()));
        }
    }

    /** A person's click on one of these views is reported as a click. */
    @Override
    public void bindCTAViews(List<View> views) {
        if (views != null) {
            for (View v : views) {
                v.setOnClickListener(view -> {
                    if (!destroyed && listener != null) {
                        listener.onADClicked();
                    }
                });
            }
        }
    }

    /**
     * Does nothing here; the GDT SDK reports the user's negative feedback on the item.
     */
    @Override
    public void negativeFeedback() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public void startVideo() {
    }

    @Override
    public void pauseVideo() {
    }

    @Override
    public void resumeVideo() {
    }

    @Override
    public void stopVideo() {
    }

    @Override
    public void setVideoMute(boolean mute) {
    }

    @Override
    public int getVideoCurrentPosition() {
        return 0;
    }

    @Override
    public void pauseAppDownload() {
    }

    @Override
    public void resumeAppDownload() {
    }
}
