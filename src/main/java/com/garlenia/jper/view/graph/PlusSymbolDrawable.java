/*
 * Draws a filled plus sign that spans its whole bounds in one paint color. The outline is rebuilt
 * as a twelve-point path when the bounds change, and draw fills that cached path. Alpha, color
 * filter and color all act on the single shared Paint. Until bounds are set the path is empty and
 * nothing is drawn.
 */
package com.garlenia.jper.view.graph;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class PlusSymbolDrawable extends Drawable {

    private Path mPolygon;
    private Paint mPaint;

    public PlusSymbolDrawable(int color) {
        mPolygon = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);

        // Winding fill keeps the whole area inside the outline solid.
        mPolygon.setFillType(Path.FillType.WINDING);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPolygon, mPaint);
    }

    @Override
    public void setAlpha(int i) {
        mPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, since the area around the plus arms stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        paintPath(bounds);
        // A redraw is requested so the rebuilt outline shows.
        invalidateSelf();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    private void paintPath(Rect bounds) {
        // Each arm is 6 px thick, 3 px either side of the center lines, with the center found by
        // integer division. Example: bounds (0,0,20,20) give center (10,10), a horizontal bar from
        // y 7 to 13 across x 0 to 20, and a vertical bar from x 7 to 13 across y 0 to 20.
        int centerX = bounds.left + bounds.width() / 2;
        int centerY = bounds.top + bounds.height() / 2;
        mPolygon.reset();
        mPolygon.moveTo(bounds.left, centerY - 3);//左
        mPolygon.lineTo(centerX - 3, centerY - 3);//上-左
        mPolygon.lineTo(centerX - 3, bounds.top);//左-上
        mPolygon.lineTo(centerX + 3, bounds.top);//右-上
        mPolygon.lineTo(centerX + 3, centerY - 3);//上-右
        mPolygon.lineTo(bounds.right, centerY - 3);//右
        mPolygon.lineTo(bounds.right, centerY + 3);//下-右
        mPolygon.lineTo(centerX + 3, centerY + 3);//右-下
        mPolygon.lineTo(centerX + 3, bounds.bottom);//下-右
        mPolygon.lineTo(centerX - 3, bounds.bottom);//下-左
        mPolygon.lineTo(centerX - 3, centerY + 3);//左-下
        mPolygon.lineTo(bounds.left, centerY + 3);//左
        mPolygon.close();
    }
}
