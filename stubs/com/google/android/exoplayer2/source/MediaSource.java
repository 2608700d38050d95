package com.google.android.exoplayer2.source;

import java.util.List;

// Stands in for ExoPlayer 2's MediaSource: resolves to the windows the player plays in turn.
public interface MediaSource {
    List<ExtractorMediaSource> getWindows();

    default void releaseSource() {
    }
}
