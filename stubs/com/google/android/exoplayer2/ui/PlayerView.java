package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoListener;

// Stands in for ExoPlayer 2's PlayerView: a FrameLayout whose TextureView shows the player's video,
// scaled to fit with its aspect ratio kept. It has no on-screen controller.
public class PlayerView extends FrameLayout {
    private final TextureView textureView;
    private SimpleExoPlayer player;
    private Surface surface;
    private float videoAspect;
    private final VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            videoAspect = width * pixelWidthHeightRatio / height;
            fit();
        }
    };

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                if (player != null) player.setVideoSurface(surface);
                fit();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                fit();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                if (player != null) player.clearVideoSurface(surface);
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) return;
        if (this.player != null) {
            this.player.clearVideoSurface(surface);
            this.player.removeVideoListener(videoListener);
        }
        this.player = player;
        if (player == null) return;
        player.addVideoListener(videoListener);
        if (surface != null) player.setVideoSurface(surface);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    // With no controller on screen, there is nothing to hide or to report.
    public void setUseController(boolean useController) {
    }

    public void hideController() {
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
    }

    private void fit() {
        int width = textureView.getWidth(), height = textureView.getHeight();
        if (videoAspect == 0 || width == 0 || height == 0) return;
        float ratio = videoAspect * height / width;
        Matrix matrix = new Matrix();
        matrix.setScale(Math.min(ratio, 1), Math.min(1 / ratio, 1), width / 2f, height / 2f);
        textureView.setTransform(matrix);
    }
}
