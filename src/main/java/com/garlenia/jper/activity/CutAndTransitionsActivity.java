/*
 * Screen for editing one clip from a list passed in the starting intent: the user trims it with a
 * two-thumb range bar, picks a transition to the next clip and, for type 3 clips, an effect, then
 * gets the choices back through setResult. init loads the clip into the player and timeline. When
 * the player calls ready(), mHandler runs setUpListeners, which wires the range bar and sets its
 * duration and thumbs. Thumb moves update mStartPosition/mEndPosition and seek the player. Save
 * may first render an effect (CROP_EFFECT) and then a transition (CROP_TRANSITION) through the
 * same handler. Each path ends in an intent with RESULT_OK and finish().
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.OnRangeSeekBarListener;
import com.garlenia.jper.view.JPVideoSurfaceView;
import com.garlenia.jper.view.RangeSeekBarView;
import com.garlenia.jper.view.TimeLineView;
import com.garlenia.jper.view.VideoPrepareReadyCallback;
import com.garlenia.opengl.model.MediaBean;
import com.garlenia.opengl.utils.EffectUtils;
import com.garlenia.opengl.utils.TransitionUtils;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The player reports through the VideoPrepareReadyCallback methods ready, play and reStart, which
 * drive listener setup and the time label.
 */
public class CutAndTransitionsActivity extends BaseActivity implements VideoPrepareReadyCallback{

    /**
     * Replaced in init by the list from the "videolist" extra; getTransition reads the clip after
     * mPosition from it.
     */
    private ArrayList<MediaBean> beanList = new ArrayList<>();
    private MediaBean mBean;
    private int mPosition;

    @BindView(R.id.timeLineView)
    TimeLineView mTimeLineView;
    @BindView(R.id.rangeSeekBarView)
    RangeSeekBarView mRangeSeekBarView;
    @BindView(R.id.linearVideo)
    RelativeLayout mLinearVideo;
    @BindView(R.id.mVideoView)
    JPVideoSurfaceView mVideoView;
    @BindView(R.id.nowTime)
    TextView nowTimeTxt;
    @BindView(R.id.transition_0)
    TextView transition_no;
    @BindView(R.id.transition_1)
    TextView transition_1;
    @BindView(R.id.transition_2)
    TextView transition_2;
    @BindView(R.id.transition_3)
    TextView transition_3;

    @BindView(R.id.effect_0)
    TextView effect_none;
    @BindView(R.id.effect_1)
    TextView effect_1;
    @BindView(R.id.effect_2)
    TextView effect_2;

    @BindView(R.id.layout_effect)
    RelativeLayout effectLayout;
    @BindView(R.id.loadingLayout)
    RelativeLayout loadingLayout;
    @BindView(R.id.loading)
    ImageView loading;

    private Uri mSrc;
    /**
     * Milliseconds. After a thumb moves, the start and end include the bean's own start offset.
     * They are sent back as startTime and endTime.
     */
    private long mDuration = 0;
    private long mStartPosition = 0;
    private long mEndPosition = 0;
    private boolean mResetSeekBar = true;
    private int minDuration;

    /**
     * Held in milliseconds; setMaxDuration(60) in init makes it 60000.
     */
    private int mMaxDuration;

    private static final int MSG_SETUP_LISTENER = 100;
    /**
     * Both selections use 0 for none. save and getTransition compare them with the values stored
     * on mBean to tell whether anything changed.
     */
    private int transitionType = 0;
    private int effectType = 0;

    /**
     * Message codes handed to TransitionUtils and EffectUtils, then matched in handler when the
     * render result comes back.
     */
    public static final int CROP_TRANSITION = 1011;
    public static final int CROP_EFFECT = 1012;

    /**
     * Filled from the CROP_EFFECT duration and stays 0 until an effect is rendered; the endTime
     * cap uses it only when a new effect was chosen.
     */
    private long effectVideoLength = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The caller must supply both the list and the position extras; a missing extra or an
        // out-of-range position fails here.
        beanList = getIntent().getParcelableArrayListExtra("videolist");
        mPosition = getIntent().getExtras().getInt("position");
        mBean = beanList.get(mPosition);

        // Registers this activity before the video is loaded, so the view has somewhere to report
        // ready() and play().
        mVideoView.setCallback(this);

        setVideoURI(mBean);
        // Seeds transitionType with the clip's stored transition, so saving without a new pick
        // renders nothing.
        changeTransition(mBean.getIsStopTransition());

        // The effect picker is shown only for beans of type 3.
        if (mBean.getType() == 3) effectLayout.setVisibility(View.VISIBLE);
        else effectLayout.setVisibility(View.GONE);

        int now = mPosition;
        int size = beanList.size();
        changeTransition(mBean.getIsStopTransition());
        // Seeds effectType with the stored effect; an effect is rendered on save only when the
        // user picks a different non-zero one.
        changeEffect(mBean.getIsEffect());
        setUpMargins();
        setMaxDuration(60);
        keepScreen(true);
    }

    private void setUpListeners() {
        mRangeSeekBarView.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {
            @Override
            public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
            }

            @Override
            public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
                onSeekThumbs(index, value);
            }

            @Override
            public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
                onStartSeekThumbs(index, value);
            }

            @Override
            public void onSeekStop(RangeSeekBarView rangeSeekBarView, float start, float end) {
                onStopSeekThumbs(start, end);
            }
        });

        onVideoPrepared();
    }

    /**
     * Insets the timeline by half a thumb width on each side, so thumb centers line up with its
     * ends; a 40 px thumb bitmap gives 20 px margins.
     */
    private void setUpMargins() {
        int marge = mRangeSeekBarView.getThumbs().get(0).getWidthBitmap() / 2;
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) mTimeLineView.getLayoutParams();
        lp.setMargins(marge, 0, marge, 0);
        mTimeLineView.setLayoutParams(lp);
    }

    private void onVideoPrepared() {
        // The length comes from the bean's stored time rather than from the player.
        mDuration = mBean.getTime();
        mRangeSeekBarView.setDuration(mDuration);

        setSeekBarPosition();
    }

    /**
     * Created on the thread that constructs the activity, so the ready() signal is handled on that
     * thread's looper before listeners and the seek bar are touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SETUP_LISTENER) {
                setUpListeners();
            }
        }
    };

    /**
     * Truncates milliseconds to whole seconds and pads both parts to two digits; 75500 gives
     * "01:15". Minutes are not wrapped into hours, so 3700000 gives "61:40".
     */
    private String formatPosition(long time) {
        long m;
        long s;

        time = time / 1000;
        m = time / 60;
        s = time % 60;

        String ss = "";
        String mm = m < 10 ? "0" + m : m + "";
        if (s < 10) {
            ss = "0" + s;
        } else {
            ss = s + "";
        }

        return mm + ":" + ss;
    }

    /**
     * A clip longer than the cap gets its right thumb at the cap's share of the clip: a 120000 ms
     * clip with a 60000 ms cap puts the thumbs at 0 and 50. A shorter clip keeps its thumbs and
     * uses the whole length as the end.
     */
    private void setSeekBarPosition() {
        if (mDuration >= mMaxDuration) {
            mStartPosition = 0;
            mEndPosition = mMaxDuration;

            mRangeSeekBarView.setThumbValue(0, (mStartPosition * 100) / mDuration);
            mRangeSeekBarView.setThumbValue(1, (mEndPosition * 100) / mDuration);

        } else {
            mStartPosition = 0;
            mEndPosition = mDuration;
        }
        mRangeSeekBarView.setMinWidth(2000, mDuration);
        mRangeSeekBarView.setMaxWidth();
    }

    private void onSeekThumbs(int index, float value) {
        // only the left thumb moves the playback start
        if (index == 0) {
            // The value is a percentage of the clip, shifted by the bean's own start; for example
            // 25 on a 10000 ms clip starting at 0 gives 2500 ms.
            long start = (long) (mDuration * value / 100L) + mBean.getStartPosition();
            // Changes under 500 ms are ignored, so a drag does not seek on every small step;
            // moving from 2500 to 2800 ms does nothing.
            if (Math.abs(mStartPosition - start) < 500) {
                return;
            } else {
                mStartPosition = start;
            }

            mVideoView.seekTo(mStartPosition, mEndPosition);
        }
    }

    /**
     * Playback stays paused for the whole drag and resumes only in onStopSeekThumbs.
     */
    private void onStartSeekThumbs(int index, float value) {
        mVideoView.pause();
    }

    private void onStopSeekThumbs(float start, float end) {
        // Both bounds are recomputed from the final percentages; 10 and 60 on a 10000 ms clip that
        // starts at 1000 give 2000 and 7000.
        mStartPosition = (int) (mDuration * start / 100L) + mBean.getStartPosition();
        mEndPosition = (int) (mDuration * end / 100L) + mBean.getStartPosition();

        mVideoView.seekTo(mStartPosition, mEndPosition);
        mVideoView.start();
    }

    /**
     * Takes seconds and stores milliseconds.
     */
    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration * 1000;
    }

    /**
     * The player gets a one-element list. The timeline draws frames of the source file between the
     * bean's start and end positions.
     */
    public void setVideoURI(MediaBean mediaBean) {
        ArrayList<MediaBean> mediaBeen = new ArrayList<>();
        mediaBeen.add(mediaBean);
        mVideoView.setVideoURI(mediaBeen);
        mVideoView.requestFocus();

        mTimeLineView.setVideo(Uri.parse(mediaBean.getOriginalPath()), mediaBean.getStartPosition(), mediaBean.getEndPosition());
    }

    private void keepScreen(boolean isOn) {
        if (isOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Effect buttons highlight, record and preview the choice. Transition buttons only highlight
     * and record it; nothing is rendered until save. Cancel finishes without setting a result, so
     * the caller gets RESULT_CANCELED.
     */
    @OnClick({R.id.save,R.id.cancel,R.id.transition_0, R.id.transition_1, R.id.transition_2, R.id.transition_3
    ,R.id.effect_0, R.id.effect_1, R.id.effect_2})
    void onClick(View view){
        switch (view.getId()) {
            case R.id.save:
                mVideoView.pause();
                loadingLayout.setVisibility(View.VISIBLE);
                startLoadingAnimation();
                // An unchanged or cleared effect goes straight to the transition check. Otherwise
                // the effect is rendered first, and handler continues with getTransition when
                // CROP_EFFECT arrives.
                if(effectType == mBean.getIsEffect() || effectType == 0) getTransition();
                else new EffectUtils(CutAndTransitionsActivity.this, JPerHelper.getInstance().getVideoSize())
                        .getEffectVideo(mBean, effectType, handler, CROP_EFFECT);
                break;
            case R.id.effect_0:
                changeEffect(0);
                saveEffect(0);
                break;
            case R.id.effect_1:
                changeEffect(1);
                saveEffect(1);
                break;
            case R.id.effect_2:
                changeEffect(2);
                saveEffect(2);
                break;
            case R.id.transition_0:
                changeTransition(0);
                break;
            case R.id.transition_1:
                changeTransition(1);
                break;
            case R.id.transition_2:
                changeTransition(2);
                break;
            case R.id.transition_3:
                changeTransition(3);
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    /**
     * Previews the effect on the player over the bean's full time.
     */
    private void saveEffect(int type) {
        mVideoView.setEffect(type, mBean.getTime());
    }

    /**
     * Resets every label to white and then accents the chosen one. A type outside 0 to 2 leaves
     * all labels white but is still stored.
     */
    private void changeEffect(int type) {
        effect_none.setTextColor(getResources().getColor(R.color.white));
        effect_1.setTextColor(getResources().getColor(R.color.white));
        effect_2.setTextColor(getResources().getColor(R.color.white));

        switch (type) {
            case 0:
                effect_none.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 1:
                effect_1.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 2:
                effect_2.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
        }

        effectType = type;

    }

    /**
     * Same highlight scheme as changeEffect, for the four transition labels, types 0 to 3.
     */
    private void changeTransition(int type) {
        transition_no.setTextColor(getResources().getColor(R.color.white));
        transition_1.setTextColor(getResources().getColor(R.color.white));
        transition_2.setTextColor(getResources().getColor(R.color.white));
        transition_3.setTextColor(getResources().getColor(R.color.white));

        switch (type) {
            case 0:
                transition_no.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 1:
                transition_1.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 2:
                transition_2.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 3:
                transition_3.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
        }

        transitionType = type;

    }

    /**
     * Used when no transition video has to be rendered, so no "transitionVideo" extra is sent. A
     * newly rendered effect (last clip) still sends its file and caps the end at its length.
     */
    private void save() {
        Intent intent = new Intent();
        intent.putExtra("position", mPosition);
        intent.putExtra("startTime", mStartPosition);
        intent.putExtra("filepath", mBean.getEffectPath());
        // For example, with a new effect whose rendered length is 8000 and an end of 9000, endTime
        // becomes 8000.
        intent.putExtra("endTime", effectType != 0 && effectType != mBean.getIsEffect() && mEndPosition > effectVideoLength ? effectVideoLength : mEndPosition);
        intent.putExtra("transition", transitionType);
        intent.putExtra("effectType", effectType);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Relayed through mHandler instead of calling setUpListeners directly.
     */
    @Override
    public void ready() {
        mHandler.sendEmptyMessage(MSG_SETUP_LISTENER);
    }

    @Override
    public void play() {
        // Refreshes the time label with the player's current position each time the view calls
        // play().
        nowTimeTxt.setText(formatPosition(mVideoView.getCurrentPosition()));
    }

    @Override
    protected void onStart() {
        // Start and resume are forwarded after the superclass call; pause, stop and destroy are
        // forwarded before it.
        super.onStart();
        mVideoView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onResume();
    }

    @Override
    protected void onPause() {
        mVideoView.onPause();

        super.onPause();
    }

    @Override
    protected void onStop() {
        mVideoView.onStop();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mVideoView.onDestroy();

        super.onDestroy();
    }

    /**
     * Receives render results from TransitionUtils and EffectUtils. Its fields keep the last
     * transition result's path, thumbnail and duration.
     */
    private Handler handler = new Handler(){
        String filePath;
        String thumbPath;
        int duration;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CROP_TRANSITION:
                    Bundle data = msg.getData();
                    MediaBean bean = data.getParcelable("mediabean");
                    filePath = data.getString("filepath");
                    long PTS = data.getLong("PTS");
                    thumbPath = data.getString("thumbpath");
                    duration = data.getInt("duration");
                    // Builds a type 5 bean for the rendered transition clip, running from 0 to its
                    // duration. Its next start position is the reported PTS divided by 1000, and
                    // its rely path is the current clip's source.
                    MediaBean transitionMedia = new MediaBean();
                    transitionMedia.setStartPosition(0);
                    transitionMedia.setEndPosition(duration);
                    transitionMedia.setTime(duration);
                    transitionMedia.setNextStartPosition(PTS / 1000);
                    transitionMedia.setOriginalPath(filePath);
                    transitionMedia.setThumbnailBigPath(thumbPath);
                    transitionMedia.setRelyPath(mBean.getOriginalPath());
                    transitionMedia.setType(5);

                    Intent intent = new Intent();
                    intent.putExtra("transitionVideo", transitionMedia);
                    intent.putExtra("position", mPosition);
                    intent.putExtra("startTime", mStartPosition);

                    intent.putExtra("filepath", mBean.getEffectPath());
                    // With a newly rendered effect, the end is capped at the length reported for the
                    // rendered effect video.
                    if(effectType != 0 && effectType != mBean.getIsEffect()) {
                        if (mEndPosition > effectVideoLength) {
                            intent.putExtra("endTime", effectVideoLength);
                        } else {
                            intent.putExtra("endTime", mEndPosition);
                        }
                    } else intent.putExtra("endTime", mEndPosition);
                    intent.putExtra("transition", transitionType);
                    intent.putExtra("effectType", effectType);
                    // The loading overlay is hidden before the result is returned and the activity
                    // closes.
                    loadingLayout.setVisibility(View.GONE);
                    setResult(RESULT_OK, intent);
                    finish();

                    break;
                case CROP_EFFECT:
                    // Storing the path on mBean is what makes the "filepath" extra carry the new
                    // effect file. The transition check always follows the effect render.
                    String effectPath = msg.getData().getString("filepath");
                    effectVideoLength = msg.getData().getInt("duration");
                    mBean.setEffectPath(effectPath);
                    getTransition();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void getTransition(){
        // A transition is rendered only if it changed, is not 0, and a next clip exists. A changed
        // effect also leads here when a next clip exists. Every other case returns the plain trim
        // result at once.
        if(((mBean.getIsStopTransition() != transitionType && transitionType != 0) || effectType != mBean.getIsEffect()) && (mPosition + 1) !=  beanList.size()){
            // Renders from the current and next beans; the result comes back to handler as
            // CROP_TRANSITION.
            new TransitionUtils(CutAndTransitionsActivity.this, JPerHelper.getInstance().getVideoSize())
                    .getTransitions(beanList.get(mPosition), beanList.get(mPosition + 1),transitionType,effectType,
                            handler,CROP_TRANSITION);
        }else {
            save();
        }
    }

    /**
     * Empty: a reStart from the player has no effect on this screen.
     */
    @Override
    public void reStart() {

    }

    /**
     * Sets the frame animation as the image's background and starts it; it keeps running until the
     * activity finishes.
     */
    private void startLoadingAnimation(){
        loading.setBackgroundResource(R.drawable.loading_animation);
        AnimationDrawable eggAnimation = (AnimationDrawable) loading.getBackground();
        eggAnimation.start();
    }

    @Override
    public int getContentViewId() {
        // Layout that the @BindView fields and @OnClick ids above are bound to.
        return R.layout.activity_cut_and_transitions;
    }
}
