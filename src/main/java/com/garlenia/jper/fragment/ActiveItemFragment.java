/*
 * Plays one activity's video muted and on a loop inside a pager page, and shows its title,
 * countdown, counts and like state around it. newInstance stores the item in the arguments, and
 * onActivityCreated reads it back, builds the player in updateUI and only then marks the view as
 * created. Playback follows two flags, isViewVisible from setUserVisibleHint and isViewCreated,
 * and plays only when both are true, since the hint can arrive before any view or player exists.
 * onPause releases the media source, onResume rebuilds it from the stored uri and factories, and
 * onDestroyView releases the player. A cover image hides the player until playback reports ready
 * and comes back on errors.
 */
package com.garlenia.jper.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;
import com.garlenia.jper.activity.ActiveDetailActivity;
import com.garlenia.jper.activity.HomeActivity;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.model.ActiveItem;
import com.garlenia.jper.model.Response.PraiseResponse;
import com.garlenia.jper.model.Response.UserProductionResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.NumberUtil;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ActiveItemFragment extends Fragment{

    @BindView(R.id.active_player_view)
    PlayerView mExoPlayerView;
    @BindView(R.id.tv_active_overlay_title)
    TextView mTvActiveOverlayTitle;
    @BindView(R.id.tv_active_overlay_subtitle)
    TextView mTvActiveOverlaySubtitle;
    @BindView(R.id.tv_active_overlay_subject)
    TextView mTvActiveOverlaySubject;
    @BindView(R.id.tv_active_overlay_countdown_time)
    TextView mTvActiveOverlayCountdownTime;
    @BindView(R.id.tv_active_overlay_detail)
    TextView mTvActiveOverlayDetail;
    @BindView(R.id.tv_active_desc)
    TextView mTvActiveDesc;
    @BindView(R.id.tv_active_view)
    TextView mTvActiveView;
    @BindView(R.id.tv_active_praise)
    TextView mTvActivePraise;
    @BindView(R.id.iv_active_share)
    ImageView mIvActiveShare;
    @BindView(R.id.iv_active_heart)
    ImageView mIvActiveHeart;
    @BindView(R.id.iv_first_frame)
    ImageView mIvFirstFrame;

    /**
     * Arguments key for the item; also the extra key used when opening the detail screen.
     */
    public static final String ACTIVE_ITEM = "active_item";
    private DefaultDataSourceFactory mDataSourceFactory;
    private SimpleExoPlayer mExoPlayer;
    private ActiveItem mActiveItem;

    private Context mContext;
    /**
     * Video address parsed in updateUI; onResume reuses it to rebuild the source after onPause has
     * dropped it.
     */
    private Uri mUri;
    /**
     * Non-null only while a source is prepared; onPause and onResume use it to tell whether a
     * rebuild is needed.
     */
    private MediaSource mSource;
    private LoopingMediaSource mLoopingSource;
    private DefaultExtractorsFactory mExtractorsFactory;
    private Unbinder mBind;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_active_item, container, false);
        mBind = ButterKnife.bind(this, layout);
        return layout;
    }

    public static ActiveItemFragment newInstance(ActiveItem activeItem){
        ActiveItemFragment activeItemFragment = new ActiveItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ACTIVE_ITEM, activeItem);
        activeItemFragment.setArguments(bundle);
        return activeItemFragment;
    }

    /**
     * Last value given by setUserVisibleHint; it starts false, so nothing plays until the pager
     * reports this page as shown.
     */
    private boolean isViewVisible;
    /**
     * Set once onActivityCreated has filled the views and built the player; until then
     * setPlayerState does nothing.
     */
    private boolean isViewCreated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isViewVisible = isVisibleToUser;
        // May run before onActivityCreated, in which case setPlayerState ignores it and
        // onActivityCreated applies the stored flag later.
        setPlayerState();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments no item, uri or player is set up, so the later play and pause calls
        // find mExoPlayer null and do nothing.
        if(bundle != null){
            mActiveItem = bundle.getParcelable(ACTIVE_ITEM);
            updateUI();
        }
        // Set after updateUI so that the setPlayerState call below sees a built player.
        isViewCreated = true;
        setPlayerState();
    }

    @OnClick(R.id.tv_active_overlay_detail)
    public void toActiveDetail(){
        if(mActiveItem != null){
            // The statistics call with 1 goes out only when an item exists, but the detail screen
            // opens either way with whatever item is held.
            NetClient.getInstance().activeStatistics(mActiveItem.getUuid(), 1);
        }
        Intent intent = new Intent(mContext, ActiveDetailActivity.class);
        intent.putExtra(ACTIVE_ITEM, mActiveItem);
        startActivity(intent);
    }

    /**
     * For example, a page swiped in before its view exists sets isViewVisible to true, but this
     * does nothing; onActivityCreated then calls it again and playback starts.
     */
    private void setPlayerState(){
        if(isViewCreated) {
            if(isViewVisible){
                startPlay();
            }else{
                pausePlay();
            }
        }
    }

    private void startPlay(){
        if(mExoPlayer != null){
            // Checking the current flag means repeat calls from the hint, resume and loading
            // callbacks change nothing once playing.
            if(!mExoPlayer.getPlayWhenReady()){
                mExoPlayer.setPlayWhenReady(true);
            }
        }
    }

    private void pausePlay(){
        if(mExoPlayer != null){
            if(mExoPlayer.getPlayWhenReady()){
                mExoPlayer.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs only while a source is prepared: it stops the player, frees the source and clears
        // the field so onResume knows to rebuild; the player object stays for reuse.
        if(mSource != null){
            mExoPlayer.stop();
            mSource.releaseSource();
            mSource = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the source from updateUI is still set, so this block runs only after
        // onPause released it; the cover shows again until the new source plays.
        if(mSource == null && mExoPlayer != null){
            mIvFirstFrame.setVisibility(View.VISIBLE);
            mSource = new ExtractorMediaSource(mUri, mDataSourceFactory, mExtractorsFactory, null, null);
            mLoopingSource = new LoopingMediaSource(mSource);
            mExoPlayer.prepare(mLoopingSource);
        }
        // Same rule as setPlayerState: a resumed page that is not the visible one stays paused.
        if(isViewCreated && isViewVisible){
            startPlay();
        }
    }

    private void updateUI(){
        if(mActiveItem != null){
            mIvFirstFrame.setVisibility(View.VISIBLE);
            // The activity image goes into the cover view that hides the player until the first
            // frame plays.
            Glide.with(this).load(mActiveItem.getActivity_image()).into(mIvFirstFrame);
            mUri = Uri.parse(mActiveItem.getActivity_video());
            // The app name string is passed as the user agent for video requests.
            mDataSourceFactory = new DefaultDataSourceFactory(mContext, mContext.getResources().getString(R.string.jper));
            mExtractorsFactory = new DefaultExtractorsFactory();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(bandwidthMeter);
            // Wrapping the source in a LoopingMediaSource repeats the clip without end; prepare
            // starts buffering, but playback waits for setPlayWhenReady.
            mSource = new ExtractorMediaSource(mUri, mDataSourceFactory, mExtractorsFactory, null, null);
            mLoopingSource = new LoopingMediaSource(mSource);
            mExoPlayer = ExoPlayerFactory.newSimpleInstance(mContext, trackSelector);
            mExoPlayerView.setPlayer(mExoPlayer);
            mExoPlayer.prepare(mLoopingSource);
            mExoPlayer.setVolume(0);
            mExoPlayer.addListener(new ExoPlayer.EventListener() {
                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // When buffering starts on a page that is visible and set up, play is switched
                    // on, covering a start request that came before the player was prepared.
                    if(isLoading && isViewVisible && isViewCreated){
                        mExoPlayer.setPlayWhenReady(true);
                    }
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // The cover is removed only when the player is both told to play and ready, so
                    // a paused ready page keeps showing the image.
                    if(playWhenReady && playbackState == Player.STATE_READY) {
                        mIvFirstFrame.setVisibility(View.GONE);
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
                    // Any playback error brings the cover back over the player.
                    mIvFirstFrame.setVisibility(View.VISIBLE);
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

            });

            mTvActiveDesc.setText(mActiveItem.getActivity_desc());

            mTvActiveOverlayTitle.setText(mActiveItem.getActivity_large_name());
            mTvActiveOverlaySubtitle.setText(mActiveItem.getActivity_name());
            // A rest_day of 0 shows the finished state: the countdown is hidden, the subject text
            // is white on the finished background and the detail button is relabeled.
            if(mActiveItem.getRest_day() == 0){
                mTvActiveOverlayCountdownTime.setVisibility(View.GONE);
                mTvActiveOverlaySubject.setText(getString(R.string.active_finish));
                mTvActiveOverlaySubject.setTextColor(0xFFFFFFFF);
                mTvActiveOverlaySubject.setBackgroundResource(R.drawable.bg_active_subject_finish);
                mTvActiveOverlayDetail.setText(getString(R.string.view_active));
            }else{
                // rest_day is formatted into the countdown template, which is then parsed as HTML
                // before sizing.
                Spanned activeCountTime =Html.fromHtml(String.format(getString(R.string.active_countdown_time), mActiveItem.getRest_day()));
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(activeCountTime);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(35, true);
                // Sets characters from index 3 up to but not including the last one to 35dp; for a
                // 9-character result that is indices 3 to 7. The text must be at least four
                // characters long, or setSpan rejects the range.
                stringBuilder.setSpan(sizeSpan, 3, activeCountTime.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvActiveOverlayCountdownTime.setText(stringBuilder);
            }

            // Play total and praise count are formatted by NumberUtil, put into the same count
            // template with a fixed label and rendered as HTML.
            String active_view = String.format(getString(R.string.active_count), NumberUtil.getFormatNumber(mActiveItem.getPlay_total()), "观看");
            String active_praise = String.format(getString(R.string.active_count), NumberUtil.getFormatNumber(mActiveItem.getPraise()), "点赞");
            mTvActiveView.setText(Html.fromHtml(active_view));
            mTvActivePraise.setText(Html.fromHtml(active_praise));
            // Only a value of 1 shows the filled heart; any other value shows the empty one.
            if(mActiveItem.getIs_praise() == 1){
                mIvActiveHeart.setImageResource(R.mipmap.ic_heart_on);
            }else{
                mIvActiveHeart.setImageResource(R.mipmap.ic_heart);
            }
        }
    }

    @OnClick({R.id.iv_active_share, R.id.iv_active_heart})
    public void click(View view){
        switch (view.getId()){
            case R.id.iv_active_share:
                // Share builds a row object from the item's image and uuid, picks a caption by
                // whether the activity has any videos, marks it as an event and passes it to the
                // host; the cast requires the host to be a HomeActivity.
                UserProductionResponse.RowsBean item = new UserProductionResponse.RowsBean();
                item.setCover(mActiveItem.getActivity_image());
                item.setUuid(mActiveItem.getUuid());
                if(mActiveItem.getVideo_nums() > 0){
                    item.setOld_title("我的短视频入选了《" + mActiveItem.getActivity_name() + "》，快来帮我点个赞吧");
                }else{
                    item.setOld_title("想看高颜值短视频？这个活动别错过！");
                }
                item.setIsEvent(true);
                ((HomeActivity)getActivity()).onShare(item, false);
                break;

            case R.id.iv_active_heart:
                Praise();
                break;
        }
    }

    /**
     * Public entry to the like request, used by the heart click.
     */
    public void Praise(){
        clickPraise();
    }

    private void clickPraise(){
        // Each tap sends another request; the heart and count change only after the server
        // answers, and a failure leaves them as they were.
        NetClient.getInstance().clickPraise(mActiveItem.getUuid(), "click_praise", new ResponseListener() {
            @Override
            public void onSuccess(String url, Object object) {
                PraiseResponse response = (PraiseResponse) object;
                // The page's view may be gone by the time the answer arrives.
                if (getView() != null) {
                    // The count shown is the one the server returns, not a local increment.
                    updatePraise(response.getData().getPraise());
                }
            }

            @Override
            public void onFailure(String url, String errorMsg) {
            }
        });
    }

    private void updatePraise(int praise){
        String active_praise = String.format(getString(R.string.active_count), NumberUtil.getFormatNumber(praise), "点赞");
        mTvActivePraise.setText(Html.fromHtml(active_praise));
        // Always sets the filled heart; no path in this class switches it back after a like.
        mIvActiveHeart.setImageResource(R.mipmap.ic_heart_on);
    }

    @Override
    public void onDestroyView() {
        // Views are unbound before the player is released; with mExoPlayer null, a later onResume
        // skips the rebuild and the play and pause helpers do nothing.
        if(mBind != null){
            mBind.unbind();
        }
        if(mExoPlayer != null){
            mExoPlayer.release();
            mExoPlayer = null;
        }
        super.onDestroyView();
    }
}
