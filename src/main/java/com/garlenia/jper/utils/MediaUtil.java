/*
 * Queries the MediaStore for images or videos, either from one album bucket or from all, sorted by
 * most recently modified. Both list methods get their cursor from query and read rows a page at a
 * time into MediaBean objects, taking columns by their position in the projection. The video list
 * also runs a second query per row for the video's thumbnail. Each cursor is closed after its rows
 * are read, and a null cursor gives an empty list. getDurationMS reads a file's length from its
 * own metadata instead.
 */
package com.garlenia.jper.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's media library. A bucketId of String.valueOf(Integer.MIN_VALUE) means every
 * album; pages count from 1 and hold up to limit rows, newest first.
 */
public class MediaUtil {

    /**
     * Sentinel bucket id: when it is passed, query drops the BUCKET_ID filter.
     */
    private static final String ALL_BUCKETS = String.valueOf(Integer.MIN_VALUE);

    /**
     * 0 when the file cannot be read.
     */
    public static long getDurationMS(String path) {
        // The retriever is released on both paths: after reading, and in the catch when
        // setDataSource or parsing fails.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            // METADATA_KEY_DURATION is text in milliseconds; a missing value gives 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            return 0;
        }
    }

    public static int getDurationS(String path) {
        // Integer division truncates, so 2999 ms gives 2 s.
        return (int) (getDurationMS(path) / 1000);
    }

    public static List<MediaBean> getMediaImages(Context context, String bucketId, int page, int limit) {
        List<MediaBean> list = new ArrayList<>();
        Cursor cursor = query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT);
        if (cursor == null) {
            return list;
        }
        // Page p starts at row (p - 1) * limit; page 3 with limit 20 reads rows 40 to 59.
        // moveToPosition returns false past the end, so the last page can be short and any later
        // page is empty.
        for (int i = 0; i < limit && cursor.moveToPosition((page - 1) * limit + i); i++) {
            MediaBean bean = new MediaBean();
            // Indices follow the projection order: 0 DATA path, 1 TITLE, 2 WIDTH, 3 HEIGHT. The
            // image path also serves as the thumbnail.
            bean.setOriginalPath(cursor.getString(0));
            bean.setThumbnailBigPath(cursor.getString(0));
            bean.setTitle(cursor.getString(1));
            bean.setWidth(cursor.getInt(2));
            bean.setHeight(cursor.getInt(3));
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    /**
     * Videos with their library thumbnail, or the video file itself where there is none.
     */
    public static List<MediaBean> getVideoWithImageList(Context context, String bucketId, int page, int limit) {
        List<MediaBean> list = new ArrayList<>();
        Cursor cursor = query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.DURATION, MediaStore.Video.Media._ID);
        if (cursor == null) {
            return list;
        }
        for (int i = 0; i < limit && cursor.moveToPosition((page - 1) * limit + i); i++) {
            MediaBean bean = new MediaBean();
            bean.setOriginalPath(cursor.getString(0));
            bean.setTitle(cursor.getString(1));
            bean.setWidth(cursor.getInt(2));
            bean.setHeight(cursor.getInt(3));
            // Column 4 is DURATION in ms and sets both the time and the end position, so the end
            // position starts at the end of the video.
            bean.setTime(cursor.getLong(4));
            bean.setEndPosition(cursor.getLong(4));
            // Column 5 is _ID, the key that the thumbnails table stores in VIDEO_ID.
            String thumb = videoThumbnail(context, cursor.getLong(5));
            bean.setThumbnailBigPath(thumb != null ? thumb : cursor.getString(0));
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    private static Cursor query(Context context, Uri uri, String bucketId, String... columns) {
        boolean all = ALL_BUCKETS.equals(bucketId);
        // A single bucket is matched by binding its id as a selection argument rather than putting
        // it into the SQL text.
        return context.getContentResolver().query(uri, columns,
                all ? null : MediaStore.MediaColumns.BUCKET_ID + "=?", all ? null : new String[]{bucketId},
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    private static String videoThumbnail(Context context, long videoId) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA}, MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
                new String[]{String.valueOf(videoId)}, null);
        if (cursor == null) {
            return null;
        }
        // Only the first matching thumbnail row is used; with no match the result is null.
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return path;
    }
}
