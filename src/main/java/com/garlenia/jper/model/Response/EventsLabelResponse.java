package com.garlenia.jper.model.Response;

import java.util.List;

/**
 * Reply of video/activity-tag: the tags of running activities (tag_id is the activity aid).
 */
public class EventsLabelResponse extends BaseResponse {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private long tag_id;
        private String tag_name;

        public long getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }
    }
}
