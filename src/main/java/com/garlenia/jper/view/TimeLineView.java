/*
 * Once the view has both a video and a size, starts a background thread that reads frames with
 * MediaMetadataRetriever. The thread scales each frame to the view height using the first frame's
 * aspect ratio, then posts the list back to the UI thread for drawing. setVideo and onSizeChanged
 * can each start a load; a load counter makes the last load started win, even if an earlier one
 * finishes later.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A strip of frames of the video between start and end (ms), side by side across the view, each
 * as high as the view. Frames are read on a worker thread.
 */
public class TimeLineView extends View {

    private Uri mUri;
    private long mStart;
    private long mEnd;
    private List<Bitmap> mFrames = new ArrayList<>();
    private int mFrameWidth;
    /**
     * Raised by every load; a result is applied only if its id is still the current one.
     */
    private int mLoadId;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Uri uri, long start, long end) {
        mUri = uri;
        mStart = start;
        mEnd = end;
        if (getWidth() > 0 && getHeight() > 0) {
            loadFrames(getWidth(), getHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mUri != null && w > 0 && h > 0) {
            loadFrames(w, h);
        }
    }

    private void loadFrames(final int width, final int height) {
        // Copied into finals so the thread works on this call's values, not on later ones.
        final Uri uri = mUri;
        final long start = mStart;
        final long end = mEnd;
        final int loadId = ++mLoadId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Bitmap> frames = new ArrayList<>();
                // Frames stay square when the first frame cannot be read.
                int frameWidth = height;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(getContext(), uri);
                    // Times are in milliseconds and the retriever takes microseconds, hence ×1000;
                    // it returns the nearest sync frame, not the exact one.
                    Bitmap first = retriever.getFrameAtTime(start * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    if (first != null && first.getHeight() > 0) {
                        // A 1280×720 first frame on a 90 px high view gives a frame width of 160.
                        frameWidth = Math.max(1, height * first.getWidth() / first.getHeight());
                    }
                    // Ceiling division so the strip covers the full width: 1000 px with 160 px
                    // frames needs 7, and the last one is partly clipped.
                    int count = (width + frameWidth - 1) / frameWidth;
                    for (int i = 0; i < count; i++) {
                        // Samples are spread evenly from start and never reach end: start 0, end
                        // 7000 and 7 frames give 0, 1000, … 6000.
                        long time = start + (end - start) * i / count;
                        // The first frame is reused instead of being read again; unreadable frames
                        // stay as null entries.
                        Bitmap frame = i == 0 ? first : retriever.getFrameAtTime(time * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        frames.add(frame == null ? null : Bitmap.createScaledBitmap(frame, frameWidth, height, true));
                    }
                } catch (RuntimeException e) {
                    // Any failure drops the whole strip, so the posted result replaces any earlier
                    // strip with an empty one.
                    frames.clear();
                } finally {
                    try {
                        retriever.release();
                    } catch (RuntimeException | IOException e) {
                        // nothing more to free
                    }
                }
                final List<Bitmap> result = frames;
                final int resultWidth = frameWidth;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // An older load that finishes after a newer one started is discarded.
                        if (loadId != mLoadId) {
                            return;
                        }
                        mFrames = result;
                        mFrameWidth = resultWidth;
                        invalidate();
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mFrames.size(); i++) {
            if (mFrames.get(i) != null) {
                // Frames sit at multiples of the frame width, so a null entry leaves a gap and the
                // others keep their places.
                canvas.drawBitmap(mFrames.get(i), i * mFrameWidth, 0, null);
            }
        }
    }
}
