/*
 * Lets the user trim a video by dragging two thumb handles. Each handle is tracked as a pixel
 * offset along a strip whose full width setVideo derives from the video length. Both touch
 * listeners share one pending value: each move computes a clamped candidate and reports it to the
 * cropping listener. Only the release commits it to the left or right offset and reports both
 * offsets, with the stored position, to the stop listener. init inflates and binds the layout and,
 * after layout, widens each handle's touch area; canScroll freezes the handles and swaps their
 * look.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.VideoCropStopListener;
import com.garlenia.jper.base.interfaces.VideoCropingListener;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.model.MediaBean;

public class VideoCropView extends RelativeLayout {


    ImageView leftThumbImg;
    ImageView rightThumbImg;

    RelativeLayout mainContentLayout;

    RelativeLayout cropLayout;

    View topLine;
    View bottomLine;

    private Context mContext;

    /**
     * Receives each candidate offset during a drag; when null, moves are only tracked.
     */
    private VideoCropingListener mListener;

    /**
     * While false, both touch listeners consume every event without changing any offset.
     */
    private boolean canScroll = true;

    private ScreenType screenType;

    //左侧裁剪的时间轴
    private int leftScrollDuration = 0;
    //右侧裁剪的时间轴
    private int rightScrollDuration = 0;
    //左侧按下的时候的X轴位置
    int lastDownX_L;
    //右侧按下的时候的X轴位置
    int lastDownX_R;
    /**
     * Pending offset shared by both thumbs: set from the committed offset on ACTION_DOWN, replaced
     * by each clamped move, and copied back on release.
     */
    int temLasttmpDuration;

    /**
     * Full strip width in pixels and the upper bound of the right offset; zero until setVideo
     * runs.
     */
    private int sumwith = 0;
    /**
     * Minimum gap in pixels kept between the two offsets, two seconds' worth of strip width.
     */
    private int two_second_with = 0;

    /**
     * Returned unchanged in every cropStop call.
     */
    private int position;
    private VideoCropStopListener stopListener;


    public VideoCropView(Context context) {
        super(context);
    }

    /**
     * This and the three-argument constructor inflate the layout, bind the views and attach the
     * thumb listeners.
     */
    public VideoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VideoCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    private void init() {

        screenType = JPerHelper.getInstance().getScreenType();
        setFocusable(true);
        setFocusableInTouchMode(true);
        View mView = inflate(mContext, R.layout.video_crop, this);
        ButterKnife.bind(this, mView);
        leftThumbImg.setOnTouchListener(leftTouchListener);
        rightThumbImg.setOnTouchListener(rightTouchListener);

        // Posted so the hit rectangles are read after layout; before layout the thumbs' bounds are
        // still empty.
        cropLayout.post(new Runnable() {
            @Override
            public void run() {
                {
                    Rect rect = new Rect();
                    ImageView childView = leftThumbImg;
                    childView.getHitRect(rect);
                    // The left thumb's touch area grows by 50 px outward and vertically, and by
                    // 100 px toward the inside of the crop range.
                    rect.left -= 50;
                    rect.top -= 50;
                    rect.right += 100;
                    rect.bottom += 50;
                    //这里的parentView不一定是上一级部门的View
                    TouchDelegate touchDelegate = new TouchDelegate(rect, childView);
                    //这里也不一定是parent的parent
                    if (View.class.isInstance(childView.getParent())) {
                        View parentView = (View) childView.getParent();
                        // The rectangle is in the parent's coordinates, which is what getHitRect
                        // returns.
                        parentView.setTouchDelegate(touchDelegate);
                    }
                }

                {
                    Rect rect = new Rect();
                    ImageView childView = rightThumbImg;
                    childView.getHitRect(rect);
                    // Mirrored for the right thumb: 100 px extra toward the inside, 50 px outward.
                    rect.left -= 100;
                    rect.top -= 50;
                    rect.right += 50;
                    rect.bottom += 50;
                    //这里的parentView不一定是上一级部门的View
                    TouchDelegate touchDelegate = new TouchDelegate(rect, childView);
                    //这里也不一定是parent的parent
                    // A view holds only one TouchDelegate and the parent already has the left
                    // thumb's, so this one goes on the grandparent, which has the same origin.
                    if (View.class.isInstance(childView.getParent().getParent())) {
                        View parentView = (View) childView.getParent().getParent();
                        parentView.setTouchDelegate(touchDelegate);
                    }
                }

            }
        });

    }


    /**
     * 这个是为了告知裁剪的View其对象指向的视频一共有多长
     * 即我们可以裁剪的长度的总和
     *
     * @param video
     */
    public void setVideo(MediaBean video) {
        Size videoSize = VideoFrameLineView.initThumbSize(JPerHelper.getInstance().getScreenType(), mContext);
        // The thumbnail width serves as pixels per second, so a 10000 ms video with 100 px
        // thumbnails gives a 1000 px strip and a 200 px minimum gap.
        sumwith = (int) (video.getTime() * videoSize.getWidth() / 1000L);
        two_second_with = videoSize.getWidth()*2;
        // Puts the right handle at the end of the strip; the left offset keeps its value.
        rightScrollDuration = sumwith;
        Log.d("test","VideoCropView:" + sumwith + ","+ two_second_with);
    }


    /**
     * 左侧拖动事件
     */
    private View.OnTouchListener leftTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (!canScroll) {
                return true;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates keep the measured distance independent of where the
                    // thumb view sits.
                    lastDownX_L = (int) event.getRawX();
                    temLasttmpDuration = leftScrollDuration;
                    // Keeps ancestors such as a scroll container from taking over the gesture
                    // while the thumb is dragged.
                    leftThumbImg.getParent().requestDisallowInterceptTouchEvent(true);

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Moves never change leftScrollDuration, so every move in a gesture is
                    // measured from the offset held at ACTION_DOWN, and only the release commits
                    // the candidate.
                    leftScrollDuration = temLasttmpDuration;
                    leftThumbImg.getParent().requestDisallowInterceptTouchEvent(false);
                    // setStopListener has to have been called before the first release.
                    stopListener.cropStop(leftScrollDuration,rightScrollDuration,position);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moved left, so subtracting it moves the offset the
                    // same way as the finger.
                    int judgeX_L = (lastDownX_L - (int) event.getRawX());
                    int tmpDuration = leftScrollDuration - judgeX_L;


                    // Clamps to 0 at the low end and to one gap before the right offset at the
                    // high end. With right 1000 and gap 200, starting from left 0: a drag of 850
                    // px right leaves only 150, so 800 is used; a drag of 30 px left gives -30, so
                    // 0 is used.
                    if (tmpDuration > 0) {
                        //剩下的可以裁剪的时间段需要大于2s
                        if (tmpDuration < rightScrollDuration) {
                            if (rightScrollDuration - tmpDuration >= two_second_with) {
                                temLasttmpDuration = tmpDuration;
                            } else {
                                temLasttmpDuration = rightScrollDuration - two_second_with;
                            }
                        } else {
                            temLasttmpDuration = rightScrollDuration - two_second_with;
                        }
                    } else {
                        temLasttmpDuration = 0;
                    }
                    if (mListener != null) {
                        Log.d("test","temLasttmpDuration:left:" + temLasttmpDuration);
                        mListener.leftCrop(temLasttmpDuration);
                    }

                    break;
            }
            return true;
        }
    };


    /**
     * 右侧拖动事件
     */
    private OnTouchListener rightTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (!canScroll) {
                return true;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastDownX_R = (int) event.getRawX();
                    temLasttmpDuration = rightScrollDuration;
                    rightThumbImg.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    rightScrollDuration = temLasttmpDuration;
                    rightThumbImg.getParent().requestDisallowInterceptTouchEvent(false);
                    stopListener.cropStop(leftScrollDuration,rightScrollDuration,position);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moves right, which extends the right offset.
                    int judgeX_R = (int) event.getRawX() - lastDownX_R;
                    int tmpDuration = rightScrollDuration + judgeX_R;


                    // Clamps to the strip width at the top and to one gap past the left offset at
                    // the bottom; a candidate at or below the left offset also falls to that
                    // minimum.
                    if (tmpDuration >= sumwith) {
                        temLasttmpDuration = sumwith;
                    } else if (tmpDuration > leftScrollDuration) {

                        if(tmpDuration > leftScrollDuration + two_second_with){
                            temLasttmpDuration = tmpDuration;
                        }else{
                            temLasttmpDuration = leftScrollDuration+two_second_with;
                        }
                    } else {
                        temLasttmpDuration = leftScrollDuration+two_second_with;
                    }
                    if (mListener != null) {
                        Log.d("test","temLasttmpDuration:righ:" + (sumwith - temLasttmpDuration));
                        // Unlike the left side, this reports the length trimmed from the end: with
                        // sumwith 2000 and a drag of 300 px left from 2000, the candidate is 1700
                        // and 300 is reported.
                        mListener.rightCrop(sumwith - temLasttmpDuration);
                    }
                    break;
            }
            return true;
        }
    };


    public VideoCropingListener getmListener() {
        return mListener;
    }

    public void setmListener(VideoCropingListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 设置裁剪按钮是否可以滑动
     *
     * @param canScroll true:裁剪左右滑动按钮都可以滑动 false: 不可以滑动
     */
    public void canScroll(boolean canScroll, int left, int right) {
        // Locking overwrites both committed offsets from the arguments, storing the right one
        // negated; unlocking keeps the current offsets.
        if (!canScroll) {
            leftScrollDuration = left;
            rightScrollDuration = 0 - right;
        }

        // Images and line colours change only when the flag actually changes.
        if (this.canScroll != canScroll) {
            if (!canScroll) {
                leftThumbImg.setImageResource(R.mipmap.slide_min);
                rightThumbImg.setImageResource(R.mipmap.slide_min);
                topLine.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                bottomLine.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else {
                leftThumbImg.setImageResource(R.mipmap.slide);
                rightThumbImg.setImageResource(R.mipmap.slide);
                topLine.setBackgroundColor(getResources().getColor(R.color.white));
                bottomLine.setBackgroundColor(getResources().getColor(R.color.white));
            }


            this.canScroll = canScroll;
        }
    }

    public void setStopListener(VideoCropStopListener stopListener,int position) {
        this.stopListener = stopListener;
        this.position = position;
    }
}
