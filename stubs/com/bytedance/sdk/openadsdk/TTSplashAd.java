package com.bytedance.sdk.openadsdk;

import android.view.View;

/** Stand-in for the ad SDK's splash ad (never delivered by the no-fill network). */
public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
