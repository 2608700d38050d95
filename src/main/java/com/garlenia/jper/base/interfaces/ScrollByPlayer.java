/*
 * Two no-argument calls, one to play and one to pause.
 */
package com.garlenia.jper.base.interfaces;

public interface ScrollByPlayer {

    void play();

    void Pause();
}
