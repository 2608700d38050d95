/*
 * Keeps what is needed to find a cloud video again after download: the remote url and product_uuid
 * next to the local filepath. LitePal's DataSupport supplies the save and query methods, so
 * instances are filled through setters and then saved.
 */
package com.garlenia.jper.model;

import org.litepal.crud.DataSupport;

/**
 * A downloaded cloud video, stored as a LitePal row (one column per field).
 */
public class CloudVideoItem extends DataSupport {

    private String title;
    /**
     * duration is stored as text, the same type as duration in CloudVideoResponse.DataBean, so any
     * numeric use has to parse it.
     */
    private String duration;
    private int width;
    private int height;
    private String url;
    private String product_uuid;
    /**
     * Path of the local copy, while url is where the video came from.
     */
    private String filepath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProduct_uuid() {
        return product_uuid;
    }

    public void setProduct_uuid(String product_uuid) {
        this.product_uuid = product_uuid;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
