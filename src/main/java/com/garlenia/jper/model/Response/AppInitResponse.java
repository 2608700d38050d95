/*
 * Holds the parsed reply of the app-entry request that enterApp in ApiStores returns: one id
 * string plus a list of advertisement rows. Each row carries display text, media links, jump
 * settings, counters, times and an ActiveItem extra. Every accessor is a plain get or set with no
 * checks, so null lists and missing strings pass straight through to callers. Field names keep the
 * reply's snake_case spelling; with a name-based converter such as Gson, renaming a field would
 * leave it unfilled.
 */
package com.garlenia.jper.model.Response;

import com.garlenia.jper.model.ActiveItem;

import java.util.List;

public class AppInitResponse extends BaseResponse {

    /**
     * Kept as a String, so any id format survives as text. Nothing here initializes it, so it
     * stays null until set.
     */
    private String activate_Advertisement_id;
    /**
     * Not initialized here, so it is null rather than an empty list until set; check for null
     * before iterating.
     */
    private List<RowsBean> rows;

    public String getActivate_Advertisement_id() {
        return activate_Advertisement_id;
    }

    public void setActivate_Advertisement_id(String activate_Advertisement_id) {
        this.activate_Advertisement_id = activate_Advertisement_id;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Static, so rows can be built on their own without an enclosing AppInitResponse instance.
     */
    public static class RowsBean {

        /**
         * Held as a String, the same type as the advertisement_id form field that
         * click_advertisement in ApiStores posts.
         */
        private String advertisement_id;
        private String advertisement_aid;
        private String advertisement_title;
        /**
         * A bare numeric code with no named constants in this class; an unset int is 0 in Java, so
         * a missing value reads the same as a sent 0.
         */
        private int advertisement_type;
        private String advertisement_image;
        private String advertisement_video;
        /**
         * Same as the type code: a plain int whose default is 0 when nothing sets it.
         */
        private int advertisement_status;
        private String advertisement_tagline;
        /**
         * Another unnamed int code; no logic here links it to advertisement_out_url below.
         */
        private int advertisement_jump_type;
        private String advertisement_out_url;
        /**
         * The counts and times below are int, so each tops out at 2147483647; a larger number
         * cannot be held in these fields.
         */
        private int advertisement_rate;
        private int advertisement_send_total;
        private int advertisement_click_total;
        private int advertisement_online_time;
        /**
         * Typed Object, unlike the int online and add times, so it takes any value, including
         * null; check its runtime type before use.
         */
        private Object advertisement_unline_time;
        private int advertisement_add_time;
        /**
         * A nested ActiveItem object rather than a flat field; null when the reply gives none.
         */
        private ActiveItem extra_info;

        public String getAdvertisement_id() {
            return advertisement_id;
        }

        public void setAdvertisement_id(String advertisement_id) {
            this.advertisement_id = advertisement_id;
        }

        public String getAdvertisement_aid() {
            return advertisement_aid;
        }

        public void setAdvertisement_aid(String advertisement_aid) {
            this.advertisement_aid = advertisement_aid;
        }

        public String getAdvertisement_title() {
            return advertisement_title;
        }

        public void setAdvertisement_title(String advertisement_title) {
            this.advertisement_title = advertisement_title;
        }

        public int getAdvertisement_type() {
            return advertisement_type;
        }

        public void setAdvertisement_type(int advertisement_type) {
            this.advertisement_type = advertisement_type;
        }

        public String getAdvertisement_image() {
            return advertisement_image;
        }

        public void setAdvertisement_image(String advertisement_image) {
            this.advertisement_image = advertisement_image;
        }

        public String getAdvertisement_video() {
            return advertisement_video;
        }

        public void setAdvertisement_video(String advertisement_video) {
            this.advertisement_video = advertisement_video;
        }

        public int getAdvertisement_status() {
            return advertisement_status;
        }

        public void setAdvertisement_status(int advertisement_status) {
            this.advertisement_status = advertisement_status;
        }

        public String getAdvertisement_tagline() {
            return advertisement_tagline;
        }

        public void setAdvertisement_tagline(String advertisement_tagline) {
            this.advertisement_tagline = advertisement_tagline;
        }

        public int getAdvertisement_jump_type() {
            return advertisement_jump_type;
        }

        public void setAdvertisement_jump_type(int advertisement_jump_type) {
            this.advertisement_jump_type = advertisement_jump_type;
        }

        public String getAdvertisement_out_url() {
            return advertisement_out_url;
        }

        public void setAdvertisement_out_url(String advertisement_out_url) {
            this.advertisement_out_url = advertisement_out_url;
        }

        public int getAdvertisement_rate() {
            return advertisement_rate;
        }

        public void setAdvertisement_rate(int advertisement_rate) {
            this.advertisement_rate = advertisement_rate;
        }

        public int getAdvertisement_send_total() {
            return advertisement_send_total;
        }

        public void setAdvertisement_send_total(int advertisement_send_total) {
            this.advertisement_send_total = advertisement_send_total;
        }

        public int getAdvertisement_click_total() {
            return advertisement_click_total;
        }

        public void setAdvertisement_click_total(int advertisement_click_total) {
            this.advertisement_click_total = advertisement_click_total;
        }

        public int getAdvertisement_online_time() {
            return advertisement_online_time;
        }

        public void setAdvertisement_online_time(int advertisement_online_time) {
            this.advertisement_online_time = advertisement_online_time;
        }

        public Object getAdvertisement_unline_time() {
            return advertisement_unline_time;
        }

        public void setAdvertisement_unline_time(Object advertisement_unline_time) {
            this.advertisement_unline_time = advertisement_unline_time;
        }

        public int getAdvertisement_add_time() {
            return advertisement_add_time;
        }

        public void setAdvertisement_add_time(int advertisement_add_time) {
            this.advertisement_add_time = advertisement_add_time;
        }

        public ActiveItem getExtra_info() {
            return extra_info;
        }

        public void setExtra_info(ActiveItem extra_info) {
            this.extra_info = extra_info;
        }

    }
}
