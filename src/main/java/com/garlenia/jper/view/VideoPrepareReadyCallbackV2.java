/*
 * Adds a playEnd event that reports a current index and position.
 */
package com.garlenia.jper.view;

public interface VideoPrepareReadyCallbackV2 extends VideoPrepareReadyCallback {
    public void playEnd(int currentIndex, long currentPosition);
}
