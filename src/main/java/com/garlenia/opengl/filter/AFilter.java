/*
 * Draws one texture through a GL program onto a quad that fills the viewport. A subclass builds
 * its program in onCreate, usually with createProgramByAssetsFile, which reads the shader files
 * with uRes, compiles and links them with uCreateGlProgram, and then looks up the handles. Each
 * draw clears the target, uses the program, uploads the matrix, binds the texture set by
 * setTextureId to unit 0 and draws the strip. A subclass changes a pass by overriding one of these
 * hooks.
 */
package com.garlenia.opengl.filter;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import com.garlenia.opengl.utils.MatrixUtils;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * Base of every filter: one program drawing a texture on a full-viewport quad. create() and
 * draw() need a current GL context.
 */
public abstract class AFilter {
    private static final String TAG = "AFilter";

    /**
     * Every filter shares this array, so it must not be changed in place; each instance starts
     * from its own copy in matrix.
     */
    public static final float[] OM = MatrixUtils.getOriginalMatrix();

    protected Resources mRes;
    protected int mProgram;
    protected int mHPosition;
    protected int mHCoord;
    protected int mHMatrix;
    protected int mHTexture;
    protected FloatBuffer mVerBuffer;
    protected FloatBuffer mTexBuffer;
    /**
     * setMatrix replaces this reference without copying, so later changes to the caller's array
     * show up in the next draw.
     */
    protected float[] matrix = Arrays.copyOf(OM, 16);

    private int mTextureId = 0;
    private int mTextureId2 = 0;

    // Texture coordinates in GL order: the top of the quad samples the top (v = 1) of the texture.
    private final float[] pos = {-1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f, -1.0f};
    /**
     * Each pair belongs to the pos vertex at the same index, and in this order the four vertices
     * form the triangle strip that onDraw draws.
     */
    private final float[] coord = {0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f};

    public AFilter(Resources res) {
        this.mRes = res;
        mVerBuffer = floatBuffer(pos);
        mTexBuffer = floatBuffer(coord);
    }

    /**
     * The buffer is direct and in native byte order, 4 bytes per float, because GL reads vertex
     * data from native memory. The position is reset to 0 so that reads start at the first value.
     */
    private static FloatBuffer floatBuffer(float[] data) {
        FloatBuffer b = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(data);
        b.position(0);
        return b;
    }

    public final void create() {
        onCreate();
    }

    public final void setSize(int width, int height) {
        onSizeChanged(width, height);
    }

    /**
     * The program must be in use before its matrix uniform is set, so onUseProgram runs before
     * onSetExpandData.
     */
    public void draw() {
        onClear();
        onUseProgram();
        onSetExpandData();
        onBindTexture();
        onDraw();
    }

    public void setMatrix(float[] matrix) {
        this.matrix = matrix;
    }

    /**
     * This is always 0, so the texture goes to unit GL_TEXTURE0 and the sampler uniform is set to
     * 0.
     */
    public final int getTextureType() {
        return 0;
    }

    public final int getTextureId() {
        return mTextureId;
    }

    public final void setTextureId(int textureId) {
        mTextureId = textureId;
    }

    public final int getTextureId2() {
        return mTextureId2;
    }

    public final void setTextureId2(int textureId) {
        mTextureId2 = textureId;
    }

    protected abstract void onCreate();

    protected abstract void onSizeChanged(int width, int height);

    /**
     * The shaders must name their inputs vPosition, vCoord, vMatrix and vTexture; a name the
     * linked program lacks gives location -1.
     */
    protected final void createProgram(String vertex, String fragment) {
        mProgram = uCreateGlProgram(vertex, fragment);
        mHPosition = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mHCoord = GLES20.glGetAttribLocation(mProgram, "vCoord");
        mHMatrix = GLES20.glGetUniformLocation(mProgram, "vMatrix");
        mHTexture = GLES20.glGetUniformLocation(mProgram, "vTexture");
    }

    protected final void createProgramByAssetsFile(String vertex, String fragment) {
        createProgram(uRes(mRes, vertex), uRes(mRes, fragment));
    }

    /**
     * The target is cleared to opaque black before every pass, so nothing from the previous frame
     * stays in it.
     */
    protected void onClear() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    protected void onUseProgram() {
        GLES20.glUseProgram(mProgram);
    }

    protected void onSetExpandData() {
        GLES20.glUniformMatrix4fv(mHMatrix, 1, false, matrix, 0);
    }

    protected void onBindTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + getTextureType());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTextureId());
        GLES20.glUniform1i(mHTexture, getTextureType());
    }

    /**
     * Each vertex is two tightly packed floats (stride 0). The arrays are disabled afterwards so
     * the next program starts without them enabled.
     */
    protected void onDraw() {
        GLES20.glEnableVertexAttribArray(mHPosition);
        GLES20.glVertexAttribPointer(mHPosition, 2, GLES20.GL_FLOAT, false, 0, mVerBuffer);
        GLES20.glEnableVertexAttribArray(mHCoord);
        GLES20.glVertexAttribPointer(mHCoord, 2, GLES20.GL_FLOAT, false, 0, mTexBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mHPosition);
        GLES20.glDisableVertexAttribArray(mHCoord);
    }

    /**
     * Reads the asset 1024 bytes at a time and turns CRLF into LF; any failure to open or read the
     * asset returns null.
     */
    public static String uRes(Resources res, String path) {
        StringBuilder sb = new StringBuilder();
        byte[] buf = new byte[1024];
        int len;
        try (InputStream is = res.getAssets().open(path)) {
            while ((len = is.read(buf)) != -1) {
                sb.append(new String(buf, 0, len));
            }
        } catch (Exception e) {
            return null;
        }
        return sb.toString().replaceAll("\\r\\n", "\n");
    }

    /**
     * Returns 0 when either shader fails to compile or the link fails, with the reason logged. The
     * shaders are deleted after linking; GL defers that deletion while they stay attached to the
     * program.
     */
    public static int uCreateGlProgram(String vertexSource, String fragmentSource) {
        int vertex = uLoadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertex == 0) return 0;
        int fragment = uLoadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragment == 0) {
            GLES20.glDeleteShader(vertex);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Could not link program:" + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    /**
     * Returns the shader handle, or 0 when creation or compilation fails.
     */
    private static int uLoadShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e(TAG, "Could not compile shader " + shaderType + ":" + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }
}
