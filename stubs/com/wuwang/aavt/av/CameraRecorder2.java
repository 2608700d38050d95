package com.wuwang.aavt.av;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;

import com.garlenia.opengl.filter.AFilter;
import com.wuwang.aavt.media.CameraProvider_foucs;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for AAVT's camera recorder (a device not rebuilt here). It records no picture: a take
 * leaves an empty file at the output path, reported through complete(path) on the main looper, or
 * error() when stopped without a take or when the file cannot be written.
 */
public class CameraRecorder2 {
    private final CameraProvider_foucs mProvider;
    private ICameraRecorder2 mRecorderListener;
    private String mSuffix;
    private String mDir;
    private File mOutput;

    public CameraRecorder2(Context context) {
        mProvider = new CameraProvider_foucs(context);
    }

    public void setCameraListener(CameraProvider_foucs.CameraListener listener) {
        mProvider.setCameraListener(listener);
    }

    public void setiCameraRecorder2(ICameraRecorder2 listener) {
        mRecorderListener = listener;
    }

    public CameraProvider_foucs getCameraProvider_foucs() {
        return mProvider;
    }

    public boolean open() {
        return mProvider.open();
    }

    public void close() {
    }

    public void setSurface(Surface surface) {
    }

    public void setPreviewSize(int width, int height) {
    }

    public void startPreview() {
    }

    public void stopPreview() {
    }

    public void InitShowObserver(int width, int height) {
    }

    /** No picture is drawn, so filters change nothing. */
    public void addFilter(AFilter filter) {
    }

    public void removeNonGraphFilter() {
    }

    public boolean ismManualFocusEngaged() {
        return mProvider.isFocusing();
    }

    public void focusOnTouch(MotionEvent event, int viewWidth, int viewHeight) {
        mProvider.focus();
    }

    public void setOutputPath(String suffix, String dir) {
        mSuffix = suffix;
        mDir = dir;
    }

    public void startRecord(int width, int height) {
        mOutput = new File(mDir, System.currentTimeMillis() + mSuffix);
    }

    public void stopRecord() {
        final File output = mOutput;
        mOutput = null;
        boolean written = false;
        if (output != null) {
            try {
                output.getParentFile().mkdirs();
                written = output.createNewFile() || output.exists();
            } catch (IOException e) {
                written = false;
            }
        }
        final boolean done = written;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mRecorderListener == null) {
                return;
            }
            if (done) {
                mRecorderListener.complete(output.getAbsolutePath());
            } else {
                mRecorderListener.error();
            }
        });
    }

    public interface ICameraRecorder2 {
        void complete(String path);

        void error();
    }
}
