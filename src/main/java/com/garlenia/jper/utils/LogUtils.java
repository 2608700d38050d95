/*
 * Sends info and error messages to logcat under the one tag "JPer".
 */
package com.garlenia.jper.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "JPer";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
