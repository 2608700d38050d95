package com.bytedance.sdk.openadsdk;

/** Stand-in for the ad SDK's "not interested" dialog. */
public interface TTAdDislike {
    void showDislikeDialog();

    void setDislikeInteractionCallback(DislikeInteractionCallback callback);

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
