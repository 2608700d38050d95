package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;

// Stands in for ExoPlayer 2's SimpleExoPlayerView, the older name of PlayerView.
public final class SimpleExoPlayerView extends PlayerView {
    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
