package com.google.android.exoplayer2;

// Stands in for ExoPlayer 2's ExoPlaybackException: a MediaPlayer error, from the source or the decoder.
public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;

    public ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    public Exception getRendererException() {
        return (Exception) getCause();
    }
}
