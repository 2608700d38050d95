/*
 * Lists cloud video items with a thumbnail loaded from their file path, a title and a duration.
 * The adapter keeps its own list: update replaces it, and removeItem drops one entry and animates
 * its removal. No tap listener is set here.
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
import com.garlenia.jper.model.CloudVideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Downloaded cloud videos. Each row slides open to its delete view inside ItemRemoveRecyclerView,
 * which reports the taps itself.
 */
public class IsDownloadAdapter extends RecyclerView.Adapter<IsDownloadAdapter.ViewHolder> {

    private Context mContext;
    private List<CloudVideoItem> mList = new ArrayList<>();

    public IsDownloadAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.is_download_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CloudVideoItem item = mList.get(position);
        // The row may have been slid open to its delete view while it was bound to another item;
        // scrolling back to 0,0 closes it before reuse.
        holder.itemView.scrollTo(0, 0);
        Glide.with(mContext).load(item.getFilepath()).centerCrop().into(holder.thumb);
        holder.title.setText(item.getTitle());
        // Duration is a string of milliseconds, shown as mm:ss.
        int second = Integer.parseInt(item.getDuration()) / 1000;
        // Example: "125000" gives 125 seconds, shown as 02:05; 6000 seconds shows as 100:00. A
        // duration that is not an integer makes the parse throw.
        holder.time.setText(String.format(Locale.US, "%02d:%02d", second / 60, second % 60));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void update(List<CloudVideoItem> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // position must be in range; every later row shifts down by one.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.download_thumb)
        ImageView thumb;
        @BindView(R.id.download_title)
        TextView title;
        @BindView(R.id.download_time)
        TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
