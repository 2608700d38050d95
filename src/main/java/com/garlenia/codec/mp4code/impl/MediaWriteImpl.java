/*
 * Puts one MPEG-4 MediaMuxer behind the MediaWrite calls and writes to a timestamped file in the
 * given folder. init must run first, because it picks the path and creates the muxer that every
 * other method uses.
 */
package com.garlenia.codec.mp4code.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.garlenia.codec.mp4code.MediaWrite;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaWriteImpl implements MediaWrite {
    private MediaMuxer mMediaMuxer;

    private String mOutputPath;
    private String mOutputDirPath;

    public MediaWriteImpl(String outputDirPath) {
        mOutputDirPath = outputDirPath;
    }

    @Override
    public void init() {
        try {
            // The path is fixed here, so getOutputFilePath returns null before init.
            mOutputPath = createRecordFile(".mp4");
            mMediaMuxer = new MediaMuxer(mOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeSampleData(int trackIndex, ByteBuffer byteBuf,
                                MediaCodec.BufferInfo bufferInfo) {
        mMediaMuxer.writeSampleData(trackIndex, byteBuf, bufferInfo);
    }

    @Override
    public void startMediaMuxer() {
        mMediaMuxer.start();
    }

    @Override
    public int addTrack(MediaFormat format) {
        return mMediaMuxer.addTrack(format);
    }

    @Override
    public void stopMediaMuxer() {
        try {
            // release runs even when stop throws, so the native muxer is freed either way; the
            // instance cannot be reused afterwards.
            mMediaMuxer.stop();
        } finally {
            mMediaMuxer.release();
        }
    }

    @Override
    public String getOutputFilePath() {
        return mOutputPath;
    }

    /**
     * Creates the folder if it is missing and names the file by a prefix plus the current millis.
     * A folder path containing "record" gives recording_<millis>.mp4, and any other folder gives
     * decorate_<millis>.mp4.
     */
    private String createRecordFile(String name) throws IOException {
        final File dir = new File(mOutputDirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long beginTime = System.currentTimeMillis();
        String path;
        if (mOutputDirPath.contains("record")) {
            path = dir + File.separator + "recording_" + beginTime + name;
        } else {
            path = dir + File.separator + "decorate_" + beginTime + name;
        }

        return new File(path).getAbsolutePath();
    }
}
