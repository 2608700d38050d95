/*
 * Mutable holder that pairs a frame's index with its MediaBean and a Bitmap. Nothing here checks
 * these values or recycles the bitmap, so whoever sets it decides its lifetime.
 */
package com.garlenia.jper.model;

import android.graphics.Bitmap;

import com.garlenia.opengl.model.MediaBean;

/**
 * for per frame item
 */

public class FrameItem {

    private int index;

    private MediaBean mediaBean;

    private Bitmap bitmap;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public MediaBean getMediaBean() {
        return mediaBean;
    }

    public void setMediaBean(MediaBean mediaBean) {
        this.mediaBean = mediaBean;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
