package com.garlenia.jper.view.graph.interfaces;

/**
 * Content of a GraphFrameLayout that can be resized by the frame's scale button.
 */
public interface IOnScaleListener {

    /**
     * factor is relative to the size stored by the last updateSize.
     */
    void onScale(float factor);

    void updateSize();
}
