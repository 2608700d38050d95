/*
 * Puts the rows array of channels on top of BaseResponse. Each RowsBean pairs an int channel_id
 * with a channel_name, and the fields keep the JSON key names, so no mapping annotations are
 * needed.
 */
package com.garlenia.jper.model.Response;

import java.util.List;

/**
 * Reply of extra/get-channels: channel names and their ids.
 */
public class ChannelInfoResponse extends BaseResponse {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int channel_id;
        private String channel_name;

        public int getChannel_id() {
            return channel_id;
        }

        public String getChannel_name() {
            return channel_name;
        }
    }
}
