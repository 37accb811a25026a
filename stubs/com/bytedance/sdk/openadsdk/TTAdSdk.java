// Plain stand-in for the TT/GroMore SDK's TTAdSdk, used here because the real SDK can't be had. It does
// the plain work only: start() succeeds (its callback on the main looper); the ad manager
// hands out the stand-in loader (StandInTTAdNative).
// It never clicks, touches or reports an exposure by itself.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.StandInAds;

public final class TTAdSdk {
    private static volatile boolean initSuccess;

    private static final TTAdManager AD_MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new StandInTTAdNative(context);
        }

        @Override
        public String getSDKVersion() {
            // A fixed string, not the SDK's version number.
            return "stand-in";
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };

    private TTAdSdk() {
    }

    /** Nothing to set up; start() reports the result. */
    public static void init(Context context, TTAdConfig config) {
    }

    /** Succeeds: callback.success() on the main looper. */
    public static void start(Callback callback) {
        StandInAds.post(() -> {
            initSuccess = true;
            if (callback != null) {
                callback.success();
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
