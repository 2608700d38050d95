package com.garlenia.opengl.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.garlenia.codec.mp4code.impl.MediaWriteImpl;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One MP4 recording in dir (named by MediaWriteImpl, so ext is always ".mp4") fed by the
 * MediaEncoders built on it. The muxer starts once every encoder has added its track and stops
 * when the last one has stopped, which is reported to the listener.
 */
public class MediaMuxerWrapper extends MediaWriteImpl {
    private final String mOutputDirPath;
    private final IRecorderStateListener mListener;
    private final List<MediaEncoder> mEncoders = new ArrayList<>();
    private String mOutputThumbPath;
    private int mStartedCount;
    private boolean mIsStarted;

    public MediaMuxerWrapper(String ext, String dir, IRecorderStateListener listener) {
        super(dir);
        mOutputDirPath = dir;
        mListener = listener;
        init();
    }

    void addEncoder(MediaEncoder encoder) {
        mEncoders.add(encoder);
    }

    public void prepare() throws IOException {
        for (MediaEncoder encoder : mEncoders) {
            encoder.prepare();
        }
    }

    public void startRecording() {
        for (MediaEncoder encoder : mEncoders) {
            encoder.startRecording();
        }
        if (mListener != null) {
            mListener.onRecordStarted();
        }
    }

    public void stopRecording() {
        for (MediaEncoder encoder : mEncoders) {
            encoder.stopRecording();
        }
    }

    /** Each encoder calls back onStopEncoder once it has encoded all it was given. */
    public void stopWhileQueueIsEmpty() {
        for (MediaEncoder encoder : mEncoders) {
            encoder.stopWhileQueueIsEmpty(true);
        }
    }

    public String getOutputPath() {
        return getOutputFilePath();
    }

    public String getOutputDirPath() {
        return mOutputDirPath;
    }

    public void setOutputThumbPath(String path) {
        mOutputThumbPath = path;
    }

    @Override
    public synchronized int addTrack(MediaFormat format) {
        return super.addTrack(format);
    }

    /** Waits until every encoder has added its track. */
    synchronized void start() {
        mStartedCount++;
        if (mStartedCount == mEncoders.size()) {
            startMediaMuxer();
            mIsStarted = true;
            notifyAll();
        }
        while (!mIsStarted) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    synchronized void stop() {
        mStartedCount--;
        if (mIsStarted && mStartedCount <= 0) {
            mIsStarted = false;
            stopMediaMuxer();
            if (mListener != null) {
                mListener.onRecordStopped(getOutputPath(), mOutputThumbPath);
            }
        }
    }

    @Override
    public synchronized void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
        super.writeSampleData(trackIndex, byteBuf, bufferInfo);
    }
}
