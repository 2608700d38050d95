/*
 * Login kinds as an enum, with UNKNOWN as a value of its own rather than a null.
 */
package com.garlenia.jper.model.type;

public enum LoginType {
    WEIXIN,
    WEIBO,
    UNKNOWN
}
