/*
 * Splits each 4-byte frame into a left and a right 16-bit sample and resamples each channel
 * separately with LinearInterpolation from inRate to outRate. It then interleaves the two results
 * back in little-endian order.
 */
package com.garlenia.codec.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts the sample rate of interleaved little-endian 16-bit stereo PCM, one channel at a time,
 * by LinearInterpolation.
 */
public class Resampler {

    public byte[] reSample(byte[] pcm, int bitsPerSample, int inRate, int outRate) {
        // Trailing bytes that do not fill a frame are dropped; for example, 4410 bytes give 1102
        // frames.
        int frames = pcm.length / 4;
        short[] left = new short[frames];
        short[] right = new short[frames];
        ByteBuffer in = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < frames; i++) {
            left[i] = in.getShort();
            right[i] = in.getShort();
        }
        LinearInterpolation interpolation = new LinearInterpolation();
        left = interpolation.interpolate(inRate, outRate, left);
        right = interpolation.interpolate(inRate, outRate, right);
        // Both channels start with the same length and use the same rates, so left.length sizes
        // the output.
        ByteBuffer out = ByteBuffer.allocate(left.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < left.length; i++) {
            out.putShort(left[i]).putShort(right[i]);
        }
        return out.array();
    }
}
