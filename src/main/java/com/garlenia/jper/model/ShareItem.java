package com.garlenia.jper.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * What a share sends: title, description, link and a thumbnail (encoded bytes, or the image file
 * at thumbPath).
 */
public class ShareItem {

    private String title;
    private String description;
    private String shareUrl;
    private String filePath;
    private String thumbPath;
    private byte[] thumbData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    /**
     * Decodes the image at thumbPath; null when there is no path or it cannot be read.
     */
    public Bitmap getThumb() {
        return thumbPath == null ? null : BitmapFactory.decodeFile(thumbPath);
    }
}
