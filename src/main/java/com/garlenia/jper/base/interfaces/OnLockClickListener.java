/*
 * Callback with a position and a video id string.
 */
package com.garlenia.jper.base.interfaces;

public interface OnLockClickListener {

    void OnLock(int position, String videoId);
}
