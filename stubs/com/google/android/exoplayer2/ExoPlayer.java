package com.google.android.exoplayer2;

// Stands in for ExoPlayer 2's ExoPlayer; SimpleExoPlayer is the only implementation.
public interface ExoPlayer extends Player {
}
