package com.google.android.exoplayer2.source;

// Stands in for ExoPlayer 2's TrackGroupArray; android.media.MediaPlayer chooses the tracks itself.
public final class TrackGroupArray {
}
