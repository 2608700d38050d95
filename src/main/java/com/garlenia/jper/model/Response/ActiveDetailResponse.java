package com.garlenia.jper.model.Response;

import com.garlenia.jper.model.ActiveDetailItem;

import java.util.List;

/**
 * Reply of activity/hot-videos: one page of rows and the total over all pages.
 */
public class ActiveDetailResponse extends BaseResponse {

    private int total;
    private List<ActiveDetailItem> rows;

    public int getTotal() {
        return total;
    }

    public List<ActiveDetailItem> getRows() {
        return rows;
    }
}
