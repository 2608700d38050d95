/*
 * Shows one uploaded video, read from the Intent's serialized "video_info" row, plays it with
 * ExoPlayer and offers like, share, push and delete actions. init sizes the player area from the
 * video's aspect ratio and fills the labels. The lifecycle callbacks then create the player
 * through initPlayerView and free it through releasePlayer, keeping the play flag and resume
 * position in fields so the next start carries on where it stopped. Player state changes drive a
 * self-rescheduling progress tick on mHandler. Network calls go through NetClient with a string
 * tag that onSuccess and onFailure branch on.
 */
package com.garlenia.jper.activity;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garlenia.jper.R;
import com.garlenia.jper.adapter.TagAdapter;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.JPerData;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.model.BindType;
import com.garlenia.jper.model.Response.PraiseResponse;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.model.ShareItem;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.share.ContentShareModule;
import com.garlenia.jper.utils.AnimationsContainer;
import com.garlenia.jper.utils.BitmapUtil;
import com.garlenia.jper.utils.CustomToast;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.jper.utils.SnackBarUtils;
import com.garlenia.jper.view.GlideCircleTransform;
import com.garlenia.jper.view.flowtablayout.FlowTagLayout;
import com.garlenia.jper.view.seekbar.interfaces.OnSeekbarFinalValueListener;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the NetClient callback, the player event listener and the media source's error
 * listener, so all three kinds of event come back into this one activity.
 */
public class VideoDetailsActivity extends BaseActivity implements ResponseListener, ExoPlayer.EventListener, ExtractorMediaSource.EventListener {

    /**
     * Created together with the player in initPlayerView and cleared in releasePlayer, so it is
     * non-null only while a player exists.
     */
    private DefaultTrackSelector mTrackSelector;
    private static final int MSG_UPDATE_UI = 100;
    /**
     * The play-when-ready flag to restore: it is saved on release and when the share panel opens,
     * and reapplied to a new player or when the panel closes.
     */
    private boolean shouldAutoPlay = true;
    /**
     * Set by onPlayerError so that the next initPlayerView rebuilds and prepares the media source
     * even though the player already exists.
     */
    private boolean needTryAgain = false;
    private TrackSelection.Factory mAdaptiveTrackSelectionFactory;
    private DefaultDataSourceFactory mDataSourceFactory;
    /**
     * Guards onClickShareBtn against repeat taps while the cover bitmap loads; toShare clears it
     * once the share has been dispatched.
     */
    private boolean isSharing = false;

    public ImageView praiseImg;
    public TextView praiseTotalTxt;
    SimpleExoPlayerView videoPlayer;
    RelativeLayout progressLayout;
    RelativeLayout playerLayout;
    RelativeLayout topLayout;
    TextView timeTotal;
    TextView timeNow;
    RelativeLayout bottomLayout;
    ImageView avatarImg;
    TextView nickNameTxt;
    ImageView blurImg;
    RelativeLayout tabLayout;
    TextView locationTxt;
    SeekBar seekBar;
    ImageView thumbImg, deleteImg;
    TextView titleTxt;
    TextView eyeTotalTxt;
    ImageView pauseImg;
    FlowTagLayout flowTagLayout;
    ImageView shareImg;
    RelativeLayout shareLayout;
    ImageView loading;
    RelativeLayout loadingLayout;
    private ShareItem mShareItem;
    private ContentShareModule mShareModule;
    private UserProductionResponse.RowsBean mDataBean;

    /**
     * Mirrors whether the current user has liked the video; onClick sends a like request only
     * while this is false.
     */
    private boolean isPraise;
    /**
     * True while the top, bottom and tab bars are moved off screen; updateUI flips it after each
     * animation.
     */
    private boolean isHide = false;
    private boolean canIDelete = false;
    private String mUuid;
    // Bind Tag
    private TagAdapter mTagAdapter;

    /**
     * Shared buffer and formatter that ExoPlayer's Util.getStringForTime writes into, so a new
     * formatter is not built on every progress tick.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * Seeks to the value the custom seek bar reports, in the same millisecond units the player
     * uses.
     */
    private OnSeekbarFinalValueListener mOnTimeControlListener = new OnSeekbarFinalValueListener() {
        @Override
        public void finalValue(Number value) {
            mPlayer.seekTo(value.longValue());
        }
    };
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * Copies the player's position to the time label and seek bar, then schedules itself again
     * while playback is neither idle nor ended. While it plays, the next tick is aimed at the next
     * whole second so the label changes on the second. For example, at position 3,300 the delay is
     * 700 ms, but at 3,850 the delay would be 150 ms, which is under 200, so 1,000 is added and
     * the tick comes at 5,000. When paused or buffering it simply waits 1,000 ms.
     */
    private void updateProgress() {
        long duration = 0;
        long position = 0;
        // The duration stays TIME_UNSET until the media is known; skipping the update then keeps
        // the seek bar from getting a bogus max.
        if (mPlayer != null && mPlayer.getDuration() != C.TIME_UNSET) {
            duration = mPlayer.getDuration();
            position = mPlayer.getCurrentPosition();
            timeNow.setText(Util.getStringForTime(mFormatBuilder, mFormatter, position));
            // The seek bar works in milliseconds, with max equal to the duration, so its progress
            // can be passed straight back to seekTo.
            seekBar.setMax(new Long(duration).intValue());
            seekBar.setProgress(new Long(position).intValue());
        }
        // Drops any pending tick first, so calls from onPlayerStateChanged do not stack up several
        // repeating loops.
        mHandler.removeCallbacks(updateProgressAction);
        int playbackState = mPlayer == null ? Player.STATE_IDLE : mPlayer.getPlaybackState();
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            long delayMs;
            if (mPlayer.getPlayWhenReady() && playbackState == Player.STATE_READY) {
                delayMs = 1000 - (position % 1000);
                if (delayMs < 200) {
                    delayMs += 1000;
                }
            } else {
                delayMs = 1000;
            }
            mHandler.postDelayed(updateProgressAction, delayMs);
        }
    }

    /**
     * Null whenever no player exists: before the first start and after releasePlayer. Anything
     * that uses it from a click must run between those two points.
     */
    private SimpleExoPlayer mPlayer;
    /**
     * Static, so every instance of this activity shares one bandwidth estimate for adaptive track
     * selection.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Resume point saved by updateResumePosition. mResumeWindow starts at 0 as an int field, so
     * the first prepare seeks to window 0 at position 0.
     */
    private long mResumePosition;
    private int mResumeWindow;
    private AnimationsContainer.FramesSequenceAnimation mAnimation;

    /**
     * Builds the player on first use and prepares the media source when the player is new or a
     * retry is pending; otherwise it does nothing, so calling it from both onStart and onResume is
     * harmless. The player is attached to the view and given the saved play flag before prepare.
     */
    private void initPlayerView() {
        String url = mDataBean.getVideo_url();
        Log.i(TAG, "url=" + url);
        Uri uri = Uri.parse(url);
        boolean needInit = mPlayer == null;
        if (needInit) {
            mAdaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            mTrackSelector = new DefaultTrackSelector(mAdaptiveTrackSelectionFactory);
            mPlayer = ExoPlayerFactory.newSimpleInstance(this, mTrackSelector);
            mPlayer.addListener(this);
            videoPlayer.setPlayer(mPlayer);
            mPlayer.setPlayWhenReady(shouldAutoPlay);
        }
        if (needInit || needTryAgain) {
            MediaSource mediaSource = buildMediaSource(uri);
            // An unsupported URI type yields no source; the player then stays unprepared and
            // buildMediaSource has already told the user why.
            if (mediaSource == null) {
                return;
            }
            boolean haveResumePosition = mResumeWindow != C.INDEX_UNSET;
            if (haveResumePosition) {
                mPlayer.seekTo(mResumeWindow, mResumePosition);
            }
            // Passing false for resetPosition keeps the seek done just above, so a retry or a
            // restart resumes at the saved position.
            mPlayer.prepare(mediaSource, false, false);
            needTryAgain = false;
        }
    }

    /**
     * Saves the play flag and position before releasing, because initPlayerView reads them back
     * when it builds the next player.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            shouldAutoPlay = mPlayer.getPlayWhenReady();
            updateResumePosition();
            mPlayer.release();
            mPlayer = null;
            mTrackSelector = null;
        }
    }

    private void updateResumePosition() {
        mResumeWindow = mPlayer.getCurrentWindowIndex();
        // For a stream that cannot be seeked, the saved position is TIME_UNSET instead of a
        // position the player could not reach.
        mResumePosition = mPlayer.isCurrentWindowSeekable() ? Math.max(0, mPlayer.getCurrentPosition())
                : C.TIME_UNSET;
    }

    /**
     * Only progressive media, meaning URIs inferred as TYPE_OTHER, gets an ExtractorMediaSource,
     * whose load errors are delivered through mHandler to onLoadError. DASH, HLS and
     * SmoothStreaming URIs show a message and return null.
     */
    private MediaSource buildMediaSource(Uri uri) {
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, mDataSourceFactory, new DefaultExtractorsFactory(),
                        mHandler, this);
            default:
                showMessage("\u4e0d\u652f\u6301\u7684\u89c6\u9891\u683c\u5f0f");
                return null;
        }
    }

    /**
     * Reads the video row and the delete permission from the Intent, then sizes the thumbnail and
     * player to one of four exact aspect ratios. For each landscape ratio the top margin puts the
     * player's bottom edge one screen width below the 44 dp bar. With a 1080 px screen and a
     * 1280x720 video, the height is 1080*9/16 = 607 and the margin is 1080*7/16 = 472 plus 44 dp,
     * and 472 + 607 is about 1080. The 9:16 portrait case fills the whole screen and gives the
     * bottom bar a translucent background instead.
     */
    @Override
    protected void init(Bundle bundle) {
        Intent intent = getIntent();
        mDataBean = (UserProductionResponse.RowsBean) intent.getSerializableExtra("video_info");
        canIDelete = intent.getBooleanExtra("canIDelete", false);
        if (canIDelete) {
            deleteImg.setVisibility(View.VISIBLE);
        }
        mUuid = mDataBean.getUuid();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) thumbImg.getLayoutParams();
        RelativeLayout.LayoutParams playLayoutParams = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
        // Integer arithmetic means that only exact ratios match: 720*16/9 equals 1280, so a
        // 1280x720 video takes this branch. Any other shape falls through and keeps the inflated
        // layout sizes.
        if (mDataBean.getHeight() * 16 / 9 == mDataBean.getWidth()) {
            // Skips recomputing the layout when the thumbnail already has the target height.
            if (params.height != ScreenUtils.getScreenWidth(this) * 9 / 16) {
                playLayoutParams.width = ScreenUtils.getScreenWidth(this);
                playLayoutParams.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
                params.width = ScreenUtils.getScreenWidth(this);
                params.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
                playLayoutParams.topMargin = ScreenUtils.getScreenWidth(this) * 7 / 16 + DensityUtils.dip2px(this, 44);
                thumbImg.setLayoutParams(params);
                playerLayout.setLayoutParams(playLayoutParams);
                bottomLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        } else if (mDataBean.getHeight() * 4 / 3 == mDataBean.getWidth()) {
            if (params.height != ScreenUtils.getScreenWidth(this) * 3 / 4) {
                playLayoutParams.width = ScreenUtils.getScreenWidth(this);
                playLayoutParams.height = ScreenUtils.getScreenWidth(this) * 3 / 4;
                params.width = ScreenUtils.getScreenWidth(this);
                params.height = ScreenUtils.getScreenWidth(this) * 3 / 4;
                playLayoutParams.topMargin = ScreenUtils.getScreenWidth(this) / 4 + DensityUtils.dip2px(this, 44);
                thumbImg.setLayoutParams(params);
                playerLayout.setLayoutParams(playLayoutParams);
                bottomLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        } else if (mDataBean.getHeight() == mDataBean.getWidth()) {
            if (params.height != ScreenUtils.getScreenWidth(this)) {
                playLayoutParams.width = ScreenUtils.getScreenWidth(this);
                playLayoutParams.height = ScreenUtils.getScreenWidth(this);
                params.width = ScreenUtils.getScreenWidth(this);
                params.height = ScreenUtils.getScreenWidth(this);
                playLayoutParams.topMargin = 0 + DensityUtils.dip2px(this, 44);
                thumbImg.setLayoutParams(params);
                playerLayout.setLayoutParams(playLayoutParams);
                bottomLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        } else if (mDataBean.getHeight() * 9 / 16 == mDataBean.getWidth()) {
            if (params.height != ScreenUtils.getScreenWidth(this) * 16 / 9) {
                playLayoutParams.width = ScreenUtils.getScreenWidth(this);
                playLayoutParams.height = ScreenUtils.getScreenHeight(this);
                params.width = ScreenUtils.getScreenWidth(this);
                params.height = ScreenUtils.getScreenHeight(this);
                playLayoutParams.topMargin = 0;
                thumbImg.setLayoutParams(params);
                playerLayout.setLayoutParams(playLayoutParams);
                bottomLayout.setBackgroundColor(getResources().getColor(R.color.transparent60percent));
            }
        }
        thumbImg.setLayoutParams(params);
        playerLayout.setLayoutParams(playLayoutParams);
        Glide.with(this).load(mDataBean.getHead_image()).transform(new GlideCircleTransform(this)).into(avatarImg);
        nickNameTxt.setText(mDataBean.getNickname());
        titleTxt.setText(mDataBean.getOld_title());
        timeTotal.setText(formatTime(mDataBean.getVideo_len()));
        eyeTotalTxt.setText(String.valueOf(mDataBean.getPlay_total()));
        // An empty location falls back to a fixed string resource.
        if (TextUtils.isEmpty(mDataBean.getLocation())) {
            locationTxt.setText(getString(R.string.unpublished));
        } else {
            locationTxt.setText(mDataBean.getLocation());
        }
        // The server sends the liked state as an int, and 1 means liked.
        isPraise = mDataBean.getIs_praise() == 1;
        updatePraise(mDataBean.getIs_praise(), mDataBean.getPraise());
        Glide.with(this).load(mDataBean.getCover()).bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(this, 16), new CenterCrop(this)).into(blurImg);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pauses while the user drags, so playback does not fight the thumb position.
                mPlayer.setPlayWhenReady(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is in milliseconds because updateProgress set max to the duration;
                // playback then always resumes, whatever the state was before the drag.
                mPlayer.seekTo(seekBar.getProgress());
                updatePlayStatus(true);
            }
        });
        // A tag string such as "a,b" becomes the chips "#a" and "#b". When the string is empty, no
        // adapter is set.
        if (!TextUtils.isEmpty(mDataBean.getTag_name())) {
            // Bind Tag
            String[] mTags = mDataBean.getTag_name().split(",");
            List<String> mDatas = new ArrayList<>();
            for (int i = 0; i < mTags.length; i++) {
                mDatas.add("#" + mTags[i]);
            }
            mTagAdapter = new TagAdapter(this);
            flowTagLayout.setAdapter(mTagAdapter);
            mTagAdapter.onlyAddAll(mDatas);
        }
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        videoPlayer.requestFocus();
        // controller
        videoPlayer.setUseController(false);
        String userAgent = Util.getUserAgent(this, getResources().getString(R.string.jper));
        // Must be set before the first initPlayerView, which runs in onStart or onResume after
        // init, because buildMediaSource hands it to the media source.
        mDataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
        // Keeps the screen on from the start; updatePlayStatus then switches the flag as playback
        // starts and stops.
        keepScreen(true);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_details;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On API levels above 23 the player lives from onStart to onStop; at 23 and below it lives
        // from onResume to onPause. The matching pairs below follow the same split.
        if (Util.SDK_INT > 23) {
            initPlayerView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check also covers API levels above 23 when onStart could not build the player.
        if ((Util.SDK_INT <= 23 || mPlayer == null)) {
            initPlayerView();
        }
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share panel and restores the play state saved when it opened;
        // only a second press leaves the screen.
        if (shareLayout.getVisibility() == View.VISIBLE) {
            shareLayout.setVisibility(View.GONE);
            updatePlayStatus(shouldAutoPlay);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's hold on this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the results of the activities it launched in order to call
        // mUMShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches clicks by view id. The pause and share cases use mPlayer directly, so they rely
     * on the player existing while the screen is visible.
     */
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                deleteVideo();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.pause:
                updatePlayStatus(!mPlayer.getPlayWhenReady());
                break;
            case R.id.icon_praise:
                // A liked video ignores further taps; this path only ever sends a like.
                if (!isPraise) {
                    clickPraise();
                }
                break;
            case R.id.icon_share:
                shareLayout.setVisibility(View.VISIBLE);
                // Remembers whether the video was playing, so closing the panel by back press or
                // by tapping share_layout resumes only in that case.
                shouldAutoPlay = mPlayer.getPlayWhenReady();
                updatePlayStatus(false);
                break;
            case R.id.share_layout:
                shareLayout.setVisibility(View.GONE);
                updatePlayStatus(shouldAutoPlay);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the ShareItem once, from the cover bitmap loaded by Glide, and reuses it for later
     * taps. If the load fails, getShareItem gets null and falls back to the launcher icon, so a
     * share still goes ahead. Taps made while the bitmap loads are dropped by isSharing.
     */
    void onClickShareBtn(final View view) {
        if (isSharing) {
            return;
        } else {
            isSharing = true;
        }
        if (mShareItem == null || mShareItem.getThumbData() == null) {
            Glide.with(this).load(mDataBean.getCover()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mShareItem = getShareItem(resource);
                    toShare(view.getId(), mShareItem);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    mShareItem = getShareItem(null);
                    toShare(view.getId(), mShareItem);
                }
            });
        } else {
            toShare(view.getId(), mShareItem);
        }
    }

    /**
     * A tap on the video toggles the overlay bars. Returning true for the bar containers consumes
     * their touches so they do not fall through to the video view beneath.
     */
    boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.video_view:
                updateUI(isHide);
                break;
            case R.id.top_layout:
            case R.id.bottom_layout:
            case R.id.progress_layout:
                return true;
            default:
                return false;
        }
        return false;
    }

    /**
     * Only the delete request reports failures to the user; failures for the other tags are
     * silent.
     */
    @Override
    public void onFailure(String tag, String errorMsg) {
        if (tag.contentEquals("delete_video")) {
            showMessage("\u5220\u9664\u89c6\u9891\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u2026\u2026");
        }
    }

    @Override
    public void onSuccess(String tag, Object object) {
        // A deleted video finishes the screen with RESULT_OK, the "refresh_page" flag and the uuid
        // so the caller can drop the item from its list.
        if (tag.contentEquals("delete_video")) {
            Intent intent = new Intent();
            intent.putExtra("refresh_page", true);
            intent.putExtra("uuid", mDataBean.getUuid());
            setResult(RESULT_OK, intent);
            finish();
        } else if (tag.contentEquals("click_praise")) {
            // The praise count comes from the server response instead of being counted locally, so
            // the label matches the server's total.
            PraiseResponse response = (PraiseResponse) object;
            isPraise = true;
            updatePraise(1, response.getData().getPraise());
        } else if (tag.contentEquals("cancel_praise")) {
            PraiseResponse response = (PraiseResponse) object;
            isPraise = false;
            updatePraise(0, response.getData().getPraise());
        } else if (tag.contentEquals("bind_push")) {
            showMessage("\u63a8\u9001\u6210\u529f");
        }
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
     * Runs the progress loop on every state change. playCount is sent for each change that arrives
     * with playWhenReady set in the READY state. At the end of playback the player pauses and
     * rewinds to 0, so the play button restarts from the beginning.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        updateProgress();
        if (playWhenReady && playbackState == Player.STATE_READY) {
            playCount();
        }
        if (playbackState == Player.STATE_ENDED) {
            updatePlayStatus(false);
            mPlayer.seekTo(0);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Logs the decoder cause when the renderer failed to set up a decoder. Every error then shows
     * a retry message and re-prepares the source on the same player from the saved position,
     * because needTryAgain makes initPlayerView prepare even though mPlayer is not null.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        Log.e(TAG, getString(R.string.error_querying_decoders));
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        Log.e(TAG, getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType));
                    } else {
                        Log.e(TAG, getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType));
                    }
                } else {
                    Log.e(TAG, getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.decoderName));
                }
            }
        }
        showMessage("\u64ad\u653e\u89c6\u9891\u51fa\u9519\uff0c\u6b63\u5728\u91cd\u8bd5\u2026\u2026");
        needTryAgain = true;
        updateResumePosition();
        initPlayerView();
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

    /**
     * Slides the bottom bar down by 235 dp, the top bar up by 154 dp and the tab bar up by 44 dp,
     * and fades the progress row out, or reverses all four, over 300 ms. Which way it goes is
     * chosen by isHide, which is then flipped.
     */
    private void updateUI(boolean shouldShowUI) {
        if (!isHide) {
            /** hide ui */
            ObjectAnimator layoutAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, DensityUtils.dip2px(this, 235));
            layoutAnimator.setDuration(300);
            layoutAnimator.start();
            ObjectAnimator layoutAnimator1 = ObjectAnimator.ofFloat(topLayout, "translationY", 0, -DensityUtils.dip2px(this, 154));
            layoutAnimator1.setDuration(300);
            layoutAnimator1.start();
            ObjectAnimator layoutAnimator2 = ObjectAnimator.ofFloat(tabLayout, "translationY", 0, -DensityUtils.dip2px(this, 44));
            layoutAnimator2.setDuration(300);
            layoutAnimator2.start();
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(progressLayout, "Alpha", 1, 0);
            animator4.setDuration(300);
            animator4.start();
        } else {
            /** show ui */
            ObjectAnimator layoutAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", DensityUtils.dip2px(this, 235), 0);
            layoutAnimator.setDuration(300);
            layoutAnimator.start();
            ObjectAnimator layoutAnimator1 = ObjectAnimator.ofFloat(topLayout, "translationY", -DensityUtils.dip2px(this, 154), 0);
            layoutAnimator1.setDuration(300);
            layoutAnimator1.start();
            ObjectAnimator layoutAnimator2 = ObjectAnimator.ofFloat(tabLayout, "translationY", -DensityUtils.dip2px(this, 44), 0);
            layoutAnimator2.setDuration(300);
            layoutAnimator2.start();
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(progressLayout, "Alpha", 0, 1);
            animator4.setDuration(300);
            animator4.start();
        }
        isHide = !isHide;
    }

    @Override
    public void onLoadError(IOException error) {
        Log.e(TAG, "onLoadError");
        error.printStackTrace();
    }

    /**
     * Updates the play status.
     *
     * @param shouldPlay
     */
    private void updatePlayStatus(boolean shouldPlay) {
        // Sets the play flag and keeps the button icon and the keep-screen-on flag in step with
        // it.
        mPlayer.setPlayWhenReady(shouldPlay);
        if (shouldPlay) {
            pauseImg.setImageResource(R.mipmap.ic_pause);
            keepScreen(true);
        } else {
            pauseImg.setImageResource(R.mipmap.ic_play);
            keepScreen(false);
        }
    }

    /**
     * Formats a length in seconds as mm:ss with no hours field: 125 gives "02:05" and 3725 gives
     * "62:05".
     */
    private String formatTime(int seconds) {
        int mi = seconds / 60;
        int ss = seconds % 60;
        String time = "";
        time = mi < 10 ? "0" + mi + ":" : mi + ":";
        time = ss < 10 ? time + "0" + ss : time + ss;
        return time;
    }

    private void showMessage(String content) {
        SnackBarUtils.showShortSnackbar(this, snackBarRootView, content);
    }

    /**
     * Only the value 1 shows the filled heart; any other value shows the empty heart.
     */
    private void updatePraise(int isPraiseInt, int praiseCount) {
        if (isPraiseInt == 1) {
            praiseImg.setImageResource(R.mipmap.ic_heart_on);
        } else {
            praiseImg.setImageResource(R.mipmap.ic_heart);
        }
        praiseTotalTxt.setText(String.valueOf(praiseCount));
    }

    /**
     * Asks the user to go and bind an account.
     */
    private void toBindAccount() {
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.to_bind_account))
                .setPositiveButton("\u524d\u5f80", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(VideoDetailsActivity.this, ThirdPartyPushActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("\u53d6\u6d88", null).show();
    }

    /**
     * Titles the share with the logged-in user's nickname, or an empty name when no one is logged
     * in. The thumbnail is made from the given bitmap with BitmapUtil; when that yields null,
     * including for a null bitmap, the launcher icon is used instead.
     */
    private ShareItem getShareItem(Bitmap bitmap) {
        ShareItem item = new ShareItem();
        item.setTitle(getString(R.string.share_own_production_title, (UserManager.getInstance().isLogin()? UserManager.getInstance().getUser().getNickname(): "")));
        item.setDescription(getString(R.string.recommend_description));
        item.setShareUrl("http://cdn.videoapp.example/h5/share.html?uuid=" + mUuid);
        byte[] thubmData = BitmapUtil.getZoomBitmapBytes(bitmap, 32);
        if (thubmData == null) {
            item.setThumbData(BitmapUtil.getZoomBitmapBytes(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 32));
        } else {
            item.setThumbData(thubmData);
        }
        return item;
    }

    /**
     * Three ids record a share count and then open the matching share path. The toutiao and iqiyi
     * ids check a stored binding flag and either ask the user to bind an account or send a
     * bindPush request. The share module is built from the first item it receives and kept after
     * that.
     */
    private void toShare(@IdRes int id, ShareItem item) {
        if (mShareModule == null) {
            mShareModule = new ContentShareModule(item);
        }
        switch (id) {
            case R.id.weibo:
                countShare(mUuid, "video", item.getShareUrl(), "weibo");
                mShareModule.umWebShare(this, SHARE_MEDIA.SINA, mUMShareListener);
                break;
            case R.id.pengyouquan:
                countShare(mUuid, "video", item.getShareUrl(), "friend");
                mShareModule.shareToPYQ();
                break;
            case R.id.weixin:
                countShare(mUuid, "video", item.getShareUrl(), "weixin");
                mShareModule.shareToWX();
                break;
            case R.id.toutiao:
                if (!KeyStoreUtils.getTouTiaoBinding()) {
                    toBindAccount();
                } else {
                    bindPush(BindType.TOUTIAO);
                }
                break;
            case R.id.iqiyi:
                if (!KeyStoreUtils.getIQiYiBinding()) {
                    toBindAccount();
                } else {
                    bindPush(BindType.IQIYI);
                }
                break;
            default:
                break;
        }
        // Reached on every branch, so the next share tap is accepted again.
        isSharing = false;
    }

    /**
     * Shows the loading animation while the share SDK works and hides it on every outcome, with a
     * toast for success, failure or cancel.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            startLoadingAnimation();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            CustomToast.showToast(getString(R.string.share_successful));
            stopLoadingAnimation();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            stopLoadingAnimation();
            CustomToast.showToast(getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            stopLoadingAnimation();
            CustomToast.showToast(getString(R.string.share_canceled));
        }
    };

    private void startLoadingAnimation() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Builds a fresh frame animation over the loading view each time; stopLoadingAnimation
        // stops it and drops the reference.
        mAnimation = AnimationsContainer.getInstance(R.array.loading_animation, 15).createProgressDialogAnim(loading);
        mAnimation.start();
    }

    private void stopLoadingAnimation() {
        loadingLayout.setVisibility(View.GONE);
        if (mAnimation != null) {
            mAnimation.stop();
            mAnimation = null;
        }
    }

    private void keepScreen(boolean isKeep) {
        if (isKeep) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Asks for confirmation first; only the positive button sends the delete request, whose result
     * comes back through onSuccess or onFailure under the "delete_video" tag.
     */
    private void deleteVideo() {
        new AlertDialog.Builder(this).setMessage("\u786e\u5b9a\u5220\u9664\u6b64\u89c6\u9891\uff1f")
                .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetClient.getInstance().deleteVideo(mUuid, "delete_video", VideoDetailsActivity.this);
                    }
                }).setNegativeButton(getResources().getString(R.string.dialog_cancel), null).show();
    }

    /**
     * Likes the video.
     */
    private void clickPraise() {
        NetClient.getInstance().clickPraise(mUuid, "click_praise", this);
    }

    /**
     * Cancels the like.
     */
    private void cancelPraise() {
        NetClient.getInstance().cancelPraise(mUuid, "cancel_praise", this);
    }

    private void bindPush(BindType bindType) {
        // JPerData maps the bind type to the name the server expects; success shows a message from
        // onSuccess.
        NetClient.getInstance().bindPush(mUuid, JPerData.getBindTypeName(bindType), "bind_push", this);
    }

    private void playCount() {
        NetClient.getInstance().playCount(mUuid, 6);
    }

    /**
     * A Handler with no Looper argument binds to the thread that creates it, here the main thread,
     * so the progress runnable and media source events all run on the UI thread. Messages with
     * MSG_UPDATE_UI toggle the overlay bars.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_UI) {
                updateUI((boolean) msg.obj);
            }
        }
    };

}
