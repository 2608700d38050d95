/*
 * Shows media clips as thumbnails cut from their large thumbnail path. A tap reaches the listener
 * only through the delete icon. The adapter keeps its own list; update and removeAll replace or
 * empty it, while appendItem and removeItem change one entry with an animated notification.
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
 * The clips taken or picked so far, in their own copy of the list; a clip's delete icon reports
 * its position, the screen then removes it here.
 */
public class MediaListAdapter extends RecyclerView.Adapter<MediaListAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mListener;
    private List<MediaBean> mList = new ArrayList<>();

    public MediaListAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.media_list_item, parent, false));
        // Only the delete icon listens, so a tap elsewhere on the clip does nothing here.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays correct after earlier clips are
                // removed; a detached holder is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) mListener.OnItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(mContext).load(mList.get(position).getThumbnailBigPath()).centerCrop().into(holder.thumb);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void update(List<MediaBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void appendList(List<MediaBean> list) {
        mList.addAll(list);
        // Keeps the existing clips and adds after them, redrawing the whole list.
        notifyDataSetChanged();
    }

    public void appendItem(MediaBean bean) {
        mList.add(bean);
        // The new clip is last: with 3 clips already shown, it is inserted at index 3.
        notifyItemInserted(mList.size() - 1);
    }

    public void removeItem(int position) {
        // position must be in range; later clips shift down by one.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAll() {
        mList.clear();
        // Redraws with no rows; nothing is animated.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.media_thumb)
        ImageView thumb;
        @BindView(R.id.media_delete)
        ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
