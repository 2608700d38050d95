/*
 * Shows a horizontally scrolling strip of video thumbnails, a current-time label and an optional
 * audio track row. setMediaBeans resets the strip, computes a thumbnail count per clip and an
 * estimated strip width, then starts FrameTask. FrameTask extracts frames off the UI thread and
 * appends them to thumbLayout in batches. mThumbSize, mThumbNumMap and mLineWidth are shared by
 * the scroll, index and audio methods, so setScreenType must run before setMediaBeans for the
 * sizes to agree. Touches turn the scroll view's auto-scroll off while a finger is down and back
 * on when it lifts or is cancelled.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.OnFrameScrollListener;
import com.garlenia.jper.model.FrameItem;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.model.AudioBean;
import com.garlenia.opengl.model.MediaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrameLineView extends RelativeLayout {

    private static final String TAG = FrameLineView.class.getSimpleName();
    private View mRootView;
    private ObservableScrollView scrollView;
    private LinearLayout thumbLayout;  //滚动帧图层
    private View indicator; //指针view
    private int mIndicatorHeight;
    private int mThumbHeight;
    private Size mThumbSize;

    /**
     * Total pixel width of the thumbnails. It is first estimated as count times thumbnail width,
     * then replaced in onPostExecute by the width of the frames actually added.
     */
    private int mLineWidth;

    private TextView timeTxt;

    private FrameTask mFrameTask;
    private List<MediaBean> mMediaBeans = new ArrayList<>();
    private List<FrameItem> mFrameItems = new ArrayList<>();
    /**
     * Maps a clip's position in mMediaBeans to the number of thumbnails it gets. Both scroll(int,
     * long) and FrameTask read it.
     */
    private Map<Integer, Integer> mThumbNumMap = new HashMap<>();
    /**
     * A 5000 ms clip gets 3 thumbnails at this interval.
     */
    private int mInterVal = 2 * 1000;// 抽取帧的时间间隔 单位 ms
    private long mCurrentTime;

    private View thumbStart;
    private View thumbEnd;
    private LinearLayout audioLayout;
    private View audioStart;
    private View audioEnd;
    AudioBean audioBean;

    public FrameLineView(Context context) {
        this(context, null);
    }

    public FrameLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initAttrs(attrs);
        mRootView = inflate(context, R.layout.frame_line_view, this);
        scrollView = findViewById(R.id.scroll_view);
        thumbLayout = findViewById(R.id.thumb_layout);
        timeTxt = findViewById(R.id.time);
        indicator = findViewById(R.id.indicator);

        //添加头尾空的帧图
        thumbStart = findViewById(R.id.thumb_start);
        thumbEnd = findViewById(R.id.thumb_end);

        audioLayout = findViewById(R.id.audio_layout);
        audioStart = findViewById(R.id.audio_start);
        audioEnd = findViewById(R.id.audio_end);

        ViewGroup.LayoutParams scrollParams = scrollView.getLayoutParams();
        // Centres the thumbnail strip vertically against the taller indicator: with the defaults
        // of 35 and 30 px, the top margin is 2 px.
        int topMargin = (mIndicatorHeight - mThumbHeight) / 2;
        ((ViewGroup.MarginLayoutParams) scrollParams).setMargins(0, topMargin, 0, 0);
        scrollView.setLayoutParams(scrollParams);

        ViewGroup.LayoutParams thumbParams = thumbLayout.getLayoutParams();
        thumbParams.height = mThumbHeight;
        thumbLayout.setLayoutParams(thumbParams);

        ViewGroup.LayoutParams indicatorParams = indicator.getLayoutParams();
        indicatorParams.height = mIndicatorHeight;
        indicator.setLayoutParams(indicatorParams);

        // Half-screen-wide blank views sit before and after the thumbnails, and also in the audio
        // row. This lets the first and last thumbnail scroll the same distance, so a scroll offset
        // maps directly to a position along the strip.
        int width = ScreenUtils.getScreenWidth(getContext());
        ViewGroup.LayoutParams thumbStartParams = thumbStart.getLayoutParams();
        thumbStartParams.width = width /2;
        thumbStartParams.height = mThumbHeight;
        thumbStart.setLayoutParams(thumbStartParams);

        ViewGroup.LayoutParams thumbEndParams = thumbEnd.getLayoutParams();
        thumbEndParams.width = width/2;
        thumbEndParams.height = mThumbHeight;
        thumbEnd.setLayoutParams(thumbEndParams);

        ViewGroup.LayoutParams thumbAudioStartParams = audioStart.getLayoutParams();
        thumbAudioStartParams.width = width /2;
        thumbAudioStartParams.height = mThumbHeight;
        audioStart.setLayoutParams(thumbAudioStartParams);

        ViewGroup.LayoutParams thumbAudioEndParams = audioEnd.getLayoutParams();
        thumbAudioEndParams.width = width/2;
        thumbAudioEndParams.height = mThumbHeight;
        audioEnd.setLayoutParams(thumbAudioEndParams);

        // 16:9 applies until setScreenType is called.
        mThumbSize = initThumbSize(ScreenType.SCREEN_TYPE_16_9);
    }

    private void initAttrs(AttributeSet attrs) {
        // Styleable index 1 is the thumbnail height and index 0 is the indicator height. The
        // defaults are raw pixel values.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FrameLineView, 0, 0);
        mThumbHeight = (int) a.getDimension(1, 30);
        mIndicatorHeight = (int) a.getDimension(0, 35);
        a.recycle();
    }

    /**
     * Derives the thumbnail width from mThumbHeight with integer division. For example, a 30 px
     * height at 16:9 gives 16*30/9 = 53 px. The 4:3 case uses a fixed width instead of one derived
     * from the height.
     */
    private Size initThumbSize(ScreenType type) {
        Size size = null;
        int height = mThumbHeight;
        switch (type) {
            case SCREEN_TYPE_16_9:
                size = new Size(16 * height / 9, height);
                break;
            case SCREEN_TYPE_9_16:
                size = new Size(9 * height / 16, height);
                break;
            case SCREEN_TYPE_1_1:
                size = new Size(height, height);
                break;
            case SCREEN_TYPE_4_3:
               size = new Size(144, height);
                break;
            default:
                size = new Size(16 * height / 9, height);
        }
        return size;
    }

    private void initView() {
        initThumbNumMap();
        mFrameTask = new FrameTask();
        mFrameTask.execute(mMediaBeans);
    }

    /**
     * Computes a ceiling division of each clip's trimmed duration by mInterVal. For 5000 ms:
     * 5000/2000 = 2 with remainder 1000, so 3 thumbnails. For exactly 4000 ms it gives 2, and a
     * zero-length clip gives 0. Each count times the thumbnail width is added to mLineWidth.
     */
    private void initThumbNumMap() {
        for (int i = 0; i < mMediaBeans.size(); i++) {
            MediaBean mediaBean = mMediaBeans.get(i);
            long duration = mediaBean.getEndPosition() - mediaBean.getStartPosition();
            int thumbNum = (int) (duration / mInterVal);
            long remain = duration % mInterVal;
            if (remain > 0) {
                thumbNum += 1;
            }
            mThumbNumMap.put(i, thumbNum);
            mLineWidth += (thumbNum * mThumbSize.getWidth());

        }
    }

    public void setMediaBeans(List<MediaBean> beans) {
        // Cancels the running task first so it stops extracting frames and its later batches are
        // dropped in onProgressUpdate.
        cancelFrameTask();
        // Removes the last mFrameItems.size() children, which are the ImageViews onProgressUpdate
        // appended, one per FrameItem. This must run before mFrameItems.clear() because the count
        // comes from that list.
        thumbLayout.removeViews(thumbLayout.getChildCount() - mFrameItems.size(), mFrameItems.size());
        mFrameItems.clear();
        mLineWidth = 0;
        mMediaBeans.addAll(beans);
        initView();
    }

    public void setScreenType(ScreenType type) {
        mThumbSize = initThumbSize(type);
    }

    public void setScrollListener(OnFrameScrollListener listener, View view) {
        scrollView.setScrollViewListener(listener, view);
    }

    private OnFrameTouchListener mOnTouchListener;

    public void setTouchListener(OnFrameTouchListener listener) {
        this.mOnTouchListener = listener;
    }

    public void hideCurrentTime() {
        timeTxt.setVisibility(GONE);
    }


    /**
     * percent is a fraction of the strip. For example, 0.5 with mLineWidth 1000 scrolls to x =
     * 500.
     */
    public void scroll(float percent) {
        int distance = (int) (percent * mLineWidth);
        scrollView.smoothScrollTo(distance, 0);
    }

    /**
     * Sums the thumbnail counts of all clips before index and multiplies by the thumbnail width,
     * then adds position as a pixel offset. For example, with index 2, earlier clips of 3 and 2
     * thumbnails and a width of 53, the base is 265 and the target is 265 + position.
     */
    public void scroll(int index, long position) {
        int scroll = 0;
        if (index > 0) {
            int num = 0;
            for(int i = 0; i < index; i++) {
                if (mThumbNumMap == null) {
                    break;
                }
                if (mThumbNumMap.containsKey(i)) {
                    num = num + mThumbNumMap.get(i);
                }
            }
            scroll = num * mThumbSize.getWidth();
        }
        // intValue truncates the sum to an int for smoothScrollTo.
        Long t = new Long(position + scroll);
        scrollView.smoothScrollTo(t.intValue(), 0);
    }

    public void setCurrentTime(long time) {
        this.mCurrentTime = time;
        timeTxt.setText(formatPosition(mCurrentTime));
    }

    public long getCurrentTime() {
        return this.mCurrentTime;
    }

    public void setAutoScroll(boolean isAuto) {
        scrollView.setAutoScroll(isAuto);
    }

    public boolean isAutoScroll() {
        return scrollView.isAutoScroll();
    }

    /**
     * Dividing the scroll distance by the thumbnail width gives a position in mFrameItems, and the
     * method returns that frame's clip index. For example, a distance of 160 with a width of 53
     * gives item 3. It returns 0 when out of range or before any frames have loaded.
     */
    public int getMediaIndex(int distance) {
        int index = distance / mThumbSize.getWidth();
        if (index >= 0 && index < mFrameItems.size()) {
            FrameItem item = mFrameItems.get(index);
            return item.getIndex();
        }
        return 0;
    }

    public long getTimeInterVal() {
        return mInterVal;
    }

    public Size getThumbSize() {
        return mThumbSize;
    }

    public int getLineWidth() {
        return mLineWidth;
    }

    /**
     * A finished task is left alone. cancel(true) may interrupt the worker thread, and
     * doInBackground also checks isCancelled before each frame.
     */
    public void cancelFrameTask() {
        if (mFrameTask != null && mFrameTask.getStatus() != AsyncTask.Status.FINISHED) {
            mFrameTask.cancel(true);
        }
    }

    /**
     * Formats a time as mm:ss. For example, 125000 ms becomes 125 s, which is "02:05". Minutes are
     * not wrapped at 60, so 3600000 ms becomes "60:00".
     */
    private String formatPosition(long position) {
        long totalSeconds = position / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        String timeStr = (minutes < 10 ? "0" : "") + minutes + ":";
        if (seconds < 10) {
            timeStr += ("0" + seconds);
        } else {
            timeStr += seconds;
        }
        return timeStr;
    }

    public interface OnFrameTouchListener {
        void onTouch(View view, MotionEvent event);
    }

    /**
     * Runs on a worker thread, decodes one thumbnail per mInterval step of each clip and hands
     * them to the UI thread in batches of five.
     */
    class FrameTask extends AsyncTask<List<MediaBean>, List<FrameItem>, Boolean> {

        /**
         * Holds one retriever per clip, keyed by clip position, and releases all of them after
         * extraction.
         */
        private Map<Integer, MediaMetadataRetriever> retrieverMap = new HashMap<>();
        private List<Long> durationList = new ArrayList<>();

        @Override
        protected Boolean doInBackground(List<MediaBean>... lists) {

            List<MediaBean> beans = lists[0];
            // Opens every clip's file first, so that the extraction loop below only reads frames.
            for (int i = 0; i < beans.size(); i++) {
                MediaBean bean = beans.get(i);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(bean.getOriginalPath());
                retrieverMap.put(i, retriever);
                // 获取每个视频的时长
                long duration = bean.getEndPosition() - bean.getStartPosition();
                durationList.add(duration);
            }
            int with = mThumbSize.getWidth();
            int height = mThumbSize.getHeight();
            Bitmap bitmap;
            List<FrameItem> frameItems = new ArrayList<>();

            for (int i = 0; i < beans.size(); i++) {
                if (isCancelled()) {
                    break;
                }

                // Reads the counts that initThumbNumMap stored on the UI thread before execute was
                // called.
                for (int time = 0; time < mThumbNumMap.get(i); time++) {
                    if (isCancelled()) {
                        break;
                    }
                    try {
                        // The file's full duration in ms clamps the sample time. For example, with
                        // a start of 1000 ms and time = 2, position is 5000 ms, and a value past
                        // the end of the file uses the end instead.
                        long totalTime = Long.parseLong(retrieverMap.get(i).extractMetadata
                                (MediaMetadataRetriever.METADATA_KEY_DURATION));
                        long position = time * mInterVal + beans.get(i).getStartPosition();
                        long finalPosition = position <= totalTime ? position : totalTime;
                        // getFrameAtTime takes microseconds, hence the conversion from ms.
                        long currentFrameTime = finalPosition * 1000;
                        // OPTION_CLOSEST_SYNC returns the nearest sync frame, not the exact one.
                        bitmap = retrieverMap.get(i).getFrameAtTime(currentFrameTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        bitmap  = Bitmap.createScaledBitmap(bitmap, with, height,false);
                        FrameItem item = new FrameItem();
                        item.setIndex(i);
                        item.setMediaBean(beans.get(i));
                        item.setBitmap(bitmap);
                        frameItems.add(item);
                        // Each batch is copied into a new list because frameItems is cleared right
                        // after, while the UI thread handles the published list later.
                        if (frameItems.size() % 5 == 0) {
                            //publishProgress每隔几个执行一次
                            List<FrameItem> tempList = new ArrayList<>();
                            tempList.addAll(frameItems);
                            publishProgress(tempList);
                            frameItems.clear();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //发布剩余不足5个的帧
            if (frameItems.size() > 0) {
                // The remainder list is published without a copy because it is not cleared
                // afterwards.
                publishProgress(frameItems);
            }
            // The loops above only break on cancellation, so the retrievers are released in that
            // case as well.
            for (MediaMetadataRetriever r : retrieverMap.values()) {
                try {
                    r.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(List<FrameItem>... lists) {
            // Drops batches that arrive after cancellation, so an old task cannot add views once
            // setMediaBeans has cleared the strip.
            if (isCancelled()) {
                return;
            }
            List<FrameItem> frameItems = lists[0];
            for (FrameItem item : frameItems) {
                mFrameItems.add(item);
                ImageView imageView = new ImageView(getContext());
                imageView.setImageBitmap(item.getBitmap());
                thumbLayout.addView(imageView);
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Recomputes the width from the frames actually shown, so skipped frames shorten the
            // strip. This runs only when the task is not cancelled.
            mLineWidth = mThumbSize.getWidth() * mFrameItems.size();
        }

        @Override
        protected void onCancelled(Boolean aBoolean) {
            Log.i(TAG, "FrameTask is canceled: " + aBoolean);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // DOWN and MOVE stop auto-scrolling so the finger controls the strip. UP and CANCEL resume
        // it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scrollView.setAutoScroll(false);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollView.setAutoScroll(false);
                break;
            case MotionEvent.ACTION_UP:
                scrollView.setAutoScroll(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollView.setAutoScroll(true);
                break;
            default:
                break;
        }
        // The listener sees every event that reaches this view, before its children.
        if (mOnTouchListener != null) {
            mOnTouchListener.onTouch(FrameLineView.this, ev);
        }
        // The event is always passed on, so the scroll view still scrolls.
        return super.dispatchTouchEvent(ev);
    }

    public void showAudioBeanLine() {
        View audio =  findViewById(R.id.lay_record_line);
        audio.setVisibility(VISIBLE);
    }

    /**
     * Clears the stored audio and hides both the record line and the audio row.
     */
    public void deleteAudioBean() {
        audioBean = null;
        View audio =  findViewById(R.id.lay_record_line);
        audio.setVisibility(GONE);
        View audioStart = findViewById(R.id.audio_layout);
        audioStart.setVisibility(GONE);
    }

    public void addAudioSnippet(AudioBean e) {
    }

    /**
     * start_p and end_p are fractions of mLineWidth. For example, with mLineWidth 1000 and a 1080
     * px screen, 0.2 and 0.5 give start 200, width w 300 and a left margin of 200 + 540 = 740.
     */
    public void SetAudioBean(AudioBean e,float start_p,float end_p) {
        View audio =  findViewById(R.id.lay_record_line);
        audio.setVisibility(GONE);
        ViewGroup audioStart = findViewById(R.id.audio_layout);
        audioStart.setVisibility(VISIBLE);
        // Keeps the first two children of the audio row and removes the tiles added by a previous
        // call.
        audioStart.removeViews(2, audioStart.getChildCount() - 2);
        this.audioBean = e;
        int width = ScreenUtils.getScreenWidth(getContext());
        ViewGroup.LayoutParams audioParams = audioLayout.getLayoutParams();
        // The row spans the thumbnails plus the two half-screen blank views.
        audioParams.width = mLineWidth+ width;
        audioLayout.setLayoutParams(audioParams);

        int start =  (int) ( start_p * mLineWidth);
        View audioTimeStart = findViewById(R.id.audio_time_start);
        ViewGroup.LayoutParams audioTimeStartParam = audioTimeStart.getLayoutParams();
        audioTimeStartParam.width = start;
        audioTimeStart.setLayoutParams(audioTimeStartParam);

        View audio_record = findViewById(R.id.lay_record_line);
        ViewGroup.LayoutParams audioLineParams = audio_record.getLayoutParams();
        audioLineParams.width = mLineWidth+ width;
        audio_record.setLayoutParams(audioLineParams);
        View audio_record_rect = findViewById(R.id.lay_record_rect);
        LinearLayout.LayoutParams audioRectParams = (LinearLayout.LayoutParams) audio_record_rect.getLayoutParams();
        int w = (int) (end_p * mLineWidth) - start ;
        audioRectParams.width = w;
        // The half-screen offset matches the leading blank view, so the audio rectangle lines up
        // with the thumbnails above it.
        audioRectParams.setMargins(start + width/2,0,0,0);
        audio_record_rect.setLayoutParams(audioRectParams);
        int dataWidth = mThumbSize.getWidth();
        int height = mThumbSize.getHeight();
        // Fills w with full-width audio tiles. For example, w 300 with 53 px tiles gives 5 tiles
        // (265 px), and the 35 px remainder becomes one narrower tile below.
        int s =( w / dataWidth);
        for(int i = 0 ; i < s ; i ++)
        {
            ImageView imageView = new ImageView(getContext());
            ViewGroup.LayoutParams ImageViewParams = new ViewGroup.LayoutParams(dataWidth, height);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(ImageViewParams);
            imageView.setImageResource(R.drawable.ic_audio_line);
            FrameLayout layout = new FrameLayout(getContext());
            layout.setBackgroundResource(R.color.record_bg_one);
            layout.addView(imageView);
            audioLayout.addView(layout);
        }
        int leavl = w % dataWidth;
        if( leavl > 0) {
            ImageView imageView = new ImageView(getContext());
            ViewGroup.LayoutParams ImageViewParams = new ViewGroup.LayoutParams(leavl, height);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(ImageViewParams);
            imageView.setImageResource(R.drawable.ic_audio_line);
            FrameLayout layout = new FrameLayout(getContext());
            layout.setBackgroundResource(R.color.record_bg_one);
            layout.addView(imageView);
            audioLayout.addView(layout);

        }

    }
}
