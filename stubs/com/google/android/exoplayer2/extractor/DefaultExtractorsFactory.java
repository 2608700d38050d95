package com.google.android.exoplayer2.extractor;

// Stands in for ExoPlayer 2's DefaultExtractorsFactory; android.media.MediaPlayer does the extracting.
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
