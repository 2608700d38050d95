package com.garlenia.opengl.camera;

/**
 * Receives each rendered frame as RGBA bytes (rows top to bottom) with a time value from the producer.
 */
public interface FrameCallback {

    void onFrame(byte[] bytes, long time);
}
