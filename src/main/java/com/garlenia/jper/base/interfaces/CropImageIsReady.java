/*
 * A single no-argument callback with no payload.
 */
package com.garlenia.jper.base.interfaces;

public interface CropImageIsReady {

    void isReady();
}
