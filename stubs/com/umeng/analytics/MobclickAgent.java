package com.umeng.analytics;

import android.content.Context;

/** Stand-in for UMeng analytics: records nothing. */
public class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * The event id is dropped; UMeng's agent records it as a custom event.
     */
    public static void onEvent(Context context, String eventId) {
    }
}
