/*
 * Shows a strip of video thumbnails for a MediaBean, one thumbnail per second of the bean's
 * start-to-end range. setVideo sets the strip's pixel width and starts a background task. That
 * task reads frames with MediaMetadataRetriever, scales them to the thumbnail size and hands each
 * one to UiThreadExecutor, which appends an ImageView to mainLayout. scrollLeft and scrollRight
 * move the strip by changing the margins of the same params object that setVideo stores, so
 * setVideo must run before either scroll call.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garlenia.jper.R;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.CropScrollStateChangeListener;
import com.garlenia.jper.utils.BackgroundExecutor;
import com.garlenia.jper.utils.DensityUtils;
import com.garlenia.jper.utils.UiThreadExecutor;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.model.MediaBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VideoFrameLineView extends FrameLayout {

    /**
     * Strip width in pixels, set by setVideo as getTime() times thumbnail width divided by 1000.
     * For example, 5000 times a 128 px thumbnail gives 640 px, so one thumbnail width stands for
     * 1000 units of getTime().
     */
    private long width = 0;
    private MediaBean mBean;
    LinearLayout mainLayout;
    private Context mContext;

    /**
     * Shared by setVideo and both scroll methods, so a scroll keeps the width setVideo wrote and
     * the margin set by the other scroll.
     */
    private ViewGroup.MarginLayoutParams params;

    /**
     * Computed once in init from the screen type held by JPerHelper at construction time, and used
     * for both the strip width and each thumbnail's scaling and layout.
     */
    private Size mThumbSize;

    private ScreenType screenType;

    private CropScrollStateChangeListener listener;

    public VideoFrameLineView(@NonNull Context context) {
        this(context, null);
    }

    public VideoFrameLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoFrameLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }


    /**
     * Inflates the item layout into this view, then fixes the thumbnail size before any setVideo
     * call can use it.
     */
    private void init() {
        View view = inflate(mContext, R.layout.video_frame_line_item, this);
        ButterKnife.bind(this, view);
        screenType = JPerHelper.getInstance().getScreenType();

        mThumbSize = initThumbSize(screenType, mContext);


    }

    /**
     * Height is always 40 dp converted to pixels, and width follows the aspect ratio using integer
     * division. With 120 px height, 9:16 gives 9*120/16 = 67 (67.5 truncated) and 16:9 gives 213.
     * The 4:3 case uses a fixed 144 px that does not scale with density, and any other type falls
     * back to 16:9.
     */
    public static Size initThumbSize(ScreenType type, Context context) {
        Size size;
        int height = DensityUtils.dip2px(context, 40);
        switch (type) {
            case SCREEN_TYPE_1_1:
                size = new Size(height, height);
                break;
            case SCREEN_TYPE_4_3:
                size = new Size(144, height);
                break;
            case SCREEN_TYPE_9_16:
                size = new Size(9 * height / 16, height);
                break;
            case SCREEN_TYPE_16_9:
                size = new Size(16 * height / 9, height);
                break;
            default:
                size = new Size(16 * height / 9, height);
                break;
        }

        return size;
    }


    public void setVideo(MediaBean bean) {
        mBean = bean;
        // Uses getTime() for the width, while initBitmap counts thumbnails from getEndPosition() -
        // getStartPosition().
        width = bean.getTime() * mThumbSize.getWidth() / 1000;

        params = (ViewGroup.MarginLayoutParams) mainLayout.getLayoutParams();
        // Narrows the long width to int for the layout parameter.
        params.width = new Long(width).intValue();
        Log.d("test", "width:" + width);


        initBitmap();
    }


    private void initBitmap() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("",0,""){

            @Override
            public void execute() {
                try {
                    Thread.sleep(300);
                    // 声明一个MediaMetadataRetriever对象
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // The inner try/finally releases the retriever even if reading metadata or
                    // frames throws; the outer catch then sees the error.
                    try {
                    //设置data source 给retriever上下文
                    retriever.setDataSource(mBean.getOriginalPath());
                    //指定的时间需要是微秒(1*1000*1000)


                    long duration = mBean.getEndPosition() - mBean.getStartPosition();
                    int dW = mThumbSize.getWidth();
                    int dH = mThumbSize.getHeight();

                    // Rounds the range up to whole seconds. For example, 2500 ms gives 2, plus 1
                    // for the 500 ms remainder, so 3 thumbnails. A range of 0 or less gives no
                    // thumbnails.
                    int n = (int) (duration / 1000);
                    if ((duration % 1000) >0){
                        n++;
                    }

                    // 视频总长转微妙
                    long videoTime = Long.parseLong(retriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;

                    // Keeps the last frame that loaded, so a failed frame repeats the previous
                    // image; if the first frame fails, null is posted.
                    Bitmap thumnail = null;

                    // Frame times are in microseconds: (i*1000 + start ms) * 1000. With start 1500
                    // and i = 2, the time is 3,500,000 µs. It is clamped to the metadata duration
                    // so a range past the end of the file reads the last frame.
                    for (int i = 0; i < n; i++) {
                        // 添加每次操作的时间
                        long time = ((i * 1000 + mBean.getStartPosition()) * 1000);
                        // 超出视频总长时取最后的时间
                        if (time > videoTime) {
                            time = videoTime;
                        }

                        Bitmap frame = null;
                        try {
                            Log.e("获取缩略图", i + "=============");
                            // OPTION_CLOSEST_SYNC returns the nearest sync frame, so the image can
                            // come from a nearby time rather than the exact one. If it returns
                            // null, the scaling below throws, the catch runs and frame stays null.
                            frame = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            frame = Bitmap.createScaledBitmap(frame, dW, dH, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (frame != null) {
                            thumnail = frame;
                        }

                        // Runs on every iteration, whether or not the frame loaded, so the strip
                        // always gets n ImageViews in time order.
                        reShowThumb(thumnail);
                        Log.e("获取缩略图", i + "=============");
                    }
                    } finally {
                    // 调用释放资源
                    retriever.release();
                    }
                } catch (Throwable ex) {
                    // Sends any failure to the process's default uncaught-exception handler
                    // instead of letting the executor swallow it.
                    Thread.UncaughtExceptionHandler exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

                    exceptionHandler.uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    /**
     * Writes a PNG named by the current milliseconds to the external storage root. It returns true
     * without writing if that file already exists, and false only when the stream cannot be
     * opened. A close failure is ignored and still returns true.
     */
    public static boolean writeThumbToFile(Bitmap thumnail) {
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(),
                    System.currentTimeMillis() + ".png");

            if (file.exists()) {
                return true;
            }

            OutputStream os = new FileOutputStream(file);

            try {
                // PNG is lossless, so the quality argument of 100 has no effect.
                thumnail.compress(Bitmap.CompressFormat.PNG, 100, os);
            } finally {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        } catch (FileNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Wraps the bitmap in a runnable, because only run() touches views; extraction itself stays on
     * the background thread.
     */
    private void reShowThumb(Bitmap thumnail) {
        myRunnable run = new myRunnable(thumnail);
        UiThreadExecutor.runTask("", run, 0);
    }

    /**
     * Appends one ImageView at the thumbnail size to mainLayout. Calls arrive in loop order, so
     * images line up in time order.
     */
    public class myRunnable implements Runnable {
        Bitmap thumnailList;

        public myRunnable(Bitmap list) {
            this.thumnailList = list;
        }


        @Override
        public void run() {


                ImageView iv = new ImageView(mContext);
                iv.setImageBitmap(this.thumnailList);
                // CENTER_CROP fills the view even if the decoded bitmap's ratio differs from the
                // thumbnail size.
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams( mThumbSize.getWidth(),mThumbSize.getHeight());
                mainLayout.addView(iv, params);
                invalidate();

                Log.e("加载缩略图","+++++++++++++");


        }
    }

    /**
     * A negative start margin shifts the strip toward the start side by distance pixels; for
     * example, 100 gives a margin of -100. setLayoutParams makes the new margin take effect.
     */
    public void scrollLeft(int distance) {
        params.setMarginStart(0 - distance);
        mainLayout.setLayoutParams(params);
    }


    /**
     * The same as scrollLeft, applied to the end margin.
     */
    public void scrollRight(int distance) {
        params.setMarginEnd(0 - distance);

        mainLayout.setLayoutParams(params);
    }


    public void setListener(CropScrollStateChangeListener listener) {
        this.listener = listener;
    }
}
