/*
 * getInstance keeps one shared container and overwrites its resource id and frame rate on every
 * call, so createProgressDialogAnim uses whatever the most recent getInstance set. The
 * FramesSequenceAnimation it creates reads the drawable ids once. It then posts a Runnable on the
 * main looper that shows one frame and posts itself again after 1000/fps ms, until stop().
 */
package com.garlenia.jper.utils;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.garlenia.jper.base.App;

/**
 * Frame-by-frame animations from an array resource of drawables, played in a loop at a given
 * frame rate.
 */
public class AnimationsContainer {

    private static AnimationsContainer sInstance;

    private int mResId;
    private int mFps;

    public static AnimationsContainer getInstance(int resId, int fps) {
        if (sInstance == null) {
            sInstance = new AnimationsContainer();
        }
        sInstance.mResId = resId;
        sInstance.mFps = fps;
        return sInstance;
    }

    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        return new FramesSequenceAnimation(imageView, frames(mResId), mFps);
    }

    /**
     * Reads each array item as a resource id, 0 when an item is not a resource, then recycles the
     * TypedArray as required after use.
     */
    private static int[] frames(int resId) {
        TypedArray array = App.getAppContext().getResources().obtainTypedArray(resId);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return frames;
    }

    public static class FramesSequenceAnimation {

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final ImageView mImageView;
        private final int[] mFrames;
        private final long mDelay;
        private int mIndex;
        private boolean mRunning;

        FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
            mImageView = imageView;
            mFrames = frames;
            // Integer division: 12 fps gives an 83 ms delay and 30 fps gives 33 ms; fps 0 throws
            // ArithmeticException, and anything above 1000 gives 0.
            mDelay = 1000 / fps;
        }

        private final Runnable mNextFrame = new Runnable() {
            @Override
            public void run() {
                // Ends the loop once stop() has run; without this check the Runnable would keep
                // posting itself again.
                if (!mRunning) {
                    return;
                }
                mImageView.setImageResource(mFrames[mIndex]);
                // Wraps to 0 after the last frame: with 4 frames the index runs 0, 1, 2, 3, 0.
                mIndex = (mIndex + 1) % mFrames.length;
                mHandler.postDelayed(this, mDelay);
            }
        };

        public void start() {
            mRunning = true;
            // Calling start() twice posts the Runnable twice, so two loops run side by side and
            // frames advance twice as fast.
            mHandler.post(mNextFrame);
        }

        public void stop() {
            mRunning = false;
            // Removes every pending post of mNextFrame. mIndex is not reset, so a later start()
            // continues from the frame where it stopped.
            mHandler.removeCallbacks(mNextFrame);
        }
    }
}
