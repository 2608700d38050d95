/*
 * Lists a user's published works in a RecyclerView that the caller fills with update, appendList
 * or reloadList. Rows show a Glide cover, a formatted play count, and the new title, or the old
 * one when the new title is empty. A cover tap reports the row position to the item listener. A
 * lock tap first changes the row's is_secret value in mList and redraws the row, then sends the
 * position and uuid to the lock listener. The listener therefore learns of a state the screen
 * already shows.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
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
import com.garlenia.jper.base.interfaces.OnItemClickListener;
import com.garlenia.jper.base.interfaces.OnLockClickListener;
import com.garlenia.jper.model.Response.UserProductionResponse.RowsBean;
import com.garlenia.jper.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Published works in pages. The owner (fromLoginer) sees a lock per work that flips it between
 * private and public.
 */
public class ReleasedProductionAdapter extends RecyclerView.Adapter<ReleasedProductionAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mItemListener;
    private OnLockClickListener mLockListener;
    private boolean isFromLoginer;
    /**
     * The adapter owns this list, and update, appendList and reloadList copy the caller's rows
     * into it. Later changes to the caller's list never reach the screen without another call.
     */
    private List<RowsBean> mList = new ArrayList<>();

    public ReleasedProductionAdapter(Context context, OnItemClickListener itemListener, OnLockClickListener lockListener, boolean fromLoginer) {
        mContext = context;
        mItemListener = itemListener;
        mLockListener = lockListener;
        isFromLoginer = fromLoginer;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.released_production_item, parent, false));
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can be NO_POSITION for a row that is leaving the list, and
                // the check keeps such a tap from reporting -1.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) mItemListener.OnItemClick(holder.getAdapterPosition());
            }
        });
        holder.lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                RowsBean bean = mList.get(position);
                // A value of 1 becomes 0 and any other value becomes 1, so the icon in
                // onBindViewHolder switches on the next bind.
                bean.setIs_secret(bean.getIs_secret() == 1 ? 0 : 1);
                notifyItemChanged(position);
                mLockListener.OnLock(position, bean.getUuid());
            }
        });
        // This is set once per holder, which is enough because isFromLoginer is assigned only in
        // the constructor.
        holder.lock.setVisibility(isFromLoginer ? View.VISIBLE : View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RowsBean bean = mList.get(position);
        Glide.with(mContext).load(bean.getCover()).centerCrop().into(holder.cover);
        // is_secret 1 shows the closed lock, and every other value shows the open one.
        holder.lock.setImageResource(bean.getIs_secret() == 1 ? R.mipmap.ic_share_lock_on : R.mipmap.ic_share_lock_off);
        holder.playTotal.setText(NumberUtil.getFormatNumber(bean.getPlay_total()));
        holder.title.setText(TextUtils.isEmpty(bean.getNew_title()) ? bean.getOld_title() : bean.getNew_title());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Throws for a position outside the current list, like every other mList.get here.
     */
    public RowsBean getDataBean(int position) {
        return mList.get(position);
    }

    public void update(List<RowsBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void appendList(List<RowsBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows of this 1-based page with the fresh ones.
     */
    public void reloadList(int page, int pageSize, List<RowsBean> list) {
        // For example, page 3 with pageSize 10 gives from 20. Rows 20 to 29 are removed (fewer if
        // the list ends sooner), and the fresh rows go in at index 20. page must be at least 1,
        // and from must not pass the list size, or subList throws.
        int from = (page - 1) * pageSize;
        mList.subList(from, Math.min(mList.size(), from + pageSize)).clear();
        mList.addAll(from, list);
        notifyDataSetChanged();
    }

    /**
     * Only the first row with an equal uuid is removed, with a removal animation, and no match
     * changes nothing. TextUtils.equals also counts two null uuids as equal.
     */
    public void DeleteByUUid(String uuid) {
        for (int i = 0; i < mList.size(); i++) {
            if (TextUtils.equals(mList.get(i).getUuid(), uuid)) {
                mList.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.production_cover)
        ImageView cover;
        @BindView(R.id.production_lock)
        ImageView lock;
        @BindView(R.id.production_play_total)
        TextView playTotal;
        @BindView(R.id.production_title)
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
