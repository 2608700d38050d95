package com.garlenia.codec.mp4processor.halo;

/**
 * Renderer told the size and rotation of each new clip before its frames are drawn.
 */
public interface Renderer2 extends Renderer {

    void setFirstTexturePosition(int width, int height, int rotation);
}
