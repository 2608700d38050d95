package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

// Stands in for ExoPlayer 2's ExtractorMediaSource: one media uri (one window), played from
// startUs to endUs by android.media.MediaPlayer.
public final class ExtractorMediaSource implements MediaSource {
    public interface EventListener {
        void onLoadError(IOException error);
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory, null, null, null);
        }
    }

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final EventListener eventListener;
    public final long startUs;
    public final long endUs;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        this(uri, dataSourceFactory, eventHandler, eventListener, 0, Long.MAX_VALUE);
    }

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                                 EventListener eventListener, long startUs, long endUs) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    ExtractorMediaSource clip(long fromUs, long toUs) {
        return new ExtractorMediaSource(uri, dataSourceFactory, eventHandler, eventListener, startUs + fromUs,
                Math.min(endUs, startUs + toUs));
    }

    @Override
    public List<ExtractorMediaSource> getWindows() {
        return Collections.singletonList(this);
    }

    public boolean isSameMedia(ExtractorMediaSource other) {
        return uri.equals(other.uri);
    }

    public void open(MediaPlayer player) throws IOException {
        dataSourceFactory.setDataSource(player, uri);
    }

    public void reportLoadError(final IOException error) {
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(() -> eventListener.onLoadError(error));
        }
    }
}
