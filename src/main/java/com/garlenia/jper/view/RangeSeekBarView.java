/*
 * Keeps two thumb values in percent and maps them to x positions across the view width less one
 * thumb width. It draws shaded areas outside the selection, white thumbs, and white top and bottom
 * bars between the thumbs. A touch down picks the nearer thumb, moves drag it within the limits
 * from setMinWidth and setMaxWidth, and up or cancel ends the drag. Each stage is reported to
 * every registered listener; setThumbValue sets a value directly, outside those limits.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garlenia.jper.base.interfaces.OnRangeSeekBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two thumbs (index 0 = start, 1 = end) over a clip's timeline, with values in percent of the
 * clip. Thumb centres span the view less half a thumb at each end. The selection is kept at least
 * setMinWidth and at most setMaxWidth wide.
 */
public class RangeSeekBarView extends View {

    /**
     * Both thumbs are created with the same width; the pixel maths uses the first one's.
     */
    private final List<Thumb> mThumbs = new ArrayList<>();
    private final List<OnRangeSeekBarListener> mListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both limits are in percent of the clip, like thumb values; the defaults allow any width from
     * 0 to 100.
     */
    private float mMinWidth = 0;
    private float mMaxWidth = 100;
    /**
     * Holds -1 until the first down picks a thumb.
     */
    private int mCurrentThumb = -1;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int width = (int) (16 * getResources().getDisplayMetrics().density);
        mThumbs.add(new Thumb(width, 0));
        mThumbs.add(new Thumb(width, 100));
    }

    public List<Thumb> getThumbs() {
        return mThumbs;
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        mListeners.add(listener);
    }

    /**
     * A new clip starts with the whole of it selected.
     */
    public void setDuration(long duration) {
        mThumbs.get(0).value = 0;
        mThumbs.get(1).value = 100;
        invalidate();
    }

    public void setThumbValue(int index, float value) {
        mThumbs.get(index).value = value;
        invalidate();
        for (OnRangeSeekBarListener listener : mListeners) {
            // Listeners get onCreate rather than the seek callbacks, and the value is stored
            // without the width limits.
            listener.onCreate(this, index, value);
        }
    }

    public void setMinWidth(int minDuration, long duration) {
        // Converts a minimum length to percent: 3000 of a 15000 clip gives 20. Both arguments must
        // be in the same unit.
        mMinWidth = minDuration * 100f / duration;
    }

    /**
     * The current selection becomes the widest allowed.
     */
    public void setMaxWidth() {
        // Thumbs at 10 and 70 make 60 the widest span that later drags allow.
        mMaxWidth = mThumbs.get(1).value - mThumbs.get(0).value;
    }

    private float pixelRange() {
        // Thumb left edges travel from 0 to the width less one thumb; a 1000 px view with 48 px
        // thumbs gives 952 px for 100 percent.
        return getWidth() - mThumbs.get(0).width;
    }

    private float valueToX(float value) {
        // Returns a thumb's left edge: value 50 on that 952 px range gives x 476.
        return value * pixelRange() / 100f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Measured from the thumb's centre, so a touch at x 500 gives (500 − 24) × 100 / 952 = 50.
        // A view not yet laid out reads every touch as 0.
        float value = pixelRange() > 0 ? (event.getX() - mThumbs.get(0).width / 2f) * 100f / pixelRange() : 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toStart = Math.abs(value - mThumbs.get(0).value);
                float toEnd = Math.abs(value - mThumbs.get(1).value);
                // On a tie the start thumb wins only when the touch is left of it, so with both
                // thumbs at the same value a touch to the left grabs the start and one to the
                // right grabs the end.
                mCurrentThumb = toStart < toEnd || (toStart == toEnd && value < mThumbs.get(0).value) ? 0 : 1;
                for (OnRangeSeekBarListener listener : mListeners) {
                    listener.onSeekStart(this, mCurrentThumb, mThumbs.get(mCurrentThumb).value);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(mCurrentThumb, value);
                invalidate();
                for (OnRangeSeekBarListener listener : mListeners) {
                    listener.onSeek(this, mCurrentThumb, mThumbs.get(mCurrentThumb).value);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnRangeSeekBarListener listener : mListeners) {
                    listener.onSeekStop(this, mThumbs.get(0).value, mThumbs.get(1).value);
                }
                return true;
        }
        return false;
    }

    private void moveThumb(int index, float value) {
        float start = mThumbs.get(0).value;
        float end = mThumbs.get(1).value;
        if (index == 0) {
            // The start thumb stays no later than end − min and no earlier than end − max or 0;
            // e.g. end 80, min 20, max 60 keeps it within 20..60.
            value = Math.max(0, Math.max(end - mMaxWidth, Math.min(value, end - mMinWidth)));
        } else {
            // The end thumb mirrors this: at least start + min, at most start + max and never past
            // 100.
            value = Math.min(100, Math.min(start + mMaxWidth, Math.max(value, start + mMinWidth)));
        }
        mThumbs.get(index).value = value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int thumbWidth = mThumbs.get(0).width;
        float startX = valueToX(mThumbs.get(0).value);
        // endX is the right edge of the end thumb, so that thumb spans endX − thumbWidth to endX.
        float endX = valueToX(mThumbs.get(1).value) + thumbWidth;
        // Translucent black dims the parts outside the selection.
        mPaint.setColor(0x99000000);
        canvas.drawRect(0, 0, startX, getHeight(), mPaint);
        canvas.drawRect(endX, 0, getWidth(), getHeight(), mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(startX, 0, startX + thumbWidth, getHeight(), mPaint);
        canvas.drawRect(endX - thumbWidth, 0, endX, getHeight(), mPaint);
        // Top and bottom bars a quarter of a thumb thick join the two thumbs into a frame.
        float line = thumbWidth / 4f;
        canvas.drawRect(startX, 0, endX, line, mPaint);
        canvas.drawRect(startX, getHeight() - line, endX, getHeight(), mPaint);
    }

    /**
     * Pixel width and percent value of one thumb; the value is private, so only the enclosing view
     * changes it.
     */
    public static class Thumb {
        private final int width;
        private float value;

        Thumb(int width, float value) {
            this.width = width;
            this.value = value;
        }

        /**
         * Returns the thumb's width in pixels.
         */
        public int getWidthBitmap() {
            return width;
        }
    }
}
