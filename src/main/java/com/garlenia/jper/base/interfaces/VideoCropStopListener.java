/*
 * Callback with a crop's start, its end and its position.
 */
package com.garlenia.jper.base.interfaces;

public interface VideoCropStopListener {

    void cropStop(int start, int end, int position);
}
