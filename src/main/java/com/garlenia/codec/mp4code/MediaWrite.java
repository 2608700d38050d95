/*
 * Wraps an MP4 muxer: init comes first, then add tracks, start, write samples and stop; the output
 * path is readable afterwards.
 */
package com.garlenia.codec.mp4code;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public interface MediaWrite {
    void init();

    void writeSampleData(int trackIndex, ByteBuffer byteBuf,
                         MediaCodec.BufferInfo bufferInfo);

    void startMediaMuxer();

    int addTrack(MediaFormat format);

    void stopMediaMuxer();

    String getOutputFilePath();
}
