/*
 * Runs a MediaPlayer that renders into a Surface wrapping this view's SurfaceTexture. openVideo is
 * called from both setVideoURI and onSurfaceTextureAvailable but only goes ahead once both a uri
 * and a surface exist, so those two may come in either order. It releases any earlier player
 * before making a new one. Player events pass through PlayerListener to the listeners set at that
 * time, and destroying the texture releases both the player and the surface. While a fixed size is
 * set, measuring ignores the parent's constraints.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video with MediaPlayer on this TextureView's surface, at a size fixed by setFixedSize.
 * Playback is prepared once both the uri and the surface are there; the owner starts it from its
 * OnPreparedListener.
 */
public class FixedTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Both must be positive to take effect; if either is 0 or less, normal measuring applies.
     */
    private int mFixedWidth;
    private int mFixedHeight;
    private Uri mUri;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;

    public FixedTextureVideoView(Context context) {
        this(context, null);
    }

    public FixedTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setFixedSize(int width, int height) {
        mFixedWidth = width;
        mFixedHeight = height;
        // requestLayout makes onMeasure run again with the new size.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mFixedWidth > 0 && mFixedHeight > 0) {
            setMeasuredDimension(mFixedWidth, mFixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setVideoURI(Uri uri) {
        // If no surface exists yet, openVideo returns and the video is opened later from
        // onSurfaceTextureAvailable.
        mUri = uri;
        openVideo();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                // never prepared, so there is nothing to stop
            }
            // release frees the player's native resources; nulling marks that there is no player,
            // which the null check above relies on.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void openVideo() {
        if (mUri == null || mSurface == null) {
            return;
        }
        // Any earlier player is released before a new one takes its place.
        stopPlayback();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPlayerListener);
        mMediaPlayer.setOnCompletionListener(mPlayerListener);
        mMediaPlayer.setOnErrorListener(mPlayerListener);
        try {
            mMediaPlayer.setDataSource(getContext(), mUri);
            mMediaPlayer.setSurface(mSurface);
            // Preparing is asynchronous; the owner's OnPreparedListener is called once it
            // completes and starts playback from there.
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException e) {
            // Setup failures go through the same error path as player errors. The player stays in
            // mMediaPlayer until stopPlayback releases it.
            mPlayerListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Hands each player event to the listener set at the time it happens, so listeners may be set
     * after setVideoURI.
     */
    private final PlayerListener mPlayerListener = new PlayerListener();

    private class PlayerListener implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mp);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mp);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returns false when no error listener is set, and MediaPlayer then goes on to call
            // onCompletion.
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the new texture in a Surface; openVideo then starts loading if a uri is already
        // set.
        mSurface = new Surface(surface);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player is released before the surface it draws into.
        stopPlayback();
        mSurface.release();
        mSurface = null;
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
