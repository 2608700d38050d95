/*
 * Dialog that crops a still image, lets the user pick a length, and encodes the image as an MP4
 * clip. `onStart` builds the view and loads the image into `CropImageView`, which calls `isReady`
 * to show the confirm button. Confirming crops the image, fixes even dimensions and runs
 * `runnable` on a new thread. That thread sets up the muxer and encoder, feeds the same frame
 * repeatedly, and asks the encoder to stop once its queue drains. The `onStopEncoder` callback
 * then stops the muxer, sends message 1003 with the clip data to the caller's handler, hides the
 * loading overlay and dismisses the dialog.
 */
package com.garlenia.jper.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlenia.jper.R;
import com.garlenia.jper.base.JPerHelper;
import com.garlenia.jper.base.interfaces.CropImageIsReady;
import com.garlenia.jper.utils.AnimationsContainer;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.codec.IEncoderCallback;
import com.garlenia.opengl.codec.IRecorderStateListener;
import com.garlenia.opengl.codec.ImageToVideoEncoder;
import com.garlenia.opengl.codec.MediaEncoder;
import com.garlenia.opengl.codec.MediaMuxerWrapper;
import com.garlenia.opengl.model.MediaBean;
import com.garlenia.opengl.utils.StorageUtil;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ImageDialog extends Dialog implements IEncoderCallback, CropImageIsReady {
    @BindView(R.id.landscape) ImageView landscapeImg;
    @BindView(R.id.portrait) ImageView portraitImg;
    @BindView(R.id.square) ImageView squareImg;
    @BindView(R.id.fourToThree) ImageView fourToThreeImg;
    @BindView(R.id.cropLayout) CropImageView cropLayout;
    @BindView(R.id.sure) ImageView sureImg;

    private MediaMuxerWrapper mMuxer;
    private ImageToVideoEncoder videoEncoder;

    private AnimationsContainer.FramesSequenceAnimation mAnimation;

    private ScreenType screenType;

    @BindView(R.id.seekBar) SeekBar seekBar;
    @BindView(R.id.timeTxt) TextView timeTxt;
    /**
     * Clip length in milliseconds; `init` overwrites it from the seek bar.
     */
    private int endTime = 5000;
    private Context mContext;
    private int mPosition;
    private MediaBean mBean;

    private String ImagePath;
    private int duration;
    private int bitmapHeight;
    private int bitmapWidth;

    private boolean edit;

    private int max;

    private Handler mHandler;
    @BindView(R.id.loading) ImageView loading;
    @BindView(R.id.loadingLayout) RelativeLayout loadingLayout;
    public ImageDialog(Context context,MediaBean mBean,int mPosition,int themeResId,Handler handler,
                       boolean edit,int DurationCount) {
        super(context,themeResId);
        mContext = context;
        this.mBean = mBean;
        this.mPosition = mPosition;
        this.mHandler = handler;
        this.edit =edit;
        // Seek-bar maximum in seconds: what is left of 300 after `DurationCount`, capped at 10.
        // `DurationCount` 295 gives 5, and 100 gives 10.
        max = 300 - DurationCount;
        if(max>10){
            max = 10;
        }
    }

    @Override
    protected void onStart() {
        // `init` runs on every `onStart`, so the layout is inflated and bound again each time the
        // dialog is shown.
        init();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void init() {

        screenType = JPerHelper.getInstance().getScreenType();

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_image,null);
        setContentView(view);
        ButterKnife.bind(this,view);

        seekBar.setMax(max);
        seekBar.setProgress(5);
        // Progress starts at 5, giving 5000 ms; if `max` is below 5, the `SeekBar` clamps the
        // progress to `max` first.
        endTime = 1000 * seekBar.getProgress();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step of progress is one second of clip.
                endTime = 1000 * progress;
                timeTxt.setText(durationToTime(endTime));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The 2-second minimum is enforced only when a drag ends. `setProgress(2)` fires
                // `onProgressChanged` again, which sets `endTime` to 2000.
                if(seekBar.getProgress()<2)
                    seekBar.setProgress(2);
            }
        });

        // In edit mode the ratio buttons are hidden and the crop uses the screen type stored in
        // `JPerHelper`; otherwise the user picks one.
        if(edit){
            changeRslImg(ScreenType.SCREEN_TYPE_NONE);
            cropLayout.setScreenType(screenType);
        }

        // Passing `this` as the `CropImageIsReady` listener ties the confirm button to the image
        // having loaded.
        cropLayout.setBitmap(mBean.getOriginalPath(),this);

    }

    private String durationToTime(int duration) {

        // Converts milliseconds to whole seconds, then to "0m:ss"; 5000 gives "00:05" and 65000
        // gives "01:05".
        duration = duration / 1000 ;

        int minIn = duration / 60;

        int secIn = duration % 60;

        String result = "0" + minIn + ":" + (secIn < 10 ? "0" + secIn : "" + secIn);

        return result;
    }

    @OnClick({R.id.cancel, R.id.fourToThree, R.id.landscape, R.id.portrait, R.id.square ,R.id.sure})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.portrait:
                cropLayout.setResolution(ScreenType.SCREEN_TYPE_9_16,null);
                changeRslImg(ScreenType.SCREEN_TYPE_9_16);
                break;
            case R.id.landscape:
                cropLayout.setResolution(ScreenType.SCREEN_TYPE_16_9,null);
                changeRslImg(ScreenType.SCREEN_TYPE_16_9);
                break;
            case R.id.square:
                cropLayout.setResolution(ScreenType.SCREEN_TYPE_1_1,null);
                changeRslImg(ScreenType.SCREEN_TYPE_1_1);
                break;
            case R.id.fourToThree:
                cropLayout.setResolution(ScreenType.SCREEN_TYPE_4_3,null);
                changeRslImg(ScreenType.SCREEN_TYPE_4_3);
                break;
            case R.id.sure:
                save();
                break;
        }

    }

    /**
     * Highlights the chosen ratio icon and stores the type sent back in the result bundle.
     * `SCREEN_TYPE_NONE` only hides the buttons and leaves `screenType` as it is.
     */
    private void changeRslImg(ScreenType screenType) {
        switch (screenType){
            case SCREEN_TYPE_NONE:
                portraitImg.setVisibility(View.GONE);
                landscapeImg.setVisibility(View.GONE);
                squareImg.setVisibility(View.GONE);
                fourToThreeImg.setVisibility(View.GONE);
                break;
            case SCREEN_TYPE_9_16:
                portraitImg.setImageResource(R.mipmap.ic_screen_portrait_on);
                landscapeImg.setImageResource(R.mipmap.ic_screen_landscape_off);
                squareImg.setImageResource(R.mipmap.ic_screen_square_off);
                fourToThreeImg.setImageResource(R.mipmap.ic_screen_4_3_off);
                this.screenType = ScreenType.SCREEN_TYPE_9_16;
                edit = true;
                break;

            case SCREEN_TYPE_16_9:
                portraitImg.setImageResource(R.mipmap.ic_screen_portrait_off);
                landscapeImg.setImageResource(R.mipmap.ic_screen_landscape_on);
                squareImg.setImageResource(R.mipmap.ic_screen_square_off);
                fourToThreeImg.setImageResource(R.mipmap.ic_screen_4_3_off);
                this.screenType = ScreenType.SCREEN_TYPE_16_9;
                edit = true;
                break;
            case SCREEN_TYPE_1_1:
                portraitImg.setImageResource(R.mipmap.ic_screen_portrait_off);
                landscapeImg.setImageResource(R.mipmap.ic_screen_landscape_off);
                squareImg.setImageResource(R.mipmap.ic_screen_square_on);
                fourToThreeImg.setImageResource(R.mipmap.ic_screen_4_3_off);
                this.screenType = ScreenType.SCREEN_TYPE_1_1;
                edit = true;
                break;
            case SCREEN_TYPE_4_3:
                portraitImg.setImageResource(R.mipmap.ic_screen_portrait_off);
                landscapeImg.setImageResource(R.mipmap.ic_screen_landscape_off);
                squareImg.setImageResource(R.mipmap.ic_screen_square_off);
                fourToThreeImg.setImageResource(R.mipmap.ic_screen_4_3_on);
                this.screenType = ScreenType.SCREEN_TYPE_4_3;
                edit = true;
                break;
        }
    }

    private void save() {


        // An empty path from the crop stops the save before any encoder is created.
        ImagePath = cropLayout.crop();
        if (ImagePath.isEmpty()) {
            return;
        }

        bitmapHeight = cropLayout.getBitmapHeight();
        bitmapWidth = cropLayout.getBitmapWidth();
        // 编码器要求宽高为偶数
        if(bitmapHeight % 2 !=0) {
            // A 721 × 405 crop becomes 722 × 406.
            bitmapHeight += 1;
        }
        if(bitmapWidth % 2 !=0) {
            bitmapWidth += 1;
        }

        // `duration` is fixed here, on the UI thread, before the worker starts, so later seek-bar
        // moves do not change the clip being encoded.
        duration = endTime;

        // Encoding runs off the UI thread; the overlay stays visible until `handler` receives
        // message 0.
        new Thread(runnable).start();
        loadingLayout.setVisibility(View.VISIBLE);
        startLoadingAnimation();

    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {

            initEncode();
            // If setup failed, message 0 only hides the overlay and the dialog stays open.
            if (videoEncoder == null) {
                handler.sendEmptyMessage(0);
                return;
            }

            Bitmap bitmap = BitmapFactory.decodeFile(ImagePath);
            // Scales the cropped image to the even size computed in `save`, so the frame buffer
            // matches the dimensions given to the encoder.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, true);
            ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(byteBuffer);
            byte[] bitmapBuffer = byteBuffer.array();
            // 按每秒30帧写入同一张图片
            int size = duration  * 30/ 1000;
            for(int i = 0;i<size;i++){
                videoEncoder.onFrame(bitmapBuffer,33333L);

                Log.e("传输","============" + i);
            }
            // Stopping only after the queue is empty lets every queued frame be encoded;
            // completion arrives through `onStopEncoder`.
            videoEncoder.stopWhileQueueIsEmpty(true);
        }
    };



    private void initEncode() {
        try {
            // The encoder takes the muxer, so the muxer is built first; setup failures are logged
            // and leave videoEncoder null.
            mMuxer = new MediaMuxerWrapper(".mp4", StorageUtil.DECORATE_DIR,mRecorderStateListener);
            videoEncoder = new ImageToVideoEncoder(mMuxer,mMediaEncoderListener,bitmapWidth,bitmapHeight);
            videoEncoder.setEncoderCallback(this);
            // The muxer is prepared and started only after the encoder has been built on it.
            mMuxer.prepare();
            mMuxer.startRecording();
        } catch (IOException e) {
            e.printStackTrace();
            videoEncoder = null;
        }
    }

    private MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(MediaEncoder encoder) {

        }

        @Override
        public void onStopped(MediaEncoder encoder) {

        }
    };

    private IRecorderStateListener mRecorderStateListener = new IRecorderStateListener() {
        @Override
        public void onRecordStarted() {

        }

        @Override
        public void onRecordStopped(String originalFile, String outputFile) {

        }
    };


    @Override
    public void onStopEncoder() {
        Log.e("Stop", "--------------stop encode--------------");
        // The muxer is stopped before its output path is read into the bundle.
        mMuxer.stopRecording();

        Message message = mHandler.obtainMessage();
        // The caller's handler receives what 1003 with a zero start time, `duration` as both end
        // and length, the list position, the file path, the even size and the chosen screen type.
        message.what = 1003;
        Bundle bundle = new Bundle();
        bundle.putInt("startTime",0);
        bundle.putInt("endTime",duration);
        bundle.putInt("position",mPosition);
        bundle.putInt("time",duration);
        bundle.putString("filePath",mMuxer.getOutputPath());
        bundle.putInt("Height",bitmapHeight);
        bundle.putInt("Width",bitmapWidth);
        bundle.putSerializable("screenType",screenType);
        message.setData(bundle);
        // `handler` was created with the dialog on its constructing thread, so the overlay is
        // hidden through that thread rather than the one running this callback.
        handler.sendEmptyMessage(0);
        mHandler.sendMessage(message);
        dismiss();

    }

    private void startLoadingAnimation() {
        // Plays the `loading_animation` frame sequence on the loading view while encoding runs.
        mAnimation = AnimationsContainer.getInstance(R.array.loading_animation, 15)
                .createProgressDialogAnim(loading);
        mAnimation.start();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                loadingLayout.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void isReady() {
        // The confirm button appears only after the crop view reports the image is loaded, so
        // `save` cannot run on an empty crop view.
        sureImg.setVisibility(View.VISIBLE);
    }
}
