/*
 * Shows a scrolling strip of clip items, each with a frame line, crop bar, add or transition icon
 * and start/end time labels, and keeps viewHolders index-aligned with the children of thumbLayout.
 * init(List) appends clips, cut inserts them at a position, and DeleteCut and Delete remove them;
 * each path leaves the add icon on the last item and transition icons on the rest. Clicks select
 * one item at a time through postion_choose and isClickTransition, switching crop or transition
 * mode on the adapter and registering hide events with iPlayEventManger that run before playback.
 * scrollX turns a playback tick into a scroll offset, and onFrameScrollListener turns the offset
 * back into an item index and fraction for listener_out.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.activity.DecorateActivity;
import com.garlenia.jper.adapter.VideoTimeLineAdapter;
import com.garlenia.jper.base.interfaces.CropScrollStateChangeListener;
import com.garlenia.jper.base.interfaces.OnFrameScrollListener;
import com.garlenia.jper.base.interfaces.VideoCropStopListener;
import com.garlenia.jper.base.interfaces.VideoCropingListener;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.List;

public class MultipleVideoLineView extends FrameLayout {
    Context context;

    private long mCurrentTime;
    View thumbStart;
    View thumbEnd;
    View indicator;
    LinearLayout thumbLayout;
    ObservableScrollView2 scrollView;
    /**
     * Set once in init from DensityUtils.dip2px(context, 40); onFrameScrollListener keeps reported
     * offsets at least this far before the end of an item.
     */
    int add_width;
    IScrollProgress listener_out;
    TextView timeTxt;
    /**
     * Queried for clip indices, transitions and the source lists; every path that uses it needs it
     * set first through setiDataSouceManger.
     */
    private IDataSouceManger iDataSouceManger;
    private VideoCropStopListener videoCropStopListener;
    VideoTimeLineAdapter.IVideoTimeLineAdapter iVideoTimeLineAdapter;
    DecorateActivity.IPlayEventManger iPlayEventManger;
    private FrameLineView.OnFrameTouchListener mOnTouchListener;

    /**
     * The listener sees every touch event dispatched to this view, before the children do.
     */
    public void setmOnTouchListener(FrameLineView.OnFrameTouchListener listener) {
        mOnTouchListener = listener;
    }


    public void setiDataSouceManger(IDataSouceManger iDataSouceManger) {
        this.iDataSouceManger = iDataSouceManger;
    }

    public void setVideoCropStopListener(VideoCropStopListener videoCropStopListener) {
        this.videoCropStopListener = videoCropStopListener;
    }

    public void setiPlayEventManger(DecorateActivity.IPlayEventManger iPlayEventManger) {
        this.iPlayEventManger = iPlayEventManger;
    }

    public MultipleVideoLineView(Context context) {
        super(context);
        init(context);
    }

    public MultipleVideoLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultipleVideoLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors run this, so the layout and bound views exist before any other method
     * is called. thumbStart and thumbEnd are each sized to half the screen width; on a 1080 px
     * wide screen each gets 540.
     */
    void init(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.multiplevideolineview, this);
        ButterKnife.bind(this, view);
        int width = ScreenUtils.getScreenWidth(getContext()) / 2;
        ViewGroup.LayoutParams params = thumbStart.getLayoutParams();
        params.width = width;
        thumbStart.setLayoutParams(params);
        params = thumbEnd.getLayoutParams();
        params.width = width;
        thumbEnd.setLayoutParams(params);
        add_width = DensityUtils.dip2px(context, 40);
    }

    /**
     * Entry i is the holder for child i of thumbLayout; every insert and removal below changes
     * both at the same index.
     */
    private List<ViewHolder> viewHolders = new ArrayList<>();

    /**
     * Changes only the icon of the selected item; with nothing selected (-1) the call does
     * nothing.
     */
    public void TransitionSuucess(int transitionId) {
        if (postion_choose != -1) {
            viewHolders.get(postion_choose).imgTransition.setImageResource(VideoTimeLineControlView.getTransitionSuucessImg(transitionId));
        }
    }

    /**
     * Inserts bean i at postion + i in both lists, so postion must lie between 0 and the current
     * item count. With three items and two beans at postion 1, the new items take indices 1 and 2
     * and the old items 1 and 2 move to 3 and 4.
     */
    public void cut(List<MediaBean> beans, int postion) {
        if (beans == null || beans.size() == 0)
            return;
        if (viewHolders.size() > 0) {  //所有之下VIewHolder初始化时最后一个ImageView都是add,除非转场或剪切会有变化
            viewHolders.get(viewHolders.size() - 1).imgAddMp4.setVisibility(GONE);
            viewHolders.get(viewHolders.size() - 1).imgTransition.setVisibility(VISIBLE);
        }

        for (int i = 0; i < beans.size(); i++) {

            // Inflated without a root, so the item is attached only by the addView below.
            View view = inflate(context, R.layout.multiplevideo_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.frameLine.setVideo(beans.get(i));
            viewHolder.cropBar.setVideo(beans.get(i));
            viewHolder.imgTransition.setOnClickListener(onClickListener);
            viewHolder.imgAddMp4.setOnClickListener(onClickListener);
            viewHolder.frameLine.setOnClickListener(onClickListener);
            viewHolder.frameLine.setListener(new myCropScrollStateChangeListener(viewHolder.cropBar));
            // The stop listener gets the item's index at insertion time.
            viewHolder.cropBar.setStopListener(videoCropStopListener, postion + i);
            viewHolder.cropBar.setmListener(new myVideoCropingListener(viewHolder.frameLine));
            viewHolder.frameLine.setTag(viewHolder);
            viewHolder.imgTransition.setTag(viewHolder);
            viewHolder.mediaBean = beans.get(i);

            viewHolder.txt_time_start.setText(formatPosition(viewHolder.mediaBean.getStartPosition()));
            viewHolder.txt_time_start.setVisibility(INVISIBLE);
            viewHolder.txt_time_end.setText(formatPosition(viewHolder.mediaBean.getEndPosition()));
            viewHolder.txt_time_end.setVisibility(INVISIBLE);

            viewHolders.add(postion + i, viewHolder);
            thumbLayout.addView(view, postion + i);
        }

        // Icons are recomputed for every holder because the insertion can land anywhere, including
        // after the old last item.
        for (int i = 0; i < viewHolders.size(); i++) {
            ViewHolder viewHolder = viewHolders.get(i);
            if (i + 1 == viewHolders.size()) {
                viewHolder.imgAddMp4.setVisibility(VISIBLE);
                viewHolder.imgTransition.setVisibility(GONE);
            } else {
                viewHolder.imgAddMp4.setVisibility(GONE);
                viewHolder.imgTransition.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Appends the beans after the existing items; an empty or null list changes nothing.
     */
    public void init(List<MediaBean> beans) {
        if (beans == null || beans.size() == 0)
            return;
        // The current last item gains followers, so it switches from the add icon to a transition
        // icon.
        if (viewHolders.size() > 0) {  //所有之下VIewHolder初始化时最后一个ImageView都是add,除非转场或剪切会有变化
            viewHolders.get(viewHolders.size() - 1).imgAddMp4.setVisibility(GONE);
            viewHolders.get(viewHolders.size() - 1).imgTransition.setVisibility(VISIBLE);
        }
        for (int i = 0; i < beans.size(); i++) {

            View view = inflate(context, R.layout.multiplevideo_item, null);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.frameLine.setVideo(beans.get(i));
            viewHolder.cropBar.setVideo(beans.get(i));
            // Among the new items, only the last bean shows the add icon.
            if (i + 1 == beans.size()) {
                viewHolder.imgAddMp4.setVisibility(VISIBLE);
                viewHolder.imgTransition.setVisibility(GONE);
            } else {
                viewHolder.imgAddMp4.setVisibility(GONE);
                viewHolder.imgTransition.setVisibility(VISIBLE);
            }
            viewHolder.imgTransition.setOnClickListener(onClickListener);
            viewHolder.imgAddMp4.setOnClickListener(onClickListener);
            viewHolder.frameLine.setOnClickListener(onClickListener);
            viewHolder.frameLine.setListener(new myCropScrollStateChangeListener(viewHolder.cropBar));
            // The size before this holder is added is its own index; with two existing items the
            // first new bean registers 2.
            viewHolder.cropBar.setStopListener(videoCropStopListener, viewHolders.size());
            viewHolder.cropBar.setmListener(new myVideoCropingListener(viewHolder.frameLine));
            viewHolder.frameLine.setTag(viewHolder);
            viewHolder.imgTransition.setTag(viewHolder);
            viewHolder.mediaBean = beans.get(i);

            viewHolder.txt_time_start.setText(formatPosition(viewHolder.mediaBean.getStartPosition()));
            viewHolder.txt_time_start.setVisibility(INVISIBLE);
            viewHolder.txt_time_end.setText(formatPosition(viewHolder.mediaBean.getEndPosition()));
            viewHolder.txt_time_end.setVisibility(INVISIBLE);
            viewHolders.add(viewHolder);
            thumbLayout.addView(view);
        }
    }

    /**
     * Types 0 to 6 each map to a pair of icons, and isChoose picks the variant whose name ends in
     * _ed; any other type returns -1.
     */
    private int GetTransitionIcon(boolean isChoose, int type) {
        int resid = -1;
        switch (type) {
            case 0:
                resid = isChoose ? R.mipmap.icon_transition_non_ed : R.mipmap.icon_transition_non;
                break;
            case 1:
                resid = isChoose ? R.mipmap.icon_transition_youya_ed : R.mipmap.icon_transition_youya;
                break;
            case 2:
                resid = isChoose ? R.mipmap.icon_transition_jianbian_ed : R.mipmap.icon_transition_jianbian;
                break;
            case 3:
                resid = isChoose ? R.mipmap.icon_transition_huaru_ed : R.mipmap.icon_transition_huaru;
                break;
            case 4:
                resid = isChoose ? R.mipmap.icon_transition_time_ed : R.mipmap.icon_transition_time;
                break;
            case 5:
                resid = isChoose ? R.mipmap.icon_transition_circle_ed : R.mipmap.icon_transition_circle;
                break;
            case 6:
                resid = isChoose ? R.mipmap.icon_transition_rongjie_ed : R.mipmap.icon_transition_rongjie;
                break;

        }
        return resid;
    }

    /**
     * Adds the measured widths of whole items 0 through index, so index -1 gives 0; with items 300
     * wide, index 1 gives 600.
     */
    int getSumW(int index) {
        int sum = 0;
        for (int i = 0; i < index + 1; i++) {
            sum += viewHolders.get(i).view_parent.getMeasuredWidth();
        }
        return sum;
    }

    /**
     * Same as getSumW but sums only the frame line widths.
     */
    int getSumV(int index) {
        int sum = 0;
        for (int i = 0; i < index + 1; i++) {
            sum += viewHolders.get(i).frameLine.getMeasuredWidth();
        }
        return sum;
    }

    public void scrollX(long tick, int index) {
        DensityUtils.dip2px(context, 40);

        //转场
        int x;
        if (iDataSouceManger.isPlayTranstion(index)) {
            x = getSumW(iDataSouceManger.getVideoStart(index - 1) + 0);
        } else {
            int start = iDataSouceManger.getVideoStart(index);
            int add_distance = 0;
            if (start >= 1) {
                add_distance = getSumW(start - 1);
            }
            MediaBean mediaBean = (MediaBean) iDataSouceManger.getOldSoure().get(start);
            float p = ((float) tick / mediaBean.getTime()) * viewHolders.get(start).frameLine.getWidth();
            x = add_distance + (int) p;
        }
        scrollView.scrollTo(x, 0);
    }

    /**
     * Maps pro from 0 to 1 onto the strip width minus one dip2px(40) per item. With width 1200,
     * three items and dip2px returning 80, diff is 960 and pro 0.5 scrolls to 480.
     */
    public void scroll(float pro) {
        int diff = thumbLayout.getWidth() - viewHolders.size() * DensityUtils.dip2px(context, 40);
        int x = (int) (pro * diff);
        scrollView.smoothScrollTo(x, 0);
    }

    public int getLineWidth() {
        return thumbLayout.getWidth();
    }

    public boolean isAutoScroll() {
        return scrollView.isAutoScroll();
    }

    public void setIsAutoScroll(boolean autoScroll) {
        scrollView.setAutoScroll(autoScroll);
    }

    /**
     * The stored value is returned unchanged by getCurrentTime; only the label is formatted.
     */
    public void setCurrentTime(long curTime) {
        mCurrentTime = curTime;
        timeTxt.setText(formatPosition(curTime));
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }

    /**
     * Forwards the frame line's canScroll range to the crop bar of the same item.
     */
    public class myCropScrollStateChangeListener implements CropScrollStateChangeListener {
        VideoCropView cropView;

        public myCropScrollStateChangeListener(VideoCropView cropView) {
            this.cropView = cropView;
        }

        @Override
        public void canScroll(boolean canScroll, int start, int end) {
            cropView.canScroll(canScroll, start, end);
        }
    }

    /**
     * Forwards crop-bar drags to scrollLeft and scrollRight on the same item's frame line.
     */
    public class myVideoCropingListener implements VideoCropingListener {
        VideoFrameLineView frameLineView;

        public myVideoCropingListener(VideoFrameLineView frameLineView) {
            this.frameLineView = frameLineView;
        }

        @Override
        public void leftCrop(int distance) {
            frameLineView.scrollLeft(distance);
        }

        @Override
        public void rightCrop(int distance) {
            frameLineView.scrollRight(distance);
        }
    }

    /**
     * Treats position as milliseconds and always prefixes "0". 75000 gives second 75, minute 1,
     * remainder 15, so "01:15"; 5000 gives "00:05"; 725000 gives "012:05".
     */
    private String formatPosition(long position) {
        long second = position / 1000;
        long minute = second / 60;
        second = second % 60;
        String pos = "0";

        pos += minute + ":";
        if (second < 10) {
            pos += "0";
        }
        pos += second;
        return pos;
    }

    /**
     * Needs a valid postion_choose. It shows the unchosen icon for the given type, then clears
     * both the selection and isClickTransition.
     */
    public void ResetTransitonState(int transition) {
        viewHolders.get(postion_choose).imgTransition.setImageResource(GetTransitionIcon(false, transition));
        postion_choose = -1;
        isClickTransition = false;
    }


    /**
     * Hides the selected item's crop bar and labels and shows its unchosen transition icon, using
     * type 0 when no transition is stored; isClickTransition is left as it is.
     */
    public void RestoreUI() {
        if (postion_choose != -1) {
            viewHolders.get(postion_choose).cropBar.setVisibility(View.GONE);
            viewHolders.get(postion_choose).txt_time_start.setVisibility(INVISIBLE);
            viewHolders.get(postion_choose).txt_time_end.setVisibility(INVISIBLE);
            IDataSouceManger.PlayMediaBean transition = iDataSouceManger.getTransition(postion_choose);
            int transi = 0;
            if (transition != null) {
                transi = transition.Transitison_type;
            }
            viewHolders.get(postion_choose).imgTransition.setImageResource(GetTransitionIcon(false, transi));
            postion_choose = -1;
        }
    }

    /**
     * Needs a valid postion_choose; only the labels of the selected item change.
     */
    public void crop(long start, long end) {
        viewHolders.get(postion_choose).txt_time_start.setText(formatPosition(start));
        viewHolders.get(postion_choose).txt_time_end.setText(formatPosition(end));
    }

    public int getTransitionStartIndex() {
        return postion_choose;
    }

    /**
     * The selected item's transition sits between this source entry and the next one, which
     * getFransitionSecond returns.
     */
    public MediaBean getFransitionFirst() {
        return (MediaBean) iDataSouceManger.getSoure().get(postion_choose);
    }

    public MediaBean getFransitionSecond() {
        return (MediaBean) iDataSouceManger.getSoure().get(postion_choose + 1);
    }

    /**
     * Returns the selection held before the call and always clears it. The item before the removed
     * one is reset to the unchosen type-0 icon, and the new last item shows the add icon.
     */
    public int DeleteCut(int index) {
        int res = postion_choose;
        viewHolders.remove(index);
        thumbLayout.removeViewAt(index);
        if (index > 0) {
            viewHolders.get(index - 1).imgTransition.setImageResource(R.mipmap.icon_transition_non);
        }
        if (viewHolders.size() > 0) {
            viewHolders.get(viewHolders.size() - 1).imgAddMp4.setVisibility(VISIBLE);
            viewHolders.get(viewHolders.size() - 1).imgTransition.setVisibility(GONE);
        }
        postion_choose = -1;
        return res;
    }

    /**
     * Removes the selected item. It needs a valid postion_choose and at least two items, since it
     * then reads the new last holder.
     */
    public int Delete() {
        int res = postion_choose;
        viewHolders.remove(postion_choose);
        thumbLayout.removeViewAt(postion_choose);
        viewHolders.get(viewHolders.size() - 1).imgAddMp4.setVisibility(VISIBLE);
        viewHolders.get(viewHolders.size() - 1).imgTransition.setVisibility(GONE);
        postion_choose = -1;
        return res;
    }

    /**
     * True when the data source holds exactly one entry.
     */
    public boolean beforeDelete() {
        if (iDataSouceManger.size() == 1)
            return true;
        return false;
    }

    public void SetIVideoTimeLineAdapter(VideoTimeLineAdapter.IVideoTimeLineAdapter iVideoTimeLineAdapter) {
        this.iVideoTimeLineAdapter = iVideoTimeLineAdapter;
    }

    /**
     * Any ACTION_DOWN turns auto scroll off before the event goes anywhere else; the outside touch
     * listener then sees the event and normal dispatch follows.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollView.setAutoScroll(false);
                break;
            case MotionEvent.ACTION_UP:
                Log.d("test2", "ACTION_UP");
                break;
        }
        if (mOnTouchListener != null)
            mOnTouchListener.onTouch(MultipleVideoLineView.this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Key under which the hide-cut event is registered; the literal strings used in onClick have
     * the same value.
     */
    public static final String action_hiden_Cut = "action_hiden_cut_videLine";
    private static final String action_hiden_Transition = "action_hiden_Transition_videLine";
    /**
     * True while a transition icon is in its chosen state.
     */
    boolean isClickTransition = false;
    /**
     * Index of the selected item, or -1 when nothing is selected.
     */
    int postion_choose = -1;
    /**
     * Shared by the add icon, transition icon and frame line of every item, and dispatched by view
     * id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.img_add_mp4) {
                if (iVideoTimeLineAdapter != null) {
                    // Before adding, any selection is undone: both hide events are exited, both
                    // adapter modes are turned off and the selected icon is reset. postion_choose
                    // itself keeps its value.
                    if (postion_choose != -1) {
                        iPlayEventManger.exitDelete("action_hiden_cut_videLine");
                        iPlayEventManger.exitDelete(action_hiden_Transition);
                        if (iVideoTimeLineAdapter != null) {
                            iVideoTimeLineAdapter.transition(false);
                            iVideoTimeLineAdapter.cut(false);
                        }
                        //restore UI
                        IDataSouceManger.PlayMediaBean transition = iDataSouceManger.getTransition(postion_choose);
                        ViewHolder viewHolder = viewHolders.get(postion_choose);
                        int res = 0;
                        if (transition != null) {
                            res = transition.Transitison_type;
                        }
                        viewHolder.imgTransition.setImageResource(GetTransitionIcon(false, res));
                    }
                    iVideoTimeLineAdapter.add();
                }
            } else if (v.getId() == R.id.img_transition) {
                // The tag set in init or cut links the clicked icon to its holder.
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                if (iVideoTimeLineAdapter != null) {
                    if (postion_choose != -1) {
                        iPlayEventManger.exitDelete("action_hiden_cut_videLine");
                    }
                    int index = iDataSouceManger.indexOf(viewHolder.mediaBean);
                    if (postion_choose != -1 && index != postion_choose) {
                        iPlayEventManger.exitDelete(action_hiden_Transition);
                    }
                    // The flag is shared by all items, so while any transition is chosen, a click
                    // on any transition icon clears the selection instead of moving it.
                    if (isClickTransition) {
                        iPlayEventManger.exitDelete(action_hiden_Transition);
                        postion_choose = -1;
                        isClickTransition = false;
                    } else {
                        isClickTransition = true;
                        postion_choose = index;
                        iPlayEventManger.add(action_hiden_Transition, new IPlayEvent_HidenTransition(postion_choose));
                    }
                    // The icon shows the new chosen state with the stored transition type, or type
                    // 0 when none is stored.
                    IDataSouceManger.PlayMediaBean transition = iDataSouceManger.getTransition(index);
                    viewHolder.imgTransition.setImageResource(GetTransitionIcon(isClickTransition, transition != null ? transition.Transitison_type : 0));
                    iVideoTimeLineAdapter.transition(isClickTransition);
                }
            } else if (v.getId() == R.id.frame_line) {
                // A frame line click toggles crop mode for its item; a pending transition
                // selection is exited first.
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                if (postion_choose != -1) {
                    iPlayEventManger.exitDelete(action_hiden_Transition);
                }
                int index = iDataSouceManger.indexOf(viewHolder.mediaBean);
                if (postion_choose != -1 && index != postion_choose) {
                    iPlayEventManger.exitDelete("action_hiden_cut_videLine");
                }
                // Visibility toggles between VISIBLE and INVISIBLE here, while RestoreUI and
                // IPlayEvent_HidenCut use GONE; any non-VISIBLE state reads as off.
                if (viewHolder.cropBar.getVisibility() == View.VISIBLE) {
                    viewHolder.cropBar.setVisibility(View.INVISIBLE);
                    viewHolder.txt_time_start.setVisibility(INVISIBLE);
                    viewHolder.txt_time_end.setVisibility(INVISIBLE);
                } else {
                    viewHolder.cropBar.setVisibility(View.VISIBLE);
                    viewHolder.txt_time_start.setVisibility(View.VISIBLE);
                    viewHolder.txt_time_end.setVisibility(View.VISIBLE);
                }

                // Read after the toggle, so isCut is the new state.
                boolean isCut = viewHolder.cropBar.getVisibility() == View.VISIBLE;
                if (iVideoTimeLineAdapter != null) {
                    // The selection and hide event change only when an adapter is set.
                    postion_choose = isCut ? index : -1;
                    if (isCut) {
                        iPlayEventManger.add("action_hiden_cut_videLine", new IPlayEvent_HidenCut(postion_choose));
                    } else {
                        iPlayEventManger.delete("action_hiden_cut_videLine");
                    }
                    iVideoTimeLineAdapter.cut(isCut);
                }
            }
        }
    };
    /**
     * Walks the items, adding their widths until the offset falls inside one. An offset in the
     * last add_width of that item is pulled back to add_width before its end. With items 300 wide
     * and add_width 80, x = 250 lies in item 0 and becomes 220.
     */
    private OnFrameScrollListener onFrameScrollListener = new OnFrameScrollListener() {
        @Override
        public void onScrollChanged(int x_transion, View view) {
            int add_distance = 0;

            int i = 0;
            boolean found = false;
            for (; i < viewHolders.size(); i++) {
                add_distance += viewHolders.get(i).view_parent.getWidth();
                if (x_transion <= add_distance) {
                    if (x_transion > add_distance - add_width) {
                        x_transion = add_distance - add_width;//少加dp值
                    }
                    found = true;
                    break;
                }
            }
            // scrolled past every item: fall back to the start of the first one
            if (!found) {
                i = 0;
                x_transion = 0;
            }

            //估算
            float progeess = (x_transion - getSumW(i - 1)) / (float) viewHolders.get(i).frameLine.getWidth(); //影响progress因素
            Log.d("test", "x_transion:" + x_transion + ",progeess:" + progeess);
            listener_out.ScrollProgress(progeess, i);
        }
    };

    /**
     * listener_out is stored before the scroll view listener is registered, so it is set whenever
     * a callback arrives.
     */
    public void setScrollListener(IScrollProgress listener_out, View myScrollView, int buttom_width) {
        this.listener_out = listener_out;
        scrollView.setScrollViewListener(onFrameScrollListener, myScrollView, buttom_width);
    }

    /**
     * Receives the fraction through a clip and that clip's index.
     */
    public interface IScrollProgress {
        void ScrollProgress(float progress, int position);
    }

    /**
     * One per clip; view_parent is the inflated item root, whose width the scroll math uses.
     * ButterKnife fills the view fields, and init or cut sets mediaBean.
     */
    static class ViewHolder {
        View view_parent;
        VideoFrameLineView frameLine;
        VideoCropView cropBar;
        RelativeLayout mainContent;
        ImageView imgAddMp4;
        ImageView imgTransition;
        TextView txt_time_start;
        TextView txt_time_end;
        MediaBean mediaBean;

        ViewHolder(View view) {
            this.view_parent = view;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the index from the moment it is registered; BeforePlay hides that item's crop bar and
     * time labels.
     */
    private class IPlayEvent_HidenCut implements DecorateActivity.IPlayEvent {

        private int postion;

        public IPlayEvent_HidenCut(int postion) {
            this.postion = postion;
        }

        @Override
        public void BeforePlay() {
            viewHolders.get(postion).cropBar.setVisibility(View.GONE);
            viewHolders.get(postion).txt_time_start.setVisibility(INVISIBLE);
            viewHolders.get(postion).txt_time_end.setVisibility(INVISIBLE);
        }
    }

    /**
     * BeforePlay resets the icon to its unchosen state and clears isClickTransition, but leaves
     * postion_choose set.
     */
    private class IPlayEvent_HidenTransition implements DecorateActivity.IPlayEvent {

        private int postion;

        public IPlayEvent_HidenTransition(int postion) {
            this.postion = postion;
        }

        @Override
        public void BeforePlay() {
            IDataSouceManger.PlayMediaBean transition = iDataSouceManger.getTransition(postion);
            //restore UI
            viewHolders.get(postion).imgTransition.setImageResource(GetTransitionIcon(false, transition != null ? transition.Transitison_type : 0));
            isClickTransition = false;
        }
    }


}
