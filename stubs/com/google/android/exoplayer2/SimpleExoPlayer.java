package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Stands in for ExoPlayer 2's SimpleExoPlayer: plays the windows of a MediaSource one after another
// through android.media.MediaPlayer, each from its clip start to its clip end, starting over after
// the last one for a LoopingMediaSource. Positions are in ms within the current window.
public class SimpleExoPlayer implements ExoPlayer {
    public interface VideoListener extends com.google.android.exoplayer2.video.VideoListener {
    }

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<com.google.android.exoplayer2.video.VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private MediaSource source;
    private ExtractorMediaSource item;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private float volume = 1;
    private int state = STATE_IDLE;
    private int window;
    private long startPositionMs;
    private boolean prepared, playWhenReady, loading, seekPending;
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.getCurrentPosition() >= item.endUs / 1000) {
                advance();
            } else {
                handler.postDelayed(this, 20);
            }
        }
    };

    SimpleExoPlayer() {
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(com.google.android.exoplayer2.video.VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(com.google.android.exoplayer2.video.VideoListener listener) {
        videoListeners.remove(listener);
    }

    /**
     * This only adds the listener, unlike ExoPlayer, whose setVideoListener removes all existing
     * video listeners before setting the new one.
     */
    public void setVideoListener(com.google.android.exoplayer2.video.VideoListener listener) {
        addVideoListener(listener);
    }

    // MediaPlayer reports no metadata and no decoder debug events; these take the listeners and drop them.
    public void addMetadataOutput(Object output) {
    }

    public void addAudioDebugListener(Object listener) {
    }

    public void addVideoDebugListener(Object listener) {
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    public void clearVideoSurface(Surface surface) {
        if (surface == this.surface) setVideoSurface(null);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseMediaPlayer();
        if (resetPosition) {
            window = 0;
            startPositionMs = 0;
        }
        source = mediaSource;
        item = null;
        open();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (prepared) play();
        for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean isLoading() {
        return loading;
    }

    public void seekToDefaultPosition() {
        seekTo(getCurrentWindowIndex(), 0);
    }

    public void seekTo(long positionMs) {
        seekTo(getCurrentWindowIndex(), positionMs);
    }

    public void seekTo(int windowIndex, long positionMs) {
        long position = positionMs == C.TIME_UNSET ? 0 : positionMs;
        if (state == STATE_IDLE) {
            window = windowIndex;
            startPositionMs = position;
            return;
        }
        seekPending = true;
        if (windowIndex != getCurrentWindowIndex() || mediaPlayer == null) {
            window = windowIndex;
            startPositionMs = position;
            open();
        } else if (prepared) {
            seekMedia(position);
        } else {
            startPositionMs = position;
        }
        for (Player.EventListener l : listeners) l.onPositionDiscontinuity(1); // seek
    }

    public int getCurrentWindowIndex() {
        int index = item == null ? -1 : source.getWindows().indexOf(item);
        if (index >= 0) window = index;
        return window;
    }

    /**
     * Seekable as soon as MediaPlayer has prepared, whereas ExoPlayer takes this from the current
     * window of its timeline.
     */
    public boolean isCurrentWindowSeekable() {
        return prepared;
    }

    public long getCurrentPosition() {
        return prepared ? Math.max(0, mediaPlayer.getCurrentPosition() - item.startUs / 1000) : startPositionMs;
    }

    public long getDuration() {
        return prepared ? Math.min(item.endUs / 1000, mediaPlayer.getDuration()) - item.startUs / 1000 : C.TIME_UNSET;
    }

    public void stop() {
        if (prepared) startPositionMs = getCurrentPosition();
        releaseMediaPlayer();
        setLoading(false);
        setState(STATE_IDLE);
    }

    public void release() {
        releaseMediaPlayer();
        handler.removeCallbacksAndMessages(null);
    }

    private void open() {
        releaseMediaPlayer();
        List<ExtractorMediaSource> windows = source.getWindows();
        if (window >= windows.size()) {
            setState(STATE_ENDED);
            return;
        }
        item = windows.get(window);
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setSurface(surface);
        mp.setVolume(volume, volume);
        mp.setOnPreparedListener(m -> {
            prepared = true;
            setLoading(false);
            // The track groups and selections passed here are always empty, while ExoPlayer passes
            // those of the loaded media.
            for (Player.EventListener l : listeners) l.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
            seekMedia(startPositionMs);
        });
        mp.setOnSeekCompleteListener(m -> {
            if (seekPending) {
                seekPending = false;
                for (Player.EventListener l : listeners) l.onSeekProcessed();
            }
            setState(STATE_READY);
            play();
        });
        mp.setOnCompletionListener(m -> advance());
        mp.setOnErrorListener((m, what, extra) -> {
            fail(extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED
                    ? new ExoPlaybackException(ExoPlaybackException.TYPE_RENDERER,
                    new MediaCodecRenderer.DecoderInitializationException("MediaPlayer error " + what, null, false, null))
                    : sourceError(new IOException("MediaPlayer error " + what + "/" + extra)));
            return true;
        });
        mp.setOnVideoSizeChangedListener((m, width, height) -> {
            // This stub always reports rotation 0 and pixel ratio 1, where ExoPlayer passes the
            // values of the video format.
            if (width > 0) for (com.google.android.exoplayer2.video.VideoListener l : videoListeners) l.onVideoSizeChanged(width, height, 0, 1f);
        });
        mp.setOnInfoListener((m, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (com.google.android.exoplayer2.video.VideoListener l : videoListeners) l.onRenderedFirstFrame();
            }
            return false;
        });
        setLoading(true);
        setState(STATE_BUFFERING);
        try {
            item.open(mp);
            mp.prepareAsync();
        } catch (Exception e) {
            final IOException error = e instanceof IOException ? (IOException) e : new IOException(e);
            handler.post(() -> {
                if (mp == mediaPlayer) fail(sourceError(error));
            });
        }
    }

    private void advance() {
        handler.removeCallbacks(endCheck);
        List<ExtractorMediaSource> windows = source.getWindows();
        int next = getCurrentWindowIndex() + 1;
        if (next >= windows.size()) {
            if (!(source instanceof LoopingMediaSource)) {
                if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                setState(STATE_ENDED);
                return;
            }
            next = 0;
        }
        window = next;
        startPositionMs = 0;
        if (windows.get(next).isSameMedia(item)) {
            item = windows.get(next);
            seekMedia(0);
        } else {
            open();
        }
        for (Player.EventListener l : listeners) l.onPositionDiscontinuity(0); // period transition
    }

    private void seekMedia(long positionMs) {
        handler.removeCallbacks(endCheck);
        long target = item.startUs / 1000 + positionMs;
        if (Build.VERSION.SDK_INT >= 26) {
            mediaPlayer.seekTo(target, MediaPlayer.SEEK_CLOSEST);
        } else {
            mediaPlayer.seekTo((int) target);
        }
    }

    private void play() {
        handler.removeCallbacks(endCheck);
        if (state != STATE_READY) return;
        if (playWhenReady) {
            mediaPlayer.start();
            if (item.endUs / 1000 < mediaPlayer.getDuration()) endCheck.run();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private ExoPlaybackException sourceError(IOException error) {
        item.reportLoadError(error);
        return new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, error);
    }

    private void fail(ExoPlaybackException error) {
        stop();
        for (Player.EventListener l : listeners) l.onPlayerError(error);
    }

    private void releaseMediaPlayer() {
        handler.removeCallbacks(endCheck);
        if (mediaPlayer == null) return;
        mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
    }

    private void setLoading(boolean loading) {
        if (this.loading == loading) return;
        this.loading = loading;
        for (Player.EventListener l : listeners) l.onLoadingChanged(loading);
    }

    private void setState(int state) {
        if (this.state == state) return;
        this.state = state;
        for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }
}
