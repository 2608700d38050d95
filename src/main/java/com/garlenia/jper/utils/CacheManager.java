/*
 * Measures and empties the internal and external cache directories by walking their trees
 * recursively. A directory given as null counts as empty.
 */
package com.garlenia.jper.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache is its internal and external cache directories.
 */
public class CacheManager {

    /**
     * The size as text, "0K" when under one kilobyte, else with two decimals and K, M or G.
     */
    public static String getTotalCacheSize(Context context) {
        // Sizes are in bytes. getExternalCacheDir can return null when shared storage is
        // unavailable, and sizeOf counts that as 0.
        double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        String[] units = {"K", "M", "G"};
        size /= 1024;
        if (size < 1) {
            return "0K";
        }
        int unit = 0;
        // For example, 3,500,000 bytes is 3417.97 K, which is divided once more to give "3.34M".
        // The loop stops at G, so larger sizes show as many G.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        // listFiles returns null for a plain file, so the file's own length is used.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static void clear(File dir) {
        // Deletes each child but keeps the cache directory itself.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                FileUtils.deleteDir(child);
            }
        }
    }
}
