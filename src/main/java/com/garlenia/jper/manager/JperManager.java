/*
 * Maps a login type string to a LoginType and to its Chinese display label; only "weixin" and
 * "weibo" are recognized.
 */
package com.garlenia.jper.manager;

import com.garlenia.jper.model.type.LoginType;

public class JperManager {

    public static LoginType getLoginType(String type) {
        // Comparing on the literal means a null type is safe and falls through to UNKNOWN.
        if ("weixin".equals(type)) {
            return LoginType.WEIXIN;
        } else if ("weibo".equals(type)) {
            return LoginType.WEIBO;
        }
        return LoginType.UNKNOWN;
    }

    public static String getLoginTypeText(String type) {
        LoginType type1 = getLoginType(type);
        if (type1 == LoginType.WEIXIN) {
            return "微信登录";
        } else if (type1 == LoginType.WEIBO) {
            return "微博登录";
        }
        // UNKNOWN gets an empty label.
        return "";
    }

}
