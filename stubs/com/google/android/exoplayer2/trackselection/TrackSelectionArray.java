package com.google.android.exoplayer2.trackselection;

// Stands in for ExoPlayer 2's TrackSelectionArray; android.media.MediaPlayer chooses the tracks itself.
public final class TrackSelectionArray {
}
