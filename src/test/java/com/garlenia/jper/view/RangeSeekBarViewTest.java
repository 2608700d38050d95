/*
 * Checks the trim limits of RangeSeekBarView by dragging its thumbs with synthetic touch events
 * and reading the range reported to onSeekStop. The view is laid out so the thumb centres span
 * exactly 1000 pixels, which makes one percent of the clip 10 pixels.
 */
package com.garlenia.jper.view;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.garlenia.jper.base.interfaces.OnRangeSeekBarListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RangeSeekBarViewTest {

    /**
     * The last start and end values reported by onSeekStop, in percent.
     */
    private final float[] stop = new float[2];

    /**
     * One gesture: down at fromX, a single move to toX, then up at toX, all at y 10 inside the
     * 50-pixel-high view.
     */
    private void drag(RangeSeekBarView view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** The trim range of a 90 s clip as CutAndTransitionsActivity sets it: at most 60 s, at least 2 s. */
    @Test
    public void rangeStaysWithinTheCapAndTheMinimum() {
        RangeSeekBarView view = new RangeSeekBarView(RuntimeEnvironment.getApplication());
        // Half the thumb bitmap width. Adding it at both ends leaves 1000 pixels between the
        // outermost thumb centres.
        int half = view.getThumbs().get(0).getWidthBitmap() / 2;
        view.layout(0, 0, 1000 + 2 * half, 50);
        view.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
            }

            @Override
            public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
            }

            @Override
            public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
            }

            @Override
            public void onSeekStop(RangeSeekBarView rangeSeekBarView, float start, float end) {
                stop[0] = start;
                stop[1] = end;
            }
        });
        long duration = 90000;
        view.setDuration(duration);
        // Values are percentages of the duration: 0, and 60000*100/90000, which long division
        // truncates to 66.
        view.setThumbValue(0, (0 * 100) / duration);
        view.setThumbValue(1, (60000L * 100) / duration);
        // A 2000 ms minimum on 90000 ms is about 2.22 percent, roughly 22 pixels.
        view.setMinWidth(2000, duration);
        view.setMaxWidth();

        // thumb centres run from half to 1000 + half: value v is at half + 10 v
        drag(view, half + 660, half + 1000);
        // With start at 0, the end thumb dragged toward 100 is expected to stay at 66, the width
        // cap.
        assertEquals(66f, stop[1], 0.01f);

        drag(view, half, half + 900);
        // The start thumb dragged toward 90 is stopped by the minimum: the range converted back to
        // milliseconds is 2000, give or take 1.
        assertEquals(2000, (long) (duration * (stop[1] - stop[0]) / 100), 1);

        drag(view, half + 600, half + 100);
        drag(view, half + 660, half + 950);
        // Once start is back at 10, the end dragged toward 95 stops at 76, which is 10 plus the
        // 66-percent cap.
        assertEquals(10f, stop[0], 0.01f);
        assertEquals(76f, stop[1], 0.01f);
    }
}
