package com.garlenia.jper.model.Response;

/**
 * Reply of user/submit-video-info: the uuid the server gave the new video.
 */
public class VideoInfoSubmitResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String uuid;

        public String getUuid() {
            return uuid;
        }
    }
}
