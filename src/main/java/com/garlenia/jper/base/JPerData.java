package com.garlenia.jper.base;

import com.garlenia.jper.model.BindType;

/**
 * Fixed data of the third-party accounts a video can be pushed to.
 */
public class JPerData {

    private static final String BIND_HINT_URL = "http://static.app.example/h5/bind-hint.html?type=";

    /**
     * The name the server knows the platform by.
     */
    public static String getBindTypeName(BindType bindType) {
        switch (bindType) {
            case WEIBO:
                return "weibo";
            case IQIYI:
                return "iqiyi";
            default:
                return "toutiao";
        }
    }

    /**
     * The page explaining the binding; it answers with a "data" JSON once the user agrees.
     */
    public static String getBindTypeHintURL(BindType bindType) {
        return BIND_HINT_URL + getBindTypeName(bindType);
    }
}
