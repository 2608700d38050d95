/*
 * A content provider registered under the "media" authority, in place of the device's media store.
 * query chooses its answer from the URI path: paths containing "video/media" get the static
 * `videos` cursor, "images/media" gets `images`, and anything else gets a new empty cursor with
 * the requested columns. Tests add rows to the static cursors before a screen reads them. The same
 * cursor objects go back on every query, so a caller that moves or closes one affects later
 * queries. insert echoes its URI, and delete and update change nothing and return 0.
 */
package com.garlenia.jper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The device's media store: the clips in `videos`, the pictures in `images`, no thumbnails; inserts are taken. */
public class MediaStoreFake extends ContentProvider {

    /**
     * Rows added by tests must give values in this column order. For example, `_id` is the sixth
     * value in a video row.
     */
    public static final MatrixCursor videos = new MatrixCursor(new String[]{"_data", "title", "width", "height", "duration", "_id"});
    public static final MatrixCursor images = new MatrixCursor(new String[]{"_data", "title", "width", "height"});

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreFake.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return uri.getPath().contains("video/media") ? videos
                : uri.getPath().contains("images/media") ? images : new MatrixCursor(projection);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
