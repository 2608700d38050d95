package com.garlenia.jper.model.Response;

import java.util.List;

/**
 * Reply of video/hot-list: video rows in the same shape as the user's video list.
 */
public class HotListResponse extends BaseResponse {

    private List<UserProductionResponse.RowsBean> rows;

    public List<UserProductionResponse.RowsBean> getRows() {
        return rows;
    }
}
