package com.garlenia.jper.utils;

import java.util.Locale;

public class TimeUtil {

    /**
     * Milliseconds as mm:ss; minutes do not roll over into hours.
     */
    public static String durationToTime(int duration) {
        int time = duration / 1000;
        return String.format(Locale.US, "%02d:%02d", time / 60, time % 60);
    }
}
