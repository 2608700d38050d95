package com.google.android.exoplayer2.upstream;

// Stands in for ExoPlayer 2's BandwidthMeter; android.media.MediaPlayer does its own loading.
public interface BandwidthMeter {
}
