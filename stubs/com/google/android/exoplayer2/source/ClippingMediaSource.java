package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

// Stands in for ExoPlayer 2's ClippingMediaSource: the child's windows cut to [start, end) (µs).
public final class ClippingMediaSource implements MediaSource {
    private final List<ExtractorMediaSource> windows = new ArrayList<>();

    public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
        for (ExtractorMediaSource window : mediaSource.getWindows()) {
            windows.add(window.clip(startPositionUs, endPositionUs));
        }
    }

    @Override
    public List<ExtractorMediaSource> getWindows() {
        return windows;
    }
}
