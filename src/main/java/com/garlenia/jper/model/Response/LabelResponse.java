/*
 * Same shape as EventsLabelResponse: a rows list of tags, each a long tag_id and a tag_name keyed
 * by the JSON names, on top of BaseResponse's code and msg.
 */
package com.garlenia.jper.model.Response;

import java.util.List;

/**
 * Reply of video/tag-list: the hot labels.
 */
public class LabelResponse extends BaseResponse {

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
