/*
 * Callbacks for a video player's play, restart and ready events.
 */
package com.garlenia.jper.view;

public interface VideoPrepareReadyCallback {

    void play();

    void reStart();

    void ready();

}
