package com.google.android.exoplayer2.source;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

// Stands in for ExoPlayer 2's DynamicConcatenatingMediaSource: an editable list of sources whose
// windows are played one after another; after a change the player goes on from its current window.
public final class DynamicConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> sources = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DynamicConcatenatingMediaSource() {
    }

    public DynamicConcatenatingMediaSource(boolean isAtomic) {
    }

    public void addMediaSource(MediaSource mediaSource) {
        sources.add(mediaSource);
    }

    public void addMediaSource(int index, MediaSource mediaSource) {
        sources.add(index, mediaSource);
    }

    public void addMediaSource(int index, MediaSource mediaSource, Runnable actionOnCompletion) {
        addMediaSource(index, mediaSource);
        handler.post(actionOnCompletion);
    }

    public void removeMediaSource(int index) {
        sources.remove(index);
    }

    public void removeMediaSource(int index, Runnable actionOnCompletion) {
        removeMediaSource(index);
        handler.post(actionOnCompletion);
    }

    public void moveMediaSource(int currentIndex, int newIndex) {
        sources.add(newIndex, sources.remove(currentIndex));
    }

    public int getSize() {
        return sources.size();
    }

    @Override
    public List<ExtractorMediaSource> getWindows() {
        List<ExtractorMediaSource> windows = new ArrayList<>();
        for (MediaSource source : sources) {
            windows.addAll(source.getWindows());
        }
        return windows;
    }
}
