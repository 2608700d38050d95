package com.garlenia.opengl.utils;

import android.opengl.Matrix;

public class MatrixUtils {
    public static final int TYPE_FITXY = 0;
    public static final int TYPE_CENTERCROP = 1;
    public static final int TYPE_CENTERINSIDE = 2;

    public static float[] getOriginalMatrix() {
        return new float[]{
                1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1
        };
    }

    public static float[] flip(float[] m, boolean x, boolean y) {
        Matrix.scaleM(m, 0, x ? -1 : 1, y ? -1 : 1, 1);
        return m;
    }

    public static float[] rotate(float[] m, float angle) {
        Matrix.rotateM(m, 0, angle, 0, 0, 1);
        return m;
    }

    /**
     * Sets m to the scale that shows an imgWidth x imgHeight picture in a viewWidth x viewHeight
     * viewport: stretched (TYPE_FITXY), filling it and cut (TYPE_CENTERCROP) or whole inside it
     * (TYPE_CENTERINSIDE).
     */
    public static void getMatrix(float[] m, int type, int imgWidth, int imgHeight, int viewWidth, int viewHeight) {
        Matrix.setIdentityM(m, 0);
        if (type == TYPE_FITXY) return;
        float img = imgWidth / (float) imgHeight;
        float view = viewWidth / (float) viewHeight;
        boolean scaleX = (img > view) == (type == TYPE_CENTERCROP);
        if (scaleX) {
            Matrix.scaleM(m, 0, img / view, 1, 1);
        } else {
            Matrix.scaleM(m, 0, 1, view / img, 1);
        }
    }
}
