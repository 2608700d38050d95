/*
 * Shows a grid of media thumbnails and keeps the picks in order: mList holds every cell and
 * mPickedItems holds the selected beans in the order they were picked. A tap on a thumbnail
 * reports the cell's position to the OnItemClickListener. updatePickStatus toggles one position:
 * it flips the bean's selected flag, keeps mPickedItems in step and refreshes every cell whose
 * counter changes.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.OnItemClickListener;
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class PicturePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MediaBean> mList = new ArrayList<>();
    /**
     * Picked beans in pick order; a cell's counter is its index here plus one, so the first pick
     * shows 1.
     */
    private ArrayList<MediaBean> mPickedItems = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public PicturePickerAdapter(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_picker_grid_item, parent, false);
        return new ViewHolder(view,mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MediaBean mediaBean = mList.get(position);
        ViewHolder mHolder = (ViewHolder) holder;
        Glide.with(mContext).load(mediaBean.getThumbnailBigPath()).into(mHolder.pic);
        // Stored so the click listener reports the position this holder was last bound to.
        mHolder.mPosition = position;

        // The counter relies on isSelected and mPickedItems agreeing; indexOf compares with
        // equals, so a selected bean missing from the list would show 0.
        if (mediaBean.isSelected()){
            mHolder.pickCount.setText(String.valueOf(mPickedItems.indexOf(mediaBean) + 1));
            mHolder.pickCount.setVisibility(View.VISIBLE);
        }else {
            mHolder.pickCount.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Replaces all cells; a null list is ignored and keeps the current ones. mPickedItems is left
     * as it is.
     */
    public void update(List<MediaBean> list) {
        if (list == null) return;
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }

        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void appendList(List<MediaBean> list) {
        if (list == null) return;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Returns the live list rather than a copy, so a caller's changes affect the counters.
     */
    public ArrayList<MediaBean> getPickedItems() {
        return mPickedItems;
    }

    public void updatePickStatus(int position){
        MediaBean  curBeadItem = mList.get(position);
        if (!curBeadItem.isSelected()) {//未选中
            curBeadItem.setSelected(true);
            mPickedItems.add(curBeadItem);
            notifyItemChanged(position);
        }else {
            // The index is read before removal; every pick after it then moves down by one and
            // needs its counter redrawn.
            int alterIndex = mPickedItems.indexOf(curBeadItem);
            curBeadItem.setSelected(false);
            mPickedItems.remove(curBeadItem);
            notifyItemChanged(position);

            // E.g. with picks A, B, C, removing B at index 1 moves C to index 1 and changes its
            // counter from 3 to 2; the loop refreshes C's cell, found through mList.indexOf.
            for (int i = alterIndex; i < mPickedItems.size(); i++) {//刷新此图片之后的数字
                MediaBean pickItem = mPickedItems.get(i);
                notifyItemChanged(mList.indexOf(pickItem));
            }

        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pic;
        TextView pickCount;
        int mPosition;
        OnItemClickListener mListener;

        public ViewHolder(View view,OnItemClickListener mListener) {
            super(view);
            ButterKnife.bind(this, view);
            this.mListener = mListener;

            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder.this.mListener.OnItemClick(mPosition);
                }
            });
        }
    }
}
