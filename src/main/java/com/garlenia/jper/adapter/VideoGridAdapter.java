/*
 * Shows videos as a grid with one cell per list entry. Each cell gets a centre-cropped thumbnail
 * loaded by Glide, an icon for a landscape, portrait or square frame, and the duration as minutes
 * and seconds. Tapping a thumbnail reports that cell's position to the confirm listener. The
 * constructor keeps the list it is given as is, and appendList and update change that same object
 * and then redraw every cell.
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
import java.util.List;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MediaBean> mList = new ArrayList<>();
    /**
     * Holds the positions added by appendSelect; each addition redraws the whole grid.
     */
    private List<Integer> select_list = new ArrayList<>();
    private ConfirmClickListener mListener;

    public VideoGridAdapter(Context context, List<MediaBean> list, ConfirmClickListener listener) {
        this.mContext = context;
        this.mList = list;
        mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycle_video_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;

        Glide.with(mContext).load(mList.get(position).getThumbnailBigPath()).centerCrop().into(myHolder.videoImg);

        int width = mList.get(position).getWidth();
        int height = mList.get(position).getHeight();
        // Orientation comes from the frame size. Zero height counts as landscape, wider than tall
        // is landscape, taller is portrait and equal sides are square; for example, 1920 by 1080
        // gives landscape.
        if(height == 0){
            myHolder.resolutionImg.setImageResource(R.mipmap.ic_screen_landscape_on);
        }
        else if(width > height){
            myHolder.resolutionImg.setImageResource(R.mipmap.ic_screen_landscape_on);
        }
        else if(width < height){
            myHolder.resolutionImg.setImageResource(R.mipmap.ic_screen_portrait_on);
        }
        else{
            myHolder.resolutionImg.setImageResource(R.mipmap.ic_screen_square_on);
        }

        myHolder.timeTxt.setText(durationToTime(mList.get(position).getTime()));

        // A new listener is set on every bind and captures the position it was bound for, so a
        // recycled cell reports its current position.
        myHolder.videoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.chooseVideo(position);
            }
        });
    }

    public void appendSelect(int position) {
        select_list.add(position);
        notifyDataSetChanged();
    }

    //时间转换
    private String durationToTime(long time) {
        // Milliseconds to "MM:SS", with any partial second dropped. For example, 75500 ms becomes
        // 75 s, then minute 1 and second 15, giving "01:15".
        time /= 1000;
        long minute = time / 60;
        long second = time % 60;
        // Each part is padded to two digits, but minutes are not capped: 6000000 ms gives 100
        // minutes and "100:00".
        return (minute < 10 ? "0" + minute : "" + minute) + ":" + (second < 10 ? "0" + second : "" + second);
    }

    private String changeOneByTwo(int num) {
        if (num < 10) {
            return "0" + num;
        } else {
            return "" + num;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Null input is ignored, and a null list is replaced by an empty one before the new entries
     * are appended.
     */
    public void appendList(List<MediaBean> list) {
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
     * Replaces the contents in place: the current list is cleared and refilled rather than swapped
     * for the argument, and null input leaves the grid unchanged.
     */
    public void update(List<MediaBean> list) {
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

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.video_img)
        ImageView videoImg;
        @BindView(R.id.resolution)
        ImageView resolutionImg;
        @BindView(R.id.time)
        TextView timeTxt;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
