package com.google.android.exoplayer2;

// Stands in for ExoPlayer 2's PlaybackParameters; the code only receives it in callbacks.
public final class PlaybackParameters {
}
