package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

// Stands in for ExoPlayer 2's DefaultTrackSelector; android.media.MediaPlayer chooses the tracks itself.
public final class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    public DefaultTrackSelector(BandwidthMeter bandwidthMeter) {
    }
}
