/*
 * Holds one parsed video row, with fields named exactly after the JSON keys so they map without
 * annotations. The only fields a caller can change after parsing are praise and is_praise, because
 * only those two have setters; everything else is read-only once the row is built.
 */
package com.garlenia.jper.model;

/**
 * One video row of activity/hot-videos (ActiveDetailResponse.rows); fields are the JSON keys.
 */
public class ActiveDetailItem {

    /**
     * video_id is a long, while the other numbers here are ints.
     */
    private long video_id;
    private String uuid;
    private String cover;
    private String video_url;
    private int video_len;
    private int width;
    private int height;
    private String old_title;
    private String new_title;
    private String tag_name;
    private String location;
    private String nickname;
    private String head_image;
    /**
     * praise is a count and has a setter, so the count shown for a row can be changed without
     * parsing the row again.
     */
    private int praise;
    private int play_total;
    /**
     * is_praise is an int rather than a boolean, so it keeps the JSON number as is; its setter
     * lets it be changed together with praise.
     */
    private int is_praise;

    public long getVideo_id() {
        return video_id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getCover() {
        return cover;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getVideo_len() {
        return video_len;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getOld_title() {
        return old_title;
    }

    public String getNew_title() {
        return new_title;
    }

    public String getTag_name() {
        return tag_name;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_image() {
        return head_image;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getPlay_total() {
        return play_total;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }
}
