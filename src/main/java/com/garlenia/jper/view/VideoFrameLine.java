/*
 * Shows a horizontally scrolling strip of frames taken every two seconds across a list of video
 * clips, with a second layer where recorded audio segments are drawn as bars. Half-screen blank
 * spacers sit at both ends so the edge frames can reach the centre. setVideoList sums the clip
 * lengths and starts a background pass: it opens one MediaMetadataRetriever per clip, grabs and
 * scales the frames, then hands them to the UI thread, which appends them and the closing spacer.
 * startRecord and stopRecord bracket one recording, locking touch input and opening a pending
 * segment, then drawing it and unlocking.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.OnFrameScrollListener;
import com.garlenia.jper.utils.BackgroundExecutor;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.jper.utils.UiThreadExecutor;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.model.AudioBean;
import com.garlenia.opengl.model.MediaBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFrameLine extends FrameLayout {

    private Context mContext;

    private LinearLayout layoutFst;

    private RelativeLayout layoutSed;



    private ObservableScrollView scrollView;


    private List<MediaBean> mVideoList = new ArrayList<>();

    private List<AudioBean> mAudioList = new ArrayList<>();

    /**
     * Bar views for mAudioList, kept at matching indices.
     */
    private List<ImageView> mImgList = new ArrayList<>();

    private TextView nullView;

    private TextView nullView2;

    private int timeTotal = 0;

    /**
     * One retriever per clip, keyed by the clip's list index; all are released when the background
     * pass ends.
     */
    private Map<Integer,MediaMetadataRetriever> MAP = new HashMap<>();

    /**
     * Trimmed length of each clip, end minus start position, in mVideoList order.
     */
    private List<Long> timeList = new ArrayList<>();

    /**
     * While true, touches are consumed here and never reach the scroll view.
     */
    private boolean isLocked = false;

    private AudioBean bean;

    private boolean isReturn = false;

    public VideoFrameLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.video_frame_line,this);
        layoutFst = (LinearLayout) findViewById(R.id.layout);
        layoutSed = (RelativeLayout) findViewById(R.id.layout2);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        nullView = new TextView(mContext);
        layoutFst.addView(nullView);
        ViewGroup.LayoutParams params = nullView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Half a screen of blank space, so at scroll offset 0 the first frame's left edge sits at
        // the screen centre.
        params.width = ScreenUtils.getScreenWidth(mContext) / 2;
        nullView.setLayoutParams(params);


    }

    public void setVideoList(List<MediaBean> list){
        mVideoList = list;
        initView();
    }

    private void initView() {
        for ( int i = 0;i<mVideoList.size();i++){
            timeTotal += mVideoList.get(i).getTime();
        }

        getBitmap();


    }

    private void getBitmap() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0L,""){

            @Override
            public void execute() {

                try{

                    // timeMs runs over the whole timeline; sumTime is the offset inside clip n.
                    int timeMs = 0;
                    int sumTime = 0;
                    LongSparseArray<Bitmap> mThumbnailList = new LongSparseArray<>();

                    for(int j=0;j<mVideoList.size();j++){
                        MediaMetadataRetriever mMediaMetadataRetriever = new MediaMetadataRetriever();
                        MAP.put(j,mMediaMetadataRetriever);
                        mMediaMetadataRetriever.setDataSource(mVideoList.get(j).getOriginalPath());
                        long l = mVideoList.get(j).getEndPosition() - mVideoList.get(j).getStartPosition();
                        timeList.add(l);
                    }

                    Long time = timeList.get(0);
                    ScreenType screenType = JPerHelper.getInstance().getScreenType();
                    int width = 0;
                    int height = 0;
                    if(screenType == ScreenType.SCREEN_TYPE_16_9){
                        width = 192;
                        height = 108;
                    }else if(screenType == ScreenType.SCREEN_TYPE_9_16){
                        width = 61;
                        height = 108;
                    }else if(screenType == ScreenType.SCREEN_TYPE_1_1){
                        width = 108;
                        height = 108;
                    }
                    int n = 0;

                    while (timeMs < timeTotal) {

                        // Past the current clip's length, the remainder carries into the next
                        // clip, at most one clip per step. An offset exactly equal to the length
                        // stays in the current clip. With clips of 3000 and 5000 ms, frames come
                        // from clip 0 at 0 and 2000, then from clip 1 at 1000 and 3000.
                        if(sumTime > timeList.get(n)){
                            sumTime -= timeList.get(n);
                            n++;
                        }

                        int totalTime = 0;
                        if(n>0){
                            for(int m = 0;m<n;m++){
                                totalTime += timeList.get(m);
                            }
                        }
                        // The clip's start position plus the offset, converted from ms to the
                        // microseconds getFrameAtTime takes.
                        Bitmap bitmap = MAP.get(n).getFrameAtTime((mVideoList.get(n).getStartPosition()+sumTime) * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);

                        // If scaling throws, for example on a null frame or on the zero size left
                        // when the screen type matches none of the three, the unscaled result is
                        // kept.
                        try {
                            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Keys are consecutive from 0, which returnBitmaps relies on when it reads
                        // by index.
                        int frameNumber = timeMs / 2000;
                        mThumbnailList.put(frameNumber, bitmap);

                        timeMs += 2000;
                        sumTime += 2000;
                    }
                    returnBitmaps(mThumbnailList);


                }catch (Throwable t){
                    // Failures go to the default uncaught-exception handler instead of being
                    // dropped.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),t);
                }finally {
                    // Runs on success and failure; the map keys are 0 to size minus 1, as the put
                    // loop creates them.
                    for (int i = 0; i < MAP.size(); i++) {
                        try {
                            MAP.get(i).release();
                        } catch (IOException ignored) {
                        }
                    }
                }

            }
        });
    }

    private void returnBitmaps(final LongSparseArray<Bitmap> thumbnailList) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // get(k) looks up by key, which equals the index because the keys are consecutive
                // from 0.
                for(int k = 0;k<thumbnailList.size();k++){
                    ImageView img = new ImageView(mContext);
                    img.setImageBitmap(thumbnailList.get(k));
                    layoutFst.addView(img);
                }


                // Closing spacer so the last frame can scroll to the centre.
                nullView2 = new TextView(mContext);
                layoutFst.addView(nullView2);

                ViewGroup.LayoutParams params = nullView2.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                params.width = ScreenUtils.getScreenWidth(mContext) / 2;
                nullView2.setLayoutParams(params);
                invalidate();

            }
        }, 0L);


    }


    /**
     * 设置滚动条
     *
     * @param duration
     */
    public void setDuration(int duration) {

        // The integer division runs first, so only whole 2-second steps count; each step is the
        // thumbnail width for the screen type. At 16:9 (192 px) 5000 ms scrolls 2 × 192 = 384 px.
        // scrollBy adds to the current offset.
        int x = duration/2000*getFrameWidth();
        scrollView.scrollBy(x,0);

    }

    /**
     * Must agree with the widths used to scale frames in getBitmap; any other screen type falls
     * back to 192.
     */
    private int getFrameWidth() {
        ScreenType screenType = JPerHelper.getInstance().getScreenType();
        if(screenType == ScreenType.SCREEN_TYPE_9_16){
            return 61;
        }else if(screenType == ScreenType.SCREEN_TYPE_1_1){
            return 108;
        }
        return 192;
    }


    public void setScrollListener(OnFrameScrollListener listener, View view) {

        scrollView.setScrollViewListener(listener,view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The auto-scroll flag follows the gesture even while locked, since it is set before the
        // lock check.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                scrollView.setAutoScroll(true);
                break;

            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                scrollView.setAutoScroll(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollView.setAutoScroll(false);
                break;
        }

        // Returning true claims the event without passing it to the children.
        if(isLocked){
            return true;
        }else {
            return super.dispatchTouchEvent(event);
        }
    }

    public void startRecord(int startX,String filePath) {
        setLocked(true);

        int index = checkIsHereAudio(startX);
        // If recording starts strictly inside an existing segment, that segment is cut to end at
        // startX, in both its data and its bar width.
        if(index != -1){
           mAudioList.get(index).setRightX(startX);
            ImageView img = mImgList.get(index);
            ViewGroup.LayoutParams params = img.getLayoutParams();
            params.width = startX-mAudioList.get(index).getLeftX();
            img.setLayoutParams(params);
        }

        bean = new AudioBean();
        bean.setFilepath(filePath);
        bean.setLeftX(startX);

    }

    private int checkIsHereAudio(int startX) {
        if(mAudioList.size() == 0){
            return -1;
        }
        for(int i = 0;i<mAudioList.size();i++){
            // Strict comparisons: a start exactly on a segment edge counts as outside, and the
            // first matching segment wins.
            if(startX>mAudioList.get(i).getLeftX()&&startX<mAudioList.get(i).getRightX()){
                return i;
            }
        }

        return -1;
    }

    public void stopRecord(int endX) {
        // Needs the bean created by startRecord.
        bean.setRightX(endX);
        ImageView img = new ImageView(mContext);
        img.setBackgroundResource(R.drawable.bg_record_audio);
        layoutSed.addView(img);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = endX-bean.getLeftX();
        // The margin adds the half-screen spacer so the bar lines up with the frames; with leftX
        // 300 and endX 500 on a 1080 px screen, the bar is 200 px wide at margin 840.
        params.setMargins(bean.getLeftX()+ScreenUtils.getScreenWidth(mContext)/2,0,0,0);
        img.setLayoutParams(params);
        invalidate();
        // Added at the same index as its AudioBean, so an index from checkIsHereAudio selects the
        // matching bar.
        mImgList.add(img);
        mAudioList.add(bean);
        setLocked(false);
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void scroll(long time) {
        // The value is used directly as the horizontal pixel offset, truncated to int.
        scrollView.smoothScrollTo(new Long(time).intValue(),0);
    }
}
