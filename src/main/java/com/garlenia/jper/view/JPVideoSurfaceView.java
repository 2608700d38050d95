/*
 * Plays a list of clipped video segments through ExoPlayer into a GL texture owned by
 * TextureController, which applies filters and effects before drawing to this view. Holder
 * callbacks go to the controller; once its GL surface exists, VideoRenderer wraps the controller's
 * texture in a Surface and builds the player over a looping concatenation of one clip per
 * MediaBean. Each frame-available callback pushes the timeline position and effect progress to the
 * controller and requests a render. setVideoURI and setCallback must be called before the GL
 * surface is created, because initPlayer reads mMediaBeans and onSurfaceCreated calls mCallback.
 * MediaBean times are milliseconds, multiplied by 1000 for the microsecond clipping API.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garlenia.jper.R;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.opengl.Renderer;
import com.garlenia.opengl.TextureController;
import com.garlenia.opengl.filter.AFilter;
import com.garlenia.opengl.filter.FilterFactory;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.model.MediaBean;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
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
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JPVideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback, SurfaceTexture.OnFrameAvailableListener, ExoPlayer.EventListener, ExtractorMediaSource.EventListener, SimpleExoPlayer.VideoListener {
    private static final String TAG = JPVideoSurfaceView.class.getSimpleName();
    private TextureController mController;
    private Renderer mRenderer;
    private SimpleExoPlayer mPlayer;
    private Surface mSurface;
    private AFilter mFilter;
    private VideoPrepareReadyCallback mCallback;
    private Size mVideoSize;
    /**
     * Built only inside initPlayer, so reStart, addMediaSource, removeMediaSource and swap must
     * not be called before the player has been created.
     */
    private DynamicConcatenatingMediaSource mConcatMediaSource;
    private LoopingMediaSource mLoopMediaSource;
    private DefaultDataSourceFactory mDataSourceFactory;
    /**
     * Copy of the list from setVideoURI; seekTo and getPosition assume its order and start/end
     * lengths match the windows of the concatenated source.
     */
    private List<MediaBean> mMediaBeans = new ArrayList<>();
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private TrackSelection.Factory mAdaptiveTrackSelectionFactory;
    private DefaultTrackSelector mTrackSelector;
    /**
     * Both resume fields start at zero, which is not C.INDEX_UNSET, so the first initPlayer seeks
     * to window 0 at position 0; releasePlayer refreshes them through updateResumePosition.
     */
    private long mResumePosition;
    private int mResumeWindow;
    /**
     * Loop bounds set by the two-argument seekTo; onFrameAvailable jumps back to startPosition
     * once the window position passes stopPosition, and Long.MAX_VALUE means no bound.
     */
    private long startPosition = 0;
    private long stopPosition = Long.MAX_VALUE;
    private boolean shouldAutoPlay = true;
    /**
     * Forces initPlayer to rebuild and re-prepare the source even when a player already exists;
     * cleared after prepare.
     */
    private boolean needTryAgain = false;
    /**
     * Set when playback stalls near the end of a window; any later seek or state change clears it,
     * which cancels the delayed jump the handler would otherwise make.
     */
    private boolean needManualSeekTo = false;
    private static final int MSG_CHECK_MANUAL_SEEK_TO = 100;
    private IError mIError;
    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that constructs
     * the view; it is also passed to each ExtractorMediaSource so load errors reach onLoadError.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_MANUAL_SEEK_TO:
                    if (needManualSeekTo) {
                        seekToNextWindow();
                        needManualSeekTo = false;
                    }
                    break;
            }
        }
    };
    /**
     * -1 means unset; it is applied only when a new player is created, so setVolume takes effect
     * at the next player creation.
     */
    protected int volume = -1;

    public void setIError(IError IError) {
        this.mIError = IError;
    }

    // 特效进度计算使用的时长系数
    private static final float EFFECT_TIME = 0.295f;
    /**
     * Nonzero turns on the per-frame effect progress update in onFrameAvailable.
     */
    private int effectType;

    public JPVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The controller gets the target video size before any surface exists, and the data source
     * factory is shared by every media source built here.
     */
    private void init() {
        mVideoSize = JPerHelper.getInstance().getVideoSize();
        mRenderer = new VideoRenderer();
        mController = new TextureController(getContext());
        mController.setDataSize(mVideoSize.getWidth(), mVideoSize.getHeight());
        getHolder().addCallback(this);
        String userAgent = Util.getUserAgent(getContext(), getResources().getString(R.string.jper));
        mDataSourceFactory = new DefaultDataSourceFactory(getContext(), userAgent);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mController.surfaceCreated(holder);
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

    public void setVideoURI(List<MediaBean> medias) {
        mMediaBeans.clear();
        mMediaBeans.addAll(medias);
    }

    /**
     * Replaces the window at index with a fresh clip of the original file, keeping the same index
     * so later windows do not move; no event handler is passed, so its load errors do not reach
     * onLoadError.
     */
    public void reStart(MediaBean mediaBean, int index) {
        mConcatMediaSource.removeMediaSource(index);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(mediaBean.getOriginalPath()),
                mDataSourceFactory, new DefaultExtractorsFactory(), null, null);
        ClippingMediaSource clippingMediaSource = new ClippingMediaSource(mediaSource,
                mediaBean.getStartPosition() * 1000L, mediaBean.getEndPosition() * 1000L);
        mConcatMediaSource.addMediaSource(index, clippingMediaSource);
    }
    /**
     * Rebuilds a segment, and when it ends in a transition also rewrites the two following slots.
     * Example: with end at 5000 ms the current clip ends at 4,000,000 us, index + 1 becomes the
     * whole unclipped original of mediaBeanNextNext, and mediaBeanNext starting at 2000 ms is
     * inserted at index + 2 from 3,000,000 us. That insert has no matching removal, so the window
     * count grows by one and later windows shift.
     */
    public void reStart(MediaBean mediaBean, int index, MediaBean mediaBeanNext, MediaBean mediaBeanNextNext) {
        mConcatMediaSource.removeMediaSource(index);
        // 判断本段视频是用原视频编辑、还是特效视频编辑
        Uri DataUri;
        if(mediaBean.getIsEffect() != 0) {     // 特效编辑
            DataUri = Uri.parse(mediaBean.getEffectPath());
        } else {                                // 原视频编辑
            DataUri = Uri.parse(mediaBean.getOriginalPath());
        }
        ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource(
                DataUri, mDataSourceFactory, new DefaultExtractorsFactory(), null, null);
        if(mediaBean.getIsStopTransition() == 0) {                      // 此段无转场
            ClippingMediaSource clippingMediaSource = new ClippingMediaSource(extractorMediaSource,
                    mediaBean.getStartPosition() * 1000L, mediaBean.getEndPosition() * 1000L);
            mConcatMediaSource.addMediaSource(index, clippingMediaSource);
        } else {        // 此段有转场
            // 当前段去掉最后一秒
            ClippingMediaSource clippingMediaSource = new ClippingMediaSource(extractorMediaSource,
                    mediaBean.getStartPosition() * 1000L, mediaBean.getEndPosition() * 1000L - 1000000);
            mConcatMediaSource.addMediaSource(index, clippingMediaSource);
            // index + 1 处换成mediaBeanNextNext的完整原视频
            mConcatMediaSource.removeMediaSource(index + 1);
            ExtractorMediaSource extractorMediaSource_nextNext = new ExtractorMediaSource(
                    Uri.parse(mediaBeanNextNext.getOriginalPath()), mDataSourceFactory, new DefaultExtractorsFactory(), null, null);
            mConcatMediaSource.addMediaSource(index + 1, extractorMediaSource_nextNext);
            // mediaBeanNext去掉开头一秒后放到 index + 2 处
            Uri nextDataUri;
            if(mediaBeanNext.getIsEffect() != 0) {
                nextDataUri = Uri.parse(mediaBeanNext.getEffectPath());
            } else {
                nextDataUri = Uri.parse(mediaBeanNext.getOriginalPath());
            }
            ExtractorMediaSource extractorMediaSource_next = new ExtractorMediaSource(
                    nextDataUri, mDataSourceFactory, new DefaultExtractorsFactory(), null, null);
            ClippingMediaSource clippingMediaSource_next = new ClippingMediaSource(extractorMediaSource_next,
                    mediaBeanNext.getStartPosition() * 1000L + 1000000, mediaBeanNext.getEndPosition() * 1000L);
            mConcatMediaSource.addMediaSource(index + 2, clippingMediaSource_next);
        }
    }

    /**
     * Inserts a new window without touching mMediaBeans, so seekTo and getPosition keep using the
     * old segment list unless the caller updates it too.
     */
    public void addMediaSource(int index, MediaBean mediaBean) {
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(mediaBean.getOriginalPath()),
                mDataSourceFactory, new DefaultExtractorsFactory(), null, null);
        ClippingMediaSource clippingMediaSource = new ClippingMediaSource(mediaSource,
                mediaBean.getStartPosition() * 1000L, mediaBean.getEndPosition() * 1000L);
        mConcatMediaSource.addMediaSource(index, clippingMediaSource);
    }

    public void removeMediaSource(int index) {
        mConcatMediaSource.removeMediaSource(index);
    }

    public void setVolume(int vol) {
        volume = vol;
    }

    /**
     * Creates a player only when none exists, then rebuilds the source when the player is new or
     * needTryAgain is set, so a resumed existing player keeps its prepared source.
     */
    private void initPlayer(Surface surface) {
        boolean needNewPlayer = false;
        if (this.mPlayer == null) {
            needNewPlayer = true;
        }
        if (needNewPlayer) {
            mAdaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            mTrackSelector = new DefaultTrackSelector(mAdaptiveTrackSelectionFactory);
            mPlayer = ExoPlayerFactory.newSimpleInstance(getContext(), mTrackSelector);
            mPlayer.addListener(this);
            mPlayer.setVideoListener(this);
            mPlayer.setPlayWhenReady(shouldAutoPlay);
            mPlayer.setVideoSurface(surface);
            if (volume != -1) {
                mPlayer.setVolume(volume);
            }
        }
        if (needNewPlayer || needTryAgain) {
            mConcatMediaSource = new DynamicConcatenatingMediaSource();
            MediaSource mediaSource;
            // With several beans, a segment's start is pushed later by the previous bean's getTime
            // when it follows a transition, and its end is pulled earlier by the next bean's
            // getTime when it leads into one. Example: start 0, end 10000 ms, next getTime 1000
            // gives a clip from 0 to 9,000,000 us. The first bean must not have lastHaveTransition
            // set and the last must not have isStopTransition set, or the i - 1 or i + 1 lookup is
            // out of range.
            for (int i = 0; i < mMediaBeans.size(); i++) {
                final MediaBean mediaBean = mMediaBeans.get(i);
                mediaSource = buildMediaSource(Uri.parse(mediaBean.getOriginalPath()));
                // URIs inferred as DASH, HLS or SmoothStreaming give null and are skipped, which
                // leaves fewer windows than beans.
                if(mediaSource != null)
                {
                    if(mMediaBeans.size() > 1)
                    {
                        if(mediaBean.getLastHaveTransition() == 0 && mediaBean.getIsStopTransition() == 0) {                    // 前面无转场、后面无转场
                            ClippingMediaSource clippingMediaSource = new ClippingMediaSource(mediaSource,
                                    mediaBean.getStartPosition() * 1000L, mediaBean.getEndPosition() * 1000L);
                            mConcatMediaSource.addMediaSource(clippingMediaSource);
                        } else if(mediaBean.getLastHaveTransition() != 0 && mediaBean.getIsStopTransition() == 0) {             // 前面有转场、后面无转场
                            ClippingMediaSource clippingMediaSource = new ClippingMediaSource(mediaSource,
                                    mediaBean.getStartPosition() * 1000L + mMediaBeans.get(i - 1).getTime() * 1000L, mediaBean.getEndPosition() * 1000L);
                            mConcatMediaSource.addMediaSource(clippingMediaSource);
                        } else if(mediaBean.getLastHaveTransition() == 0 && mediaBean.getIsStopTransition() != 0) {             // 前面无转场、后面有转场
                            ClippingMediaSource clippingMediaSource = new ClippingMediaSource(mediaSource,
                                    mediaBean.getStartPosition() * 1000L, mediaBean.getEndPosition() * 1000L - mMediaBeans.get(i + 1).getTime() * 1000L);
                            mConcatMediaSource.addMediaSource(clippingMediaSource);
                        } else if(mediaBean.getLastHaveTransition() != 0 && mediaBean.getIsStopTransition() != 0) {             // 前面有转场、后面有转场
                            ClippingMediaSource clippingMediaSource = new ClippingMediaSource(mediaSource,
                                    mediaBean.getStartPosition() * 1000L + mMediaBeans.get(i - 1).getTime() * 1000L, mediaBean.getEndPosition() * 1000L - mMediaBeans.get(i + 1).getTime() * 1000L);
                            mConcatMediaSource.addMediaSource(clippingMediaSource);
                        }


                    } else {        // 只有一段的时候
                        ClippingMediaSource clippingMediaSource = new ClippingMediaSource(mediaSource,
                                mediaBean.getStartPosition() * 1000L, mediaBean.getEndPosition() * 1000L);
                        mConcatMediaSource.addMediaSource(clippingMediaSource);
                    }
                }
            }

            // The seek is issued before prepare, and prepare is called with resetPosition false,
            // so playback starts at the saved window and position rather than at the beginning.
            boolean haveResumePosition = mResumeWindow != C.INDEX_UNSET;
            if (haveResumePosition) {
                mPlayer.seekTo(mResumeWindow, mResumePosition);
            }

            mLoopMediaSource = new LoopingMediaSource(mConcatMediaSource);
            mPlayer.prepare(mLoopMediaSource, false, false);
            needTryAgain = false;
        }
    }

    /**
     * Saves play-when-ready and the resume point before release so the next initPlayer restores
     * them; the video surface is detached before the player is released.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            shouldAutoPlay = mPlayer.getPlayWhenReady();
            updateResumePosition();
            mPlayer.setVideoSurface(null);
            mPlayer.release();
            mPlayer = null;
            mTrackSelector = null;
        }
    }

    public void start() {
        mPlayer.setPlayWhenReady(true);
    }

    public void pause() {
        mPlayer.setPlayWhenReady(false);
    }

    /**
     * Always moves the window at the larger index to the smaller one. Example: swap(1, 3) and
     * swap(3, 1) both move window 3 to slot 1 and shift windows 1 and 2 down by one; mMediaBeans
     * is not reordered.
     */
    public void swap(int from, int to) {
        if (from == to) return;
        if (from > to) {
            mConcatMediaSource.moveMediaSource(from, to);
        } else {
            mConcatMediaSource.moveMediaSource(to, from);
        }
    }

    /**
     * Converts a position on the whole timeline into a window and an offset by summing each bean's
     * end minus start. Example: lengths 3000 and 5000 ms with toPosition 4000 give window 1 at
     * offset 1000; exactly 3000 maps to the end of window 0. Past the total, the last window is
     * used with the position left unchanged.
     */
    public void seekTo(long toPosition) {
        Log.i(TAG, "seekTo, position=" + toPosition);
        // 把总时间轴上的位置换算成所在的window和window内的位置
        int windowIndex=0;      // 需要跳转到合成的哪个window
        long lastDuration=0;    // 前面所有片段的长度总和
        for(int i=0; i<mMediaBeans.size(); i++) {
            long duration = mMediaBeans.get(i).getEndPosition() - mMediaBeans.get(i).getStartPosition() + lastDuration;
            if (toPosition <= duration) {
                toPosition = toPosition - lastDuration; // 此时的时长就应该是当前window内的位置
                windowIndex = i;
                break;
            }
            windowIndex = i;
            lastDuration = duration; // 累加各窗体的长度
        }
        // Lengths come only from start and end, not the transition trims applied in initPlayer, so
        // trimmed clips map slightly off.
        mPlayer.seekTo(windowIndex,toPosition);
        needManualSeekTo = false;
    }

    /**
     * Seeks within the current window and records the range that onFrameAvailable loops over.
     */
    public void seekTo(long startPosition, long endPosition) {
        Log.i(TAG, "seekTo, startPosition=" + startPosition + ", stopPosition=" + endPosition);
        this.startPosition = startPosition;
        this.stopPosition = endPosition;
        mPlayer.seekTo(startPosition);
        needManualSeekTo = false;
    }


    public void seekToWindow(int windowIndex, long position) {
        Log.i(TAG, "seekTo, windowIndex=" + windowIndex + ", position=" + position);
        mPlayer.seekTo(windowIndex, position);
        needManualSeekTo = false;

    }

    public boolean isPlaying() {
        return mPlayer.getPlayWhenReady();
    }

    /**
     * ExoPlayer reports the duration of the current window here, not of the whole concatenation.
     */
    public long getDuration(){
        return mPlayer.getDuration();
    }

    /**
     * Offset within the current window, or 0 without a player.
     */
    public long getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0l;
    }

    /**
     * Inverse of seekTo: the untrimmed lengths of all earlier beans plus the offset in the current
     * window. Example: window 1 at 1000 ms after a 3000 ms bean gives 4000.
     */
    public long getPosition() {
        long position = 0;
        if (mPlayer != null) {
            position += mPlayer.getCurrentPosition();
            for (int i = 0; i < mPlayer.getCurrentWindowIndex(); i++) {
                position += mMediaBeans.get(i).getEndPosition() - mMediaBeans.get(i).getStartPosition();
            }
        }
        return position;
    }

    public int getCurrentWidowIndex() {
        return mPlayer != null ? mPlayer.getCurrentWindowIndex() : 0;
    }

    /**
     * Non-seekable windows store C.TIME_UNSET, which makes the later seekTo land on the window's
     * default position.
     */
    private void updateResumePosition() {
        mResumeWindow = mPlayer.getCurrentWindowIndex();
        mResumePosition = mPlayer.isCurrentWindowSeekable() ? Math.max(0, mPlayer.getCurrentPosition())
                : C.TIME_UNSET;
    }

    /**
     * Only progressive URIs (C.TYPE_OTHER) get a source; adaptive-stream URIs return null.
     */
    private MediaSource buildMediaSource(Uri uri) {
        @C.ContentType int type = Util.inferContentType(uri);
        if (type != C.TYPE_OTHER) {
            return null;
        }
        return new ExtractorMediaSource(uri, mDataSourceFactory,
                new DefaultExtractorsFactory(), mHandler, this);
    }

    /**
     * Above API 23 the player lives from onStart to onStop, otherwise from onResume to onPause;
     * onResume also creates one on any level when none exists. Each call does nothing until
     * VideoRenderer has created mSurface.
     */
    public void onStart() {
        if (Util.SDK_INT > 23) {
            if (mSurface != null)
                initPlayer(mSurface);
        }
    }

    public void onResume() {
        if (mController != null) mController.onResume();
        if (Util.SDK_INT <= 23 || mPlayer == null) {
            if (mSurface != null)
                initPlayer(mSurface);
        }
    }

    /**
     * The controller is paused on every API level, while the player is released here only up to
     * API 23.
     */
    public void onPause() {
        if (mController != null) mController.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    public void onStop() {
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    public void onDestroy() {
        if (mController != null) mController.destroy();
    }

    public void setShowType(int showType){
        if (mController != null) mController.setShowType(showType);
    }

    /**
     * Only the type is stored and forwarded; storing it is what enables the effect progress
     * updates in onFrameAvailable.
     */
    public void setEffect(int effectType, long effect_time) {
        this.effectType = effectType;
        mController.setImageEffect(effectType);
    }

    public void crop(int index, long startPosition, long stopPosition) {

    }

    public void setCallback(VideoPrepareReadyCallback callback) {
        mCallback = callback;
    }

    /**
     * Runs for every decoded frame, so mCallback.play is called repeatedly, not once.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (mCallback != null)
            mCallback.play();
        // The controller gets the whole-timeline position, while the loop check below uses the
        // current window's position.
        mController.setToRendering(getPosition());
        if (stopPosition < getCurrentPosition()) {
            mPlayer.seekTo(startPosition);
        }
        if(effectType != 0) {
            // Progress uses the window position and the first bean only, in float arithmetic.
            // Example: position 2000, start 0, getTime 4000 gives 2000 * 0.295 / 4000 = 0.1475.
            mController.setImageDuration((getCurrentPosition() - mMediaBeans.get(0).getStartPosition()) * EFFECT_TIME/ mMediaBeans.get(0).getTime());
        }
        mController.requestRender();
    }

    class VideoRenderer implements Renderer {

        /**
         * Registers this view for frame callbacks on the controller's texture, replaces any
         * earlier Surface wrapping it, then builds the player on the new Surface and reports
         * readiness; mCallback must already be set.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            mController.getTexture().setOnFrameAvailableListener(JPVideoSurfaceView.this);
            if (mSurface != null) mSurface.release();
            mSurface = new Surface(mController.getTexture());
            initPlayer(mSurface);
            mCallback.ready();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {

        }

        @Override
        public void onDrawFrame(GL10 gl) {
        }

        /**
         * Releases the player before the Surface so the player is detached from the Surface before
         * it is released.
         */
        @Override
        public void onDestroy() {
            releasePlayer();
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
        }

    }

    /**
     * The controller's non-graph filters are removed first, then the factory's filter for the type
     * is added and kept in mFilter.
     */
    public void setSelectedFilter(FilterType filterType) {
        // 删除所有非图形绘制的filter
        mController.removeNonGraphFilter();
        mFilter = FilterFactory.createFilterForType(getContext(), filterType);
        mController.addFilter(mFilter);
    }

    public void addFilter(AFilter filter) {
        mController.addFilter(filter);
    }

    public void addFilters(List<AFilter> filters) {
        mController.addFilters(filters);
    }

    public void removeFilter(AFilter aFilter) {
        mController.removeFilter(aFilter);
    }

    public SimpleExoPlayer getPlayer() {
        return mPlayer;
    }

    public TextureController getController() {
        return mController;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * If playback stalls buffering within 1500 ms of the current window's end while it should be
     * playing, a check runs 200 ms later and jumps to the next window unless a seek or another
     * state change has cleared the flag first.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == ExoPlayer.STATE_BUFFERING && playWhenReady && Math.abs(mPlayer.getCurrentPosition() - mPlayer.getDuration()) < 1500) {
            needManualSeekTo = true;
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_MANUAL_SEEK_TO, 200);
        } else {
            needManualSeekTo = false;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    public boolean isShouldAutoPlay() {
        return shouldAutoPlay;
    }

    public void setShouldAutoPlay(boolean shouldAutoPlay) {
        this.shouldAutoPlay = shouldAutoPlay;
    }

    /**
     * Wraps to the start of window 0 after the last window; otherwise starts the next window at 0.
     */
    private void seekToNextWindow() {
        if (mPlayer != null) {
            if (mPlayer.getCurrentWindowIndex() + 1 == mConcatMediaSource.getSize()) {
                mPlayer.seekTo(0, 0);
            } else {
                mPlayer.seekTo(mPlayer.getCurrentWindowIndex() + 1, 0);
            }
        }
    }

    // ExtractorMediaSource.EventListener
    @Override
    public void onLoadError(IOException error) {
        Log.e(TAG, "onLoadError");
        error.printStackTrace();
    }

    /**
     * Passes the decoded frame size to the controller for its first texture's placement.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.i(TAG, "onVideoSizeChanged " + width + " " + height);
        mController.setFirstTexturePosition(width, height);
    }

    @Override
    public void onRenderedFirstFrame() {
        Log.i(TAG, "onRenderedFirstFrame");
    }

    public interface IError {
        void Error();
    }

}
