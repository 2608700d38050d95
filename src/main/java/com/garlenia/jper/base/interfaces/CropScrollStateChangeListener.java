/*
 * Reports whether scrolling is possible, along with a start and an end value.
 */
package com.garlenia.jper.base.interfaces;

public interface CropScrollStateChangeListener {

    void canScroll(boolean canScroll, int start, int end);
}
