package com.google.android.exoplayer2.mediacodec;

// Stands in for ExoPlayer 2's MediaCodecRenderer; only its exception type is named by the code.
public abstract class MediaCodecRenderer {
    public static class DecoderInitializationException extends Exception {
        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String message, String mimeType, boolean secureDecoderRequired, String decoderName) {
            super(message);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
