/*
 * Builds two timeline views and an image dialog under Robolectric and exercises their bound
 * fields. A binding that found no view would fail here with an exception or a wrong state.
 */
package com.garlenia.jper.view;

import com.garlenia.jper.ClickRule;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.garlenia.jper.R;
import com.garlenia.opengl.model.MediaBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The views inflate their layouts and their bindings find every view they use. */
@RunWith(RobolectricTestRunner.class)
public class ViewBindingTest {

    @Rule
    public final ClickRule clicks = new ClickRule();

    @Test
    public void timeLineViewsFindTheirViews() {
        Context context = RuntimeEnvironment.getApplication();
        VideoTimeLineItemView item = new VideoTimeLineItemView(context, null);
        assertEquals(View.INVISIBLE, item.cropView.getVisibility());
        // Clicking the frame line reveals the crop view, which starts out invisible.
        item.frameLineView.performClick();
        assertEquals(View.VISIBLE, item.cropView.getVisibility());
        item.canScroll(false, 10, 20);
        // canScroll(false, 10, 20) is expected to leave the frame line's main layout without
        // children.
        assertEquals(0, item.frameLineView.mainLayout.getChildCount());

        VideoTimeLineView line = new VideoTimeLineView(context, null);
        line.setCurrentTime(65000);
        // 65000 ms is shown as minutes and seconds, 01:05.
        assertEquals("01:05", line.txttime.getText().toString());
    }

    @Test
    public void imageDialogBindsItsControls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaBean bean = new MediaBean();
        // The path points to no file, yet the dialog is expected to show with its loading layout
        // hidden.
        bean.setOriginalPath("/nonexistent.jpg");
        ImageDialog dialog = new ImageDialog(activity, bean, 0, R.style.dialog, new Handler(), true, 0);
        dialog.show();
        // In edit mode the ratio buttons are hidden.
        assertEquals(View.GONE, dialog.portraitImg.getVisibility());
        assertEquals(View.GONE, dialog.fourToThreeImg.getVisibility());
        dialog.seekBar.setProgress(7);
        // Progress 7 on the seek bar is shown as 00:07.
        assertEquals("00:07", dialog.timeTxt.getText().toString());
        assertEquals(View.GONE, dialog.loadingLayout.getVisibility());
        // The cancel button must dismiss the dialog.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
