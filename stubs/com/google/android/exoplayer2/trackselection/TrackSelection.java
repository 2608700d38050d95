package com.google.android.exoplayer2.trackselection;

// Stands in for ExoPlayer 2's TrackSelection; android.media.MediaPlayer chooses the tracks itself.
public interface TrackSelection {
    interface Factory {
    }
}
