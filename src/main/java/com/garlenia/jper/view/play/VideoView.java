/*
 * Shows one video in an ExoPlayer view with a thumbnail, a progress layout and a VideoControls bar
 * pinned to the bottom. setIsPlayingPlayer builds a new player for a row's video URL, starts it
 * and connects the controls' position source to it. The player's event listener then sizes the
 * seek bar and starts polling when tracks change, reveals the controls when playback is ready, and
 * marks the end of play. Clicks and seek-bar drags pause, seek, resume or restart the current
 * player, and Release stops and frees it. progressLayout, videoPlayer and thumbImg are filled by
 * the binding in SetUp.
 */
package com.garlenia.jper.view.play;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.utils.DensityUtils;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class VideoView extends RelativeLayout {

    public RelativeLayout progressLayout;
    public SimpleExoPlayerView videoPlayer;
    public ImageView thumbImg;

    /**
     * Optional; it is told the list position and total duration when tracks change.
     */
    IVideoView iVideoView;
    VideoControls videoControls;
    /**
     * Last player built; the IPlay source reads this field, while controls and Release act on
     * isPlayingPlayer.
     */
    SimpleExoPlayer mPlayer;
    /**
     * The only type value SetType acts on.
     */
    public static final int SIZE_9_16 = 1;

    Context mContext;

    public VideoView(Context context) {
        super(context);
        mContext = context;
        SetUp(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        SetUp(context);
    }

    /**
     * The controls are added after the inflated children, so they are drawn above the player.
     * inflate with this as root returns this, so the binding targets this view's own children.
     */
    void SetUp(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.widget_videoview,this);
        videoControls = new VideoControls(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(videoControls,layoutParams);
        ButterKnife.bind(this,view);

        videoControls.setiVideoControls(new VideoControls.IVideoControls() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Guards against drags before any player exists or after Release.
                if (isPlayingPlayer == null) return;
                // Stopping the timer keeps ticks from moving the bar while the user drags it, and
                // playback pauses meanwhile.
                videoControls.StopTimer();
                isPlayingPlayer.setPlayWhenReady(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isPlayingPlayer == null) return;
                // Progress is in milliseconds because max was set to the duration. The timer is
                // not restarted here; it restarts when the player reports STATE_READY with
                // playWhenReady.
                isPlayingPlayer.seekTo(seekBar.getProgress());
                isPlayingPlayer.setPlayWhenReady(true);
            }

            @Override
            public void onPlayPauseClicked(boolean playEnd) {
                if (isPlayingPlayer == null) return;
                // When play has ended, seeking to 0 restarts playback: the end state was recorded
                // only while playWhenReady was true, and it is still true. setPlayState(false)
                // shows the pause icon and clears the flag.
                if(playEnd) {
                    isPlayingPlayer.seekTo(0);
                    videoControls.setPlayState(false);
                } else {
                    // Otherwise the click toggles play and pause and sets the matching icon.
                    boolean playWhenReady = isPlayingPlayer.getPlayWhenReady();
                    if (playWhenReady){
                        videoControls.ShowPlayImg();
                        isPlayingPlayer.setPlayWhenReady(false);
                    }else {
                        videoControls.ShowPauseImg();
                        isPlayingPlayer.setPlayWhenReady(true);
                    }
                }
            }
        });

    }

    int isScrollPosition;
    private SimpleExoPlayer isPlayingPlayer;
    /**
     * Builds a fresh player on every call; isScrollPosition is kept so StartPlay can report which
     * list item is playing.
     */
    public void setIsPlayingPlayer(int isScrollPosition, UserProductionResponse.RowsBean mVideoList) {
        this.isScrollPosition =  isScrollPosition;
        //播放视频
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        String userAgent = Util.getUserAgent(mContext,mContext.getResources().getString(R.string.jper));
        DefaultDataSourceFactory mediaDataSourceFactory =
                new DefaultDataSourceFactory(mContext, userAgent);
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        // Adaptive track selection driven by a bandwidth meter.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        mPlayer = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);
        mPlayer.addListener(eventListener);

        mPlayer.setVideoListener(new SimpleExoPlayer.VideoListener(){
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }

            @Override
            public void onRenderedFirstFrame() {

            }
        });

        MediaSource videoSource = null;
        DefaultBandwidthMeter bandwidthMeter2 = new DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "yourApplicationName"), bandwidthMeter2);
        // A progressive extractor source made from the row's video URL.
        videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(mVideoList.getVideo_url()));
        mPlayer.prepare(videoSource);
        // Playback starts on its own once the player is prepared.
        mPlayer.setPlayWhenReady(true);

        // Returns 0 while mPlayer is null.
        videoControls.setiPlay(new VideoControls.IPlay() {
            @Override
            public long getCurrentPosition() {
                return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
            }

            @Override
            public long getDuration() {
                return mPlayer != null ? mPlayer.getDuration() : 0;
            }
        });

        videoPlayer.setPlayer(mPlayer);
        // From here on the controls, setPlayWhenReady and Release act on this player.
        isPlayingPlayer =  mPlayer;
        // The built-in controller is hidden, and the listener hides it again on every visibility
        // change, so only VideoControls is ever shown.
        videoPlayer.hideController();
        videoPlayer.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                videoPlayer.hideController();
            }
        });
    }

    public void setPlayWhenReady(boolean b) {
        if (isPlayingPlayer != null) {
            isPlayingPlayer.setPlayWhenReady(b);
        }
    }

    /**
     * Shows the play icon, the paused look, without changing playback.
     */
    public void showPauseImage(){
        videoControls.ShowPlayImg();
    }


     ExoPlayer.EventListener eventListener = new ExoPlayer.EventListener() {

         @Override
         public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

         }

         @Override
         public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
             // Reports the list position, then sets the seek bar max to the duration in ms (a
             // 15,000 ms clip gives max 15000) and builds and starts the polling timer.
             if (iVideoView != null) {
                 iVideoView.StartPlay(isScrollPosition);
             }
             int sumTime = (int)mPlayer.getDuration();
             videoControls.setMax(sumTime);
             if (iVideoView != null) {
                 iVideoView.sumTime(sumTime);
             }
             videoControls.NewTimerAndStart();
         }

         @Override
         public void onLoadingChanged(boolean isLoading) {

         }

         @Override
         public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
             // Shows the play icon and sets the end flag, so the next click restarts from 0.
             if (playbackState == ExoPlayer.STATE_ENDED && playWhenReady) {
                 videoControls.setPlayState(true);
             }

             // Each transition into ready-and-playing restarts the timer, shows the pause icon,
             // hides the thumbnail and reveals the controls and progress layout.
             if (playbackState == ExoPlayer.STATE_READY && playWhenReady) {
                 videoControls.StartTimerInCreatedTimer();
                 videoControls.ShowPauseImg();
                 thumbImg.setVisibility(GONE);
                 videoControls.setVisibility(View.VISIBLE);
                 progressLayout.setVisibility(View.VISIBLE);
             }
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

         @Override
         public void onRepeatModeChanged(int repeatMode) {

         }

         @Override
         public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

         }
         
     };

    public VideoControls getVideoControls() {
        return videoControls;
    }

    /**
     * Pausing, releasing and nulling the player makes later control events return at their null
     * guards, and stopping the timer ends polling.
     */
    public void Release() {
        if(isPlayingPlayer != null) {
            isPlayingPlayer.setPlayWhenReady(false);
            isPlayingPlayer.release();
            isPlayingPlayer = null;
        }
        if (videoControls != null) {
            videoControls.StopTimer();
        }
    }

    public void setiVideoView(IVideoView iVideoView) {
        this.iVideoView = iVideoView;
    }

    /**
     * The cast requires progressLayout's layout params to be LinearLayout params; a 235 dp bottom
     * margin is applied only for SIZE_9_16.
     */
    public void SetType(int t) {
        if(t== SIZE_9_16) { // 9 :16
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
            lp.setMargins(0,0,0,DensityUtils.dip2px(mContext,235));
            progressLayout.setLayoutParams(lp);
        }
    }

    /**
     * Callbacks fired when tracks change: the stored list position, then the total duration in ms.
     */
    public interface IVideoView {
        void StartPlay(int isScrollPosition);
        void sumTime(int sumTime);
    }
}
