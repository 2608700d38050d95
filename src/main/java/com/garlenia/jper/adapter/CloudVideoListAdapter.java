/*
 * RecyclerView adapter that lists cloud videos with a thumbnail, title and duration. A circular
 * progress indicator appears only for items whose progress is non-zero. update replaces the whole
 * list, appendList adds to its end, and updateItem copies a new progress value into one row and
 * redraws just that row. Tapping a row reports its bound position to the AdapterClickListener
 * given to the constructor.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.AdapterClickListener;
import com.garlenia.jper.model.Response.CloudVideoResponse;
import com.garlenia.jper.view.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

public class CloudVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final AdapterClickListener mListener;
    private List<CloudVideoResponse.DataBean> mList = new ArrayList<>();

    public CloudVideoListAdapter(Context context, AdapterClickListener adapterClickListener) {
        mContext = context;
        mListener = adapterClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_cloud_search_item, parent, false);
        RecyclerView.ViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        Glide.with(mContext).load(mList.get(position).getFile().getImage()).centerCrop().into(viewHolder.videoImg);
        viewHolder.titleTxt.setText(mList.get(position).getTitle());
        // The duration field is parsed as an integer count of milliseconds, so a non-numeric value
        // throws NumberFormatException. For example, "125000" shows as 02:05.
        viewHolder.timeTxt.setText(durationToTime(Integer.valueOf(mList.get(position).getDuration())));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured at bind time.
                mListener.Click(position);
            }
        });
        // A progress of 0 hides the indicator. Any other value is written to the progress bar and
        // shows it.
        if (mList.get(position).getProgress() != 0) {
            viewHolder.progressbar.setProgress(mList.get(position).getProgress());
            viewHolder.circleLayout.setVisibility(View.VISIBLE);
        }else{
            viewHolder.circleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 毫秒转化为分:秒
     */
    private String durationToTime(int Millis) {
        // The name hh holds whole minutes and mm holds the remaining seconds. For example, 754000
        // ms gives 754 s, shown as 12:34. Minutes are not capped, so 6000000 ms shows as 100:00.
        int second = Millis / 1000;
        int hh = second / 60;
        int mm = second % 60;
        String str = (hh < 10 ? "0" + hh : "" + hh) + ":" + (mm < 10 ? "0" + mm : "" + mm);
        return str;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumb)
        ImageView videoImg;
        @BindView(R.id.title)
        TextView titleTxt;
        @BindView(R.id.progressbar)
        CircleProgressBar progressbar;
        @BindView(R.id.time)
        TextView timeTxt;
        @BindView(R.id.circle_layout)
        RelativeLayout circleLayout;

        public MyViewHolder(View view) {
            super(view);
            // Uses itemView, which super has just set to view, so it binds the same layout.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Replaces the contents with a copy of dataList's elements and refreshes every row. A null
     * dataList is ignored and leaves the current list unchanged.
     */
    public void update(List<CloudVideoResponse.DataBean> dataList) {
        if (dataList == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        } else {
            mList.clear();
        }
        mList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Adds dataList's elements after the existing ones and refreshes all rows. A null dataList is
     * ignored.
     */
    public void appendList(List<CloudVideoResponse.DataBean> dataList) {
        if (dataList == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Copies only the progress value from the given bean into the item at position, then redraws
     * that one row. A position outside the list throws IndexOutOfBoundsException.
     */
    public void updateItem(CloudVideoResponse.DataBean progress, int position) {
        mList.get(position).setProgress(progress.getProgress());
        notifyItemChanged(position);
    }
}
