package com.garlenia.opengl.codec;

import android.graphics.Bitmap;
import android.media.MediaCodec;

import com.garlenia.codec.mp4code.impl.FrameData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One track of a MediaMuxerWrapper recording. Its own thread drains the codec into the muxer. In
 * buffer mode (the default) that thread also encodes the queued buffers, each stamped with the
 * running sum of the pts steps it was queued with; otherwise a subclass feeds encodeBytes itself
 * and calls frameAvailableSoon.
 */
public abstract class MediaEncoder extends BaseCodec implements Runnable {
    protected static final int TIMEOUT_USEC = 10000;

    public interface MediaEncoderListener {
        void onPrepared(MediaEncoder encoder);

        void onStopped(MediaEncoder encoder);
    }

    protected final Object mSync = new Object();
    protected final Object mWorkerLock = new Object();
    protected volatile boolean mIsCapturing;
    protected volatile boolean mRequestStop;
    protected boolean mRequestStopWorker;
    protected boolean mIsEOS;
    protected boolean mMuxerStarted;
    protected int mTrackIndex;
    protected MediaCodec mMediaCodec;
    protected final WeakReference<MediaMuxerWrapper> mWeakMuxer;
    protected final MediaEncoderListener mListener;

    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private int mRequestDrain;
    private boolean mEncodeBuffer = true;
    private final ConcurrentLinkedQueue<FrameData> mBufferQueue = new ConcurrentLinkedQueue<>();
    private volatile boolean mStopWhileQueueIsEmpty;
    private IEncoderCallback mEncoderCallback;
    private long mBufferPTSUs;

    public MediaEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        mWeakMuxer = new WeakReference<>(muxer);
        mListener = listener;
        muxer.addEncoder(this);
        new Thread(this, getClass().getSimpleName()).start();
    }

    protected abstract void prepare() throws IOException;

    public void setEncodeBuffer(boolean encodeBuffer) {
        mEncodeBuffer = encodeBuffer;
    }

    public void setEncoderCallback(IEncoderCallback callback) {
        mEncoderCallback = callback;
    }

    /**
     * With true, the encoder calls back onStopEncoder once its queue is empty.
     */
    public void stopWhileQueueIsEmpty(boolean stop) {
        synchronized (mSync) {
            mStopWhileQueueIsEmpty = stop;
            mSync.notifyAll();
        }
    }

    /** Queues one buffer for buffer mode; ptsOffset is its step in µs after the previous one. */
    protected void addBuffer(byte[] data, long ptsOffset) {
        mBufferQueue.add(new FrameData(data, ptsOffset));
        synchronized (mSync) {
            mSync.notifyAll();
        }
    }

    /** Buffer-mode data as the codec takes it (null skips it); video encoders convert RGBA here. */
    protected byte[] convertVideoFrame(byte[] src) {
        return src;
    }

    void startRecording() {
        synchronized (mSync) {
            mIsCapturing = true;
            mRequestStop = false;
            mSync.notifyAll();
        }
    }

    protected void stopRecording() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return;
            }
            mRequestStop = true;
            mSync.notifyAll();
        }
    }

    public boolean frameAvailableSoon() {
        synchronized (mSync) {
            if (!mIsCapturing || mRequestStop) {
                return false;
            }
            mRequestDrain++;
            mSync.notifyAll();
        }
        return true;
    }

    /**
     * A stop request ends the loop only after the queued buffers are encoded; then end of stream
     * is sent and drained before the codec is released.
     */
    @Override
    public void run() {
        while (true) {
            boolean requestStop;
            boolean requestDrain;
            synchronized (mSync) {
                requestStop = mRequestStop;
                requestDrain = mRequestDrain > 0;
                if (requestDrain) {
                    mRequestDrain--;
                }
            }
            if (mEncodeBuffer && mIsCapturing && !mBufferQueue.isEmpty()) {
                FrameData frame = mBufferQueue.poll();
                mBufferPTSUs += frame.getPTSOffset();
                byte[] data = convertVideoFrame(frame.getData());
                if (data != null) {
                    encodeBytes(data, data.length, mBufferPTSUs);
                    drain();
                }
            } else if (requestStop) {
                drain();
                encodeBytes(null, 0, getPTSUs());
                drain();
                release();
                break;
            } else if (mEncodeBuffer && mIsCapturing && mStopWhileQueueIsEmpty) {
                mStopWhileQueueIsEmpty = false;
                if (mEncoderCallback != null) {
                    mEncoderCallback.onStopEncoder();
                }
            } else if (requestDrain) {
                drain();
            } else {
                synchronized (mSync) {
                    boolean bufferWork = mEncodeBuffer && mIsCapturing
                            && (!mBufferQueue.isEmpty() || mStopWhileQueueIsEmpty);
                    if (mRequestDrain == 0 && !mRequestStop && !bufferWork) {
                        try {
                            mSync.wait();
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues bytes as one input buffer; a length of 0 queues end of stream. While no input buffer
     * is free the output is drained (on this thread in buffer mode, else by the encoder thread).
     */
    protected void encodeBytes(byte[] bytes, int length, long ptsUs) {
        while (mIsCapturing) {
            int index = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC);
            if (index >= 0) {
                ByteBuffer buffer = mMediaCodec.getInputBuffer(index);
                buffer.clear();
                if (length <= 0) {
                    mIsEOS = true;
                    mMediaCodec.queueInputBuffer(index, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    buffer.put(bytes, 0, length);
                    mMediaCodec.queueInputBuffer(index, 0, length, ptsUs, 0);
                }
                return;
            } else if (mEncodeBuffer) {
                drain();
            } else {
                frameAvailableSoon();
            }
        }
    }

    /**
     * Writes the encoded output to the muxer. The first output format adds this track and waits
     * until every encoder of the muxer has added its own.
     */
    protected void drain() {
        MediaMuxerWrapper muxer = mWeakMuxer.get();
        while (mIsCapturing) {
            int status = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!mIsEOS) {
                    break;
                }
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mTrackIndex = muxer.addTrack(mMediaCodec.getOutputFormat());
                mMuxerStarted = true;
                muxer.start();
            } else if (status >= 0) {
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0 && mMuxerStarted) {
                    muxer.writeSampleData(mTrackIndex, mMediaCodec.getOutputBuffer(status), mBufferInfo);
                }
                mMediaCodec.releaseOutputBuffer(status, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    mIsCapturing = false;
                }
            }
        }
    }

    protected void release() {
        mIsCapturing = false;
        if (mListener != null) {
            mListener.onStopped(this);
        }
        if (mMediaCodec != null) {
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
        }
        if (mMuxerStarted) {
            mMuxerStarted = false;
            mWeakMuxer.get().stop();
        }
    }

    protected long getPTSUs() {
        return System.nanoTime() / 1000L;
    }

    /**
     * Saves the bitmap as a JPEG in dir and returns its path, or null when it cannot be written.
     */
    protected String saveThumb(Bitmap bitmap, String dir) {
        File file = new File(dir, "thumb_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
