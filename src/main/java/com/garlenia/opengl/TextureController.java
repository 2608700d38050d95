/*
 * Each frame runs through fixed steps on the GL thread. Both external textures are latched, and
 * the OES filter draws the first one at data size into an offscreen texture. The group filter
 * draws the graph filters over it, the optional effect draws into a second texture, and the show
 * filter draws the result into the window with the fit matrix. While recording, the same result is
 * drawn again, flipped, at callback size and read back. setDataSize must come before the GL
 * surface is created, because the offscreen textures and the group filter take their size then.
 */
package com.garlenia.opengl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.garlenia.opengl.camera.FrameCallback;
import com.garlenia.opengl.filter.AFilter;
import com.garlenia.opengl.filter.GroupFilter;
import com.garlenia.opengl.filter.NoFilter;
import com.garlenia.opengl.filter.OesFilter;
import com.garlenia.opengl.utils.EasyGlUtils;
import com.garlenia.opengl.utils.MatrixUtils;

import java.nio.ByteBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders the frames a player or decoder writes into getTexture() (and getSecondTexture() for
 * transitions) through the filter chain, onto a window (SurfaceHolder, Surface or SurfaceTexture)
 * and, while recording, as RGBA bytes to a FrameCallback. GL runs on a GLSurfaceView thread that
 * draws into the given window.
 */
public class TextureController implements GLSurfaceView.Renderer {
    private Object mSurface;
    private final GLView mGLView;
    private Renderer mRenderer;
    private IFilterRenderingListener mRenderingListener;

    private final OesFilter mOesFilter;
    private final GroupFilter mGroupFilter;
    private final EffectFilter mEffectFilter;
    private final NoFilter mShowFilter;
    private SurfaceTexture mSurfaceTexture;
    private SurfaceTexture mSecondTexture;

    /**
     * Written by getTransformMatrix each frame; it is the array given to the OES filter in the
     * constructor.
     */
    private final float[] mCoordMatrix = MatrixUtils.getOriginalMatrix();
    private final float[] mShowMatrix = MatrixUtils.getOriginalMatrix();
    /**
     * Vertical flip, used only for the callback image.
     */
    private final float[] mCallbackMatrix = MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true);
    private int mShowType = MatrixUtils.TYPE_CENTERINSIDE;
    private int mDataWidth, mDataHeight, mWindowWidth, mWindowHeight;
    // 0: drawn frame, 1: effect output, 2: frame-callback image
    private final int[] mTextures = new int[3];
    private final int[] mFrameBuffer = new int[1];

    private FrameCallback mFrameCallback;
    private int mFrameCallbackWidth, mFrameCallbackHeight;
    private boolean isRecord;
    private long mVideoPts;
    /**
     * Set true on the GL thread after each frame and can be cleared by callers to wait for the
     * next one, so it is volatile.
     */
    private volatile boolean hasUpdateFrame;

    public TextureController(Context context) {
        Resources res = context.getResources();
        mOesFilter = new OesFilter(res);
        mOesFilter.setCoordMatrix(mCoordMatrix);
        mGroupFilter = new GroupFilter(res);
        mEffectFilter = new EffectFilter(res);
        mShowFilter = new NoFilter(res);
        mGLView = new GLView(context);
    }

    public void surfaceCreated(Object nativeWindow) {
        mSurface = nativeWindow;
        // The holder argument is not used. The window surface factory in GLView takes mSurface, so
        // it must be stored before this call.
        mGLView.surfaceCreated((SurfaceHolder) null);
    }

    public void surfaceChanged(int width, int height) {
        // Width and height reach onSurfaceChanged on the GL thread as if they came from a holder.
        mGLView.surfaceChanged((SurfaceHolder) null, 0, width, height);
    }

    public void surfaceDestroyed() {
        mGLView.surfaceDestroyed((SurfaceHolder) null);
    }

    public void setRenderer(Renderer renderer) {
        mRenderer = renderer;
    }

    public void setFilterRenderingListener(IFilterRenderingListener listener) {
        mRenderingListener = listener;
    }

    public void setDataSize(int width, int height) {
        mDataWidth = width;
        mDataHeight = height;
    }

    /**
     * Size of the buffers of an off-screen SurfaceTexture window.
     */
    public void setFrameSize(int width, int height) {
        ((SurfaceTexture) mSurface).setDefaultBufferSize(width, height);
    }

    /**
     * Fits a width x height video whole into the data size.
     */
    public void setFirstTexturePosition(int width, int height) {
        float[] m = new float[16];
        MatrixUtils.getMatrix(m, MatrixUtils.TYPE_CENTERINSIDE, width, height, mDataWidth, mDataHeight);
        mOesFilter.setMatrix(m);
    }

    public void setShowType(int showType) {
        mShowType = showType;
        // Uses the last known window size. onSurfaceChanged recomputes the matrix whenever the
        // window changes.
        MatrixUtils.getMatrix(mShowMatrix, mShowType, mDataWidth, mDataHeight, mWindowWidth, mWindowHeight);
    }

    public void setTransitionType(int type, float progress, float width, float height) {
        mOesFilter.setType(type, progress, width, height);
    }

    public void setImageEffect(int type) {
        // Written from any thread; the GL thread reads these volatile fields at the next draw.
        mEffectFilter.type = type;
    }

    public void setImageDuration(float progress) {
        mEffectFilter.progress = progress;
    }

    /**
     * Shows graph filters whose time span holds time (ms).
     */
    public void setToRendering(long time) {
        mGroupFilter.setToRendering(time);
    }

    public void addFilter(AFilter filter) {
        mGroupFilter.addFilter(filter);
    }

    public void addFilters(List<AFilter> filters) {
        for (AFilter filter : filters) {
            mGroupFilter.addFilter(filter);
        }
    }

    public void removeFilter(AFilter filter) {
        mGroupFilter.removeFilter(filter);
    }

    public void removeNonGraphFilter() {
        mGroupFilter.removeNonGraphFilter();
    }

    public SurfaceTexture getTexture() {
        return mSurfaceTexture;
    }

    public SurfaceTexture getSecondTexture() {
        return mSecondTexture;
    }

    public void setFrameCallback(int width, int height, FrameCallback frameCallback) {
        mFrameCallbackWidth = width;
        mFrameCallbackHeight = height;
        mFrameCallback = frameCallback;
    }

    /**
     * From now on every drawn frame goes to the frame callback.
     */
    public void startRecord() {
        isRecord = true;
    }

    /**
     * Step (µs) from the previous frame, handed to the frame callback with the next frame.
     */
    public void setVideoPts(long pts) {
        mVideoPts = pts;
    }

    public void setHasUpdateFrame(boolean hasUpdateFrame) {
        this.hasUpdateFrame = hasUpdateFrame;
    }

    public boolean isHasUpdateFrame() {
        return hasUpdateFrame;
    }

    public void requestRender() {
        mGLView.requestRender();
    }

    public void onPause() {
        mGLView.onPause();
    }

    public void onResume() {
        mGLView.onResume();
    }

    public void destroy() {
        // The renderer is told before the GL thread stops, and the SurfaceTextures are released
        // last.
        if (mRenderer != null) mRenderer.onDestroy();
        mGLView.destroy();
        if (mSurfaceTexture != null) mSurfaceTexture.release();
        if (mSecondTexture != null) mSecondTexture.release();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] oes = new int[2];
        // Two external textures, the first for the main frame and the second for the frame a
        // transition blends in, both with linear filtering and edge clamping.
        GLES20.glGenTextures(2, oes, 0);
        for (int texture : oes) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        // A new GL context brings new texture names, so older SurfaceTextures are released and
        // replaced. Producers must fetch getTexture() and getSecondTexture() again after this
        // runs.
        if (mSurfaceTexture != null) mSurfaceTexture.release();
        if (mSecondTexture != null) mSecondTexture.release();
        mSurfaceTexture = new SurfaceTexture(oes[0]);
        mSecondTexture = new SurfaceTexture(oes[1]);
        mOesFilter.setTextureId(oes[0]);
        mOesFilter.setTextureId2(oes[1]);
        GLES20.glGenFramebuffers(1, mFrameBuffer, 0);
        // Textures 0 and 1 take the data size current at this point; a later setDataSize does not
        // resize them.
        EasyGlUtils.genTexturesWithParameter(2, mTextures, 0, GLES20.GL_RGBA, mDataWidth, mDataHeight);
        mOesFilter.create();
        mEffectFilter.create();
        mShowFilter.create();
        mGroupFilter.create();
        mGroupFilter.setSize(mDataWidth, mDataHeight);
        if (mRenderer != null) mRenderer.onSurfaceCreated(gl, config);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWindowWidth = width;
        mWindowHeight = height;
        MatrixUtils.getMatrix(mShowMatrix, mShowType, mDataWidth, mDataHeight, width, height);
        if (mRenderer != null) mRenderer.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Both SurfaceTextures are latched on every frame, even when no transition is running.
        mSurfaceTexture.updateTexImage();
        mSecondTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mCoordMatrix);
        // Runs on the GL thread after the new images are latched and before any drawing.
        if (mRenderingListener != null) mRenderingListener.updateRenderingStatus();

        // The OES image is drawn at data size into texture 0, which becomes the group filter's
        // input.
        EasyGlUtils.bindFrameTexture(mFrameBuffer[0], mTextures[0]);
        GLES20.glViewport(0, 0, mDataWidth, mDataHeight);
        mOesFilter.draw();
        EasyGlUtils.unBindFrameBuffer();
        mGroupFilter.setTextureId(mTextures[0]);
        mGroupFilter.draw();
        // The group filter's result feeds the effect pass or, without one, goes straight to the
        // window.
        int texture = mGroupFilter.getOutputTexture();
        // Type 0 means no effect. Any other type renders into texture 1, which then replaces the
        // texture that is shown.
        if (mEffectFilter.type != 0) {
            EasyGlUtils.bindFrameTexture(mFrameBuffer[0], mTextures[1]);
            GLES20.glViewport(0, 0, mDataWidth, mDataHeight);
            mEffectFilter.setTextureId(texture);
            mEffectFilter.draw();
            EasyGlUtils.unBindFrameBuffer();
            texture = mTextures[1];
        }

        GLES20.glViewport(0, 0, mWindowWidth, mWindowHeight);
        mShowFilter.setTextureId(texture);
        // Set on every frame because callbackFrame leaves the flipped callback matrix on the show
        // filter.
        mShowFilter.setMatrix(mShowMatrix);
        mShowFilter.draw();
        if (isRecord && mFrameCallback != null) {
            callbackFrame();
        }
        if (mRenderer != null) mRenderer.onDrawFrame(gl);
        hasUpdateFrame = true;
    }

    /**
     * Draws the shown texture upside down into an image of the callback size, so that the read
     * rows run top to bottom, and hands the bytes on.
     */
    private void callbackFrame() {
        int width = mFrameCallbackWidth, height = mFrameCallbackHeight;
        // Texture 2 is made on first use at the callback size. Later sizes given to
        // setFrameCallback do not resize it.
        if (mTextures[2] == 0) {
            EasyGlUtils.genTexturesWithParameter(1, mTextures, 2, GLES20.GL_RGBA, width, height);
        }
        EasyGlUtils.bindFrameTexture(mFrameBuffer[0], mTextures[2]);
        GLES20.glViewport(0, 0, width, height);
        mShowFilter.setMatrix(mCallbackMatrix);
        mShowFilter.draw();
        // RGBA uses four bytes per pixel, so a 1280 x 720 callback allocates 3,686,400 bytes for
        // every frame.
        byte[] data = new byte[width * height * 4];
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data));
        EasyGlUtils.unBindFrameBuffer();
        // mVideoPts is whatever was set last; it is not reset after use.
        mFrameCallback.onFrame(data, mVideoPts);
    }

    /**
     * Image effects over the whole frame, driven by progress: 1 a fading enlarged copy, 2 split
     * colour channels.
     */
    private static class EffectFilter extends AFilter {
        private int mHType, mHProgress;
        private volatile int type;
        private volatile float progress;

        EffectFilter(Resources res) {
            super(res);
        }

        @Override
        protected void onCreate() {
            createProgramByAssetsFile("shader/base_vertex.sh", "shader/fragment/effect.sh");
            // Uniform locations are looked up once, right after the program is built.
            mHType = GLES20.glGetUniformLocation(mProgram, "type");
            mHProgress = GLES20.glGetUniformLocation(mProgram, "progress");
        }

        @Override
        protected void onSizeChanged(int width, int height) {
        }

        @Override
        protected void onSetExpandData() {
            super.onSetExpandData();
            // Uploaded on every draw, so changes to type and progress show on the next frame.
            GLES20.glUniform1i(mHType, type);
            GLES20.glUniform1f(mHProgress, progress);
        }
    }

    /**
     * GLSurfaceView never attached to a window: its GL thread draws into the window given to
     * surfaceCreated.
     */
    private class GLView extends GLSurfaceView {

        GLView(Context context) {
            super(context);
            setEGLContextClientVersion(2);
            setEGLWindowSurfaceFactory(new EGLWindowSurfaceFactory() {
                @Override
                public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object window) {
                    // The window argument from GLSurfaceView is ignored, and EGL draws into
                    // mSurface.
                    return egl.eglCreateWindowSurface(display, config, mSurface, null);
                }

                @Override
                public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
                    egl.eglDestroySurface(display, surface);
                }
            });
            setRenderer(TextureController.this);
            // Frames are drawn only on requestRender, not continuously.
            setRenderMode(RENDERMODE_WHEN_DIRTY);
            // Keeps the GL context, and with it the textures, across onPause where the device
            // allows it.
            setPreserveEGLContextOnPause(true);
        }

        void destroy() {
            // GLSurfaceView ends its GL thread in onDetachedFromWindow. This view is never
            // attached, so the call is made directly.
            super.onDetachedFromWindow();
        }
    }
}
