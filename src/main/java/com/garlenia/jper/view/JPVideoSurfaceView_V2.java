/*
 * Plays a list of clipped media items with ExoPlayer into an OpenGL texture owned by a
 * TextureController, which draws the frames into this SurfaceView with selectable filters and
 * image effects. When the holder creates the surface, VideoRenderer wraps the controller's
 * SurfaceTexture in a Surface and builds the player. The player's source is a looping, editable
 * concatenation of ClippingMediaSources built from the IDataSouceManger list. Editors drive
 * playback through the IJPVideoSurfaceView from getIJPVideoSurfaceView and through the public
 * seek, start and pause methods, which convert between positions on the combined timeline and
 * positions inside one window. The host must forward its lifecycle calls, which create and release
 * the player at points that depend on the API level and keep the resume window, position and play
 * state across releases.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garlenia.jper.R;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.ScrollByPlayer;
import com.garlenia.opengl.Renderer;
import com.garlenia.opengl.TextureController;
import com.garlenia.opengl.filter.AFilter;
import com.garlenia.opengl.filter.FilterFactory;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.model.MediaBean;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.DynamicConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JPVideoSurfaceView_V2 extends SurfaceView implements IGetIJPVideoSurfaceView {
    private static final String TAG = "test";
    private static final String TAG2 = "test";

    /**
     * Last type given to setImageEffect, which also passes it on to the controller.
     */
    private int effectType;

    private static final int MSG_CHECK_MANUAL_SEEK_TO = 100;

    private SimpleExoPlayer mPlayer;

    private DefaultTrackSelector mTrackSelector;

    private DynamicConcatenatingMediaSource mConcatMediaSource;
    private LoopingMediaSource mLoopMediaSource;

    private Renderer mRenderer;
    private TextureController mController;


    private DefaultDataSourceFactory mDataSourceFactory;

    /**
     * One meter shared by every player this view creates; it feeds the adaptive track selection
     * factory built in initPlayer.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    private Size mVideoSize;


    private Surface mSurface;

    private AFilter mFilter;

    private VideoPrepareReadyCallbackV2 mCallback;

    private TrackSelection.Factory mAdaptiveTrackSelectionFactory;

    /**
     * Window index and position saved by updateResumePosition when the player is released or
     * fails, then replayed by initPlayer when it rebuilds the source.
     */
    private int mResumeWindow;
    private long mResumePosition;

    private IError mIError;
    ScrollByPlayer mScrollByPlayer;

    /**
     * Builds the player source for one bean, or returns null when buildMediaSource does not handle
     * the URI type.
     */
    MediaSource getMediaSource(MediaBean videoInf) {
        MediaSource source = buildMediaSource(Uri.parse(videoInf.getOriginalPath()));
        MediaSource mediaSource;
        if (source == null) {
            mediaSource = null;
        } else {
            // The bean's start and end are multiplied by 1000 because ClippingMediaSource takes
            // microseconds, so a bean clipped 2000–6000 becomes 2,000,000–6,000,000 µs.
            mediaSource = new ClippingMediaSource(source, videoInf.getStartPosition() * 1000L, videoInf.getEndPosition() * 1000L);
        }
        return mediaSource;
    }

    /**
     * Set to true by both seekTo paths and cleared in onSeekProcessed, so getIsSeeking reports
     * whether a requested seek is still pending in the player.
     */
    boolean isSeeking = false;

    /**
     * Editing facade handed out by getIJPVideoSurfaceView; clip edits go straight to
     * mConcatMediaSource, so they only work after initPlayer has created that source.
     */
    IJPVideoSurfaceView ijpVideoSurfaceView = new IJPVideoSurfaceView() {


        @Override
        public void regist(ScrollByPlayer scrollByPlayer) {
            mScrollByPlayer = scrollByPlayer;
        }

        @Override
        public void addMedia(MediaBean bean, int index) {
            MediaSource mediaSource = getMediaSource(bean);
            // Inserting into the dynamic concatenation while it is prepared changes the playing
            // timeline in place, with no new prepare call.
            mConcatMediaSource.addMediaSource(index, mediaSource);
        }

        @Override
        public void addMedia(MediaBean bean, int index, Runnable action) {
            MediaSource mediaSource = getMediaSource(bean);
            // The Runnable overloads pass the action to the concatenated source, which runs it
            // once that edit has been applied.
            mConcatMediaSource.addMediaSource(index, mediaSource, action);
        }

        @Override
        public void deleteMedia(int index, Runnable action) {
            Log.d(TAG, "size:" + mConcatMediaSource.getSize());
            mConcatMediaSource.removeMediaSource(index, action);
        }

        @Override
        public void deleteMedia(int index) {
            Log.d(TAG, "size:" + mConcatMediaSource.getSize());
            mConcatMediaSource.removeMediaSource(index);
        }

        @Override
        public void insetTranstion(MediaBean bean, int index) {
            MediaSource mediaSource = getMediaSource(bean);
            mConcatMediaSource.addMediaSource(index, mediaSource);
        }

        @Override
        public void insetTranstion(MediaBean bean, int index, Runnable action) {
            MediaSource mediaSource = getMediaSource(bean);
            mConcatMediaSource.addMediaSource(index, mediaSource, action);
        }

        @Override
        public void Pause() {
            mPlayer.setPlayWhenReady(false);
        }

        @Override
        public void addMedia(MediaBean bean) {
            MediaSource mediaSource = getMediaSource(bean);
            mConcatMediaSource.addMediaSource(mediaSource);
        }

        @Override
        public void seekToDefaultPosition() {
            mPlayer.seekToDefaultPosition();
        }

        // A null player means releasePlayer has run, or no GL surface has been created yet.
        @Override
        public boolean isRelease() {
            if (mPlayer == null)
                return true;
            return false;
        }

        @Override
        public boolean isLoading() {
            if (mPlayer != null)
                return mPlayer.isLoading();
            return false;
        }

        @Override
        public long getCurrentPosition() {
            if (mPlayer != null)
                return mPlayer.getCurrentPosition();
            return 0;
        }

        @Override
        public int getCurrentWindowIndex() {
            // Unlike its neighbours this has no null check, so call it only while isRelease() is
            // false.
            return mPlayer.getCurrentWindowIndex();
        }

        @Override
        public boolean getIsSeeking() {
            return isSeeking;
        }

        @Override
        public void setImageEffect(MediaBean bean, int type) {
            effectType = type;
            mController.setImageEffect(type);
        }

        @Override
        public void addImage() {

        }

        @Override
        public void addMusic() {

        }

        @Override
        public void addFilter(FilterType bean) {
            mController.removeNonGraphFilter();
            mFilter = FilterFactory.createFilterForType(getContext(), bean);
            mController.addFilter(mFilter);
        }

        @Override
        public void clearFilter() {

        }

        @Override
        public void addTransition(MediaBean bean, MediaBean bean2) {

        }

        @Override
        public void clearTransition(MediaBean bean, MediaBean bean2) {

        }

        @Override
        public void crop(int type, long start, long end) {

        }

        @Override
        public void clearImageEffect(MediaBean bean, int integer) {

        }

        @Override
        public void clearMusic() {

        }

        @Override
        public void clearImage() {

        }

        @Override
        public void videoCut(MediaBean bean) {

        }

        @Override
        public void videoReverse(MediaBean bean) {

        }

        @Override
        public void videoChangeSpeed() {

        }

        @Override
        public void videoCancelReverse(MediaBean bean) {

        }

        @Override
        public void scrollTo(int type, long start) {

        }

        @Override
        public void seekTo(int windowIndex, long position) {
            // Setting the flag before the player call keeps it true until the matching
            // onSeekProcessed.
            isSeeking = true;
            mPlayer.seekTo(windowIndex, position);
        }
    };

    IDataSouceManger iDataSouceManger;

    public void setiDataSouceManger(IDataSouceManger iDataSouceManger) {
        this.iDataSouceManger = iDataSouceManger;
    }

    public JPVideoSurfaceView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public IJPVideoSurfaceView getIJPVideoSurfaceView() {
        return ijpVideoSurfaceView;
    }


    public interface IError {
        void Error();
    }

    public void setIError(IError iError) {
        mIError = iError;
    }


    /**
     * Gets the output size from the JPerHelper singleton, then ties the controller to the holder's
     * surface lifecycle. The player is not created here but later, once the GL side reports its
     * surface in VideoRenderer.
     */
    private void init() {
        mVideoSize = JPerHelper.getInstance().getVideoSize();
        mRenderer = new VideoRenderer();
        mController = new TextureController(getContext());
        mController.setDataSize(mVideoSize.getWidth(), mVideoSize.getHeight());
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mController.surfaceCreated(holder);
                // The renderer is attached only after the controller has its surface, and its
                // onSurfaceCreated is where the player is built.
                mController.setRenderer(mRenderer);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                mController.surfaceChanged(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mController.surfaceDestroyed();
            }
        });

        String userAgent = Util.getUserAgent(getContext(), getResources().getString(R.string.jper));
        mDataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent);
    }


    /**
     * Only two callbacks do work. Surface creation builds the decoder Surface and the player, and
     * onDestroy tears them down; drawing is left to the controller.
     */
    class VideoRenderer implements Renderer {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Each decoded frame triggers play() on the callback, moves the controller to the
            // current position on the whole timeline, and asks for a redraw.
            mController.getTexture().setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    if (mCallback != null) {
                        mCallback.play();
                    }
                    mController.setToRendering(getPosition());
                    int currentEffectType = effectType;
                    mController.requestRender();
                }
            });
            // A surface from an earlier GL context is released before a new one is made over the
            // controller's current texture.
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = new Surface(mController.getTexture());
            initPlayer(mSurface);
            // Calls ready() with no null check, so setCallback must come before the GL surface is
            // created.
            mCallback.ready();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {

        }

        @Override
        public void onDrawFrame(GL10 gl) {

        }

        @Override
        public void onDestroy() {
            // The player is released before its output Surface, so it never renders into a
            // released Surface.
            releasePlayer();
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
        }
    }

    /**
     * Creates the player only if none exists, but rebuilds and prepares the source either for a
     * new player or after an error has set needTryAgain. A player that already exists and has no
     * error is left untouched, which lets onResume call this again safely.
     */
    private void initPlayer(Surface surface) {
        boolean needNewPlayer;
        if (mPlayer == null) {
            needNewPlayer = true;
        } else {
            needNewPlayer = false;
        }
        if (needNewPlayer) {
            mAdaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            mTrackSelector = new DefaultTrackSelector(mAdaptiveTrackSelectionFactory);
            mPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), mTrackSelector);
            mPlayer.addListener(new PlayerEventListener());
            EventLogger eventLogger = new EventLogger(mTrackSelector);

            mPlayer.addListener(eventLogger);
            mPlayer.addMetadataOutput(eventLogger);
            mPlayer.addAudioDebugListener(eventLogger);
            mPlayer.addVideoDebugListener(eventLogger);

            mPlayer.addVideoListener(new VideoListener() {
                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    Log.i(TAG2, "onVideoSizeChanged " + width + " " + height);
                    // The controller is told the real decoded size, so it can place the first
                    // texture before the next frame is drawn.
                    mController.setFirstTexturePosition(width, height);
                    mController.requestRender();
                }

                @Override
                public void onRenderedFirstFrame() {
                    Log.d(TAG2, "onRenderedFirstFrame");
                }
            });
            // shouldAutoPlay holds the play state saved at the last release, so a player rebuilt
            // after a pause stays paused.
            mPlayer.setPlayWhenReady(shouldAutoPlay);
            mPlayer.setVideoSurface(surface);
        }
        // mResumeWindow starts as 0, not C.INDEX_UNSET, so this is also true on the first call and
        // seeks to window 0 at position 0.
        boolean haveResumePosition  = mResumeWindow != C.INDEX_UNSET;
        if (needNewPlayer || needTryAgain) {
            mConcatMediaSource = new DynamicConcatenatingMediaSource(true);
            // The concatenation is rebuilt from getLastSoure, in list order, so window i matches
            // the i-th bean of that list.
            List<MediaBean> mediaBeanList = iDataSouceManger.getLastSoure();
            for (int i = 0; i < mediaBeanList.size(); i++) {

                MediaBean bean = mediaBeanList.get(i);
                MediaSource source = getMediaSource(bean);
                mConcatMediaSource.addMediaSource(source);
            }
            if (haveResumePosition) {
              // If the window was not seekable, mResumePosition is C.TIME_UNSET, and the seek goes
              // to that window's default position.
              mPlayer.seekTo(mResumeWindow, mResumePosition);
            }
            mLoopMediaSource = new LoopingMediaSource(mConcatMediaSource);
            // Passing false for resetPosition keeps the seek made just above, and the looping
            // wrapper restarts the whole list after its last clip.
            mPlayer.prepare(mLoopMediaSource, false, false);
            needTryAgain = false;
        }
    }

    private boolean shouldAutoPlay = true;

    /**
     * Set by onPlayerError so that the next initPlayer rebuilds and re-prepares the source on the
     * existing player.
     */
    private boolean needTryAgain = false;

    private boolean needManualSeekTo = false;

    private class PlayerEventListener extends Player.DefaultEventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            super.onTimelineChanged(timeline, manifest, reason);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            super.onPlayerStateChanged(playWhenReady, playbackState);
        }

        /**
         * Reports the new window and position on every discontinuity, which includes moving into
         * the next clip and seeks.
         */
        @Override
        public void onPositionDiscontinuity(int reason) {
            super.onPositionDiscontinuity(reason);
            Log.d(TAG, "onPositionDiscontinuity: reason:" + reason);
            if (mCallback != null) {
                mCallback.playEnd(mPlayer.getCurrentWindowIndex(), mPlayer.getCurrentPosition());
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            super.onPlaybackParametersChanged(playbackParameters);
        }

        @Override
        public void onSeekProcessed() {
            Log.d(TAG2, "onSeekProcessed");
            // Clears the flag set by the seekTo methods.
            isSeeking = false;
            super.onSeekProcessed();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (error.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception cause = error.getRendererException();
                if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                            (MediaCodecRenderer.DecoderInitializationException) cause;
                    if (decoderInitializationException.decoderName == null
                            && !(decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException)) {
                        boolean secureDecoderRequired = decoderInitializationException.secureDecoderRequired;
                    }
                }
            }
            // After any error, the position is saved and the source is marked for a rebuild, then
            // the host is notified. The player is kept, so a later initPlayer retries on it.
            needTryAgain = true;
            updateResumePosition();
            if (mIError != null) {
                mIError.Error();
            }
        }

    }

    /**
     * Saves the play state and position before releasing, so initPlayer can restore both. Nulling
     * mPlayer is what makes isRelease() true.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            shouldAutoPlay = mPlayer.getPlayWhenReady();
            updateResumePosition();
            // Detaching the video surface before release keeps the Surface for the next player,
            // which onStart or onResume gives to initPlayer.
            mPlayer.setVideoSurface(null);
            mPlayer.release();
            mPlayer = null;
            mTrackSelector = null;
            Log.d(TAG, "releasePlayer=null");
        }
    }

    public void start() {
        mPlayer.setPlayWhenReady(true);
        if (mScrollByPlayer != null)
            mScrollByPlayer.play();
    }

    public void pause() {
        mPlayer.setPlayWhenReady(false);
        if (mScrollByPlayer != null)
            mScrollByPlayer.Pause();
    }

    /**
     * Seeks to a fraction of clip index and returns the target position on the combined timeline.
     * For example, with clips of 3000 and 4000 (start 2000, end 6000), pts 0.5 and index 1 seeks
     * 2000 into clip 1 and returns 5000.
     */
    public long seekTo(float pts, int index) {
        Log.i(TAG2, "seekTo, progress=" + pts + ",videoId:" + index);
        // Caps the fraction just below 1, so the seek stays inside the clip instead of at its very
        // end.
        if (pts >= 1.0) {
            pts = 0.99f;
        }
        isSeeking = true;
        List<MediaBean> list = iDataSouceManger.getSoure();
        long currentTimeInVideo = (long) (pts * (list.get(index).getEndPosition() - list.get(index).getStartPosition()));
        // The list index is turned into the player's window index by getVideoInPlay, because the
        // playing order may differ from the source list.
        int seekToVideoId = iDataSouceManger.getVideoInPlay(index);

        mPlayer.seekTo(seekToVideoId, currentTimeInVideo);
        needManualSeekTo = false;
        long time = 0;
        // Adds the lengths of all earlier clips to the offset inside the target clip.
        for (int i = 0; i < index; i++) {
            time += (list.get(i).getEndPosition() - list.get(i).getStartPosition());
        }
        time += currentTimeInVideo;
        return time;
    }

    /**
     * Splits a position on the combined timeline into a clip index and an offset inside that clip
     * by adding up clip lengths.
     */
    public void seekTo(long time) {
        isSeeking = true;
        long windowOffset;
        Log.i(TAG2, "seekTo, position=" + time);
        long currentTime = 0;
        List<MediaBean> list = iDataSouceManger.getSoure();
        int windowIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            currentTime += (list.get(i).getEndPosition() - list.get(i).getStartPosition());
            // For example, with lengths 3000 and 5000 and time 4000, the running total first
            // reaches 3000, which is less, and then 8000, which is enough. The offset becomes 4000
            // − (8000 − 5000) = 1000 in clip 1.
            if (time <= currentTime) {
                windowOffset = time - (currentTime - (list.get(i).getEndPosition() - list.get(i).getStartPosition()));
                windowIndex = i;
                time = windowOffset;
                break;
            } else {
                // If time is beyond the total length, the loop ends on the last clip and time is
                // passed on unchanged as its offset.
                windowIndex = i;
            }
        }
        Log.d(TAG2, "windowIndex:" + windowIndex + ",position:" + time + ",sum:" + (list.get(windowIndex).getEndPosition() - list.get(windowIndex).getStartPosition()));
        int playIndex = iDataSouceManger.getVideoInPlay(windowIndex);
        Log.d(TAG2, "playIndex:" + playIndex);
        mPlayer.seekTo(playIndex, time);
        needManualSeekTo = false;
    }

    /**
     * Reports the requested play state, not whether frames are moving; while buffering it can be
     * true.
     */
    public boolean isPlaying() {
        return mPlayer.getPlayWhenReady();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns the player's position inside its window, turned into a position on the whole
     * timeline by the data manager, or 0 when there is no player.
     */
    public long getPosition() {
        long currentTime = 0;
        if (mPlayer != null) {
            currentTime = mPlayer.getCurrentPosition();
            int windowIndex = mPlayer.getCurrentWindowIndex();
            currentTime = iDataSouceManger.getCurrentTimeInAll(windowIndex, currentTime);
        }
        return currentTime;
    }

    /**
     * Needs a live player. Position is kept at 0 or above for seekable windows, and otherwise
     * marked unknown.
     */
    private void updateResumePosition() {
        mResumeWindow = mPlayer.getCurrentWindowIndex();
        mResumePosition = mPlayer.isCurrentWindowSeekable() ? Math.max(0, mPlayer.getCurrentPosition())
                : C.TIME_UNSET;
    }

    /**
     * Only types that Util.inferContentType reports as TYPE_OTHER, meaning plain files not DASH,
     * HLS or SmoothStreaming, become an ExtractorMediaSource; every other type gives null.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_OTHER:
                DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
                DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(getContext(),
                        Util.getUserAgent(getContext(), "yourApplicationName"), BANDWIDTH_METER);
                return new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
            default: {
                // Only plain media files are supported
                return null;
            }
        }
    }

    /**
     * Above API level 23 the player is created in onStart and released in onStop. At level 23 and
     * below, onResume and onPause do both.
     */
    public void onStart() {
        if (Util.SDK_INT > 23) {
            if (mSurface != null)
                initPlayer(mSurface);
        }
    }

    public void onResume() {
        if (mController != null) {
            mController.onResume();
        }
        // The mPlayer null check also rebuilds the player on newer API levels when onStart came
        // before the surface existed.
        if (Util.SDK_INT <= 23 || mPlayer == null) {
            if (mSurface != null)
                initPlayer(mSurface);
        }
    }

    public void onPause() {
        if (mController != null) {
            mController.onPause();
        }
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    public void onStop() {
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    /**
     * Destroys only the controller. The player is released through onStop or onPause, or through
     * VideoRenderer.onDestroy.
     */
    public void onDestroy() {
        if (mController != null) {
            mController.destroy();
        }
    }


    public void setCallback(VideoPrepareReadyCallbackV2 callback) {
        this.mCallback = callback;
    }

    public void setVideoURI(List<MediaBean> videoURIs) {

    }


    /**
     * Same steps as the facade's addFilter, offered on the view itself.
     */
    public void setSelectedFilter(FilterType filterType) {
        mController.removeNonGraphFilter();
        mFilter = FilterFactory.createFilterForType(getContext(), filterType);
        mController.addFilter(mFilter);
    }

    public TextureController getController() {
        return mController;
    }

    public boolean isShouldAutoPlay() {
        return shouldAutoPlay;
    }


}
