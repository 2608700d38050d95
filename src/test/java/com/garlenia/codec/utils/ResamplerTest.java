/*
 * Checks Resampler on 16-bit little-endian interleaved stereo PCM: doubling the rate, halving it
 * again, and leaving the samples alone when both rates match. The pcm helper builds such buffers
 * and is also used by the other codec tests.
 */
package com.garlenia.codec.utils;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static org.junit.Assert.assertArrayEquals;

public class ResamplerTest {

    /**
     * Writes each short as two little-endian bytes, so n samples give 2n bytes.
     */
    public static byte[] pcm(short... samples) {
        ByteBuffer buffer = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short s : samples) {
            buffer.putShort(s);
        }
        return buffer.array();
    }

    @Test
    public void stereoChannelsAreInterpolatedApartAndSameRateKeepsTheSamples() {
        // left ramps up, right stays negative: doubling the rate fills the steps of each channel
        // on its own and never blends left with right
        byte[] in = pcm((short) 0, (short) -700, (short) 1000, (short) -700, (short) 2000, (short) -700);
        byte[] out = new Resampler().reSample(in, 16, 22050, 44100);
        assertArrayEquals(pcm((short) 0, (short) -700, (short) 500, (short) -700, (short) 1000, (short) -700,
                (short) 1500, (short) -700, (short) 2000, (short) -700, (short) 2000, (short) -700), out);

        // Halving keeps every second frame of out, which gives back the three original frames.
        byte[] down = new Resampler().reSample(out, 16, 44100, 22050);
        assertArrayEquals(pcm((short) 0, (short) -700, (short) 1000, (short) -700, (short) 2000, (short) -700), down);

        assertArrayEquals(in, new Resampler().reSample(in, 16, 48000, 48000));
    }
}
