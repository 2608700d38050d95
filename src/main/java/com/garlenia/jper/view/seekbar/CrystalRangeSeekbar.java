/*
 * Selected values are kept in value units and mapped to pixels on every draw and touch, so the
 * thumbs follow size and padding changes. A press picks the nearer thumb, moves move it within the
 * gap rules, and the range listener hears start, changing and finished values. Each draw reports
 * the thumb edges to the position listener, but only when they have moved.
 */
package com.garlenia.jper.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garlenia.jper.R;
import com.garlenia.jper.view.seekbar.interfaces.OnRangeSeekbarChangeListener;
import com.garlenia.jper.view.seekbar.interfaces.OnThumbPositionListener;

/**
 * Two thumbs choosing a range between minValue and maxValue, kept at least gap apart. The set*
 * calls take effect on apply() (silently) or applyStartValues() (reported as onChanging). The
 * thumb position listener gets the left edge of the left thumb and the right edge of the right
 * thumb, in this view's pixels.
 */
public class CrystalRangeSeekbar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Defaults give a 0..100 range with no gap. The setters only store values, and nothing is
     * checked until apply.
     */
    private float mMinValue = 0, mMaxValue = 100, mGap = 0;
    private float mMinStartValue = 0, mMaxStartValue = 100;
    private float mSelectedMin = 0, mSelectedMax = 100;
    private boolean mDraggingMin;
    /**
     * NaN so the first draw always reports, since NaN compares unequal to every value.
     */
    private float mReportedMinX = Float.NaN, mReportedMaxX = Float.NaN;
    private OnRangeSeekbarChangeListener mOnRangeSeekbarChangeListener;
    private OnThumbPositionListener mOnThumbPositionListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        mMinValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        mMinStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        mMaxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setGap(float gap) {
        mGap = gap;
        return this;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekbarChangeListener listener) {
        mOnRangeSeekbarChangeListener = listener;
    }

    public void setOnThumbPositionListener(OnThumbPositionListener listener) {
        mOnThumbPositionListener = listener;
    }

    public void apply() {
        // The max thumb is placed first and the min thumb is fitted below it. Example: range
        // 0..100, gap 10, starts 95 and 100 give max 100, and min is clamped into 0..90, so it
        // becomes 90. If max lands below minValue + gap, the min bound floors at minValue.
        mSelectedMax = clamp(mMaxStartValue, mMinValue, mMaxValue);
        mSelectedMin = clamp(mMinStartValue, mMinValue, Math.max(mMinValue, mSelectedMax - mGap));
        invalidate();
    }

    public void applyStartValues() {
        apply();
        if (mOnRangeSeekbarChangeListener != null) {
            mOnRangeSeekbarChangeListener.onChanging(mSelectedMin, mSelectedMax);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private float radius() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /**
     * Thumb centres run from paddingLeft + r to width - paddingRight - r, so both circles stay
     * inside. Example: width 200, height 20, no padding, range 0..100 give r 10 and track 180, and
     * value 50 maps to 10 + 0.5 * 180 = 100. An empty range maps every value to the left end.
     */
    private float valueToX(float value) {
        float range = mMaxValue - mMinValue;
        float fraction = range > 0 ? (value - mMinValue) / range : 0;
        float r = radius();
        return getPaddingLeft() + r + fraction * (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r);
    }

    private float xToValue(float x) {
        float r = radius();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        // Inverse of valueToX. The clamp makes touches beyond the track give the range ends, and a
        // track with no width gives minValue.
        float fraction = width > 0 ? (x - getPaddingLeft() - r) / width : 0;
        return mMinValue + clamp(fraction, 0, 1) * (mMaxValue - mMinValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = xToValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                float toMin = Math.abs(event.getX() - valueToX(mSelectedMin));
                float toMax = Math.abs(event.getX() - valueToX(mSelectedMax));
                // The nearer thumb is dragged. On a tie, as when both thumbs overlap, a press left
                // of the min value takes the min thumb and any other press takes the max thumb.
                mDraggingMin = toMin < toMax || (toMin == toMax && value < mSelectedMin);
                if (mOnRangeSeekbarChangeListener != null) {
                    mOnRangeSeekbarChangeListener.onChangeStart(mSelectedMin, mSelectedMax);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDraggingMin) {
                    // Each thumb stays inside the range and at least gap from the other. The
                    // bounds fall back to the range ends when the gap does not fit.
                    mSelectedMin = clamp(value, mMinValue, Math.max(mMinValue, mSelectedMax - mGap));
                } else {
                    mSelectedMax = clamp(value, Math.min(mMaxValue, mSelectedMin + mGap), mMaxValue);
                }
                invalidate();
                if (mOnRangeSeekbarChangeListener != null) {
                    mOnRangeSeekbarChangeListener.onChanging(mSelectedMin, mSelectedMax);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnRangeSeekbarChangeListener != null) {
                    mOnRangeSeekbarChangeListener.onChangeFinished(mSelectedMin, mSelectedMax);
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float cy = getPaddingTop() + r;
        float minX = valueToX(mSelectedMin);
        float maxX = valueToX(mSelectedMax);
        // The track is half the radius thick: grey over the full range, accent between the thumbs,
        // white circles on top.
        mPaint.setStrokeWidth(r / 2);
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(valueToX(mMinValue), cy, valueToX(mMaxValue), cy, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        canvas.drawLine(minX, cy, maxX, cy, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(minX, cy, r, mPaint);
        canvas.drawCircle(maxX, cy, r, mPaint);
        // Reported only when an edge changes, so redraws without thumb movement stay silent.
        if (mOnThumbPositionListener != null && (minX - r != mReportedMinX || maxX + r != mReportedMaxX)) {
            mReportedMinX = minX - r;
            mReportedMaxX = maxX + r;
            mOnThumbPositionListener.OnThumbPositionChanged(mReportedMinX, mReportedMaxX);
        }
    }
}
