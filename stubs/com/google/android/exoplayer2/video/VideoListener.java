package com.google.android.exoplayer2.video;

// Stands in for ExoPlayer 2's VideoListener: video size and first frame from android.media.MediaPlayer.
public interface VideoListener {
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame() {
    }
}
