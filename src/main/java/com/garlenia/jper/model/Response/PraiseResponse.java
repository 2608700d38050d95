package com.garlenia.jper.model.Response;

/**
 * Reply of video/click-praise and video/cancel-praise: the video and its new praise count.
 */
public class PraiseResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String uuid;
        private int praise;

        public String getUuid() {
            return uuid;
        }

        public int getPraise() {
            return praise;
        }
    }
}
