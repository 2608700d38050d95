package com.garlenia.opengl.codec;

/**
 * Converts RGBA frames (4 bytes a pixel, as read from GL or a Bitmap) to the YUV 4:2:0 layouts the
 * video encoders take, with BT.601 video-range coefficients, into one buffer sized by
 * setResolution.
 */
public class BaseCodec {
    private byte[] mYuvFrame;

    protected void setResolution(int width, int height) {
        mYuvFrame = new byte[width * height * 3 / 2];
    }

    /** Planar: the Y plane, then the U plane, then the V plane. */
    protected byte[] ARGBToI420(byte[] rgba, int width, int height) {
        return toYuv(rgba, width, height, false);
    }

    /** Semi-planar: the Y plane, then U and V interleaved, the order COLOR_FormatYUV420SemiPlanar takes. */
    protected byte[] ARGBToNV12(byte[] rgba, int width, int height) {
        return toYuv(rgba, width, height, true);
    }

    private byte[] toYuv(byte[] rgba, int width, int height, boolean semiPlanar) {
        int frame = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = (j * width + i) * 4;
                int r = rgba[p] & 0xff;
                int g = rgba[p + 1] & 0xff;
                int b = rgba[p + 2] & 0xff;
                mYuvFrame[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    byte u = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    byte v = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    int uv = (j / 2) * (width / 2) + i / 2;
                    if (semiPlanar) {
                        mYuvFrame[frame + uv * 2] = u;
                        mYuvFrame[frame + uv * 2 + 1] = v;
                    } else {
                        mYuvFrame[frame + uv] = u;
                        mYuvFrame[frame + frame / 4 + uv] = v;
                    }
                }
            }
        }
        return mYuvFrame;
    }
}
