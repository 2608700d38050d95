/*
 * Callbacks to choose or delete the video at a position.
 */
package com.garlenia.jper.base.interfaces;

public interface ConfirmClickListener {

    void chooseVideo(int position);

    void deleteVideo(int position);
}
