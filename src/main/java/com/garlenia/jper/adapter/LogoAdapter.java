/*
 * Shows media entries as pictures loaded from their original path and reports a tap on a row with
 * its adapter position. getFilePath returns that same path for a position. The list only grows,
 * through appendList, which redraws every row.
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
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures picked as logos, in the order they were added.
 */
public class LogoAdapter extends RecyclerView.Adapter<LogoAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mListener;
    private List<MediaBean> mList = new ArrayList<>();

    public LogoAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.logo_list_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, and a tap on a holder that has no position is
                // ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) mListener.OnItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Loads the full original file, not a thumbnail, cropped to fill the cell.
        Glide.with(mContext).load(mList.get(position).getOriginalPath()).centerCrop().into(holder.logo);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void appendList(List<MediaBean> list) {
        mList.addAll(list);
        // Redraws all rows even though only the tail changed.
        notifyDataSetChanged();
    }

    public String getFilePath(int position) {
        // position must be in range; it is the same index that the click listener reports.
        return mList.get(position).getOriginalPath();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.logo_image)
        ImageView logo;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
