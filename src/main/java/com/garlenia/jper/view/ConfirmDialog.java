/*
 * Sets up the dialog: it plays the video and puts a two-thumb range bar over a timeline of it,
 * keeping the selected range in mStart and mEnd in ms. Thumb values are percentages of mDuration
 * and are turned back into ms on each seek. confirm checks the minimum length and posts the range
 * to the caller's handler. The onDialog methods let the host pass its own lifecycle on to the
 * VideoView.
 */
package com.garlenia.jper.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.OnRangeSeekBarListener;
import com.garlenia.jper.utils.MediaUtil;
import com.garlenia.opengl.model.MediaBean;

import java.util.List;
import java.util.Locale;

/**
 * Previews a picked video and lets the user choose the part to import: at least 2 s, and no more
 * than what is left of the 5 min budget after the clips already picked (total, in seconds). OK
 * sends message 500 to the handler with "startTime", "endTime" and "time" (ms, long) and
 * "position" (int, the value given here).
 */
public class ConfirmDialog extends Dialog {

    private static final int LIMIT_TIME_S = 5 * 60;
    private static final int MIN_TIME_MS = 2000;
    private static final int MSG_CONFIRM = 500;

    private final int mPosition;
    private final Handler mHandler;
    private final long mDuration;
    private long mStart;
    private long mEnd;
    private VideoView mVideoView;
    private TextView mTimeTxt;

    public ConfirmDialog(Context context, MediaBean bean, int position, int themeResId, Handler handler,
                         int total, List<MediaBean> mediaList) {
        super(context, themeResId);
        mPosition = position;
        mHandler = handler;
        // A stored time of 0 or less falls back to reading the file's metadata, which gives 0 for
        // an unreadable file.
        mDuration = bean.getTime() > 0 ? bean.getTime() : MediaUtil.getDurationMS(bean.getOriginalPath());
        setContentView(R.layout.confirm_dialog);
        mVideoView = (VideoView) findViewById(R.id.confirm_video);
        mTimeTxt = (TextView) findViewById(R.id.confirm_time);

        RangeSeekBarView rangeSeekBarView = (RangeSeekBarView) findViewById(R.id.confirm_range);
        TimeLineView timeLineView = (TimeLineView) findViewById(R.id.confirm_time_line);
        // Half the width of the first thumb's bitmap becomes the timeline's left and right margin.
        int marge = rangeSeekBarView.getThumbs().get(0).getWidthBitmap() / 2;
        ((RelativeLayout.LayoutParams) timeLineView.getLayoutParams()).setMargins(marge, 0, marge, 0);
        timeLineView.setVideo(Uri.parse(bean.getOriginalPath()), 0, mDuration);

        // The end starts at the remaining budget, capped by the video length: total 240 s and a 90
        // s video give min(90000, 60000) = 60000 ms. A total of 300 s or more gives 0, which
        // confirm then rejects. The int difference becomes long through 1000L before the product
        // is formed.
        mEnd = Math.max(0, Math.min(mDuration, (LIMIT_TIME_S - total) * 1000L));
        rangeSeekBarView.setDuration(mDuration);
        // Thumb values are percentages of the duration, so 60000 of 90000 ms is 66.7. mStart stays
        // 0, so the start thumb sits at the left.
        rangeSeekBarView.setThumbValue(1, mEnd * 100f / mDuration);
        rangeSeekBarView.setMinWidth(MIN_TIME_MS, mDuration);
        rangeSeekBarView.setMaxWidth();
        rangeSeekBarView.addOnRangeSeekBarListener(mRangeListener);
        showTime();

        mVideoView.setVideoPath(bean.getOriginalPath());
        mVideoView.start();

        findViewById(R.id.confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        // The 2 s minimum is checked again here; a range that is too short only shows a toast and
        // leaves the dialog open.
        if (mEnd - mStart < MIN_TIME_MS) {
            Toast.makeText(getContext(), R.string.confirm_time_limit_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle data = new Bundle();
        data.putLong("startTime", mStart);
        data.putLong("endTime", mEnd);
        data.putLong("time", mEnd - mStart);
        data.putInt("position", mPosition);
        // obtainMessage takes a Message from the pool with what = 500 and this handler as its
        // target.
        Message msg = mHandler.obtainMessage(MSG_CONFIRM);
        msg.setData(data);
        mHandler.sendMessage(msg);
        dismiss();
    }

    private void showTime() {
        mTimeTxt.setText(String.format(Locale.getDefault(), "%.1fs", (mEnd - mStart) / 1000f));
    }

    private final OnRangeSeekBarListener mRangeListener = new OnRangeSeekBarListener() {
        @Override
        public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
        }

        @Override
        public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
            // Index 0 is the start thumb and any other is the end. A value of 50 on a 90000 ms
            // video gives 45000 ms.
            if (index == 0) {
                mStart = (long) (mDuration * value / 100);
            } else {
                mEnd = (long) (mDuration * value / 100);
            }
            showTime();
        }

        @Override
        public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
            // Playback pauses while a thumb is dragged and starts again from the new start when it
            // is released.
            mVideoView.pause();
        }

        @Override
        public void onSeekStop(RangeSeekBarView rangeSeekBarView, float start, float end) {
            // On release both ends are taken from the bar's final values, replacing whatever
            // onSeek last set.
            mStart = (long) (mDuration * start / 100);
            mEnd = (long) (mDuration * end / 100);
            showTime();
            mVideoView.seekTo((int) mStart);
            mVideoView.start();
        }
    };

    public void onDialogStart() {
        // resume reopens a video released by suspend in onDialogStop, and playback then goes back
        // to the selected start.
        mVideoView.resume();
        mVideoView.seekTo((int) mStart);
    }

    public void onDialogResume() {
        mVideoView.start();
    }

    public void onDialogPause() {
        mVideoView.pause();
    }

    public void onDialogStop() {
        mVideoView.suspend();
    }

    @Override
    protected void onStop() {
        // Releases the player's resources whenever the dialog stops, including on dismiss.
        mVideoView.stopPlayback();
        super.onStop();
    }
}
