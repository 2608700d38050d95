/*
 * Builds a bottom control bar from a layout holding a play/pause image, an elapsed-time label and
 * a seek bar, and forwards clicks and seek-bar drags to an IVideoControls listener. Playback
 * position is pulled through an IPlay source by a CountDownTimer that ticks every 200 ms and
 * writes the position in milliseconds to both the label and the seek bar. setiPlay must be called
 * before NewTimerNotStart or NewTimerAndStart, because the timer reads the duration when it is
 * built. The end-of-play flag set by setPlayState is handed back on the next play/pause click.
 */
package com.garlenia.jper.view.play;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.utils.TimeUtil;

public class VideoControls extends RelativeLayout {


    private SeekBar seekBar;
    public TextView timeNow;
    private ImageView pauseImg;
    /**
     * Optional; every forwarding listener checks it for null, so events are dropped until one is
     * set.
     */
    IVideoControls iVideoControls;
    IPlay iPlay;
    /**
     * The single polling timer; NewTimerNotStart replaces it and StopTimer cancels it.
     */
    private CountDownTimer cdt;
    private boolean isPlayEnd = false;

    public VideoControls(Context context) {
        super(context);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    public VideoControls(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup(context);
    }

    public void setiPlay(IPlay iPlay) {
        this.iPlay = iPlay;
    }

    public void setiVideoControls(IVideoControls iVideoControls) {
        this.iVideoControls = iVideoControls;
    }

    /**
     * Inflating into this must come first so findViewById can find the children, and
     * registerListeners needs those views to be non-null.
     */
    protected void setup(Context context) {
        LayoutInflater.from(context).inflate(getLayoutResource(), this);
        retrieveViews();
        registerListeners();
    }

    /**
     * A layout returned here must contain pause, text_time and seekBar views of the types that
     * retrieveViews casts to.
     */
    protected int getLayoutResource() {
        return R.layout.widget_controls;
    }

    protected void retrieveViews() {
        pauseImg = (ImageView) findViewById(R.id.pause);
        timeNow = (TextView) findViewById(R.id.text_time);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
    }

    protected void registerListeners(){
        pauseImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iVideoControls!=null){
                    iVideoControls.onPlayPauseClicked(isPlayEnd);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (iVideoControls!=null){
                    iVideoControls.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (iVideoControls!=null){
                    iVideoControls.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    /**
     * Takes a position in milliseconds, which matches the millisecond scale that setMax is given.
     */
    public void setProgress(int max) {
        seekBar.setProgress(max);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }


    /**
     * false shows the pause icon (playing) and true shows the play icon (ended); the stored flag
     * decides whether the next click restarts or toggles.
     */
    public void setPlayState(boolean IsPlayEnd) {
        if (!IsPlayEnd){
            ShowPauseImg();
        }else {
            ShowPlayImg();
        }
        isPlayEnd = IsPlayEnd;
    }

    public void ShowPauseImg(){
        pauseImg.setImageResource(R.mipmap.ic_pause);
    }

    public void ShowPlayImg(){
        pauseImg.setImageResource(R.mipmap.ic_play);
    }

    public void StopTimer() {
        if (cdt != null) {
            cdt.cancel();
        }
    }

    /**
     * Cancelling first keeps two timers from ticking against the same views.
     */
    public void NewTimerAndStart() {
        StopTimer();
        NewTimerNotStart();
        cdt.start();
    }

    public void NewTimerNotStart() {
        // Runs for the duration plus 2,000,000 ms: for a 60,000 ms video that is 2,060,000 ms, or
        // about 10,300 ticks at 200 ms, so ticking lasts well past the end unless the timer is
        // stopped.
        cdt  = new CountDownTimer(iPlay.getDuration() + 2000 * 1000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The same millisecond value feeds the formatted label and the seek-bar progress.
                int s = (int) iPlay.getCurrentPosition();
                timeNow.setText(TimeUtil.durationToTime(s));
                setProgress(s);
            }

            @Override
            public void onFinish() {
            }
        };
    }

    /**
     * Does nothing if no timer has been built; calling start again restarts the countdown from its
     * full length.
     */
    public void StartTimerInCreatedTimer() {
        if (cdt != null) {
            cdt.start();
        }
    }

    /**
     * Position and duration source in milliseconds, read on every tick.
     */
    public interface IPlay {
        long getCurrentPosition();

        long getDuration();
    }

    public interface IseekBar {
        void onStartTrackingTouch(SeekBar seekBar);
        void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * Adds the play/pause click, whose argument is the end-of-play flag.
     */
    public interface IVideoControls extends IseekBar{
        void onPlayPauseClicked(boolean playEnd);
    }


}
