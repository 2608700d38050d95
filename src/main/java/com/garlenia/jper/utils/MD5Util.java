/*
 * Upper-case form of the 32-hex-digit MD5 from InfoEncryptionHelper.
 */
package com.garlenia.jper.utils;

public class MD5Util {

    public static String getMD5UpperString(String str) {
        return InfoEncryptionHelper.getMD5(str).toUpperCase();
    }
}
