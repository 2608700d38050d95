/*
 * RecyclerView adapter that shows ranked video entries, each with a cover, a blurred backdrop, an
 * ExoPlayer view, the uploader's avatar and name, and view and praise counts. Each position gets
 * its own SimpleExoPlayer, created on first bind and kept in mExoPlayArray until release. The last
 * holder bound to each position is kept in mHolderArray so that a player's listener can tell
 * whether a holder still shows that player before changing its views. Callers drive playback with
 * start, pause, release and releaseAll using adapter positions. onBindViewHolder sizes views from
 * mVideoWidth, which onCreateViewHolder sets, so a holder must be created before any bind.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.model.ActiveDetailItem;
import com.garlenia.jper.model.Response.PraiseResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.CardAdapterHelper;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.utils.NumberUtil;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.jper.view.GlideCircleTransform;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 描述：活动详情头部 adapter
 */

public class ActiveDetailHeaderAdapter extends RecyclerView.Adapter<ActiveDetailHeaderAdapter.ViewHolder> {

    /**
     * Rank labels indexed directly by adapter position, so the table has one entry for each of the
     * first five positions.
     */
    private static final String[] ORDERS = {"第一名", "第二名", "第三名", "第四名", "第五名"};
    /**
     * One player per adapter position; filled lazily in onBindViewHolder and emptied only by
     * release and releaseAll.
     */
    private SparseArray<SimpleExoPlayer> mExoPlayArray = new SparseArray<>();
    /**
     * Most recent holder bound to each position; read by the player listener, since holders are
     * recycled between positions.
     */
    private SparseArray<ViewHolder> mHolderArray = new SparseArray<>();
    /**
     * Built once in initPlay and shared by every media source created in onBindViewHolder.
     */
    private DefaultDataSourceFactory mDataSourceFactory;

    private Context mContext;
    private List<ActiveDetailItem> mItems;
    /**
     * Position last passed to start, or -1 if start has not been called; start pauses this
     * position before switching.
     */
    private int currentPlayingPos = -1;
    /**
     * Side length in pixels of the square video area. For example, a 1080 px wide screen whose
     * 30dp and 60dp margins convert to 90 and 180 px gives 810.
     */
    private int mVideoWidth;
    /**
     * Cleared the first time position 0's player reports that it has started loading.
     */
    private boolean isFirstLoad = true;
    private OnActiveShareHeaderClick mOnActiveShareHeaderClick;
    private OnActiveVideoHeaderClick mOnActiveVideoHeaderClick;
    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();

    public ActiveDetailHeaderAdapter(Context context, List<ActiveDetailItem> items) {
        this.mContext = context;
        this.mItems = items;
        // Runs in the constructor so mDataSourceFactory exists before the first bind prepares a
        // media source.
        initPlay();
    }

    /**
     * 初始化
     */
    private void initPlay() {
        // The second argument is the user agent string the data source factory uses for its
        // requests.
        this.mDataSourceFactory = new DefaultDataSourceFactory(mContext, mContext.getResources().getString(R.string.jper));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.recycler_active_header_item, parent, false);
        // Recomputed on every holder creation from the screen width minus the 30dp and 60dp
        // margins converted to pixels.
        mVideoWidth = ScreenUtils.getScreenWidth(mContext) - DensityUtils.dip2px(mContext, 30) - DensityUtils.dip2px(mContext, 60);
        mCardAdapterHelper.onCreateViewHolder(parent, itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        final ActiveDetailItem item = mItems.get(position);
        // Records the holder for this position so the listener of this position's player can check
        // it later.
        mHolderArray.put(position, holder);
        Uri uri = Uri.parse(item.getVideo_url());

        // 资源处理Factory
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // 视频资源
        ExtractorMediaSource videoSource = new ExtractorMediaSource(uri, mDataSourceFactory, extractorsFactory, null, null);

        // 创建SimpleExoPlayer
        SimpleExoPlayer exoPlayer;
        // Reusing the cached player keeps its listener and avoids building a second instance for
        // the same position.
        if (mExoPlayArray.get(position) != null) {
            exoPlayer = mExoPlayArray.get(position);
        } else {
            exoPlayer = ExoPlayerFactory.newSimpleInstance(mContext, new DefaultTrackSelector(new DefaultBandwidthMeter()));
            // Captured so the listener can compare it with the player a holder currently displays.
            final SimpleExoPlayer listenedPlayer = exoPlayer;
            exoPlayer.addListener(new ExoPlayer.EventListener() {
                @Override
                public void onLoadingChanged(boolean isLoading) {
                    // Only position 0 clears isFirstLoad, and only while it is still set.
                    if (isLoading && isFirstLoad) {
                        if (position == 0) isFirstLoad = false;
                    }
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    final ViewHolder current = mHolderArray.get(position);
                    // The holder for this position may since have been recycled to show another
                    // player, so views are changed only when it still displays this one.
                    final boolean shown = current != null && current.mExoPlayerView.getPlayer() == listenedPlayer;
                    switch (playbackState) {
                        case ExoPlayer.STATE_READY:
                            // Once the video is ready and meant to play, the cover frame and
                            // overlay are hidden so the playing video shows.
                            if (playWhenReady && shown) {
                                current.mIvActiveHeaderFrame.setVisibility(View.GONE);
                                current.mActiveOverlayLayout.setVisibility(View.GONE);
                            }
                            break;
                        case ExoPlayer.STATE_ENDED:
                            // At the end of playback, the player rewinds to the start and stops.
                            // The overlay comes back, so the item returns to its idle look and can
                            // be started again.
                            if (playWhenReady) {
                                listenedPlayer.seekTo(0);
                                listenedPlayer.setPlayWhenReady(false);
                                if (shown) current.mActiveOverlayLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {

                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                }

                @Override
                public void onPositionDiscontinuity(int reason) {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {

                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                }

                @Override
                public void onSeekProcessed() {

                }
            });
            mExoPlayArray.put(position, exoPlayer);
        }
        // Attaches the player before preparing it, so the view shows this position's video.
        holder.mExoPlayerView.setPlayer(exoPlayer);
        exoPlayer.prepare(videoSource);
        // Binding never starts playback; only start sets playWhenReady to true.
        exoPlayer.setPlayWhenReady(false);

        ViewGroup.LayoutParams layoutParams = holder.mIvActiveHeaderBlur.getLayoutParams();
        // The blurred backdrop is made a square of mVideoWidth pixels on each side.
        layoutParams.width = layoutParams.height = mVideoWidth;
        holder.mIvActiveHeaderBlur.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams blurLayoutParams = holder.mFlActiveLayout.getLayoutParams();
        // The clickable container is the same square, so the backdrop fills it.
        blurLayoutParams.width = blurLayoutParams.height = mVideoWidth;
        holder.mFlActiveLayout.setLayoutParams(blurLayoutParams);

        // The value is width divided by height, despite the name. A 720x1280 video gives 0.5625,
        // so it is portrait. With mVideoWidth 810, calc returns 455 (810 * 9 / 16, truncated),
        // making the frame 455 by 810. A zero height gives Infinity or NaN, and both end up in the
        // wide branch with a 9:16 height.
        final float heightScale = item.getWidth() * 1.0f / item.getHeight();
        ViewGroup.LayoutParams headerLayoutParams = holder.mIvActiveHeaderFrame.getLayoutParams();
        // Portrait: calc gives the width and the height fills the square. Landscape or square:
        // calc gives the height and the width fills the square.
        if (heightScale < 1.0f) {
            headerLayoutParams.width = calc(heightScale);
            headerLayoutParams.height = mVideoWidth;
        } else {
            headerLayoutParams.width = mVideoWidth;
            headerLayoutParams.height = calc(heightScale);
        }
        holder.mIvActiveHeaderFrame.setLayoutParams(headerLayoutParams);

        // The player view gets the same size as the cover frame, so the video appears exactly
        // where the cover was.
        ViewGroup.LayoutParams playerLayoutParams = holder.mExoPlayerView.getLayoutParams();
        if (heightScale < 1.0f) {
            playerLayoutParams.width = calc(heightScale);
            playerLayoutParams.height = mVideoWidth;
        } else {
            playerLayoutParams.width = mVideoWidth;
            playerLayoutParams.height = calc(heightScale);
        }
        holder.mExoPlayerView.setLayoutParams(playerLayoutParams);

        // The same cover image is loaded twice, once blurred with radius 30 for the square
        // backdrop and once unblurred for the sized frame.
        Glide.with(mContext).load(item.getCover()).bitmapTransform(new BlurTransformation(mContext, 30)).into(holder.mIvActiveHeaderBlur);
        Glide.with(mContext).load(item.getCover()).into(holder.mIvActiveHeaderFrame);

        // Indexes ORDERS by position, so this label depends on the list having no more entries
        // than ORDERS.
        holder.mTvActiveItemOrder.setText(ORDERS[position]);
        Glide.with(mContext).load(item.getHead_image()).transform(new GlideCircleTransform(mContext), new CenterCrop(mContext)).into(holder.mIvActiveItemHead);
        holder.mTvActiveItemNick.setText(item.getNickname());
        // Falls back to the old title when the new title is null or empty.
        holder.mTvActiveVideoTitle.setText(TextUtils.isEmpty(item.getNew_title()) ? item.getOld_title() : item.getNew_title());

        // The active_count format string receives the formatted number and the label text, and its
        // result is parsed as HTML below.
        String viewTotal = String.format(mContext.getString(R.string.active_count), NumberUtil.getFormatNumber(item.getPlay_total()), "观看");
        String praise = String.format(mContext.getString(R.string.active_count), NumberUtil.getFormatNumber(item.getPraise()), "点赞");
        holder.mTvActiveItemView.setText(Html.fromHtml(viewTotal));
        holder.mTvActiveItemPraise.setText(Html.fromHtml(praise));
        // An is_praise value of 1 shows the filled heart, and any other value shows the empty one.
        if (item.getIs_praise() == 1) holder.mIvActiveItemHeart.setImageResource(R.mipmap.ic_heart_on);
        else holder.mIvActiveItemHeart.setImageResource(R.mipmap.ic_heart);

        holder.mIvActiveItemHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPraise(item.getUuid(), holder.mIvActiveItemHeart, holder.mTvActiveItemPraise);
            }
        });

        holder.mIvActiveItemShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActiveShareHeaderClick != null) mOnActiveShareHeaderClick.onItemClick(item);
            }
        });
        // A final copy is needed so the click listener below can capture the player chosen above.
        final SimpleExoPlayer finalExoPlayer = exoPlayer;
        holder.mFlActiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActiveVideoHeaderClick != null) {
                    // Pauses this position's player before passing the item on. Without a
                    // registered listener, the click does nothing at all, not even pausing.
                    finalExoPlayer.setPlayWhenReady(false);
                    mOnActiveVideoHeaderClick.onItemClick(item);
                }
            }
        });
    }

    /**
     * Returns the length in pixels of the side that does not fill the square. Ratios above 4/3
     * give 9/16 of mVideoWidth, for example 1.78 gives 455 of 810. Ratios in (1, 4/3] give 3/4, so
     * exactly 4/3 gives 607. Ratios in (9/16, 1] give the full width, so a square or mildly
     * portrait video fills the square. Ratios of 9/16 or below give 9/16 again.
     */
    private int calc(float ratio) {
        if (ratio > 4.0f / 3.0f) {
            return (int) (mVideoWidth * 9.0f / 16.0f);
        } else if (ratio > 1.0f) {
            return (int) (mVideoWidth * 3.0f / 4.0f);
        } else {
            if (ratio > 9.0f / 16.0f) {
                return mVideoWidth;
            } else {
                return (int) (mVideoWidth * 9.0f / 16.0f);
            }
        }
    }

    public int getCurrentPlayingPos() {
        return currentPlayingPos;
    }

    /**
     * 点赞
     *
     * @param uuid videoUuid
     */
    private void clickPraise(final String uuid, final ImageView ivPraise, final TextView tvPraise) {
        String method = "click_praise";
        NetClient.getInstance().clickPraise(uuid, method, new ResponseListener() {
            @Override
            public void onSuccess(String successMsg, Object response) {
                // The response is cast to PraiseResponse, and its data supplies the new total
                // praise count.
                PraiseResponse praiseResponse = (PraiseResponse) response;
                String praiseCount = String.format(mContext.getString(R.string.active_count), NumberUtil.getFormatNumber(praiseResponse.getData().getPraise()), "点赞");
                tvPraise.setText(Html.fromHtml(praiseCount));
                ivPraise.setImageResource(R.mipmap.ic_heart_on);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Pauses the previously started position first, so at most one player started through this
     * method plays at a time. currentPlayingPos is updated even when no player exists yet for
     * position.
     */
    public void start(int position) {
        if (currentPlayingPos != -1) {
            pause(currentPlayingPos);
        }
        currentPlayingPos = position;
        if (mExoPlayArray.get(position) != null) mExoPlayArray.get(position).setPlayWhenReady(true);
    }

    public void pause(int position) {
        // -1 is the "nothing started" value of currentPlayingPos, so pause(currentPlayingPos) is
        // harmless before any start.
        if (position == -1) return;
        if (mExoPlayArray.get(position) != null) mExoPlayArray.get(position).setPlayWhenReady(false);
    }

    /**
     * Stops the player if it was set to play, then releases it and drops its entry. The next bind
     * of this position creates a new player with a fresh listener.
     */
    public void release(int position) {
        if (mExoPlayArray.get(position) != null) {
            if (mExoPlayArray.get(position).getPlayWhenReady()) {
                mExoPlayArray.get(position).stop();
            }
            mExoPlayArray.get(position).release();
            mExoPlayArray.remove(position);
        }
    }

    public void releaseAll() {
        for (int i = 0; i < mExoPlayArray.size(); i++) {
            if (mExoPlayArray.get(mExoPlayArray.keyAt(i)) != null) {
                release(mExoPlayArray.keyAt(i));
                // release removes the entry at index i, shifting later keys down one index, so i
                // is stepped back to revisit the same index. For keys {0, 1, 2}, index 0 is
                // visited three times until the array is empty.
                i--;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null item list is treated as empty.
        return mItems == null ? 0 : mItems.size();
    }

    public void setOnActiveHeaderClick(OnActiveShareHeaderClick listener) {
        this.mOnActiveShareHeaderClick = listener;
    }

    public void setOnActiveVideoHeaderClick(OnActiveVideoHeaderClick listener) {
        this.mOnActiveVideoHeaderClick = listener;
    }

    /**
     * Receives the item whose share icon was tapped; registered through setOnActiveHeaderClick.
     */
    public interface OnActiveShareHeaderClick {
        void onItemClick(ActiveDetailItem item);
    }

    /**
     * Receives the item whose video area was tapped, after its player has been paused.
     */
    public interface OnActiveVideoHeaderClick {
        void onItemClick(ActiveDetailItem item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.active_item_player)
        SimpleExoPlayerView mExoPlayerView;
        @BindView(R.id.iv_active_item_head)
        ImageView mIvActiveItemHead;
        @BindView(R.id.tv_active_item_nick)
        TextView mTvActiveItemNick;
        @BindView(R.id.tv_active_item_view)
        TextView mTvActiveItemView;
        @BindView(R.id.tv_active_item_praise)
        TextView mTvActiveItemPraise;
        @BindView(R.id.iv_active_item_heart)
        ImageView mIvActiveItemHeart;
        @BindView(R.id.iv_active_item_share)
        ImageView mIvActiveItemShare;
        @BindView(R.id.tv_active_item_order)
        TextView mTvActiveItemOrder;
        @BindView(R.id.iv_active_header_frame)
        ImageView mIvActiveHeaderFrame;
        @BindView(R.id.fl_active_header_layout)
        FrameLayout mFlActiveLayout;
        @BindView(R.id.iv_active_header_blur)
        ImageView mIvActiveHeaderBlur;
        @BindView(R.id.include_active_overlay_layout)
        LinearLayout mActiveOverlayLayout;
        @BindView(R.id.tv_active_video_title)
        TextView mTvActiveVideoTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
