package com.garlenia.jper.model.Response;

/**
 * Reply of user/bind-account: the bound account's nickname and head image.
 */
public class BindAccountResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String nickname;
        private String head_image;

        public String getNickname() {
            return nickname;
        }

        public String getHead_image() {
            return head_image;
        }
    }
}
