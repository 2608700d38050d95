/*
 * Draws the incoming frame through the parent pipeline, then, unless rendering is switched off,
 * draws a bitmap over it with blending in a smaller viewport. To do this it swaps its own texture
 * and matrix into the parent's drawing steps and restores them afterwards. The bitmap must be set
 * before onCreate runs, because onCreate uploads it into a texture. onSizeChanged records the
 * output size, which is used both to turn the top-left y into GL's bottom-left origin and to
 * restore the full viewport.
 */
package com.garlenia.opengl.filter;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.garlenia.opengl.utils.EasyGlUtils;
import com.garlenia.opengl.utils.MatrixUtils;

/**
 * Passes its input through and, while set to render, blends a bitmap over it at a place given in
 * output pixels from the top-left corner.
 */
public class WaterMarkFilter extends NoFilter {
    private Bitmap mBitmap;
    private final int[] mMarkTexture = new int[1];
    /**
     * Identity matrix scaled by -1 on y, used in place of the frame's matrix while the mark is
     * drawn.
     */
    private final float[] mMarkMatrix = MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true);
    private int x, y, w, h;
    private int width, height;
    private boolean isToRendering = true;

    public WaterMarkFilter(Resources res) {
        super(res);
    }

    public void setWaterMark(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setPosition(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.w = width;
        this.h = height;
    }

    public void setToRendering(boolean toRendering) {
        isToRendering = toRendering;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EasyGlUtils.genTexturesWithParameter(1, mMarkTexture, 0, GLES20.GL_RGBA, mBitmap.getWidth(), mBitmap.getHeight());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mMarkTexture[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mBitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw() {
        super.draw();
        if (!isToRendering) return;
        // GL puts the viewport origin at the bottom-left, so the top-left y is converted: for a
        // 720-high output, y=20 and h=100 give a bottom edge at 720-20-100 = 600.
        GLES20.glViewport(x, height - y - h, w, h);
        GLES20.glEnable(GLES20.GL_BLEND);
        // The mark's colour is added unscaled, and the frame behind keeps one minus the mark's
        // alpha, which suits a bitmap with premultiplied alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // The frame's matrix and texture are saved here and put back after the mark is drawn, so
        // the next draw() still shows the input frame and not the mark.
        float[] frameMatrix = matrix;
        int frameTexture = getTextureId();
        matrix = mMarkMatrix;
        setTextureId(mMarkTexture[0]);
        onSetExpandData();
        onBindTexture();
        onDraw();
        matrix = frameMatrix;
        setTextureId(frameTexture);
        GLES20.glDisable(GLES20.GL_BLEND);
        // Back to the full output viewport for whatever draws after this filter.
        GLES20.glViewport(0, 0, width, height);
    }
}
