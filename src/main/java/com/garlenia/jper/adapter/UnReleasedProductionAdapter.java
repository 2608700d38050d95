/*
 * Lists unpublished works, with each row's upload state kept on its ProductionItemWrapper. The
 * adapter only reports taps on the upload control, passing the tapped wrapper. The caller then
 * drives the row through setToUpload, updateProgress, uploadFailed and removeItem, and each
 * changes the wrapper and redraws just that row. Rows are found by wrapper through indexOf, which
 * relies on ProductionItemWrapper's equals.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;
import com.garlenia.jper.model.ProductionItem;
import com.garlenia.jper.model.ProductionItemWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Unreleased works with their upload state: a tap on the upload control reports the work, a queued
 * one shows as waiting, a running upload its percent.
 */
public class UnReleasedProductionAdapter extends RecyclerView.Adapter<UnReleasedProductionAdapter.ViewHolder> {

    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * The adapter owns this list, and update and appendList copy the caller's wrappers into it.
     */
    private List<ProductionItemWrapper> mList = new ArrayList<>();

    public UnReleasedProductionAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.unreleased_production_item, parent, false));
        holder.upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The listener gets the wrapper itself, and its current row can be read back later
                // with getPosition.
                mListener.OnItemClick(mList.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductionItemWrapper wrapper = mList.get(position);
        ProductionItem item = wrapper.getItem();
        Glide.with(mContext).load(item.getThumbPath()).centerCrop().into(holder.cover);
        holder.title.setText(item.getTitle());
        // The duration is read as whole seconds: 125 shows "02:05", and 6000 shows "100:00"
        // because the minutes are not capped.
        holder.duration.setText(String.format(Locale.US, "%02d:%02d", item.getDuration() / 60, item.getDuration() % 60));
        holder.progress.setProgress(wrapper.getProgress());
        // A queued row's button is marked selected, so its look can differ from an idle one.
        holder.upload.setSelected(wrapper.isToUpload());
        // Not queued shows the upload label. Queued with progress 0 shows waiting. Any other
        // queued value fills progress_percent, so 37 shows the string with "37".
        if (!wrapper.isToUpload()) {
            holder.upload.setText(R.string.adapter_upload);
        } else if (wrapper.getProgress() == 0) {
            holder.upload.setText(R.string.adapter_upload_waiting);
        } else {
            holder.upload.setText(mContext.getString(R.string.progress_percent, String.valueOf(wrapper.getProgress())));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void update(List<ProductionItemWrapper> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void appendList(List<ProductionItemWrapper> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public int getPosition(ProductionItemWrapper wrapper) {
        // Gives -1 when no element equals the wrapper.
        return mList.indexOf(wrapper);
    }

    public void setToUpload(ProductionItemWrapper wrapper, boolean toUpload) {
        wrapper.setToUpload(toUpload);
        // The wrapper must already be in mList for the matching row to redraw.
        notifyItemChanged(mList.indexOf(wrapper));
    }

    public void updateProgress(int position, int percent) {
        // The position must be inside the list, or get throws.
        mList.get(position).setProgress(percent);
        notifyItemChanged(position);
    }

    /**
     * The work goes back to not queued, so a tap can queue it again.
     */
    public void uploadFailed(int position) {
        // Progress is reset as well, so the label reads upload and the bar is empty.
        mList.get(position).setToUpload(false);
        mList.get(position).setProgress(0);
        notifyItemChanged(position);
    }

    public void removeItem(ProductionItemWrapper wrapper) {
        int position = mList.indexOf(wrapper);
        // The wrapper must be in the list. Otherwise indexOf gives -1 and remove throws.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public interface OnItemClickListener {
        void OnItemClick(ProductionItemWrapper wrapper);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.unreleased_cover)
        ImageView cover;
        @BindView(R.id.unreleased_title)
        TextView title;
        @BindView(R.id.unreleased_duration)
        TextView duration;
        @BindView(R.id.unreleased_progress)
        ProgressBar progress;
        @BindView(R.id.unreleased_upload)
        TextView upload;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
