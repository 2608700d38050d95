/*
 * Holds one page of a user's video list as returned by getUserProduction in ApiStores: a total
 * plus the rows for that page. Each RowsBean describes one video, including its media links, size,
 * length, tag, praise and play counts, and the owner's name and avatar. Rows are Serializable, and
 * their equality rests only on uuid through equals and hashCode. The same uuid name is the form
 * field that the praise, secret and delete calls in ApiStores take.
 */
package com.garlenia.jper.model.Response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class UserProductionResponse extends BaseResponse {

    /**
     * Kept apart from rows, so it need not equal rows.size(); nothing here checks the two against
     * each other.
     */
    private int total;
    /**
     * Not initialized, so it stays null until set.
     */
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * Java serialization works because every field is a primitive, a boolean or a String. Adding a
     * field of a non-serializable type would make serializing a row throw
     * NotSerializableException.
     */
    public static class RowsBean implements Serializable {
        private String online_date;
        private String uuid;
        private String old_title;
        private String cover;
        /**
         * An int flag rather than a boolean, so it holds whatever number is set; 0 when unset.
         */
        private int is_secret;
        private int height;
        private int width;
        private int video_len;
        private String video_filter;
        private String shape;
        private String music;
        private String video_element;
        /**
         * A long here, while submitVideoInfo in ApiStores takes tag_id as a String, so callers
         * convert it, e.g. String.valueOf(12L) gives "12".
         */
        private long tag_id;
        private String tag_name;
        private String video_url;
        private String location;
        /**
         * A separate value from the praise count below; nothing in this class changes praise when
         * is_praise changes, so a caller that flips one must update the other itself.
         */
        private int is_praise;
        private int praise;
        private int play_total;
        private String nickname;
        private String head_image;
        /**
         * Both flags start false; setEvent and setIsEvent write the same field, as do setRecommend
         * and setIsRecommend.
         */
        private boolean isEvent = false;
        private boolean isRecommend = false;
        private String new_title;
        /**
         * A long like tag_id, so ids above the int range still fit.
         */
        private long video_id;
        private String login_source;
        private String token;

        public long getVideo_id() {
            return video_id;
        }

        public void setVideo_id(long video_id) {
            this.video_id = video_id;
        }

        /**
         * Writes the same field as setIsEvent, so either name has the same effect.
         */
        public void setEvent(boolean event) {
            isEvent = event;
        }

        /**
         * Writes the same field as setIsRecommend.
         */
        public void setRecommend(boolean recommend) {
            isRecommend = recommend;
        }

        public String getOnline_date() {
            return online_date;
        }

        public void setOnline_date(String online_date) {
            this.online_date = online_date;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getOld_title() {
            return old_title;
        }

        public void setOld_title(String old_title) {
            this.old_title = old_title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getIs_secret() {
            return is_secret;
        }

        public void setIs_secret(int is_secret) {
            this.is_secret = is_secret;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getVideo_len() {
            return video_len;
        }

        public void setVideo_len(int video_len) {
            this.video_len = video_len;
        }

        public String getVideo_filter() {
            return video_filter;
        }

        public void setVideo_filter(String video_filter) {
            this.video_filter = video_filter;
        }

        public String getShape() {
            return shape;
        }

        public void setShape(String shape) {
            this.shape = shape;
        }

        public String getMusic() {
            return music;
        }

        public void setMusic(String music) {
            this.music = music;
        }

        public String getVideo_element() {
            return video_element;
        }

        public void setVideo_element(String video_element) {
            this.video_element = video_element;
        }

        public long getTag_id() {
            return tag_id;
        }

        public void setTag_id(long tag_id) {
            this.tag_id = tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_image() {
            return head_image;
        }

        public void setHead_image(String head_image) {
            this.head_image = head_image;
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

        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public boolean isEvent() {
            return isEvent;
        }

        public void setIsEvent(boolean event) {
            isEvent = event;
        }

        public boolean isRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(boolean recommend) {
            isRecommend = recommend;
        }

        @Override
        public boolean equals(Object obj) {
            // Rows match only when both uuids are non-empty and equal, and every other field is
            // ignored. For example, two rows with uuid "a1" and different titles are equal. A row
            // whose uuid is null or empty equals nothing, not even itself, so List.contains,
            // indexOf and remove cannot find it.
            RowsBean bean = (RowsBean) obj;
            if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(bean.uuid)) {
                return uuid.equals(bean.uuid);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A null uuid hashes to 0, the same as "".hashCode(). Equal rows always share a uuid
            // and so a hash, which keeps HashSet and HashMap consistent with equals.
            return uuid == null ? 0 : uuid.hashCode();
        }

        public String getNew_title() {
            return new_title;
        }

        public void setNew_title(String new_title) {
            this.new_title = new_title;
        }

        public String getLogin_source() {
            return login_source;
        }

        public void setLogin_source(String login_source) {
            this.login_source = login_source;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
