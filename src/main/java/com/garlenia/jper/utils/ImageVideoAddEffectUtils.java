/*
 * Sets up an off-screen GL pipeline sized to the current video. A single texture is wrapped in a
 * SurfaceTexture, handed to a TextureController and drawn through the inner BaseRenderer. The
 * constructor also starts a looper thread whose handler maps message 0 to initDecodeC and message
 * 1 to stopNowDecode. A one-shot flag guarded by mDecodePlayerSyncObject links the constructor to
 * the renderer: the constructor raises it, and onSurfaceCreated waits for it before registering
 * the outer instance as frame listener.
 */
package com.garlenia.jper.utils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Size;
import android.view.Surface;

import com.garlenia.jper.base.JPerHelper;
import com.garlenia.opengl.Renderer;
import com.garlenia.opengl.TextureController;
import com.garlenia.opengl.utils.EasyGlUtils;
import com.garlenia.opengl.utils.TransitionUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ImageVideoAddEffectUtils implements SurfaceTexture.OnFrameAvailableListener {

    private static ImageVideoAddEffectUtils instance;
    private static Context context;

    private TextureController mController;
    private BaseRenderer mRenderer;


    /**
     * Monitor for mDecodePlayerAvailable. Both the raise in the constructor and the wait in
     * awaitDecodePlayerAvailable hold it, so the notify cannot slip in between the check and the
     * wait.
     */
    private Object mDecodePlayerSyncObject = new Object();
    private boolean mDecodePlayerAvailable;

    private Size mVideoSize;

    private Surface mSurface;

    private Handler mDecodeHandler;


    private ImageVideoAddEffectUtils(Context context) {
        ImageVideoAddEffectUtils.context = context;
        initOutputSurface();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // Created on the new thread after Looper.prepare, so its messages are handled on
                // that thread rather than the caller's. The field stays null until this thread
                // reaches this point.
                mDecodeHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                initDecodeC();
                                break;
                            case 1:
                                stopNowDecode();
                                break;
                            default:
                                break;
                        }
                    }
                };
                Looper.loop();
            }
        }).start();
        // The flag is raised on the constructing thread right after the looper thread is started,
        // without waiting for that thread to build its handler.
        synchronized (mDecodePlayerSyncObject) {
            mDecodePlayerAvailable = true;
            mDecodePlayerSyncObject.notifyAll();

        }
    }

    private void stopNowDecode() {
    }

    private void initDecodeC() {
    }

    private void initOutputSurface() {
        mController = new TextureController(context);
        // Width and height are read from JPerHelper once, here. The texture, data size, frame size
        // and surfaceChanged all use this same size.
        mVideoSize = JPerHelper.getInstance().getVideoSize();
        mController.setDataSize(mVideoSize.getWidth(), mVideoSize.getHeight());
        int[] mSurfaceTextures = new int[1];
        EasyGlUtils.genTexturesWithParameter(1, mSurfaceTextures, 0, GLES20.GL_RGBA, mVideoSize.getWidth(), mVideoSize.getHeight());
        SurfaceTexture surfaceTexture = new SurfaceTexture(mSurfaceTextures[0]);
        mController.surfaceCreated(surfaceTexture);
        mRenderer = new BaseRenderer();
        mController.setRenderer(mRenderer);
        mController.setFrameSize(mVideoSize.getWidth(), mVideoSize.getHeight());
        mController.surfaceChanged(mVideoSize.getWidth(), mVideoSize.getHeight());
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static ImageVideoAddEffectUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (TransitionUtils.class) {
                if (instance == null) {
                    instance = new ImageVideoAddEffectUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Waits once for up to 2500 ms and throws if the flag is still down afterward, including after
     * an early wake-up, so the loop never repeats a wait. On success the flag is cleared, so each
     * raise satisfies one caller. This class raises it only in the constructor, so a second call
     * times out and throws.
     */
    public void awaitDecodePlayerAvailable() {
        synchronized (mDecodePlayerSyncObject) {
            while (!mDecodePlayerAvailable) {
                try {
                    mDecodePlayerSyncObject.wait(2500);
                    if (!mDecodePlayerAvailable) {
                        throw new RuntimeException("frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
            mDecodePlayerAvailable = false;
        }
    }

    public class BaseRenderer implements Renderer {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The Surface wraps the controller's SurfaceTexture so a producer can render into that
            // texture. The frame listener is set only after the flag wait succeeds, so a timeout
            // leaves it unregistered.
            mSurface = new Surface(mController.getTexture());
            awaitDecodePlayerAvailable();
            mController.getTexture().setOnFrameAvailableListener(ImageVideoAddEffectUtils.this);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {

        }

        @Override
        public void onDrawFrame(GL10 gl) {

        }

        @Override
        public void onDestroy() {

        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

    }
}
