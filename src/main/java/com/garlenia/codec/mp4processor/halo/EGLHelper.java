/*
 * Sets up an OpenGL ES 2 context that draws into the Surface given to setSurface, creates external
 * textures, and sends frames with a chosen time stamp. setSurface must run before createGLES.
 * Every later call must run on the thread that called createGLES, because the context is made
 * current there. setPresentationTime goes before each swapBuffers, and destroyGLES sets the three
 * handles back to their "none" values.
 */
package com.garlenia.codec.mp4processor.halo;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * An EGL14 context drawing into a recorder or preview Surface on the calling thread.
 */
public class EGLHelper {
    /**
     * Passed to eglChooseConfig as a config attribute with value 1, so only configs carrying this
     * flag can be chosen.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private Surface mSurface;
    private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    /**
     * Returns false at the first step that fails: no display, failed initialise, no matching
     * config, or a failed context, surface or makeCurrent. width and height only set the viewport.
     */
    public boolean createGLES(int width, int height) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the major version to index 0 and the minor version to index 1.
        int[] version = new int[2];
        if (mDisplay == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
            return false;
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for one config only; count[0] of 0 means no config matched the attributes.
        if (!EGL14.eglChooseConfig(mDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            return false;
        }
        mContext = EGL14.eglCreateContext(mDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // The window surface wraps mSurface, so setSurface must already have been called.
        mEGLSurface = EGL14.eglCreateWindowSurface(mDisplay, configs[0], mSurface, new int[]{EGL14.EGL_NONE}, 0);
        if (mContext == EGL14.EGL_NO_CONTEXT || mEGLSurface == EGL14.EGL_NO_SURFACE
                || !EGL14.eglMakeCurrent(mDisplay, mEGLSurface, mEGLSurface, mContext)) {
            return false;
        }
        GLES20.glViewport(0, 0, width, height);
        return true;
    }

    /**
     * Creates an external (OES) texture for a SurfaceTexture to fill.
     */
    public int createTextureID() {
        return createTextureIDS(1)[0];
    }

    /**
     * Gives each texture linear filtering and clamp-to-edge wrapping, because external OES
     * textures allow no other wrap mode. The last texture stays bound when the loop ends.
     */
    public int[] createTextureIDS(int count) {
        int[] textures = new int[count];
        GLES20.glGenTextures(count, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        return textures;
    }

    /**
     * Time stamp (ns) of the frame the next swapBuffers sends to the Surface.
     */
    public void setPresentationTime(long time) {
        // Takes nanoseconds and applies to the frame that the next swapBuffers sends.
        EGLExt.eglPresentationTimeANDROID(mDisplay, mEGLSurface, time);
    }

    public boolean swapBuffers() {
        return EGL14.eglSwapBuffers(mDisplay, mEGLSurface);
    }

    public void destroyGLES() {
        // Detaches the context from this thread first, so the surface and context can then be
        // destroyed.
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(mDisplay, mEGLSurface);
        EGL14.eglDestroyContext(mDisplay, mContext);
        EGL14.eglTerminate(mDisplay);
        mDisplay = EGL14.EGL_NO_DISPLAY;
        mContext = EGL14.EGL_NO_CONTEXT;
        mEGLSurface = EGL14.EGL_NO_SURFACE;
    }
}
