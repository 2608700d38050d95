package com.garlenia.codec.mp4processor.halo;

/**
 * Draws each decoded frame on the GL thread of a player or processor.
 */
public interface Renderer {

    void onCreate(int width, int height);

    void onDraw();

    void onDestroy();
}
