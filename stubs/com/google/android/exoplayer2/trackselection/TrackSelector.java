package com.google.android.exoplayer2.trackselection;

// Stands in for ExoPlayer 2's TrackSelector; android.media.MediaPlayer chooses the tracks itself.
public abstract class TrackSelector {
}
