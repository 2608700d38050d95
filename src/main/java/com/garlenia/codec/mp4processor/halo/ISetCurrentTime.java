package com.garlenia.codec.mp4processor.halo;

/**
 * Receives the timestamp (ns) of each frame before it is drawn.
 */
public interface ISetCurrentTime {

    void setCuureentTime(long timestamp);
}
