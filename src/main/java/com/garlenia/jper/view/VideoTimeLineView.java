/*
 * Shows a horizontal RecyclerView timeline of clips separated by gaps, with half-screen padding at
 * both ends, and maps its scroll offset to a clip and a time. init appends clips and records each
 * item's pixel width; during a drag, and the settling after it, the item under the screen center
 * is found from those widths and its index and time go to the listener set by
 * setFrameScrollListener. scroll(f) moves the list by a fraction of the total width.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.adapter.VideoTimeLineAdapter;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.VideoCropStopListener;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class VideoTimeLineView extends FrameLayout implements VideoCropStopListener {
    RecyclerView recyclerView;
    TextView txttime;
    private VideoTimeLineAdapter mAdapter;

    private List<Integer> mItemList = new ArrayList<>();//RecyclerView中每个Item的宽度

    private Context mContext;
    private int scrollDuration = 0;//RecyclerView滑动的距离
    private int halfScreenWidth = 0;

    private ChangeScrollLinearLayoutManager manager;

    private boolean needScrollJperVideo = false;
    private ScreenType screenType;
    private IJPVideoSurfaceView frameScrollListener;

    /**
     * mAdapter is created only by the two-argument constructor, so after the one-argument
     * constructor this call does nothing.
     */
    public void SetIVideoTimeLineAdapter(VideoTimeLineAdapter.IVideoTimeLineAdapter IVideoTimeLineAdapter) {
        if (null != mAdapter) {
            mAdapter.setiVideoTimeLineAdapter(IVideoTimeLineAdapter);
        }
    }

    public VideoTimeLineView(Context context) {
        super(context);
    }

    public VideoTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initRcy(attrs);
    }

    private void initRcy(AttributeSet attrs) {
        screenType = JPerHelper.getInstance().getScreenType();

        halfScreenWidth = ScreenUtils.getScreenWidth(mContext) / 2;

        View view = inflate(mContext, R.layout.video_time_line, this);
        ButterKnife.bind(this, view);
        mAdapter = new VideoTimeLineAdapter(mContext, this);
        manager = new ChangeScrollLinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // SETTLING leaves the flag unchanged, so a fling that follows a drag keeps moving
                // the video until the list stops.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    needScrollJperVideo = true;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    needScrollJperVideo = false;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Accumulates every horizontal move, including those caused by scroll(f), so
                // scrollDuration stays the content offset of the left edge.
                scrollDuration += dx;
                if (needScrollJperVideo) {
                    scrollVideo();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 用户拖动时间轴时，让视频滚动到对应位置
     */
    private void scrollVideo() {
        // scrollDuration + halfScreenWidth is the screen center in content coordinates, and the
        // first item whose running width sum reaches it lies under the center. Example: widths
        // [540, 300, 120, 400, 540] and scrollDuration 600 give center 1140 and sums 540, 840,
        // 960, 1360, so index 3, a clip, is chosen. Even indexes jump to the start of the next
        // item; nothing is sent if the center lies past all items.
        int length = 0;//获取当前RecyclerView的绘制长度
        for (int i = 0; i < mItemList.size(); i++) {
            length += mItemList.get(i);
            if (length >= scrollDuration + halfScreenWidth) {
                if (i % 2 == 0) {//当前item是间隔
                    getScrollTime(i + 1, true);
                } else {
                    getScrollTime(i, false);
                }
                return;
            }
        }
    }

    protected List<MediaBean> getmediaBeanList() {
        return mAdapter.getmList();
    }


    /**
     * 计算当前item对应的视频时间
     *
     * @param position item位置
     */
    private void getScrollTime(int position, boolean isstop) {
        if (isstop) {
            JperViewScrollTo(position, 0);
            return;
        }
        int paddingLength = 0;//前面所有Item的总宽度
        for (int i = 0; i < position; i++) {
            paddingLength += mItemList.get(i);
        }
        // Continuing the example: paddingLength 960 puts the center 180 px into a 400 px clip;
        // clip (3 - 1) / 2 = 1 with getTime 4000 yields 180 * 4000 / 400 = 1800, plus that clip's
        // start position. The product is formed in long before dividing.
        long scrollPaddingX = scrollDuration + halfScreenWidth - paddingLength;
        long paddingtime = scrollPaddingX * getmediaBeanList().get((position - 1) / 2).getTime() / mItemList.get(position);
        JperViewScrollTo(position, paddingtime + getmediaBeanList().get((position - 1) / 2).getStartPosition());

    }

    private void JperViewScrollTo(int pos, long time) {
        // setFrameScrollListener has to be called before the user drags the timeline.
        frameScrollListener.scrollTo(pos, time);
    }


    /**
     * Lets horizontal scrolling be switched off; canScrollHorizontally returns the flag, which
     * starts true.
     */
    private class ChangeScrollLinearLayoutManager extends LinearLayoutManager {
        public ChangeScrollLinearLayoutManager(Context context) {
            super(context);
        }

        private boolean canScroll = true;

        public void setCanScroll(boolean canScroll) {
            this.canScroll = canScroll;
        }

        @Override
        public boolean canScrollHorizontally() {
            return canScroll;
        }
    }


    public void init(List<MediaBean> mediaBeanList) {
        mAdapter.Append(mediaBeanList);
        updateItemList();//更新列表中每个item的宽度
    }


    int sumSize = 0;

    /**
     * Appends widths without clearing, which is why Delete resets mItemList and sumSize first. The
     * end checks run before the parity checks, so the first and last items are always half-screen
     * padding; other even indexes are 40 dp gaps and odd ones are clips sized getTime * thumbWidth
     * / 1000, e.g. getTime 4000 with thumbWidth 100 gives 400 px.
     */
    private void updateItemList() {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            int detl = 0;
            if (i == 0) {
                mItemList.add(halfScreenWidth);
                detl = halfScreenWidth;
            } else if (i == mAdapter.getItemCount() - 1) {
                mItemList.add(halfScreenWidth);
                detl = halfScreenWidth;
            } else if (i % 2 == 0) {//间隔
                detl = DensityUtils.dip2px(mContext, 40);
                mItemList.add(detl);
            } else if (i % 2 == 1) {//视频段落
                long longlength = getmediaBeanList().get((i - 1) / 2).getTime() * JPerHelper.getInstance().getThumbWidth() / 1000L;
                detl = (int) longlength;
                mItemList.add(detl);
            }
            sumSize += detl;
        }
    }

    public boolean beforeDelete() {
        if (getmediaBeanList().size() == 1)
            return true;
        return false;
    }

    /**
     * Item indexes shift after removal, so all widths are rebuilt from the adapter's new contents.
     */
    public int Delete() {
        int result = mAdapter.Delete();
        mItemList.clear();
        sumSize = 0;
        updateItemList();//更新列表中每个item的宽度
        return result;
    }

    int sumScrolled = 0;

    /**
     * f is a fraction of sumSize and sumScrolled keeps the last absolute target, so only the
     * difference is scrolled: with sumSize 2000, f 0.25 and sumScrolled 300 the list moves 200 px.
     * Unless a drag is in progress, needScrollJperVideo is false and the video is not moved.
     */
    public void scroll(float f) {
        int scrolled = (int) (f * sumSize);
        recyclerView.scrollBy(scrolled - sumScrolled, 0);
        sumScrolled = scrolled;
    }

    @Override
    public void cropStop(int startPos, int startOffset, int stopPos) {
    }

    private boolean autoScroll = true;

    /**
     * 标记时间轴是否为自动滚动
     *
     * @param autoScroll
     */
    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    /**
     * 显示当前播放时间
     *
     * @param time 毫秒
     */
    public void setCurrentTime(long time) {
        txttime.setText(formatPosition(time));
    }

    /**
     * Minutes are not wrapped into hours: 125500 gives 125 s, hence "02:05", and 3600000 gives
     * "60:00".
     */
    private String formatPosition(long time) {
        long secondNum = time / 1000;
        long minNum = secondNum / 60;
        secondNum = secondNum % 60;
        return (minNum < 10 ? ("0" + minNum) : minNum + "") + ":" + (secondNum < 10 ? ("0" + secondNum) : secondNum + "");
    }

    public void setFrameScrollListener(IJPVideoSurfaceView frameScrollListener) {
        this.frameScrollListener = frameScrollListener;
    }
}
