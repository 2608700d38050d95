/*
 * Adds an onDestroy teardown hook to GLSurfaceView's three renderer callbacks.
 */
package com.garlenia.opengl;

import android.opengl.GLSurfaceView;

public interface Renderer extends GLSurfaceView.Renderer {

    /**
     * 释放资源
     */
    void onDestroy();
}
