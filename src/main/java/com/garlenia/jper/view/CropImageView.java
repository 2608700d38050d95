/*
 * Shows an image given by path and lets the user drag a fixed-ratio crop frame over it, then cuts
 * that region from the full bitmap, scales it to a fixed output size and writes it as a JPEG.
 * setBitmap loads the bitmap, works out where the shown image sits inside a square of screen
 * width, and calls setResolution to size the frame. onTouch keeps the frame inside those bounds,
 * and crop maps the frame back to bitmap pixels. The bounds, bitmap and screenType are shared by
 * these steps, so crop needs setBitmap's load to have finished first.
 */
package com.garlenia.jper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.garlenia.jper.R;
import com.garlenia.jper.base.interfaces.CropImageIsReady;
import com.garlenia.jper.utils.ScreenUtils;
import com.garlenia.opengl.ScreenType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageView extends SquareRelativeLayout implements View.OnTouchListener{
    @BindView(R.id.img)
    ImageView imageView;
    @BindView(R.id.crop)
    FrameLayout cropLayout;

    private Bitmap bitmap = null;
    private Context mContext;

    /**
     * Raw screen coordinates of the previous touch event; each move delta is measured from them.
     */
    private int lastX, lastY;
    /**
     * Bounds of the shown image in view pixels, Xsmall..Xmax across and Ysmall..Ymax down; they
     * limit frame dragging and are the reference for mapping the frame to bitmap pixels.
     */
    private int Xsmall;
    private int Ysmall;
    private int Xmax;
    private int Ymax;
    /**
     * Size of the last output bitmap, set by crop before saving; 0 until crop has produced one.
     */
    private int Width;
    private int Height;

    /**
     * Chooses both the frame's aspect ratio and the output size used in crop.
     */
    private ScreenType screenType = ScreenType.SCREEN_TYPE_16_9;
    private File currentFile;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.crop_image_view, this);
        ButterKnife.bind(this, view);
        // Touches on the crop frame drive dragging through onTouch.
        cropLayout.setOnTouchListener(this);
    }

    /**
     * 设置待裁剪的图片
     *
     * @param path
     */
    public void setBitmap(final String path, final CropImageIsReady callBack) {
        // This load decodes a Bitmap only to read its size and keep it for crop; the second load
        // below is what displays the image.
        Glide.with(mContext)
                .load(path)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        bitmap = resource;
                        // Assumes the image is fitted into a square of screen width: the longer
                        // side fills it and the shorter side is centred. For a 1080-pixel screen
                        // and a 2000x1000 bitmap, Ysmall = (1080 - 540) / 2 = 270 and Ymax = 810,
                        // so the image spans 1080x540.
                        if (bitmap.getWidth() > bitmap.getHeight()) {
                            Xsmall = 0;
                            Xmax = ScreenUtils.getScreenWidth(mContext);
                            Ysmall = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.getScreenWidth(mContext) * bitmap.getHeight() / bitmap.getWidth()) / 2;
                            Ymax = ScreenUtils.getScreenWidth(mContext) - Ysmall;
                        } else {
                            Ysmall = 0;
                            Ymax = ScreenUtils.getScreenWidth(mContext);
                            Xsmall = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.getScreenWidth(mContext) * bitmap.getWidth() / bitmap.getHeight()) / 2;
                            Xmax = ScreenUtils.getScreenWidth(mContext) - Xsmall;
                        }
                        // The frame is sized only after the bounds exist, and the callback fires
                        // after that.
                        setResolution(screenType, callBack);
                    }
                });

        Glide.with(mContext)
                .load(path)
                .into(imageView);


    }

    /**
     * 改变图片裁剪区域
     *
     * @param screenType
     */
    public void setResolution(ScreenType screenType, CropImageIsReady callBack) {
        this.screenType = screenType;
        ViewGroup.LayoutParams params = cropLayout.getLayoutParams();
        // Height over width of the shown image; it is compared with each target ratio to decide
        // whether the frame fills the image's width or its height.
        float imgRation = (float) (Ymax - Ysmall) / (Xmax - Xsmall);
        switch (screenType) {
            case SCREEN_TYPE_4_3:
                if (imgRation > (float) 3 / 4) {
                    params.width = Xmax - Xsmall;
                    params.height = (Xmax - Xsmall) * 3 / 4;
                } else {
                    params.width = (Ymax - Ysmall) * 4 / 3;
                    params.height = Ymax - Ysmall;
                }
                cropLayout.setLayoutParams(params);
                break;
            // With the 1080x540 image, the ratio 0.5 is not above 9/16, so the frame takes the
            // full height 540 and a width of 540 * 16 / 9 = 960.
            case SCREEN_TYPE_16_9:
                //裁剪框宽高比为16:9
                if (imgRation > (float) 9 / 16) {
                    params.width = Xmax - Xsmall;
                    params.height = (Xmax - Xsmall) * 9 / 16;

                    cropLayout.setLayoutParams(params);
                } else {
                    params.width = (Ymax - Ysmall) * 16 / 9;
                    params.height = Ymax - Ysmall;

                    cropLayout.setLayoutParams(params);
                }
                break;
            case SCREEN_TYPE_9_16:
                // For the portrait frame, a ratio below 16/9 means the image is too short for a
                // full-width frame, so the height is filled and the width becomes height * 9 / 16.
                if (imgRation < (float) 16 / 9) {
                    params.height = Ymax - Ysmall;
                    params.width = (Ymax - Ysmall) * 9 / 16;

                    cropLayout.setLayoutParams(params);
                } else {
                    params.height = (Xmax - Xsmall) * 16 / 9;
                    params.width = Xmax - Xsmall;

                    cropLayout.setLayoutParams(params);
                }
                break;
            // An image taller than wide gets a square as wide as the image; otherwise the square
            // is as tall as the image.
            case SCREEN_TYPE_1_1:
                //裁剪框宽高比为1:1
                if (imgRation > 1) {
                    params.height = Xmax - Xsmall;
                    params.width = Xmax - Xsmall;
                } else {
                    params.height = Ymax - Ysmall;
                    params.width = Ymax - Ysmall;
                }
                cropLayout.setLayoutParams(params);
                break;
        }

        // The callback is optional.
        if (callBack != null)
            callBack.isReady();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true below consumes ACTION_DOWN, which lets the following ACTION_MOVE events
        // reach this listener.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas use raw screen coordinates, because coordinates relative to the view
                // would shift as the frame itself moves.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                int left = view.getLeft() + dx;
                int top = view.getTop() + dy;
                int right = view.getRight() + dx;
                int bottom = view.getBottom() + dy;
                // Each edge is clamped to the image bounds while the frame keeps its size, so the
                // frame cannot be dragged off the shown image.
                if (left < Xsmall) {
                    left = Xsmall;
                    right = left + view.getWidth();
                }
                if (right > Xmax) {
                    right = Xmax;
                    left = right - view.getWidth();
                }
                if (top < Ysmall) {
                    top = Ysmall;
                    bottom = top + view.getHeight();
                }
                if (bottom > Ymax) {
                    bottom = Ymax;
                    top = bottom - view.getHeight();
                }
                // Positions the frame directly, without changing its layout params.
                view.layout(left, top, right, bottom);
                // Updated after every move so that the next delta is incremental.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
        }
        return true;
    }

    /**
     * 裁剪图片
     */
    public String crop() {
        // Maps the frame edges from view pixels to bitmap pixels by scaling their offset from the
        // image origin. With Xsmall 0, Xmax 1080 and a bitmap 2000 pixels wide, a left edge at 60
        // gives 60 * 2000 / 1080 = 111. Multiplying before dividing keeps integer precision.
        int cropStartX = (cropLayout.getLeft() - Xsmall) * bitmap.getWidth() / (Xmax - Xsmall);
        int cropStartY = (cropLayout.getTop() - Ysmall) * bitmap.getHeight() / (Ymax - Ysmall);
        int cropEndX = (cropLayout.getRight() - Xsmall) * bitmap.getWidth() / (Xmax - Xsmall);
        int cropEndY = (cropLayout.getBottom() - Ysmall) * bitmap.getHeight() / (Ymax - Ysmall);

        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, cropStartX, cropStartY, cropEndX - cropStartX, cropEndY - cropStartY);
        Bitmap outBitmap = null;
        // The output size is fixed per screen type, whatever the pixel size of the cropped region;
        // filtering is off.
        switch (screenType) {
            case SCREEN_TYPE_4_3:
                outBitmap = Bitmap.createScaledBitmap(cropBitmap, 1280, 960, false);
                break;
            case SCREEN_TYPE_1_1:
                outBitmap = Bitmap.createScaledBitmap(cropBitmap, 960, 960, false);
                break;
            case SCREEN_TYPE_16_9:
                outBitmap = Bitmap.createScaledBitmap(cropBitmap, 1280, 720, false);
                break;
            case SCREEN_TYPE_9_16:
                outBitmap = Bitmap.createScaledBitmap(cropBitmap, 720, 1280, false);
                break;
        }


        if (outBitmap != null) {
            Width = outBitmap.getWidth();
            Height = outBitmap.getHeight();
            return saveImageToGallery(mContext, outBitmap);
        } else {
            // Reached only if screenType matches none of the four cases.
            return "";
        }
    }

    public int getBitmapWidth() {
        return this.Width;
    }

    public int getBitmapHeight() {
        return this.Height;
    }

    /**
     * 保存图片到磁盘上
     *
     * @param context
     * @param bmp
     */
    public String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String rootDir = Environment.getExternalStorageDirectory() + "/Jper/Image/";
        // Files go under Jper/Image on external storage and are named by the current time in
        // milliseconds.
        File appDir = new File(rootDir);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        currentFile = new File(appDir, fileName);
        FileOutputStream fos = null;
        // Errors are printed, not thrown; an empty string is returned if saving fails.
        try {
            fos = new FileOutputStream(currentFile);
            // Quality 100 is the highest JPEG quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Path of the saved file; currentFile also keeps it until the next save.
        return currentFile.getPath();
    }


    /**
     * Stores the type only; the frame is resized only by setResolution, while crop uses whatever
     * type is stored.
     */
    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }
}
