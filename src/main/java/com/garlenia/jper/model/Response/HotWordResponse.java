package com.garlenia.jper.model.Response;

import java.util.List;

/**
 * Reply of case/hot-word: the search hot words.
 */
public class HotWordResponse extends BaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
