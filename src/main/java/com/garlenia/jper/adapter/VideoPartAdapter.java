/*
 * Shows the clips of an edit as MediaBean rows, each with a Glide thumbnail and its length in
 * minutes and seconds. Row taps go to the ConfirmClickListener as chooseVideo and delete-icon taps
 * as deleteVideo, each with the row's adapter position. The caller loads clips with update and
 * mirrors each drag step with notifyList, which reorders only the adapter's own list.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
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
import com.garlenia.jper.base.interfaces.ConfirmClickListener;
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The clips of the edit in order, each with its trimmed length. A tap opens the clip, its icon
 * deletes it; clicks report the row's current position, so rows dragged elsewhere stay right.
 */
public class VideoPartAdapter extends RecyclerView.Adapter<VideoPartAdapter.ViewHolder> {

    private Context mContext;
    private ConfirmClickListener mListener;
    /**
     * The adapter owns this list, and update copies the caller's clips into it. Reordering reaches
     * it only through notifyList.
     */
    private List<MediaBean> mList = new ArrayList<>();

    public VideoPartAdapter(Context context, ConfirmClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.video_part_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row that is leaving the list reports NO_POSITION, and the check drops its tap.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) mListener.chooseVideo(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) mListener.deleteVideo(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MediaBean bean = mList.get(position);
        Glide.with(mContext).load(bean.getThumbnailBigPath()).centerCrop().into(holder.thumb);
        // getTime is read as milliseconds and cut to whole seconds, so 83500 gives 83 and shows
        // "01:23".
        long second = bean.getTime() / 1000;
        holder.time.setText(String.format(Locale.US, "%02d:%02d", second / 60, second % 60));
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

    /**
     * Follows a drag the screen has already shown with notifyItemMoved: the two clips change places
     * here too.
     */
    public void notifyList(List<MediaBean> list, int srcPosition, int targetPosition) {
        // Both positions must be valid indexes of mList, or Collections.swap throws
        // IndexOutOfBoundsException. A drag from 2 to 4 arriving as steps 2→3 and 3→4 swaps twice
        // and leaves the clip at 4.
        Collections.swap(mList, srcPosition, targetPosition);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.part_thumb)
        ImageView thumb;
        @BindView(R.id.part_time)
        TextView time;
        @BindView(R.id.part_delete)
        ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
