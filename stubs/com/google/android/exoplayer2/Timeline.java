package com.google.android.exoplayer2;

// Stands in for ExoPlayer 2's Timeline; the code only receives it in callbacks.
public abstract class Timeline {
}
