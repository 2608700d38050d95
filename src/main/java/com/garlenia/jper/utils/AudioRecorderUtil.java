/*
 * Captures microphone audio into a new .m4a file, named by the current time in ms, under the app's
 * external "audio" files dir. While recording, it polls the recorder's peak amplitude on the main
 * thread every UPDATE_INTERVAL ms. startRecord sets up and starts the MediaRecorder and posts
 * mUpdate, which reports dB and elapsed ms and posts itself again. stopRecord cancels the polling,
 * stops and releases the recorder, and passes the file path to onStop. A null mMediaRecorder means
 * "not recording", which ends the polling and makes another stopRecord return at once.
 */
package com.garlenia.jper.utils;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.garlenia.jper.base.App;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an AAC file in the app's audio dir, reporting the level in dB and the
 * elapsed time while recording.
 */
public class AudioRecorderUtil {

    private static final long UPDATE_INTERVAL = 100;

    /**
     * Main-looper handler, so mUpdate and both listener callbacks run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaRecorder mMediaRecorder;
    private OnAudioStatusUpdateListener mListener;
    private String mFilePath;
    private long mStartTime;

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Every recording goes to a new file, whose path getFilePath returns from here on. If the
     * recording could not be made, that file is deleted.
     */
    public void startRecord() {
        File dir = App.getAppContext().getExternalFilesDir("audio");
        mFilePath = new File(dir, System.currentTimeMillis() + ".m4a").getAbsolutePath();
        mMediaRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, then format, then encoder and output file,
            // then prepare before start.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Set after start, so the elapsed time counts from when capture began.
            mStartTime = System.currentTimeMillis();
            mHandler.post(mUpdate);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Releasing and nulling the recorder here makes stopRecord and mUpdate treat it as not
            // recording.
            mMediaRecorder.release();
            mMediaRecorder = null;
            new File(mFilePath).delete();
        }
    }

    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        // Polling is cancelled first, so mUpdate cannot read a recorder that is about to be
        // released.
        mHandler.removeCallbacks(mUpdate);
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example when it is called right after start. Such a file is deleted and onStop is
            // not called.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            stopped = false;
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (!stopped) {
            new File(mFilePath).delete();
        } else if (mListener != null) {
            mListener.onStop(mFilePath);
        }
    }

    public String getFilePath() {
        return mFilePath;
    }

    private final Runnable mUpdate = new Runnable() {
        @Override
        public void run() {
            if (mMediaRecorder == null) {
                return;
            }
            // getMaxAmplitude returns the peak since the previous call, so each update covers the
            // last interval.
            int amplitude = mMediaRecorder.getMaxAmplitude();
            // For example, amplitude 1000 gives 20 * 3 = 60 dB. Amplitude 0 or 1 gives 0, where
            // log10(0) would give negative infinity.
            double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
            if (mListener != null) {
                mListener.onUpdate(db, System.currentTimeMillis() - mStartTime);
            }
            mHandler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    public interface OnAudioStatusUpdateListener {

        void onUpdate(double db, long time);

        void onStop(String filePath);
    }
}
