/*
 * Single callback carrying the thumb's X and Y coordinates as floats.
 */
package com.garlenia.jper.view.seekbar.interfaces;

/**
 * 当thumb移动时,显示当前的位置
 */
public interface OnThumbPositionListener {

    void OnThumbPositionChanged(float X, float Y);
}
