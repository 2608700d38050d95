/*
 * Shows media entries as pictures loaded from their large thumbnail path and reports a tap through
 * the confirm listener's chooseVideo with the adapter position. The adapter keeps its own list,
 * which update refills and appendList extends.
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
import com.garlenia.jper.base.interfaces.ConfirmClickListener;
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of local pictures; tapping one reports its position through chooseVideo.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ViewHolder> {

    private Context mContext;
    private ConfirmClickListener mListener;
    private List<MediaBean> mList = new ArrayList<>();

    public ImageGridAdapter(Context context, ConfirmClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.image_grid_item, parent, false));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time; a tap on a holder that is no longer in the
                // adapter is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) mListener.chooseVideo(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // centerCrop fills the square cell and cuts off what overflows.
        Glide.with(mContext).load(mList.get(position).getThumbnailBigPath()).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void update(List<MediaBean> list) {
        mList.clear();
        // Clears before adding, so the grid shows only the given entries.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void appendList(List<MediaBean> list) {
        mList.addAll(list);
        // Keeps the existing entries and adds after them, then redraws the whole grid rather than
        // only the inserted range.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_grid_img)
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
