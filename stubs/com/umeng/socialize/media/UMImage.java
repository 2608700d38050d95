package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for UMeng's share image (nothing is sent). */
public class UMImage {
    public UMImage(Context context, byte[] data) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
