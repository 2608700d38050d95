/*
 * Changes the sample rate of a 16-bit sample array by linear interpolation. The output length is
 * scaled by the rate ratio, and each output sample blends the two nearest source samples.
 */
package com.garlenia.codec.utils;

/**
 * Audio sample rate linear conversion class
 */
public class LinearInterpolation {

    public short[] interpolate(int audioSampleRate, int needSampleRate, short[] originalShorts) {
        if (audioSampleRate == needSampleRate) {
            return originalShorts;
        }

        // Original number of samples
        int sampleNums = originalShorts.length;

        // Calculate the number of samples in the new sampling rate
        int needNums = Math.round(((float) sampleNums / (float) audioSampleRate) * needSampleRate);
        // For 441 samples from 44100 to 48000, needNums is 480 and multiple is about 1.088. Output
        // index i reads source position i / 1.088.
        float multiple = (float) needNums / (float) sampleNums;

        short[] result = new short[needNums];

        for (int index = 0; index < needNums; index++) {
            float findex = index / multiple;
            int left = (int) findex;
            int right = left + 1;
            // Clamps at the last sample, so output near the end repeats the final value instead of
            // reading past the array.
            if (right >= sampleNums) {
                right = sampleNums - 1;
            }
            result[index] = (short) ((originalShorts[left] + (originalShorts[right] - originalShorts[left]) * (findex - left)));
        }

        return result;
    }
}
