package com.google.android.exoplayer2.upstream;

// Stands in for ExoPlayer 2's DefaultBandwidthMeter; android.media.MediaPlayer does its own loading.
public final class DefaultBandwidthMeter implements BandwidthMeter {
}
