/*
 * Reads the clip from a slice of a file described by an AssetFileDescriptor, passing its start
 * offset and length to each extractor. setAssetFileDescriptor must run before init, which opens
 * both extractors through setDataSource.
 */
package com.garlenia.codec.utils;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;

import java.io.IOException;

/**
 * An Mp4Elem read from a packaged resource instead of a file.
 */
public class Mp4Elem_AssetFile extends Mp4Elem {
    private AssetFileDescriptor assetFileDescriptor;

    public void setAssetFileDescriptor(AssetFileDescriptor assetFileDescriptor) {
        this.assetFileDescriptor = assetFileDescriptor;
    }

    @Override
    protected void setDataSource(MediaExtractor extractor) throws IOException {
        extractor.setDataSource(assetFileDescriptor.getFileDescriptor(),
                assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
    }
}
