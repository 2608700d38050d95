/*
 * True only for a non-null string with at least one character; a string of only whitespace counts
 * as not empty.
 */
package com.garlenia.jper.utils;

public class StringCommon {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
