/*
 * Does not extend BaseResponse because this service reports its status in ret rather than code,
 * with msg in the same role. Each DataBean is one video hit, with a nested FileBean that groups
 * its mp4 link and its image link.
 */
package com.garlenia.jper.model.Response;

import java.util.List;

/**
 * Reply of the cloud video search service: ret 200 means ok, otherwise msg says why.
 */
public class CloudVideoResponse {

    /**
     * Success is checked against 200 here, not against 0 as in the BaseResponse replies.
     */
    private int ret;
    private String msg;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String product_uuid;
        private String title;
        /**
         * Milliseconds, as text.
         */
        private String duration;
        /**
         * The links sit one level down, so reaching them means going through getFile() first.
         */
        private FileBean file;
        /**
         * Download percent, set by the app (not in the reply).
         */
        private int progress;

        public String getProduct_uuid() {
            return product_uuid;
        }

        public String getTitle() {
            return title;
        }

        public String getDuration() {
            return duration;
        }

        public FileBean getFile() {
            return file;
        }

        public int getProgress() {
            return progress;
        }

        /**
         * The only setter in this reply, so progress is the one field the app changes after
         * parsing.
         */
        public void setProgress(int progress) {
            this.progress = progress;
        }

        public static class FileBean {

            private String mp4;
            private String image;

            public String getMp4() {
                return mp4;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
