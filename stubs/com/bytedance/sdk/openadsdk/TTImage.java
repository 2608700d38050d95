package com.bytedance.sdk.openadsdk;

/** Stand-in for the ad SDK's ad image. */
public interface TTImage {
    boolean isValid();

    String getImageUrl();
}
