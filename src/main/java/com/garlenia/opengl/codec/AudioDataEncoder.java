/*
 * Sets up an AAC encoder for stereo PCM and hands each PCM buffer to MediaEncoder's buffer mode,
 * where the encoder thread stamps it with the running sum of the steps. prepare must run, through
 * MediaMuxerWrapper.prepare, before recording starts, because that thread encodes with the codec
 * prepare creates.
 */
package com.garlenia.opengl.codec;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * Encodes queued 16-bit stereo PCM at 44.1 kHz to AAC-LC, as AudioOutPutImpl does.
 */
public class AudioDataEncoder extends MediaEncoder {
    private static final String MIME_TYPE = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 44100;
    private static final int BIT_RATE = 64000;

    public AudioDataEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener) {
        super(muxer, listener);
    }

    @Override
    protected void prepare() throws IOException {
        // These are reset so that the first output format change adds a fresh track, and so that
        // drain stops on an empty output instead of waiting for end of stream.
        mTrackIndex = -1;
        mIsEOS = false;
        mMuxerStarted = false;
        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, 2);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        // encodeBytes copies each queued array whole into one input buffer, so a pcm array should
        // not be longer than this.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16384);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        if (mListener != null) {
            mListener.onPrepared(this);
        }
    }

    /** ptsDuration is the step in µs from the previous buffer. */
    public void onGetAudioData(byte[] pcm, long ptsDuration) {
        // For example, steps of 0, 23220 and 23220 give pts values of 0, 23220 and 46440 µs.
        addBuffer(pcm, ptsDuration);
    }
}
