package com.wuwang.aavt.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AAVT's camera (a device not rebuilt here): it opens when the camera permission is
 * granted, reports every touch focus as successful, and gives no picture.
 */
public class CameraProvider_foucs {
    private final Context mContext;
    private CameraListener mListener;
    private boolean mFocusing;

    public CameraProvider_foucs(Context context) {
        mContext = context;
    }

    public void setCameraListener(CameraListener listener) {
        mListener = listener;
    }

    public boolean open() {
        if (mContext.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (mListener != null) {
            mListener.onCameraUnopened();
        }
        return false;
    }

    public boolean isFocusing() {
        return mFocusing;
    }

    public void focus() {
        mFocusing = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            mFocusing = false;
            if (mListener != null) {
                mListener.onFocusSuccess();
            }
        });
    }

    /** No picture is taken, so the lens in use changes nothing. */
    public void SwitchCamera() {
    }

    /** No picture is taken, so the torch changes nothing. */
    public void switchFlash() {
    }

    public interface CameraListener {
        void onCameraUnopened();

        void onFocusSuccess();

        void onFocusFailed();
    }
}
