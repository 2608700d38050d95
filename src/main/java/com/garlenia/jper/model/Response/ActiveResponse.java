/*
 * Adds only the rows list to BaseResponse's code and msg; rows is null if the reply leaves it out.
 */
package com.garlenia.jper.model.Response;

import com.garlenia.jper.model.ActiveItem;

import java.util.List;

/**
 * Reply of activity/activity-list.
 */
public class ActiveResponse extends BaseResponse {

    private List<ActiveItem> rows;

    public List<ActiveItem> getRows() {
        return rows;
    }
}
