/*
 * Shows one row per entry of an activity, with a video player, cover, author, counts and praise
 * and share actions. Players are created lazily per adapter position in onBindViewHolder and kept
 * in mPlayers. mHolders ties each player to the row currently bound at that position, and both a
 * player's listener and onViewRecycled check this pairing before they touch views or release
 * anything. Binding leaves the player paused, so playback starts only through start, which first
 * pauses the position started before.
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
import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.ResponseListener;
import com.garlenia.jper.model.ActiveDetailItem;
import com.garlenia.jper.model.Response.PraiseResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.NumberUtil;
import com.garlenia.jper.view.GlideCircleTransform;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.List;

/**
 * Entry videos of one activity. Each bound position keeps its own paused player until start(position);
 * praising is closed once the activity has finished.
 */
public class ActiveDetailAdapter extends RecyclerView.Adapter<ActiveDetailAdapter.ViewHolder> {

    /**
     * Keyed by adapter position, not by item, so rebinding the same position reuses its player.
     * Appending rows keeps existing keys valid.
     */
    private SparseArray<SimpleExoPlayer> mPlayers = new SparseArray<>();
    /**
     * Maps each position to the holder last bound there, so a player's listener can find the row
     * that displays it.
     */
    private SparseArray<ViewHolder> mHolders = new SparseArray<>();
    /**
     * Shared by every media source and built with the text of R.string.jper as user agent.
     */
    private DefaultDataSourceFactory mDataSourceFactory;
    private Context mContext;
    private List<ActiveDetailItem> mItems;
    private boolean mIsActiveFinish;
    /**
     * -1 means nothing has been started. start overwrites it even when no player exists for the
     * new position.
     */
    private int currentPlayingPos = -1;
    private OnActiveShareItemClick mOnActiveShareItemClick;
    private OnActiveVideoItemClick mOnActiveVideoItemClick;

    /**
     * The list is kept, not copied: the screen diffs it against the rows it has received.
     */
    public ActiveDetailAdapter(Context context, List<ActiveDetailItem> items, boolean isActiveFinish) {
        mContext = context;
        mItems = items;
        mIsActiveFinish = isActiveFinish;
        mDataSourceFactory = new DefaultDataSourceFactory(context, context.getString(R.string.jper));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.recycler_active_header_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ActiveDetailItem item = mItems.get(position);
        SimpleExoPlayer player = mPlayers.get(position);
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(mContext, new DefaultTrackSelector(new DefaultBandwidthMeter()));
            final SimpleExoPlayer listened = player;
            player.addListener(new Player.DefaultEventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // position is the one this player was created for. A holder rebound elsewhere
                    // shows another player, so the identity check keeps this listener off rows it
                    // no longer drives.
                    ViewHolder bound = mHolders.get(position);
                    boolean shown = bound != null && bound.mPlayerView.getPlayer() == listened;
                    // Views change only while playback is meant to run. Reaching READY while
                    // paused, as after every bind, leaves the cover and overlay visible.
                    if (playbackState == ExoPlayer.STATE_READY && playWhenReady) {
                        if (shown) {
                            bound.mIvCover.setVisibility(View.GONE);
                            bound.mOverlayLayout.setVisibility(View.GONE);
                        }
                    } else if (playbackState == ExoPlayer.STATE_ENDED && playWhenReady) {
                        listened.seekTo(0);
                        listened.setPlayWhenReady(false);
                        if (shown) bound.mOverlayLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            mPlayers.put(position, player);
        }
        mHolders.put(position, holder);
        holder.mPlayerView.setPlayer(player);
        // Preparing on every bind resets the player to the start of the video; null handler and
        // listener mean the source reports no events.
        player.prepare(new ExtractorMediaSource(Uri.parse(item.getVideo_url()), mDataSourceFactory, new DefaultExtractorsFactory(), null, null));
        // Binding never autoplays: the cover and overlay stay shown until start(position) runs the
        // player and READY hides them.
        player.setPlayWhenReady(false);
        holder.mIvCover.setVisibility(View.VISIBLE);
        holder.mOverlayLayout.setVisibility(View.VISIBLE);

        Glide.with(mContext).load(item.getCover()).centerCrop().into(holder.mIvCover);
        Glide.with(mContext).load(item.getHead_image()).transform(new GlideCircleTransform(mContext)).into(holder.mIvHead);
        holder.mTvNick.setText(item.getNickname());
        // new_title is used unless it is null or empty, in which case old_title is shown.
        holder.mTvTitle.setText(TextUtils.isEmpty(item.getNew_title()) ? item.getOld_title() : item.getNew_title());
        holder.mTvView.setText(Html.fromHtml(count(item.getPlay_total(), "观看")));
        holder.mTvPraise.setText(Html.fromHtml(count(item.getPraise(), "点赞")));
        holder.mIvHeart.setImageResource(item.getIs_praise() == 1 ? R.mipmap.ic_heart_on : R.mipmap.ic_heart);
        // When the activity is finished, the listener is set to null, so a recycled row keeps no
        // praise handler from an earlier bind.
        holder.mIvHeart.setOnClickListener(mIsActiveFinish ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPraise(item, holder);
            }
        });
        holder.mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActiveShareItemClick != null) mOnActiveShareItemClick.onItemClick(item);
            }
        });
        final SimpleExoPlayer shown = player;
        // Pauses this row's player before reporting the tap, but only when a listener is set; with
        // no listener the tap does nothing.
        holder.mFlVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnActiveVideoItemClick != null) {
                    shown.setPlayWhenReady(false);
                    mOnActiveVideoItemClick.onItemClick(item);
                }
            }
        });
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        SimpleExoPlayer player = (SimpleExoPlayer) holder.mPlayerView.getPlayer();
        int index = mPlayers.indexOfValue(player);
        // indexOfValue searches linearly by identity. If a newer holder has since been bound to
        // the same position, mHolders points at that holder and the shared player is left alone.
        if (player != null && index >= 0 && mHolders.get(mPlayers.keyAt(index)) == holder) {
            mHolders.remove(mPlayers.keyAt(index));
            holder.mPlayerView.setPlayer(null);
            // keyAt is read before removeAt because removing shifts the indexes.
            mPlayers.removeAt(index);
            // The released player is gone from mPlayers, so a later bind of that position builds a
            // new one.
            player.release();
        }
    }

    private String count(int number, String label) {
        return String.format(mContext.getString(R.string.active_count), NumberUtil.getFormatNumber(number), label);
    }

    /**
     * The answer is kept in the item, so later binds show it; the holder is updated only while it still shows the item.
     */
    private void clickPraise(final ActiveDetailItem item, final ViewHolder holder) {
        NetClient.getInstance().clickPraise(item.getUuid(), "click_praise", new ResponseListener() {
            @Override
            public void onSuccess(String successMsg, Object response) {
                // The server's praise count replaces the local one instead of adding one to it.
                item.setPraise(((PraiseResponse) response).getData().getPraise());
                item.setIs_praise(1);
                int row = holder.getAdapterPosition();
                // The holder may have been recycled or rebound while the request ran, and
                // comparing by identity with the row it now shows skips the view update in that
                // case. Failures are ignored and leave the item unchanged.
                if (row == RecyclerView.NO_POSITION || mItems.get(row) != item) return;
                holder.mTvPraise.setText(Html.fromHtml(count(item.getPraise(), "点赞")));
                holder.mIvHeart.setImageResource(R.mipmap.ic_heart_on);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Appends to the kept list without notifying: the screen dispatches its diff afterwards.
     */
    public void addActiveItems(List<ActiveDetailItem> items) {
        mItems.addAll(items);
    }

    public int getCurrentPlayingPos() {
        return currentPlayingPos;
    }

    /**
     * Pauses the position started before; RecyclerView.NO_POSITION (-1) starts nothing.
     */
    public void start(int position) {
        // Pausing first keeps only the newly started position playing. Starting the same position
        // again pauses it and then resumes it.
        pause(currentPlayingPos);
        currentPlayingPos = position;
        // A position not bound yet has no player: it is recorded but nothing plays, and its later
        // bind leaves it paused.
        if (mPlayers.get(position) != null) mPlayers.get(position).setPlayWhenReady(true);
    }

    public void pause(int position) {
        // -1 and positions without a player are ignored.
        if (position != -1 && mPlayers.get(position) != null) mPlayers.get(position).setPlayWhenReady(false);
    }

    public void releaseAll() {
        for (int i = 0; i < mPlayers.size(); i++) {
            mPlayers.valueAt(i).release();
        }
        // Only mPlayers is emptied. mHolders and currentPlayingPos keep their values, and any
        // later bind creates fresh players.
        mPlayers.clear();
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public void setOnActiveShareItemClick(OnActiveShareItemClick listener) {
        mOnActiveShareItemClick = listener;
    }

    public void setOnActiveVideoItemClick(OnActiveVideoItemClick listener) {
        mOnActiveVideoItemClick = listener;
    }

    public interface OnActiveShareItemClick {
        void onItemClick(ActiveDetailItem item);
    }

    public interface OnActiveVideoItemClick {
        void onItemClick(ActiveDetailItem item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.active_item_player)
        SimpleExoPlayerView mPlayerView;
        @BindView(R.id.iv_active_header_frame)
        ImageView mIvCover;
        @BindView(R.id.fl_active_header_layout)
        FrameLayout mFlVideoLayout;
        @BindView(R.id.include_active_overlay_layout)
        LinearLayout mOverlayLayout;
        @BindView(R.id.tv_active_video_title)
        TextView mTvTitle;
        @BindView(R.id.iv_active_item_head)
        ImageView mIvHead;
        @BindView(R.id.tv_active_item_nick)
        TextView mTvNick;
        @BindView(R.id.tv_active_item_view)
        TextView mTvView;
        @BindView(R.id.tv_active_item_praise)
        TextView mTvPraise;
        @BindView(R.id.iv_active_item_heart)
        ImageView mIvHeart;
        @BindView(R.id.iv_active_item_share)
        ImageView mIvShare;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
