/*
 * Fills a polygon in one color across whatever bounds it is given, with a pointed left edge. The
 * shape is rebuilt each time the bounds change, while setColor and setAlpha only touch the shared
 * paint before a redraw.
 */
package com.garlenia.jper.view.graph;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class GraphF04Drawable extends Drawable{

    /**
     * Reused path that is reset and redrawn on every bounds change rather than reallocated.
     */
    private Path mPolygon;
    private Paint mPaint;

    public GraphF04Drawable(int color) {
        mPolygon = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPolygon.setFillType(Path.FillType.WINDING);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPolygon, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The path must be rebuilt before invalidating, or the redraw would use the old outline.
        paintPath(bounds);
        invalidateSelf();
    }

    /**
     * 设置背景图形颜色
     * @param color 颜色
     */
    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    /**
     * 绘制图形（多边形）
     */
    private void paintPath(Rect bounds) {

        int mPaddingTop = bounds.top;
        int mPaddingLeft = bounds.left;
        int mPaddingRight = bounds.right;
        int mPaddingBottom = bounds.bottom;

        int mCenterY = mPaddingTop + (bounds.height() / 2);

        mPolygon.reset();
        // For bounds (0,0,200,100) the points are (0,50), (30,0), (200,0), (200,100) and (30,100),
        // so the left tip is always 30 px wide whatever the bounds.
        mPolygon.moveTo(mPaddingLeft, mCenterY);
        mPolygon.lineTo(mPaddingLeft + 30, mPaddingTop);
        mPolygon.lineTo(mPaddingRight, mPaddingTop);
        mPolygon.lineTo(mPaddingRight, mPaddingBottom);
        mPolygon.lineTo(mPaddingLeft + 30, mPaddingBottom);
        mPolygon.close();
    }
}
