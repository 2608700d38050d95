/*
 * Builds a video timeline as rows derived from a list of clips, giving 2n + 2 rows for n clips.
 * The rows are a spacer header, then each clip's video row followed by a transition button, with
 * an add button in place of the last transition, and finally a spacer footer. Video rows report
 * selection through a callback that records the chosen row, which Delete later removes. Transition
 * and add buttons share one click listener that forwards to the registered IVideoTimeLineAdapter.
 * Append and Delete post range notifications that match this row layout.
 */
package com.garlenia.jper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.VideoCropStopListener;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.jper.view.VideoTimeLineItemView;
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class VideoTimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are row type codes returned by getItemViewType and matched again in
     * onCreateViewHolder.
     */
    private static final int VIDEO = 1003;

    private static final int HEADER = 1001;

    private static final int FOOTER = 1002;
    private static final int TRANSITION = 1004;
    private static final int Add = 1005;
    /**
     * Receives cut, add and transition events; every use is null-checked, so events are dropped
     * while it is unset.
     */
    IVideoTimeLineAdapter iVideoTimeLineAdapter;
    private Context mContext;
    /**
     * Adapter row of the selected video, or -1 when none is selected; Delete reads row / 2 as the
     * clip index.
     */
    private int postion_choose = -1;
    private VideoCropStopListener mListener;
    private List<MediaBean> mList = new ArrayList<>();

    public VideoTimeLineAdapter(Context context, VideoCropStopListener listener) {
        this.mContext = context;
        mListener = listener;
    }

    public List<MediaBean> getmList() {
        return mList;
    }

    public IVideoTimeLineAdapter getiVideoTimeLineAdapter() {
        return iVideoTimeLineAdapter;
    }

    public void setiVideoTimeLineAdapter(IVideoTimeLineAdapter iVideoTimeLineAdapter) {
        this.iVideoTimeLineAdapter = iVideoTimeLineAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("test", "position:" + position);
        // With two clips there are six rows: 0 header, 1 video, 2 transition, 3 video, 4 add, 5
        // footer. With no clips only rows 0 and 1 exist, and row 1 is the footer because that test
        // runs first.
        if (position == 0) {
            return HEADER;
        }
        if (position + 1 == getItemCount()) {
            return FOOTER;
        }
        if (position % 2 == 1) {
            return VIDEO;
        }
        // Only even rows reach this point; row 2n is the add button, and any earlier even row is a
        // transition.
        if (position == 2 * mList.size()) {
            return Add;
        }
        return TRANSITION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_video_time_line_header, parent, false);
            HeaderFooterHolder holder = new HeaderFooterHolder(v);
            return holder;
        }
        if (viewType == FOOTER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_video_time_line_header, parent, false);
            HeaderFooterHolder holder = new HeaderFooterHolder(v);
            return holder;
        }
        if (viewType == VIDEO) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_video_time_line_video_item, parent, false);
            VideoHolder holder = new VideoHolder(v);
            // The callback is told first, then the chosen row is stored, or reset to -1 on
            // deselect so that Delete does nothing.
            holder.timeLineItemView.setiVideoTimeLineAdapter(new VideoTimeLineItemView.IVideoTimeLineItemView() {
                @Override
                public void choose(boolean isAttached, int position) {
                    if (iVideoTimeLineAdapter != null) {
                        iVideoTimeLineAdapter.cut(isAttached);
                    }
                    if (isAttached) {
                        postion_choose = position;
                    } else {
                        postion_choose = -1;
                    }

                }
            });
            return holder;
        }
        if (viewType == TRANSITION) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_video_time_line_transition, parent, false);
            // Both button types use the same listener, which tells them apart by view id.
            v.findViewById(R.id.img_transition).setOnClickListener(onClickListener);
            TransitionHolder holder = new TransitionHolder(v);
            return holder;
        }
        if (viewType == Add) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_video_time_line_add, parent, false);
            v.findViewById(R.id.img_add_mp4).setOnClickListener(onClickListener);
            TransitionHolder holder = new TransitionHolder(v);
            return holder;
        }
        return null;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_add_mp4) {
                if (iVideoTimeLineAdapter != null) {
                    iVideoTimeLineAdapter.add();
                }
            } else if (v.getId() == R.id.img_transition) {
                if (iVideoTimeLineAdapter != null) {
                    // The flag is shared by all transition buttons and flips only while a callback
                    // is registered.
                    isShowTransition = !isShowTransition;
                    iVideoTimeLineAdapter.transition(isShowTransition);
                }
            }
        }
    };
    boolean isShowTransition = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderFooterHolder) {
            HeaderFooterHolder headerFooterHolder = (HeaderFooterHolder) holder;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerFooterHolder.emptyView.getLayoutParams();
            int widh = ScreenUtils.getScreenWidth(mContext);
            // The spacer is half the screen width, for example 540 px on a 1080 px screen, and it
            // fills the row's height.
            params.width = widh / 2;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            headerFooterHolder.emptyView.setLayoutParams(params);
        } else if (holder instanceof VideoHolder) {
            VideoHolder videoHolder = (VideoHolder) holder;
            // Video rows are odd, so row / 2 gives the clip: row 3 maps to clip 1.
            MediaBean item = mList.get(position / 2);
            videoHolder.timeLineItemView.setVideo(item);
            videoHolder.timeLineItemView.setListener(mListener, position);
            videoHolder.timeLineItemView.setTag(holder);
        } else if (holder instanceof TransitionHolder) {


        }
    }

    @Override
    public int getItemCount() {
        // Two rows per clip plus header and footer, so an empty list still yields two rows.
        return mList.size() * 2 + 2;
    }

    /**
     * Removes the selected clip and returns its index. With nothing selected it removes nothing
     * and returns 0, since -1 / 2 truncates to 0 in Java.
     */
    public int Delete() {
        int index = postion_choose;
        if (postion_choose != -1) {
            mList.remove(postion_choose / 2);
            // Each item takes two rows, its video and the row after it, or the row before it when
            // it is the last of several.
            if (mList.size() > 0 && postion_choose == 2 * mList.size() + 1) {
                // With three clips and the last one at row 5, the size after removal is 2 and 5 ==
                // 2*2+1. Rows 4 and 5 go, and the add button moves to row 4.
                notifyItemRangeRemoved(postion_choose - 1, 2);
            } else {
                // For a single clip, row 1 and the add button at row 2 go, which leaves the header
                // and footer.
                notifyItemRangeRemoved(postion_choose, 2);
            }
            postion_choose = -1;
        }
        return index / 2;
    }

    public void Append(List<MediaBean> list) {
        if (list == null) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        // New rows start where the old add button stood, at row 2 × old size, or at row 1 when the
        // list was empty. For example, one new clip added to two inserts rows 4 and 5 and pushes
        // the add button to row 6.
        notifyItemRangeInserted(Math.max(1, 2 * (mList.size() - list.size())), 2 * list.size());
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.timelineItem)
        VideoTimeLineItemView timeLineItemView;

        public VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeaderFooterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty_view)
        View emptyView;

        public HeaderFooterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class TransitionHolder extends RecyclerView.ViewHolder {

        public TransitionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the timeline's owner: cut reports selection changes, add reports a tap on the
     * add button, and transition reports the toggled flag.
     */
    public interface IVideoTimeLineAdapter {
        void cut(boolean isAttached);

        void add();

        void transition(boolean isAttached);
    }
}
