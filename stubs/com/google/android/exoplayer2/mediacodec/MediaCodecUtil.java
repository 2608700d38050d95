package com.google.android.exoplayer2.mediacodec;

// Stands in for ExoPlayer 2's MediaCodecUtil; only its exception type is named by the code.
public final class MediaCodecUtil {
    public static class DecoderQueryException extends Exception {
    }
}
