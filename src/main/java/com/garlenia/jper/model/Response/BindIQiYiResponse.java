package com.garlenia.jper.model.Response;

/**
 * JSON {"code":..,"msg":..,"img":..} that the iQiYi bind page puts after "data=" in its url
 * (read with Jackson).
 */
public class BindIQiYiResponse extends BaseResponse {

    private String img;

    public String getImg() {
        return img;
    }
}
