package com.umeng.socialize.media;

/** Stand-in for UMeng's web-page share content (nothing is sent). */
public class UMWeb {
    public UMWeb(String url) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
