/*
 * Lists filter previews with one selected position, held in mSelectedPos and starting at 0.
 * onBindViewHolder loads each preview, except the normal filter, which gets a fixed icon. For the
 * selected row it swaps the preview for the selection image on a dark background. Each bind
 * installs a click listener that reports the item to the FilterClickListener, moves the selection
 * to that position and rebinds all rows. Chinese names are shown only when the three-argument
 * constructor passes true.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.FilterClickListener;
import com.garlenia.opengl.filter.FilterItem;
import com.garlenia.opengl.filter.FilterType;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    private FilterClickListener mListener;
    private Context mContext;
    private int mSelectedPos;
    private boolean mShowChnName = false;
    private List<FilterItem> mList = new ArrayList<>();

    public FilterAdapter(Context context, FilterClickListener listener) {
        super();
        mContext = context;
        mListener = listener;
        mSelectedPos = 0;
    }

    public FilterAdapter(Context context, FilterClickListener listener, boolean showChnName) {
        this(context, listener);
        mShowChnName = showChnName;
    }

    @Override
    public FilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_list_item, parent, false);
        FilterAdapter.ViewHolder holder = new FilterAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FilterAdapter.ViewHolder holder, final int position) {
        final FilterItem item = mList.get(position);
        if (item.getFilterType() != FilterType.FILTER_NORMAL) {
            Glide.with(mContext).load(item.getResId()).into(holder.filterImage);
        } else {
            holder.filterImage.setImageResource(R.mipmap.icon_fileter_non);
        }
        holder.position = position;
        holder.filterEngName.setText(item.getEngName());
        // Both branches set visibility and background, since recycled holders keep whatever the
        // previous bind left.
        if (mSelectedPos == position) {
            holder.image_chonsed.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(Color.parseColor("#181818"));
            holder.filterImage.setVisibility(View.GONE);

        } else {
            holder.image_chonsed.setVisibility(View.GONE);
            holder.filterImage.setVisibility(View.VISIBLE);
            holder.itemView.setBackground(null);
        }
        // When mShowChnName is false nothing touches filterChnName, so it keeps the visibility
        // from the item layout.
        if (mShowChnName) {
            holder.filterChnName.setText(item.getChnName());
            holder.filterChnName.setVisibility(View.VISIBLE);
            if (mSelectedPos == position) {
                holder.filterChnName.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.filterChnName.setTextColor(mContext.getResources().getColor(R.color.color545454));
            }
        }
        // A new listener is set on every bind and captures this bind's item and position, which
        // stay fixed until the row is bound again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFilterClick(item);
                mSelectedPos = position;
                // Rebinds every row so only the new position shows the selection image.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * update data list
     */
    public void update(List<FilterItem> list) {
        // null is ignored; otherwise the list is replaced, and mSelectedPos is kept, so it may
        // point past the new end and mark no row.
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * append data list
     */
    public void appendList(List<FilterItem> list) {
        // Adds after the existing items, so current positions and the selection stay valid.
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Only stores the position; rows already on screen do not change until a separate notify
     * rebinds them.
     */
    public void setSelectedPos(int position) {
        mSelectedPos = position;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view)
        ImageView filterImage;
        @BindView(R.id.filter_eng_name)
        TextView filterEngName;
        @BindView(R.id.filter_chn_name)
        TextView filterChnName;
        @BindView(R.id.image_chonsed)
        ImageView image_chonsed;

        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
