/*
 * Lists the tabs of the graph pages and marks the tab at mSelectedPos by showing its selected
 * icon. Local tabs use resource ids; other tabs load images by path through Glide. update replaces
 * the tabs and appendList adds more after them. Taps go to the listener as positions,
 * getIndicatorPos finds a non-local tab by material type id, and setSelectedPos moves the
 * selection; every change redraws all rows.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.OnItemClickListener;
import com.garlenia.jper.material.graph.GraphIndicatorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the graph pages: local tabs show resource icons, online material types icons loaded
 * from their paths, each in its selected or unselected form.
 */
public class GraphPageIndicatorAdapter extends RecyclerView.Adapter<GraphPageIndicatorAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mListener;
    private List<GraphIndicatorItem> mList = new ArrayList<>();
    /**
     * Starts at the first tab. There is no range check, so a position past the end marks nothing.
     */
    private int mSelectedPos = 0;

    public GraphPageIndicatorAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.graph_page_indicator_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no NO_POSITION check, so a tap on a row being removed reaches the
                // listener as -1.
                mListener.OnItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GraphIndicatorItem item = mList.get(position);
        // The selected flag picks one of two icons per tab; there is no separate highlight.
        boolean selected = position == mSelectedPos;
        if (item.isLocal()) {
            holder.icon.setImageResource(selected ? item.getSelectedResId() : item.getUnselectedResId());
        } else {
            // Glide.into cancels any earlier load on this ImageView, so a recycled row does not
            // end up with its old tab's icon.
            Glide.with(mContext).load(selected ? item.getSelectedResPath() : item.getUnselectedResPath()).into(holder.icon);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void update(List<GraphIndicatorItem> list) {
        mList.clear();
        mList.addAll(list);
        // The selection is not reset, so mSelectedPos keeps its index in the new list.
        notifyDataSetChanged();
    }

    public void appendList(List<GraphIndicatorItem> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Position of the online tab of this material type, or -1.
     */
    public int getIndicatorPos(long materialTypeId) {
        for (int i = 0; i < mList.size(); i++) {
            // Local tabs are skipped, so a local tab with the same id never matches, and the first
            // non-local match wins.
            if (!mList.get(i).isLocal() && mList.get(i).getMaterialTypeId() == materialTypeId) return i;
        }
        return -1;
    }

    public void setSelectedPos(int position) {
        mSelectedPos = position;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.indicator_icon)
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
