package com.google.android.exoplayer2.source;

import java.util.List;

// Stands in for ExoPlayer 2's LoopingMediaSource (endless loop): the player starts over at window 0
// after the child's last window.
public final class LoopingMediaSource implements MediaSource {
    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public List<ExtractorMediaSource> getWindows() {
        return childSource.getWindows();
    }
}
