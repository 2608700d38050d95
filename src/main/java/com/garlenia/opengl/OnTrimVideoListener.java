package com.garlenia.opengl;

/**
 * Interface for trim callbacks
 */
public interface OnTrimVideoListener {
    /**
     * Trim start
     */
    void onTrimStarted();

    /**
     * Trim finish
     */
    void onTrimFinished(String path);
}
