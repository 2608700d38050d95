/*
 * Places a stroked frame centred on a tap point and hides it later with a delayed runnable.
 * startFocus moves the frame, draws it white and schedules a three-second fallback hide.
 * onFocusSuccess and onFocusFailed recolour it and reschedule the hide one second out. Each of
 * these calls cancels the pending hide first, so only the latest schedule takes effect.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Focus frame for tap-to-focus: shown centred on the tapped point (in the parent's coordinates),
 * white while focusing, green or red by the result, then hidden.
 */
public class FocusImageView extends AppCompatImageView {

    private static final long HIDE_DELAY = 1000;
    /**
     * Stroke-only paint; its colour is the only state the result methods change.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setVisibility(INVISIBLE);
    }

    public void startFocus(Point point) {
        removeCallbacks(mHide);
        // Uses the current size, so the frame must already be laid out; e.g. a 60 px frame tapped
        // at (200, 300) is placed at (170, 270).
        setX(point.x - getWidth() / 2f);
        setY(point.y - getHeight() / 2f);
        mPaint.setColor(Color.WHITE);
        setVisibility(VISIBLE);
        invalidate();
        postDelayed(mHide, 3 * HIDE_DELAY);
    }

    public void onFocusSuccess() {
        showResult(Color.GREEN);
    }

    public void onFocusFailed() {
        showResult(Color.RED);
    }

    private void showResult(int color) {
        mPaint.setColor(color);
        invalidate();
        removeCallbacks(mHide);
        postDelayed(mHide, HIDE_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the whole stroke lies inside the view; a stroke centred on
        // the edge would be clipped to half its width.
        float half = mPaint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mPaint);
    }
}
