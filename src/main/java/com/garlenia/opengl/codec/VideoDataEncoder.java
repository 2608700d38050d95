package com.garlenia.opengl.codec;

/**
 * VideoRecordEncoder in buffer mode: each RGBA frame is stamped with the pts step it came with
 * instead of the clock, and the encoder can stop once its queue is empty.
 */
public class VideoDataEncoder extends VideoRecordEncoder {
    private long mPtsOffset;

    public VideoDataEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height) {
        super(muxer, listener, width, height);
        setEncodeBuffer(true);
    }

    /** ptsOffset is the step in µs from the previous frame. */
    @Override
    public void onFrame(byte[] data, long ptsOffset) {
        mPtsOffset = ptsOffset;
        super.onFrame(data, ptsOffset);
    }

    @Override
    protected void onGetRGBFrame(byte[] rgba) {
        addBuffer(rgba, mPtsOffset);
    }
}
