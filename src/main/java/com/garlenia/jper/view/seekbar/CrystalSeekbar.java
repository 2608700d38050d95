/*
 * The value is kept in value units and mapped to pixels through the same padded track on every
 * touch and draw. Touches set the value and report it through the listener, while the setters
 * change it without any report.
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
import com.garlenia.jper.view.seekbar.interfaces.OnSeekbarChangeListener;

/**
 * One thumb choosing a value between minValue and maxValue; every change by touch is reported.
 * A start value set in code takes effect on applyWithoutNotify().
 */
public class CrystalSeekbar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMinValue = 0, mMaxValue = 100, mMinStartValue = 0, mValue = 0;
    private OnSeekbarChangeListener mOnSeekbarChangeListener;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMinValue(float minValue) {
        mMinValue = minValue;
        // Narrowing the range pulls the current value inside it.
        mValue = Math.max(mValue, minValue);
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        mValue = Math.min(mValue, maxValue);
        invalidate();
    }

    public CrystalSeekbar setMinStartValue(float minStartValue) {
        mMinStartValue = minStartValue;
        return this;
    }

    public void applyWithoutNotify() {
        // The start value is clamped into minValue..maxValue.
        mValue = Math.max(mMinValue, Math.min(mMaxValue, mMinStartValue));
        invalidate();
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        mOnSeekbarChangeListener = listener;
    }

    private float radius() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float trackWidth() {
        // Track length between the two extreme thumb centres, leaving one radius free at each end.
        return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_DOWN falls through, so a press jumps the thumb to the finger and is reported
            // like a move.
            case MotionEvent.ACTION_MOVE:
                // Example: width 200, height 20, no padding give radius 10 and track 180. Then x
                // 100 gives fraction 0.5, which is value 50 in 0..100, and x 0 clamps to minValue.
                float fraction = (event.getX() - getPaddingLeft() - radius()) / trackWidth();
                mValue = mMinValue + Math.max(0, Math.min(1, fraction)) * (mMaxValue - mMinValue);
                invalidate();
                if (mOnSeekbarChangeListener != null) {
                    mOnSeekbarChangeListener.onValueChanged(mValue);
                }
                return true;
            // Up, cancel and any other action are consumed without changing the value.
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float cy = getPaddingTop() + r;
        float left = getPaddingLeft() + r;
        float range = mMaxValue - mMinValue;
        // The thumb centre runs from paddingLeft + r across the track width. An empty range keeps
        // it at the left end.
        float x = left + (range > 0 ? (mValue - mMinValue) / range : 0) * trackWidth();
        mPaint.setStrokeWidth(r / 2);
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(left, cy, left + trackWidth(), cy, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        canvas.drawLine(left, cy, x, cy, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, cy, r, mPaint);
    }
}
