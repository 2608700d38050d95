package com.garlenia.jper.model.Response;

/**
 * Reply whose payload sits under "data": {"code":0,"msg":"","data":{...}}.
 */
public class Result<T> extends BaseResponse {

    private T data;

    public T getData() {
        return data;
    }

    public boolean isSuccessful() {
        return getCode() == 0;
    }
}
