package com.garlenia.jper.model.Response;

import java.util.List;

/**
 * Reply of video/recommend-list: the recommended videos of one day, shaped as the user's video rows.
 */
public class RecommendResponse extends BaseResponse {

    private List<UserProductionResponse.RowsBean> rows;

    public List<UserProductionResponse.RowsBean> getRows() {
        return rows;
    }
}
