package com.google.android.exoplayer2.ui;

// Stands in for ExoPlayer 2's PlaybackControlView; only its listener type is named by the code.
public final class PlaybackControlView {
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
