/*
 * Feeds a three-image media library to the picture picker and checks that the picked images come
 * back in click order. Images answers queries made on the MediaStore authority. The test lays out
 * the grid by hand so that view holders exist to be clicked.
 */
package com.garlenia.jper.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlenia.jper.ClickRule;
import com.garlenia.jper.R;
import com.garlenia.opengl.model.MediaBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicturePickerJobTest {

    @Rule
    public final ClickRule clicks = new ClickRule();

    /** The device's image library: three pictures. */
    public static class Images extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            for (int i = 1; i <= 3; i++) {
                c.addRow(new Object[]{"/sdcard/DCIM/p" + i + ".jpg", "p" + i, 640, 480});
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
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

    @Test
    public void picksTwoPicturesAndReturnsThem() {
        // Registers Images under MediaStore.AUTHORITY before the picker is built, so the picker's
        // query reaches it.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        PicturePickerActivity picker = Robolectric.buildActivity(PicturePickerActivity.class).setup().get();
        RecyclerView grid = picker.recyclerView;
        // An explicit measure and layout at 1080 by 4000 gives room for all three items, so
        // findViewHolderForAdapterPosition can return a holder for each one.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 2 (p3) is picked before position 0 (p1), and the result must list them in that
        // order.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.pic).performClick();
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pic).performClick();
        picker.findViewById(R.id.finish).performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<String> paths = new ArrayList<>();
        // picked_extras holds MediaBeans, whose original paths are compared as a list string.
        for (Object bean : shadow.getResultIntent().getParcelableArrayListExtra("picked_extras")) {
            paths.add(((MediaBean) bean).getOriginalPath());
        }
        assertEquals("[/sdcard/DCIM/p3.jpg, /sdcard/DCIM/p1.jpg]", paths.toString());
    }
}
