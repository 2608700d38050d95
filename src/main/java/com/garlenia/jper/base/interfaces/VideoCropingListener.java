/*
 * Callbacks with the distance of a left crop or a right crop.
 */
package com.garlenia.jper.base.interfaces;

public interface VideoCropingListener {

    void leftCrop(int distance);

    void rightCrop(int distance);
}
