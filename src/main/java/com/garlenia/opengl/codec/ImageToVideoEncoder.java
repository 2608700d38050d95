package com.garlenia.opengl.codec;

/**
 * Encodes the frames of a still picture, each given with its pts step, into a video track.
 */
public class ImageToVideoEncoder extends VideoDataEncoder {

    public ImageToVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height) {
        super(muxer, listener, width, height);
    }
}
