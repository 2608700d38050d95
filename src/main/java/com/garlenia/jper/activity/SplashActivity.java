/*
 * Decides on launch whether to play a one-time boot video or skip it. When the KeyStoreUtils flag
 * is off, it routes to SplashAdActivity or HomeActivity according to the user's pay mark.
 * Otherwise it plays the video, clears the flag, and drives a RecordingButton animation with a
 * ticking timer label. mHandler links the steps: video preparation schedules the button start, the
 * inner-animation callback starts a 100 ms tick loop, and the outer-animation callback stops it
 * and fades the label. Completion, playback error and the skip button all cancel pending messages
 * and open HomeActivity.
 */
package com.garlenia.jper.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.base.BaseActivity;
import com.garlenia.jper.manager.UserManager;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.view.FixedTextureVideoView;
import com.garlenia.jper.view.RecordingButton;

import java.text.DecimalFormat;

public class SplashActivity extends BaseActivity {

    FixedTextureVideoView videoView;

    RecordingButton recordBtn;

    TextView recordTime;

    private static final int MSG_START_ANIMATION = 100;
    private static final int MSG_CHECK_PROGRESS = 101;

    @Override
    protected void init(Bundle savedInstanceState) {
        // The video branch writes this flag back to false, so a following launch takes this branch
        // unless the flag is set again.
        if (!KeyStoreUtils.getKeyShowBootVideo()) {
            Boolean isPay = UserManager.getInstance().isPayMark();
            // Unpaid users pass through the splash ad screen first and paid users go straight
            // home; finish() in both cases keeps this screen off the back stack.
            if (!isPay) {
                startActivity(new Intent(SplashActivity.this, SplashAdActivity.class));
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            }
        } else {
            final Uri videoUri = Uri.parse("android.resource://com.garlenia.jper/2131558403");
            // Sizing and listener setup are posted so they run after layout, when getWidth and
            // getHeight return the measured size rather than 0.
            videoView.post(new Runnable() {
                @Override
                public void run() {
                    videoView.setFixedSize(videoView.getWidth(), videoView.getHeight());
                    videoView.invalidate();
                    videoView.setVideoURI(videoUri);
                    videoView.setOnPreparedListener(mOnPreparedListener);
                    videoView.setOnCompletionListener(mOnCompletionListener);
                    videoView.setOnErrorListener(mOnErrorListener);
                }
            });

            recordBtn.setOnAnimatorListener(mOnAnimatorListener);
            mDecimalFormat = new DecimalFormat("0.0");
            // Cleared before the video has played, so a skip, error or interrupted launch still
            // does not bring the video back next time.
            KeyStoreUtils.saveKeyShowBootVideo(false);
        }
    }

    /**
     * Seconds shown in recordTime, advanced by 0.1 on each 100 ms tick; after 25 ticks it holds
     * about 2.5 and the "0.0" format prints "2.5".
     */
    private float mRecordTime = 0f;


    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            // The button animation starts 1 s after playback begins, through MSG_START_ANIMATION.
            mHandler.sendEmptyMessageDelayed(MSG_START_ANIMATION, 1000);
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Removing every pending message, both the animation start and timer ticks,
                    // stops the handler from touching views after finish().
                    mHandler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            Log.e(TAG, "Video Playback Error!");
            // Treats a playback error as the end of the video so the user still reaches
            // HomeActivity; returning true marks the error handled, so MediaPlayer does not also
            // call the completion listener.
            mOnCompletionListener.onCompletion(mediaPlayer);
            return true;
        }
    };

    /**
     * Created only in the video branch of init, which is also the only branch that starts ticks
     * that format with it.
     */
    private DecimalFormat mDecimalFormat;

    private RecordingButton.OnAnimatorListener mOnAnimatorListener =
            new RecordingButton.OnAnimatorListener() {
                @Override
                public void onInnerAnimatorFinished() {
                    // Starts the timer loop: the first tick arrives after 100 ms, and each tick
                    // reschedules the next.
                    mHandler.sendEmptyMessageDelayed(MSG_CHECK_PROGRESS, 100);
                    recordTime.setVisibility(View.VISIBLE);
                }

                @Override
                public void onOuterAnimatorFinished() {
                    startClockAlphaAnimation();
                    // Removing the tick freezes mRecordTime at its last value while the label
                    // fades out.
                    mHandler.removeMessages(MSG_CHECK_PROGRESS);
                }
            };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_ANIMATION:
                    recordBtn.start();
                    break;
                case MSG_CHECK_PROGRESS:
                    mRecordTime += 0.1f;
                    recordTime.setText(mDecimalFormat.format(mRecordTime));
                    // Re-posting itself keeps the timer running until the outer animation ends,
                    // skip is pressed, or playback completes or fails.
                    mHandler.sendEmptyMessageDelayed(MSG_CHECK_PROGRESS, 100);
                    break;
            }
        }
    };

    /**
     * Fades recordTime from opaque to transparent over 400 ms, then sets it GONE so it no longer
     * takes layout space once the fade ends.
     */
    private void startClockAlphaAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

        alphaAnimation.setDuration(400);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                recordTime.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        recordTime.startAnimation(alphaAnimation);
    }

    /**
     * Back is swallowed, so the screen is left only through skip, completion or a playback error.
     */
    @Override
    public void onBackPressed() {
        // ignore.
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_splash;
    }

    /**
     * Reached through the skip view's click binding; playback is stopped before leaving so the
     * video does not keep playing while HomeActivity opens.
     */
    void Click(View view) {
        switch (view.getId()) {
            // 点击跳过回到首页
            case R.id.skip:
                mHandler.removeCallbacksAndMessages(null);
                videoView.stopPlayback();
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the player on every way out of the screen; on the skip path stopPlayback has
        // already run once.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
