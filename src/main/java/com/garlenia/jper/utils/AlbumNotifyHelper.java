/*
 * Makes saved pictures and videos visible to the device's media library. It either broadcasts a
 * media-scanner request for a path or inserts a MediaStore row directly. Every public entry first
 * runs checkFile, so an empty path or a file that does not exist does nothing beyond a log line.
 * The insert methods share a common set of columns from initCommonContentValues and add
 * type-specific fields. The short overloads pass 0 for width and height, which means those columns
 * are omitted.
 */
package com.garlenia.jper.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class AlbumNotifyHelper {
    public static final String TAG = AlbumNotifyHelper.class.getSimpleName();

    public static void notifyScanDCIM(Context context, String path) {
        scanFile(context, path);
    }

    public static void insertVideoToMediaStore(Context context, String path, long dateTaken, long duration) {
        insertVideoToMediaStore(context, path, dateTaken, 0, 0, duration);
    }

    public static void insertImageToMediaStore(Context context, String path, long dateTaken) {
        insertImageToMediaStore(context, path, dateTaken, 0, 0);
    }

    public static void scanFile(Context context, String path) {
        // The broadcast carries a file URI of the path for the scanner to index.
        if (!checkFile(path)) return;
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        scanIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(scanIntent);
    }

    private static ContentValues initCommonContentValues(String path, long dateTaken) {
        ContentValues values = new ContentValues();
        File file = new File(path);
        // Zero or negative means now; a positive value passes through unchanged, so wrapping twice
        // gives the same result.
        dateTaken = getTimeWrap(dateTaken);
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // These MediaColumns dates are stored in seconds, e.g. 1500 ms becomes 1 by integer
        // division.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateTaken / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        // SIZE is the file length in bytes at the moment of insertion.
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return values;
    }

    public static void insertImageToMediaStore(Context context, String path, long dateTaken, int width, int height) {
        if (!checkFile(path)) return;
        //未指定时间时使用当前时间
        dateTaken = getTimeWrap(dateTaken);
        ContentValues values = initCommonContentValues(path, dateTaken);

        // DATE_TAKEN keeps milliseconds, unlike the second-based columns from
        // initCommonContentValues.
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        // Width and height are written only above API 16, and only when positive.
        if (Build.VERSION.SDK_INT > 16) {
            if (width > 0) {
                values.put(MediaStore.Images.Media.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Images.Media.HEIGHT, height);
            }
        }
        values.put(MediaStore.Images.Media.MIME_TYPE, getPhotoMimeType(path));
        // The row goes into external storage through the application context's resolver.
        context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    public static void insertVideoToMediaStore(Context context, String path, long dateTaken, int width, int height, long duration) {
        if (!checkFile(path)) return;
        //未指定时间时使用当前时间
        dateTaken = getTimeWrap(dateTaken);
        ContentValues values = initCommonContentValues(path, dateTaken);

        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        // A zero or negative duration leaves the DURATION column unset.
        if (duration > 0) {
            values.put(MediaStore.Video.Media.DURATION, duration);
        }
        if (Build.VERSION.SDK_INT > 16) {
            if (width > 0) {
                values.put(MediaStore.Images.Media.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Images.Media.HEIGHT, height);
            }
        }

        values.put(MediaStore.Video.Media.MIME_TYPE, getVideoMimeType(path));


        // Unlike the image insert, this uses the given context's resolver directly.
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * True when the path contains "dcim" or "camera" in any letter case.
     */
    private static boolean isSystemDcim(String path) {
        if (path.toLowerCase().contains("dcim") || path.toLowerCase().contains("camera")) {
            return true;
        }
        return false;
    }

    private static String getPhotoMimeType(String path) {
        String mime = "image/jpeg";
        path = path.toLowerCase();
        // Matching is by suffix without the dot, after lower-casing, so "a.PNG" gives image/png;
        // unknown suffixes stay image/jpeg.
        if (path.endsWith("jpg") || path.endsWith("jpeg")) {
            mime = "image/jpeg";
        } else if (path.endsWith("png")) {
            mime = "image/png";
        } else if (path.endsWith("gif")) {
            mime = "image/gif";
        }
        return mime;
    }

    private static String getVideoMimeType(String path) {
        String mime = "video/mp4";
        path = path.toLowerCase();
        // "clip.3GP" gives video/3gp; anything other than the listed suffixes stays video/mp4.
        if (path.endsWith("mp4") || path.endsWith("mpeg4")) {
            mime = "video/mp4";
        } else if (path.endsWith("3gp")) {
            mime = "video/3gp";
        }
        return mime;
    }

    private static long getTimeWrap(long dateTaken) {
        if (dateTaken <= 0) {
            dateTaken = System.currentTimeMillis();
        }
        return dateTaken;
    }


    private static boolean checkFile(String path) {
        boolean isExist = false;
        if (!TextUtils.isEmpty(path)) {
            isExist = (new File(path).exists());
        }
        Log.i(TAG, "filePath=" + path + ", isExist=" + isExist);
        return isExist;
    }
}
