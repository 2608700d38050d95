/*
 * Holds the feed as a list of rows, each a list of entries, and keeps one reference, mPlaying, to
 * the video holder whose player is live. update replaces every row, releases that player and arms
 * mPlayFirst so the next bind of row 0 starts playback; pause, restart and Reselase act only on
 * the live holder, and recycling it releases it. Taps in a video row go to VideoClickListener,
 * taps on a grid cell go to RecommendGridClickListener with the row and cell positions. addPraise
 * and cancelPraise change only the stored entry and send no change notification.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.RecommendGridClickListener;
import com.garlenia.jper.base.interfaces.VideoClickListener;
import com.garlenia.jper.model.Response.UserProductionResponse.RowsBean;
import com.garlenia.jper.view.GlideCircleTransform;
import com.garlenia.jper.view.play.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot feed, one full-screen row per entry: a row of one video plays it, any other row is a
 * recommend grid. Only the row given to setIsScrollPosition plays; the first row of a fresh list
 * starts by itself.
 */
public class HotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row types: a row with exactly one entry is VIDEO; a null row, an empty row or a longer row
     * is GRID.
     */
    private static final int VIDEO = 0;
    private static final int GRID = 1;

    private Context mContext;
    private VideoClickListener mVideoListener;
    private RecommendGridClickListener mGridListener;
    /**
     * Each element is one full-screen row; a one-entry list plays as a video, and any other list
     * is shown as a grid.
     */
    private List<List<RowsBean>> mList = new ArrayList<>();
    /**
     * Holder whose player is live, or null; release() is the only place that clears it.
     */
    private ViewHolder mPlaying;
    /**
     * Set by update and consumed by the first bind of row 0, so playback starts once per new list,
     * not on every rebind of row 0.
     */
    private boolean mPlayFirst;
    /**
     * Flipped by taps on the video; it starts false, and update does not reset it.
     */
    private boolean mHidden;

    public HotListAdapter(Context context, VideoClickListener videoListener, RecommendGridClickListener gridListener) {
        mContext = context;
        mVideoListener = videoListener;
        mGridListener = gridListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: [a] is VIDEO; [a, b, c], [] and null are all GRID.
        return mList.get(position) != null && mList.get(position).size() == 1 ? VIDEO : GRID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == GRID) {
            final GridHolder grid = new GridHolder(inflater.inflate(R.layout.hot_grid_item, parent, false));
            // Three cells per line in the recommend grid.
            grid.grid.setLayoutManager(new GridLayoutManager(mContext, 3));
            return grid;
        }
        final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.hot_list_item, parent, false));
        // One listener serves all four views and tells them apart by identity, so any view other
        // than praise, share or head counts as the video.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int row = holder.getAdapterPosition();
                // A detached holder has no position, so praise, share and head taps are dropped; a
                // video tap still toggles the hidden state because it needs no row.
                if (row == RecyclerView.NO_POSITION && v != holder.videoView) return;
                if (v == holder.praiseImg) {
                    // The second argument is true when the entry is already praised at the moment
                    // of the tap.
                    mVideoListener.Praise(row, mList.get(row).get(0).getIs_praise() == 1);
                } else if (v == holder.shareImg) {
                    mVideoListener.Share(row);
                } else if (v == holder.headImg) {
                    mVideoListener.ToPersonal(row);
                } else {
                    // Flip first, then report the new state: starting from false, a tap sends
                    // Hide(true).
                    mHidden = !mHidden;
                    mVideoListener.Hide(mHidden);
                }
            }
        };
        holder.praiseImg.setOnClickListener(click);
        holder.shareImg.setOnClickListener(click);
        holder.headImg.setOnClickListener(click);
        holder.videoView.setOnClickListener(click);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Each bind builds a new GridAdapter for the row's entries, so a reused grid holder never
        // shows the cells of its previous row.
        if (viewHolder instanceof GridHolder) {
            ((GridHolder) viewHolder).grid.setAdapter(new GridAdapter((GridHolder) viewHolder, mList.get(position)));
            return;
        }
        ViewHolder holder = (ViewHolder) viewHolder;
        RowsBean bean = mList.get(position).get(0);
        // The cover is made visible again on every bind, as release() also does, so a reused
        // holder starts from the cover.
        holder.videoView.thumbImg.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(bean.getCover()).into(holder.videoView.thumbImg);
        Glide.with(mContext).load(bean.getHead_image()).transform(new GlideCircleTransform(mContext)).into(holder.headImg);
        holder.nicknameTxt.setText(bean.getNickname());
        // The new title is used unless it is null or empty; otherwise the old title is shown.
        holder.titleTxt.setText(TextUtils.isEmpty(bean.getNew_title()) ? bean.getOld_title() : bean.getNew_title());
        // An is_praise of 1 shows the filled heart; any other value shows the empty one.
        holder.praiseImg.setImageResource(bean.getIs_praise() == 1 ? R.mipmap.ic_heart_on : R.mipmap.ic_heart);
        holder.praiseTotalTxt.setText(String.valueOf(bean.getPraise()));
        // Starts only at position 0 and only once per update, because the flag is cleared before
        // playing. If row 0 is a grid, the method returns earlier and the flag stays set.
        if (position == 0 && mPlayFirst) {
            mPlayFirst = false;
            setIsScrollPosition(0, holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // A recycled holder can be reused for another row, so if it was the playing one its player
        // is released and mPlaying is cleared.
        if (holder == mPlaying) release();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Plays the video of this row in its holder; the row played before is released.
     */
    public void setIsScrollPosition(int position, ViewHolder holder) {
        // Releasing first keeps at most one player live, and it also covers being passed the same
        // holder again.
        release();
        mPlaying = holder;
        // position must index a non-empty row; the row's first entry is the one that plays.
        holder.videoView.setIsPlayingPlayer(position, mList.get(position).get(0));
    }

    public void pause() {
        if (mPlaying != null) {
            // Only pauses; mPlaying stays set, so restart resumes the same holder.
            mPlaying.videoView.setPlayWhenReady(false);
            mPlaying.videoView.showPauseImage();
        }
    }

    public void restart() {
        // Does nothing after a release or before any row has played.
        if (mPlaying != null) mPlaying.videoView.setPlayWhenReady(true);
    }

    /**
     * Releases the playing row's player; nothing plays until setIsScrollPosition.
     */
    public void Reselase() {
        release();
    }

    private void release() {
        if (mPlaying != null) {
            mPlaying.videoView.Release();
            // The cover is shown again over the released player.
            mPlaying.videoView.thumbImg.setVisibility(View.VISIBLE);
            mPlaying = null;
        }
    }

    public void update(List<List<RowsBean>> rows) {
        // Release before clearing, because the playing holder belongs to the old rows.
        release();
        mList.clear();
        mList.addAll(rows);
        // Row 0 of the new list starts when it is next bound.
        mPlayFirst = true;
        notifyDataSetChanged();
    }

    public void appendList(List<List<RowsBean>> rows) {
        mList.addAll(rows);
        // The start index is taken after addAll: 10 rows plus 4 new ones give an insert at 10 with
        // a count of 4.
        notifyItemRangeInserted(mList.size() - rows.size(), rows.size());
    }

    /**
     * Adds one recommend grid row.
     */
    public void append(List<RowsBean> row) {
        mList.add(row);
        // The new row is last, so its index is size - 1.
        notifyItemInserted(mList.size() - 1);
    }

    public void addPraise(int praise, String uuid, int index) {
        setPraise(praise, uuid, index, 1);
    }

    public void cancelPraise(int praise, String uuid, int index) {
        setPraise(praise, uuid, index, 0);
    }

    private void setPraise(int praise, String uuid, int index, int isPraise) {
        // index must point at a non-empty row. The uuid check skips the change when that row no
        // longer holds the entry, for example after update replaced the list.
        RowsBean bean = mList.get(index).get(0);
        if (TextUtils.equals(bean.getUuid(), uuid)) {
            bean.setPraise(praise);
            bean.setIs_praise(isPraise);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hot_video)
        VideoView videoView;
        @BindView(R.id.hot_head)
        ImageView headImg;
        @BindView(R.id.hot_nickname)
        TextView nicknameTxt;
        @BindView(R.id.hot_title)
        TextView titleTxt;
        @BindView(R.id.hot_praise)
        public ImageView praiseImg;
        @BindView(R.id.hot_praise_total)
        public TextView praiseTotalTxt;
        @BindView(R.id.hot_share)
        ImageView shareImg;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class GridHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hot_grid)
        RecyclerView grid;

        GridHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The cells of one recommend row; a click reports the row and the cell.
     */
    private class GridAdapter extends RecyclerView.Adapter<CellHolder> {
        /**
         * The outer row holder is asked for its position at tap time, so a row that has moved
         * still reports its current index.
         */
        private final GridHolder mRow;
        private final List<RowsBean> mCells;

        GridAdapter(GridHolder row, List<RowsBean> cells) {
            mRow = row;
            mCells = cells;
        }

        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final CellHolder cell = new CellHolder(LayoutInflater.from(mContext).inflate(R.layout.hot_grid_cell, parent, false));
            cell.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is reported while the row holder has no adapter position; the cell
                    // position is passed unchecked.
                    if (mRow.getAdapterPosition() != RecyclerView.NO_POSITION) mGridListener.onItemClick(mRow.getAdapterPosition(), cell.getAdapterPosition());
                }
            });
            return cell;
        }

        @Override
        public void onBindViewHolder(CellHolder cell, int position) {
            RowsBean bean = mCells.get(position);
            Glide.with(mContext).load(bean.getCover()).centerCrop().into(cell.cover);
            cell.title.setText(TextUtils.isEmpty(bean.getNew_title()) ? bean.getOld_title() : bean.getNew_title());
        }

        @Override
        public int getItemCount() {
            // A null row, which getItemViewType sends here as a grid, shows no cells.
            return mCells == null ? 0 : mCells.size();
        }
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hot_cell_cover)
        ImageView cover;
        @BindView(R.id.hot_cell_title)
        TextView title;

        CellHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
