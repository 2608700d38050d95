/*
 * Holds one activity record as a mutable bean and passes it between Android components as a
 * Parcelable. The record covers names, media and icon strings, a rule, a label, counters, a
 * status, a rest-day count, a description and start and end time strings. writeToParcel and the
 * Parcel constructor must handle the fields in the same order and with the same types, and CREATOR
 * calls that constructor. Only uuid goes into the parcel, not activity_uuid. After unparcelling,
 * getUuid therefore returns the value while getActivity_uuid returns null.
 */
package com.garlenia.jper.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveItem implements Parcelable {

    /**
     * Its setter also copies the value into uuid, but this field itself is not written to the
     * parcel.
     */
    private String activity_uuid;
    private String activity_large_name;
    private String activity_name;
    private String activity_icon;
    private String activity_video;
    private String activity_rule;
    private String activity_label;
    private int activity_persons;
    private int activity_videos;
    private int praise;
    private int play_total;
    private int activity_status;
    private int rest_day;
    private String activity_desc;
    private String activity_image;
    private int video_nums;
    private int is_praise;

    /**
     * Start and end times are kept as the raw strings given to the setters; nothing here parses or
     * checks them.
     */
    private String activity_startime;
    private String activity_endtime;

    /**
     * Written first, as a long, when parcelling, so it must also be read first.
     */
    private long aid;
    /**
     * Set either by setActivity_uuid or directly by setUuid; the direct setter leaves
     * activity_uuid untouched, so the two can differ.
     */
    private String uuid;

    public String getActivity_uuid() {
        return activity_uuid;
    }

    public void setActivity_uuid(String activity_uuid) {
        // Setting both fields keeps uuid, the one that survives parcelling, in step with the
        // activity id.
        this.activity_uuid = activity_uuid;
        this.uuid = activity_uuid;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Changes only uuid; activity_uuid keeps its earlier value.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getActivity_large_name() {
        return activity_large_name;
    }

    public void setActivity_large_name(String activity_large_name) {
        this.activity_large_name = activity_large_name;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_icon() {
        return activity_icon;
    }

    public void setActivity_icon(String activity_icon) {
        this.activity_icon = activity_icon;
    }

    public String getActivity_video() {
        return activity_video;
    }

    public void setActivity_video(String activity_video) {
        this.activity_video = activity_video;
    }

    public String getActivity_rule() {
        return activity_rule;
    }

    public void setActivity_rule(String activity_rule) {
        this.activity_rule = activity_rule;
    }

    public String getActivity_label() {
        return activity_label;
    }

    public void setActivity_label(String activity_label) {
        this.activity_label = activity_label;
    }

    public int getActivity_persons() {
        return activity_persons;
    }

    public void setActivity_persons(int activity_persons) {
        this.activity_persons = activity_persons;
    }

    public int getActivity_videos() {
        return activity_videos;
    }

    public void setActivity_videos(int activity_videos) {
        this.activity_videos = activity_videos;
    }

    public String getActivity_image() {
        return activity_image;
    }

    public void setActivity_image(String activity_image) {
        this.activity_image = activity_image;
    }

    public String getActivity_startime() {
        return activity_startime;
    }

    public void setActivity_startime(String activity_startime) {
        this.activity_startime = activity_startime;
    }

    public String getActivity_endtime() {
        return activity_endtime;
    }

    public void setActivity_endtime(String activity_endtime) {
        this.activity_endtime = activity_endtime;
    }

    public int getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(int activity_status) {
        this.activity_status = activity_status;
    }

    public String getActivity_desc() {
        return activity_desc;
    }

    public void setActivity_desc(String activity_desc) {
        this.activity_desc = activity_desc;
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

    public void setPlay_total(int play_total) {
        this.play_total = play_total;
    }



    public int getRest_day() {
        return rest_day;
    }

    public void setRest_day(int rest_day) {
        this.rest_day = rest_day;
    }



    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only primitives and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the format: aid as a long, then strings and ints in exactly the
        // order the Parcel constructor reads them.
        dest.writeLong(this.aid);
        dest.writeString(this.uuid);
        dest.writeString(this.activity_large_name);
        dest.writeString(this.activity_name);
        dest.writeString(this.activity_icon);
        dest.writeString(this.activity_video);
        dest.writeString(this.activity_rule);
        dest.writeString(this.activity_label);
        dest.writeInt(this.activity_persons);
        dest.writeInt(this.activity_videos);
        dest.writeString(this.activity_image);
        dest.writeString(this.activity_startime);
        dest.writeString(this.activity_endtime);
        dest.writeInt(this.activity_status);
        dest.writeString(this.activity_desc);
        dest.writeInt(this.praise);
        dest.writeInt(this.play_total);
        dest.writeInt(this.rest_day);
        // video_nums and is_praise are written last; a new field must be written and read at the
        // same position in both methods.
        dest.writeInt(this.video_nums);
        dest.writeInt(this.is_praise);
    }

    /**
     * Leaves every string null and every number 0 until the setters fill them.
     */
    public ActiveItem() {
    }

    /**
     * Reads must mirror writeToParcel one for one; a single extra, missing or mistyped read shifts
     * every later field and corrupts the object.
     */
    protected ActiveItem(Parcel in) {
        this.aid = in.readLong();
        this.uuid = in.readString();
        this.activity_large_name = in.readString();
        this.activity_name = in.readString();
        this.activity_icon = in.readString();
        this.activity_video = in.readString();
        this.activity_rule = in.readString();
        this.activity_label = in.readString();
        this.activity_persons = in.readInt();
        this.activity_videos = in.readInt();
        this.activity_image = in.readString();
        this.activity_startime = in.readString();
        this.activity_endtime = in.readString();
        this.activity_status = in.readInt();
        this.activity_desc = in.readString();
        this.praise = in.readInt();
        this.play_total = in.readInt();
        this.rest_day = in.readInt();
        this.video_nums = in.readInt();
        this.is_praise = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild ActiveItem instances and arrays from a Parcel.
     */
    public static final Creator<ActiveItem> CREATOR = new Creator<ActiveItem>() {
        @Override
        public ActiveItem createFromParcel(Parcel source) {
            return new ActiveItem(source);
        }

        @Override
        public ActiveItem[] newArray(int size) {
            return new ActiveItem[size];
        }
    };

    public int getVideo_nums() {
        return video_nums;
    }

    public void setVideo_nums(int video_nums) {
        this.video_nums = video_nums;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getIs_praise() {
        return is_praise;
    }
}
