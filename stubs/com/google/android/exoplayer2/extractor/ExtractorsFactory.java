package com.google.android.exoplayer2.extractor;

// Stands in for ExoPlayer 2's ExtractorsFactory; android.media.MediaPlayer does the extracting.
public interface ExtractorsFactory {
}
