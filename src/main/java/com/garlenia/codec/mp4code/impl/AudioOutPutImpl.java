/*
 * Encodes a fixed run of zero-filled PCM buffers to AAC and writes them as an audio track through
 * a MediaWrite. The constructor fills a frame queue, and init configures and starts the encoder.
 * Each startDecode polls one frame, feeds it in with a growing timestamp and drains whatever
 * output is ready. Once the queue is empty, the next call sends end-of-stream, drains to the end,
 * releases the encoder and sets isEnd. The encoder's output-format event adds the track and starts
 * the muxer, so sample writing begins only after it.
 */
package com.garlenia.codec.mp4code.impl;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.garlenia.codec.mp4code.AudioOutPut;
import com.garlenia.codec.mp4code.MediaWrite;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioOutPutImpl implements AudioOutPut {


    private ConcurrentLinkedQueue<FrameData> mFrameQueue = new ConcurrentLinkedQueue<>();


    protected final static int TIMEOUT_USEC = 1000;
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;    // 44.1[KHz]
    private static final int BIT_RATE = 64000;

    MediaCodec mMediaCodec;
    MediaWrite mediaWrite;
    MediaFormat format;
    protected int mTrackIndex;
    boolean isEnd = false;
    /**
     * Presentation time of the newest queued frame in microseconds; each frame adds 23220, so 43
     * frames reach 998460.
     */
    protected long mInputPTSUs = 0l;
    MediaCodec.BufferInfo mBufferInfo;


    public AudioOutPutImpl(long mux) {
        mBufferInfo = new MediaCodec.BufferInfo();
        // mux*43 is a long before the cast. For example, mux 2000 gives 86 frames. Values below 24
        // give none, so the first startDecode only ends the stream and sets isEnd.
        int num = (int) (mux * 43 / 1000);
        for (int jk = 0; jk < num; jk++) {
            // Java zero-fills new arrays, so every frame is 4096 bytes of silent input.
            byte[] bytes = new byte[4096];
            FrameData frameData = new FrameData(bytes, 23220);
            mFrameQueue.add(frameData);
        }
    }


    @Override
    public void init(MediaWrite mediaWrite) {
        this.mediaWrite = mediaWrite;

        // Stereo AAC-LC at 44100 Hz and 64000 bit/s; create, configure and start must run in this
        // order before any startDecode.
        final MediaFormat audioFormat = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 2);
        audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);

        try {
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            mMediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }


    }

    @Override
    public void startDecode() {
        // Each call encodes at most one frame. The first call that finds the queue empty signals
        // end-of-stream, drains and releases the encoder, and sets isEnd.
        if (mFrameQueue.isEmpty()) {
            if (!isEnd) {
                // Spins without limit until an input buffer is free; the end-of-stream buffer
                // carries no bytes and the last frame's timestamp.
                int index;
                while ((index = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC)) < 0) { ;
                }
                mMediaCodec.queueInputBuffer(index, 0, 0, mInputPTSUs,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                // One drain call may return on a timeout before the end buffer appears, so it
                // repeats until that flag is seen.
                do {
                    wirteEndocdeDate();
                } while ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0);
                mMediaCodec.stop();
                mMediaCodec.release();
            }
            isEnd = true;
            return;
        }
        FrameData frameData = mFrameQueue.poll();
        byte[] pic_bytes = frameData.getData();

        // The offset is added before encoding, so the first frame already carries 23220
        // microseconds, not 0.
        mInputPTSUs += frameData.getPTSOffset();
        encodeBytes(pic_bytes, pic_bytes.length, mInputPTSUs);
        wirteEndocdeDate();
    }

    /**
     * Blocks until an input buffer is free, then copies the bytes in and queues len of them at
     * ptsUs. clear resets the position so put starts at offset 0, matching the offset passed to
     * queueInputBuffer.
     */
    protected void encodeBytes(byte[] bytes, int len, long ptsUs) {
        final ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
        int index;
        while ((index = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC)) < 0) { ;
        }
        final ByteBuffer buffer = inputBuffers[index];
        buffer.clear();
        if (bytes != null) {
            buffer.put(bytes);
        }
        mMediaCodec.queueInputBuffer(index, 0, len, ptsUs, 0);
    }


    /**
     * Pulls each ready output buffer and returns on a timeout or after the end-of-stream buffer;
     * data is written under mTrackIndex.
     */
    void wirteEndocdeDate() {
        while (true) {
            ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

            int encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = mMediaCodec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // This arrives before the first data buffer, and MediaMuxer rejects writes before
                // start, so the track is added and the muxer started here.
                MediaFormat newFormat = mMediaCodec.getOutputFormat();
                format = newFormat;
                mTrackIndex = mediaWrite.addTrack(format);
                mediaWrite.startMediaMuxer();
            } else if (encoderStatus < 0) {
            } else {
                ByteBuffer outputBuffer = outputBuffers[encoderStatus];
                Log.d("test","wirteEndocdeDate:"+mBufferInfo.presentationTimeUs);
                // Codec-config bytes are dropped by zeroing the size; the muxer already gets them
                // inside the format passed to addTrack.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0) {
                    mediaWrite.writeSampleData(mTrackIndex, outputBuffer, mBufferInfo);
                }

                // Each dequeued buffer goes back to the codec, written or not, so the encoder does
                // not run out of output buffers.
                mMediaCodec.releaseOutputBuffer(encoderStatus, false);

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public MediaFormat get() {
        return format;
    }

    @Override
    public void setTrackIndex(int trackIndex) {

    }

    @Override
    public boolean isNeedDecode(long time) {
        return false;
    }

    @Override
    public void startDecodeEnd(long time) {

    }
}
