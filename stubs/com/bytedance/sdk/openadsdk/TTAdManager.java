package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for the ad SDK's manager. The network has no fill: every load answers onError on the main looper. */
public class TTAdManager {
    /** The SDK's "no ad" error code. */
    private static final int NO_AD = 20001;

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                noFill(listener);
            }

            @Override
            public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
                noFill(listener);
            }

            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                noFill(listener);
            }
        };
    }

    private static void noFill(TTAdNative.ErrorListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(NO_AD, "no ad fill"));
    }

    /** The no-fill network needs no phone-state or location permission. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
