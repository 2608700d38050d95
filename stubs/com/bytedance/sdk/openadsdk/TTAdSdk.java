package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the ad SDK's entry: init once, then hand out the manager. */
public final class TTAdSdk {
    private static TTAdManager sManager;

    private TTAdSdk() {
    }

    public static synchronized TTAdManager init(Context context) {
        if (sManager == null) {
            sManager = new TTAdManager();
        }
        return sManager;
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
