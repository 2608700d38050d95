/*
 * Collects what a later publish needs: the file and thumbnail, the filter and music chosen, tag
 * and event links, track counts, size and duration. Instances are filled through setters and
 * persisted with DataSupport's save. id has a getter but no setter, so its value comes only from
 * the database.
 */
package com.garlenia.jper.model;

import org.litepal.crud.DataSupport;

/**
 * A merged video not yet released, stored as a LitePal row (one column per field, id set on save).
 */
public class ProductionItem extends DataSupport {

    /**
     * LitePal treats a long field named id as the row's key, so it stays 0 until the row is saved
     * and can't identify the row before that.
     */
    private long id;
    /**
     * token, tagName, eventName and addTime have setters but no getters here, so they are only
     * written into the row; reading them back takes a LitePal query on the column.
     */
    private String token;
    private String title;
    private String filePath;
    private String thumbPath;
    /**
     * toPublic is a String rather than a boolean, so its values are compared as text.
     */
    private String toPublic;
    private String location;
    private String music;
    private String filterName;
    /**
     * fIds and pIds are single String columns; their accessors use the capitalised FIds and PIds
     * forms.
     */
    private String fIds;
    private String pIds;
    private String tagId;
    private String tagName;
    private String eventId;
    private String eventName;
    /**
     * videoNum and audioNum are plain int columns with no range checks here.
     */
    private int videoNum;
    private int audioNum;
    private int duration;
    private int width;
    private int height;
    /**
     * addTime is a long column with a setter only.
     */
    private long addTime;

    public long getId() {
        return id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getToPublic() {
        return toPublic;
    }

    public void setToPublic(String toPublic) {
        this.toPublic = toPublic;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFIds() {
        return fIds;
    }

    public void setFIds(String fIds) {
        this.fIds = fIds;
    }

    public String getPIds() {
        return pIds;
    }

    public void setPIds(String pIds) {
        this.pIds = pIds;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getAudioNum() {
        return audioNum;
    }

    public void setAudioNum(int audioNum) {
        this.audioNum = audioNum;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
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

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
