package com.garlenia.jper.model.Response;

/**
 * Common part of every server reply: code 0 means the call succeeded, any other code comes with msg.
 */
public class BaseResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
