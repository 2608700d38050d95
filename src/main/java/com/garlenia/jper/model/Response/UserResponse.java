package com.garlenia.jper.model.Response;

/**
 * The logged-in user (data of the login and userInfo replies); kept by UserManager as Gson JSON.
 */
public class UserResponse {

    private String uuid;
    private String token;
    private String nickname;
    private String head_image;
    private String login_source;
    private String pay_mark;

    public String getUuid() {
        return uuid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImage() {
        return head_image;
    }

    public String getLoginSource() {
        return login_source;
    }

    public String getPayMark() {
        return pay_mark;
    }

    public void setPayMark(String payMark) {
        this.pay_mark = payMark;
    }
}
