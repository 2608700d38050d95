/*
 * Paints a horizontal strip of equal cells, one per COLORS entry, and keeps the selected index in
 * mPosition. Pressing or dragging maps x to a cell and notifies the listener. The WithoutNotify
 * setters change the selection without telling the listener; setColorWithoutNotify does so by
 * picking the nearest palette colour. Every path that sets mPosition clamps it into
 * 0..COLORS.length - 1, and onDraw and the listener call depend on that when they index COLORS.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of colour cells picked by touching or dragging along it; the picked cell is outlined.
 * Position 0 is white.
 */
public class ColorSeekBar extends View {

    /**
     * Thirteen cells; the order fixes the position each colour reports to the listener.
     */
    private static final int[] COLORS = {
            Color.WHITE, Color.BLACK, 0xFF9E9E9E, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
            0xFF8BC34A, 0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0, 0xFFE91E63};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPosition;
    private OnColorChangeListener mOnColorChangeListener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mOnColorChangeListener = listener;
    }

    public void setColorBarPositionWithoutNotify(int position) {
        // Out-of-range positions are clamped, so 20 becomes 12.
        mPosition = Math.max(0, Math.min(COLORS.length - 1, position));
        invalidate();
    }

    /**
     * Selects the cell whose colour is nearest to color.
     */
    public void setColorWithoutNotify(int color) {
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        // Squared RGB distance, with alpha ignored. An exact palette colour gives distance 0, and
        // the strict less-than keeps the first of equally near cells.
        for (int i = 0; i < COLORS.length; i++) {
            long dr = Color.red(COLORS[i]) - Color.red(color);
            long dg = Color.green(COLORS[i]) - Color.green(color);
            long db = Color.blue(COLORS[i]) - Color.blue(color);
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        setColorBarPositionWithoutNotify(best);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                // With 260 px of content width each cell is 20 px, so x = 50 gives 50 * 13 / 260 =
                // 2.5, truncated to cell 2. Touches past either end are clamped to the first or
                // last cell.
                int position = (int) ((event.getX() - getPaddingLeft()) * COLORS.length / width);
                position = Math.max(0, Math.min(COLORS.length - 1, position));
                // Moving within the same cell does not notify again, but a new press always does.
                if (position != mPosition || event.getAction() == MotionEvent.ACTION_DOWN) {
                    setColorBarPositionWithoutNotify(position);
                    if (mOnColorChangeListener != null) {
                        mOnColorChangeListener.onColorChangeListener(mPosition, COLORS.length, COLORS[mPosition]);
                    }
                }
                // The event is consumed, so the view keeps receiving the move events of a drag.
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COLORS.length;
        // The stroke is at least 2 px or a twelfth of the height. Each cell's fill is inset by the
        // stroke, so the selection outline sits in the gap around the chosen cell without covering
        // its colour.
        float stroke = Math.max(2f, getHeight() / 12f);
        float top = getPaddingTop() + stroke;
        float bottom = getHeight() - getPaddingBottom() - stroke;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < COLORS.length; i++) {
            mPaint.setColor(COLORS[i]);
            float left = getPaddingLeft() + i * cell;
            canvas.drawRect(left + stroke, top + stroke, left + cell - stroke, bottom - stroke, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        // The outline is gray on the white cell and white elsewhere, so it can always be seen.
        mPaint.setColor(COLORS[mPosition] == Color.WHITE ? Color.GRAY : Color.WHITE);
        float left = getPaddingLeft() + mPosition * cell;
        canvas.drawRect(left + stroke / 2, top - stroke / 2, left + cell - stroke / 2, bottom + stroke / 2, mPaint);
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int progress, int itemCount, int color);
    }
}
