/*
 * Wraps the per-user totals returned by getUserVideoData in ApiStores: one nested DataBean with
 * three int counters and no logic beyond getters and setters.
 */
package com.garlenia.jper.model.Response;

public class UserVideoDataResponse extends  BaseResponse {

    /**
     * Not initialized, so getData() returns null until set; check it before reading the counters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int video_num;
        private int video_vv;
        private int video_praise;

        public int getVideo_num() {
            return video_num;
        }

        public void setVideo_num(int video_num) {
            this.video_num = video_num;
        }

        public int getVideo_vv() {
            return video_vv;
        }

        public void setVideo_vv(int video_vv) {
            this.video_vv = video_vv;
        }

        public int getVideo_praise() {
            return video_praise;
        }

        public void setVideo_praise(int video_praise) {
            this.video_praise = video_praise;
        }
    }
}
