package com.garlenia.opengl.codec;

/**
 * Start and end of a MediaMuxerWrapper recording; the end carries the output file and its
 * thumbnail (null when none was taken).
 */
public interface IRecorderStateListener {
    void onRecordStarted();

    void onRecordStopped(String outputPath, String thumbPath);
}
