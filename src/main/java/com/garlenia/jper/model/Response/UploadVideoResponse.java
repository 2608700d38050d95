package com.garlenia.jper.model.Response;

/**
 * Final reply of the file upload service: where the uploaded file was stored.
 */
public class UploadVideoResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String file_path;

        public String getFile_path() {
            return file_path;
        }
    }
}
