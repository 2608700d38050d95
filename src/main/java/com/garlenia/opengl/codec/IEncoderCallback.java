package com.garlenia.opengl.codec;

/**
 * Told by an encoder that was asked to stop once its queue is empty, when that queue has run dry.
 */
public interface IEncoderCallback {
    void onStopEncoder();
}
