package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;

import java.util.Formatter;
import java.util.Locale;

// Stands in for ExoPlayer 2's Util: user agent, SDK level, content type by file name, time text.
public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    public static int inferContentType(Uri uri) {
        String path = String.valueOf(uri.getPath()).toLowerCase(Locale.US);
        if (path.endsWith(".mpd")) return C.TYPE_DASH;
        if (path.endsWith(".m3u8")) return C.TYPE_HLS;
        if (path.endsWith(".ism") || path.endsWith(".isml") || path.contains(".ism/")) return C.TYPE_SS;
        return C.TYPE_OTHER;
    }

    public static String getStringForTime(StringBuilder builder, Formatter formatter, long timeMs) {
        long seconds = (timeMs == C.TIME_UNSET ? 0 : timeMs + 500) / 1000;
        builder.setLength(0);
        return (seconds >= 3600 ? formatter.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : formatter.format("%02d:%02d", seconds / 60, seconds % 60)).toString();
    }
}
