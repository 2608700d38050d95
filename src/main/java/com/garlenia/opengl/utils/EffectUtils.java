/*
 * Applies an image effect to a clip described by a MediaBean and re-encodes it to an mp4,
 * reporting the result to a caller's Handler. The constructor builds an offscreen texture pipeline
 * and starts two looper threads, one for video and one for audio. getEffectVideo sets up the muxer
 * and both encoders, then sends message 0 to each thread. The video decoder renders into the
 * controller's texture one frame at a time, using onFrameAvailable and awaitNewImage as a
 * handshake. Reaching the end position or end of stream sends message 1 to both threads, which
 * releases the decoders and stops the muxer.
 */
package com.garlenia.opengl.utils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.garlenia.opengl.Renderer;
import com.garlenia.opengl.TextureController;
import com.garlenia.opengl.codec.AudioDataEncoder;
import com.garlenia.opengl.codec.IEncoderCallback;
import com.garlenia.opengl.codec.IRecorderStateListener;
import com.garlenia.opengl.codec.MediaEncoder;
import com.garlenia.opengl.codec.MediaMuxerWrapper;
import com.garlenia.opengl.codec.VideoDataEncoder;
import com.garlenia.opengl.model.MediaBean;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as the SurfaceTexture listener for decoded video frames and as the encoder callback whose
 * onStopEncoder stops the muxer.
 */
public class EffectUtils implements SurfaceTexture.OnFrameAvailableListener, IEncoderCallback {
    private static String TAG = "EffectUtils";
    private Size mVideoSize;

    private Surface mSurface;
    private BaseRenderer mRenderer;
    private TextureController mController;
    private MediaBean mBean;

    /**
     * Both handlers are assigned on their own threads; volatile lets the polling loop in
     * initDecode see them once created.
     */
    private volatile Handler mDecodePlayHandlerThread; // 视频解码线程
    private volatile Handler mDecodePlayAudioDoHandler;// 音频解码线程

    /**
     * Lock and flag that let onSurfaceCreated wait until the audio thread's handler exists.
     */
    private Object mDecodePlayerSyncObject = new Object();
    private boolean mDecodePlayerAvailable;

    /**
     * isEOS is set when the extractor runs out of samples, isOutDone when the decoder outputs end
     * of stream, and stopDecode ends the video loop early when onFrameAvailable sees the end
     * position.
     */
    private boolean isOutDone = false;
    private boolean isEOS = false;
    private boolean stopDecode = false;
    private int mEffectType;

    private VideoDataEncoder videoEncoder;

    private MediaCodec decoderNow;
    private MediaExtractor extractorNow;

    private MediaMuxerWrapper mMuxer;
    private AudioDataEncoder audioDataEncoder;

    private Context context;

    private int msg_what;//处理完成的消息
    private Handler mHandler;//主线程回调

    public EffectUtils(Context context, Size videoSize) {
        mVideoSize = videoSize;
        this.context = context;

        // Must follow the assignment of context, because the TextureController is built from it.
        initOutputSurface();
        // Video thread: message 0 runs the whole video decode loop on this thread, and message 1
        // releases the video decoder and stops the muxer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                mDecodePlayHandlerThread = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                initDecodeC();
                                break;
                            case 1:
                                stopNowDecode();
                                break;
                        }
                    }
                };
                Looper.loop();
            }
        }).start();

        // Audio thread: message 0 runs the whole audio decode loop, and message 1 releases the
        // audio decoder and extractor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                mDecodePlayAudioDoHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                initAudioDecode();
                                break;
                            case 1:
                                stopAudioDecode();
                                break;
                        }
                    }
                };
                // Only this thread signals readiness, which wakes awaitDecodePlayerAvailable
                // inside onSurfaceCreated.
                synchronized (mDecodePlayerSyncObject) {
                    mDecodePlayerAvailable = true;
                    mDecodePlayerSyncObject.notifyAll();
                }
                Looper.loop();
            }
        }).start();
    }


    /***
     * @param bean
     * @param type
     * @param handler 处理完成之后回调
     * @param what    处理完成的消息
     */
    public void getEffectVideo(MediaBean bean, int type, Handler handler, int what) {
        this.mBean = bean;
        this.mEffectType = type;
        this.mHandler = handler;
        this.msg_what = what;
        // The source dimensions are set here and again in startDecodeNow before decoding starts.
        mController.setFirstTexturePosition(bean.getWidth(),bean.getHeight());

        mController.setImageEffect(type);
        // Encoder setup and posting the decode messages run on a new thread, so the caller is not
        // blocked.
        new Thread(runnable).start();
    }

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initEncode();
            // initEncode leaves mMuxer null when setup throws, so in that case decoding never
            // starts.
            if (mMuxer != null) {
                initDecode();
            }
        }
    };

    private void initDecode() {
        // Sleeps in 1 ms steps until both looper threads have created their handlers.
        while (mDecodePlayHandlerThread == null || mDecodePlayAudioDoHandler == null) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Video and audio then decode in parallel, each on its own looper thread.
        mDecodePlayHandlerThread.sendEmptyMessage(0);
        mDecodePlayAudioDoHandler.sendEmptyMessage(0);
    }

    private void initEncode() {
        try {
            mMuxer = new MediaMuxerWrapper(".mp4", StorageUtil.DECORATE_DIR, mRecorderStateListener);
            videoEncoder = new VideoDataEncoder(mMuxer, mMediaEncoderListener, mVideoSize.getWidth(), mVideoSize.getHeight());
            videoEncoder.setEncoderCallback(this);
            audioDataEncoder = new AudioDataEncoder(mMuxer, mMediaEncoderListener);
            audioDataEncoder.setEncoderCallback(this);

            // Frames rendered by the controller at the output video size are handed to
            // videoEncoder.
            mController.setFrameCallback(mVideoSize.getWidth(), mVideoSize.getHeight(), videoEncoder);

            mMuxer.prepare();
            mMuxer.startRecording();
            mController.startRecord();
        } catch (IOException e) {
            e.printStackTrace();
            // Null tells the runnable that encoding could not be set up.
            mMuxer = null;
        }
    }

    private IRecorderStateListener mRecorderStateListener = new IRecorderStateListener() {
        @Override
        public void onRecordStarted() {
        }

        @Override
        public void onRecordStopped(final String videoPath, String pic) {
            Log.d("Transitions", "mux encoder stopped");
            Message msg = new Message();
            Bundle b = new Bundle();// 存放数据
            b.putString("filepath", mMuxer.getOutputPath());
            b.putString("thumbpath", pic);
            b.putInt("duration", getVideoDuration(mMuxer.getOutputPath()));
            msg.setData(b);
            msg.what = msg_what;
            mHandler.sendMessage(msg);
        }
    };

    private MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(MediaEncoder encoder) {
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
        }
    };

    /**
     * Reads the duration metadata in milliseconds; Integer.parseInt throws if the key is missing
     * and the string is null.
     */
    private int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        int mDuration = Integer.parseInt(duration);// 时长(毫秒)
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mDuration;
    }

    private boolean isAudioEnd = false;
    private boolean isNoAudioExtractor = false;
    /**
     * One extractor is reused across runs; stopAudioDecode releases it and replaces it with a
     * fresh one.
     */
    private MediaExtractor audioExtractor = new MediaExtractor();
    private MediaCodec audioDecode;
    /**
     * Stays 1 (mono) until selectAudioExtractor reads the track's channel count.
     */
    private int channel_count = 1;

    private void initAudioDecode() {
        initAudioDecodeC();
    }

    private void initAudioDecodeC() {
        selectAudioExtractor();
        if (!isNoAudioExtractor) {
            // Uses the older buffer-array API; the array is fetched again on
            // INFO_OUTPUT_BUFFERS_CHANGED.
            ByteBuffer[] decoderOutputBuffers = audioDecode.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            audioDecode.getOutputFormat();
            while (!isOutputEnd) {
                if (!isInputEnd) {
                    // Waits up to 10000 µs for a free input buffer and skips feeding this pass if
                    // none is free.
                    int inIndex = audioDecode.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = audioDecode.getInputBuffer(inIndex);
                        int sampleSize = audioExtractor.readSampleData(buffer, 0);
                        // When samples run out, end of stream is queued as input and later comes
                        // back on an output buffer's flags.
                        if (sampleSize < 0) {
                            // We shouldn't stop the playback at this point, just pass the EOS
                            // flag to decoder, we will get it again from the
                            // dequeueOutputBuffer
                            audioDecode.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            isInputEnd = true;
                        } else {
                            audioDecode.queueInputBuffer(inIndex, 0, sampleSize, audioExtractor.getSampleTime(), 0);
                            audioExtractor.advance();
                        }
                    }
                }

                if (!isOutputEnd) {
                    int outIndex = audioDecode.dequeueOutputBuffer(info, 10000);
                    switch (outIndex) {
                        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                            Log.d(TAG, ">> output buffer changed ");
                            decoderOutputBuffers = audioDecode.getOutputBuffers();
                            break;
                        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                            Log.d(TAG, ">> output buffer changed ");
                            break;
                        case MediaCodec.INFO_TRY_AGAIN_LATER:
                            Log.d(TAG, ">> dequeueOutputBuffer timeout ");
                            break;
                        default:
                            ByteBuffer buffer = decoderOutputBuffers[outIndex];
                            boolean doRender = (info.size != 0);
                            if (doRender) {
                                // Positions are in ms and PTS in µs, so an end of 5000 ms cuts at
                                // 5,000,000 µs; the frame is dropped and the loop ends.
                                if (info.presentationTimeUs > mBean.getEndPosition() * 1000L) {
                                    audioDecode.releaseOutputBuffer(outIndex, false);
                                    isOutputEnd = true;
                                    break;
                                }
                                //计算与上一帧的PTS间隔
                                audioPTSDuration = info.presentationTimeUs - audioLastPTS;
                                // A negative gap, such as a frame before the start position after
                                // a seek, is replaced by a fixed 23220 µs.
                                if (audioPTSDuration < 0) {
                                    audioPTSDuration = 23220L;
                                }

                                // The seek lands on an earlier sync frame, so frames at or before
                                // the start are decoded but not sent; audioLastPTS only advances
                                // on kept frames.
                                if (info.presentationTimeUs > mBean.getStartPosition() * 1000L) {
                                    audioLastPTS = info.presentationTimeUs;
                                    byte[] mAudioBuf = new byte[buffer.remaining()];
                                    buffer.get(mAudioBuf);
                                    if (channel_count == 1) {
                                        // 单声道复制为双声道
                                        byte reset[] = new byte[2 * mAudioBuf.length];
                                        for (int i = 0; i < mAudioBuf.length; ) {
                                            byte first = mAudioBuf[i];
                                            byte second = mAudioBuf[i + 1];
                                            reset[2 * i] = first;
                                            reset[2 * i + 1] = second;
                                            reset[2 * i + 2] = first;
                                            reset[2 * i + 3] = second;
                                            i += 2;
                                        }
                                        audioDataEncoder.onGetAudioData(reset, audioPTSDuration);
                                    } else {
                                        audioDataEncoder.onGetAudioData(mAudioBuf, audioPTSDuration);
                                    }
                                    audioDecode.releaseOutputBuffer(outIndex, doRender);
                                } else {
                                    audioDecode.releaseOutputBuffer(outIndex, false);
                                }
                                Log.d("AudioDecode", "Music ============" + info.presentationTimeUs + "==========" + audioLastPTS + "==========" + audioPTSDuration);
                            }
                            break;
                    }
                    // All decoded frames have been rendered, we can stop
                    // playing now
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        isOutputEnd = true;
                        break;
                    }
                }
            }
        } else {
            // 没有音轨的情况要的帧数
            int size = (int) ((mBean.getTime() * 43L) / 1000L);

            for (int i = 0; i < size; i++) {
                Log.e("=========", "没有音轨" + i);
                byte[] b = new byte[4096];
                audioDataEncoder.onGetAudioData(b, 23220L);
            }
        }
    }

    private boolean isInputEnd = false;
    private boolean isOutputEnd = false;
    private long audioLastPTS = 0;
    private long audioPTSDuration = 0;

    /**
     * Opens the source, selects the first audio track and starts its decoder at the previous sync
     * point before the start position. On no track or an IOException it sets isNoAudioExtractor.
     * Both paths reset the loop flags and set audioLastPTS to the start position.
     */
    private void selectAudioExtractor() {
        isNoAudioExtractor = false;

        try {
            audioExtractor.setDataSource(mBean.getOriginalPath());
            int index = selectAudioTrack(audioExtractor);
            if (index < 0) {
                Log.e(TAG, "No audio track found in ");
                isNoAudioExtractor = true;
            } else {
                audioExtractor.selectTrack(index);
                MediaFormat format = audioExtractor.getTrackFormat(index);

                channel_count = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                String mine = format.getString(MediaFormat.KEY_MIME); // 获取音轨类型
                audioDecode = MediaCodec.createDecoderByType(mine);
                audioDecode.configure(format, null, null, 0);
                audioExtractor.seekTo(mBean.getStartPosition() * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                audioDecode.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            isNoAudioExtractor = true;
        }
        isInputEnd = false;
        isOutputEnd = false;
        audioLastPTS = mBean.getStartPosition() * 1000L;
    }

    /**
     * Returns the index of the first track whose MIME type starts with audio/, or -1 if there is
     * none.
     */
    private static int selectAudioTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Message 1 is queued behind message 0 on the same looper, so this runs only after the audio
     * loop has returned.
     */
    private void stopAudioDecode() {
        if (audioDecode != null) {
            audioDecode.stop();
            audioDecode.reset();
            audioDecode.release();
            audioDecode = null;
        }
        if (audioExtractor != null) {
            audioExtractor.release();
            audioExtractor = null;
            // A new extractor is needed because a released one cannot be given another data
            // source.
            audioExtractor = new MediaExtractor();
        }
    }


    /**
     * Runs on the video looper after startDecodeNow returns, then stops the muxer, which leads to
     * onRecordStopped.
     */
    private void stopNowDecode() {
        decoderNow.stop();
        decoderNow.release();
        extractorNow.release();
        muxFinished();
    }

    private long videoLastPTS = 0; // 上一视频帧的PTS
    /**
     * Written by the decode loop and read by onFrameAvailable, which passes it to the controller.
     */
    private long videoPTSDuration = 0; // 两帧之间PTS的间隔
    private void muxFinished() {
        mMuxer.stopRecording();
        Log.d(TAG, "mux finished");
    }

    /**
     * If there is no video track, the RuntimeException is thrown on the video looper thread; an
     * IOException is only logged.
     */
    private void initDecodeC() {
        extractorNow = new MediaExtractor();
        try {
            extractorNow.setDataSource(mBean.getOriginalPath());
            int index = selectVideoTrack(extractorNow);
            if (index < 0) {
                throw new RuntimeException("No video track found in " + mBean.getOriginalPath());
            }
            extractorNow.selectTrack(index);
            MediaFormat format = extractorNow.getTrackFormat(index);
            String mine = format.getString(MediaFormat.KEY_MIME); // 获取视频轨类型
            decoderNow = MediaCodec.createDecoderByType(mine);
            startDecodeNow(format);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startDecodeNow(MediaFormat format) {
        // The decoder outputs to mSurface, which wraps the controller's texture, so every rendered
        // frame arrives through onFrameAvailable.
        decoderNow.configure(format, mSurface, null, 0);
        mController.setFirstTexturePosition(mBean.getWidth(),mBean.getHeight());
        extractorNow.seekTo(mBean.getStartPosition() * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        decoderNow.start();
        isOutDone = false;
        stopDecode = false;
        isEOS = false;

        // Unlike audio, videoLastPTS starts at 0, so the first gap equals the first frame's PTS.
        videoPTSDuration = 0;
        videoLastPTS = 0;

        ByteBuffer[] decoderOutputBuffers = decoderNow.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        while (!isOutDone && !stopDecode) {
            if (!isEOS) {
                //启动 MediaCodec,准备数据
                int inIndex = decoderNow.dequeueInputBuffer(10000);
                if (inIndex >= 0) {
                    ByteBuffer buffer = decoderNow.getInputBuffer(inIndex);
                    Log.d(TAG, ">> buffer " + buffer);
                    // Here we may get problem when the video stream ends, the
                    // sampleSize is -1
                    int sampleSize = extractorNow.readSampleData(buffer, 0);
                    Log.d(TAG, ">> sampleSize " + sampleSize);
                    if (sampleSize < 0) {
                        Log.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                        decoderNow.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        isEOS = true;
                        Log.d(TAG, "startDecodeNow stop muxer");
                        // Once input is exhausted, the muxer is asked to stop after its queued
                        // data is written.
                        mMuxer.stopWhileQueueIsEmpty();
                    } else {
                        decoderNow.queueInputBuffer(inIndex, 0, sampleSize, extractorNow.getSampleTime(), 0);
                        extractorNow.advance();
                    }
                }
            }
            if (!isOutDone) {
                int outIndex = decoderNow.dequeueOutputBuffer(info, 10000);
                switch (outIndex) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        Log.d(TAG, ">> output buffer changed ");
                        decoderOutputBuffers = decoderNow.getOutputBuffers();
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        Log.d(TAG, ">> output buffer changed ");
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        Log.d(TAG, ">> dequeueOutputBuffer timeout ");
                        break;
                    default:
                        ByteBuffer buffer = decoderOutputBuffers[outIndex];
                        boolean doRender = (info.size != 0);
                        if (doRender) {
                            //计算与上一帧的PTS间隔
                            videoPTSDuration = info.presentationTimeUs - videoLastPTS;
                            if (videoPTSDuration < 0) {
                                // A negative gap falls back to a fixed 33333 µs.
                                videoPTSDuration = 33333L;
                            }
                            videoLastPTS = info.presentationTimeUs;

                            // Frames at or before the start are dropped. A kept frame is rendered
                            // to the surface, then awaitNewImage blocks until onFrameAvailable has
                            // drawn it, so only one frame is in flight.
                            if (info.presentationTimeUs > mBean.getStartPosition() * 1000L) {
                                decoderNow.releaseOutputBuffer(outIndex, doRender);
                                {
                                    //设置进度条位置
                                    mController.setImageDuration((info.presentationTimeUs / 1000L - mBean.getStartPosition()) * 0.295f / mBean.getTime());
                                    awaitNewImage();
                                }
                            } else {
                                decoderNow.releaseOutputBuffer(outIndex, false);
                            }
                        }
                        Log.d(TAG, "Video1  " + videoLastPTS + "  " + videoPTSDuration + "  ");
                        break;
                }
                // Sends stop messages only if onFrameAvailable has not already done so; they run
                // after this loop exits.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.d(TAG, "Video OutputBuffer BUFFER_FLAG_END_OF_STREAM ");
                    isOutDone = true;
                    if (!stopDecode) {
                        stopDecode = true;
                        mDecodePlayHandlerThread.sendEmptyMessage(1);
                        mDecodePlayAudioDoHandler.sendEmptyMessage(1);
                    }
                    break;
                }
            }
        }
    }
    /**
     * Static, so the lock is shared by every instance, while the flag belongs to each instance.
     */
    public static Object mFrameSyncObject = new Object();
    private boolean mFrameAvailable = false;

    //等待有数据传入
    public void awaitNewImage() {
        synchronized (mFrameSyncObject) {
            while (!mFrameAvailable) {
                try {
                    // Wait for onFrameAvailable() to signal us, with a timeout.
                    mFrameSyncObject.wait(2500);
                    if (!mFrameAvailable) {
                        throw new RuntimeException("frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
            mFrameAvailable = false;
        }
    }


    /**
     * Returns the index of the first track whose MIME type starts with video/, or -1 if there is
     * none.
     */
    private static int selectVideoTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Creates one texture at the video size, wraps it in a SurfaceTexture and drives the
     * controller through surface creation and sizing. The renderer's onSurfaceCreated then builds
     * mSurface from the controller's texture.
     */
    private void initOutputSurface() {
        mController = new TextureController(context);
        mController.setDataSize(mVideoSize.getWidth(), mVideoSize.getHeight());

        int[] textures = new int[1];
        EasyGlUtils.genTexturesWithParameter(1, textures, 0, GLES20.GL_RGBA, mVideoSize.getWidth(), mVideoSize.getHeight());
        SurfaceTexture st = new SurfaceTexture(textures[0]);

        mController.surfaceCreated(st);
        mRenderer = new BaseRenderer();
        mController.setRenderer(mRenderer);
        mController.setFrameSize(mVideoSize.getWidth(), mVideoSize.getHeight());
        mController.surfaceChanged(mVideoSize.getWidth(), mVideoSize.getHeight());
    }

    /**
     * Only onSurfaceCreated does work; drawing is handled by the controller.
     */
    public class BaseRenderer implements Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            mSurface = new Surface(mController.getTexture());

            // Waits up to 2.5 s for the audio looper; the listener is attached only after that.
            awaitDecodePlayerAvailable();

            mController.getTexture().setOnFrameAvailableListener(EffectUtils.this);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
        }

        @Override
        public void onDestroy() {
        }
    }

    /**
     * Consumes the flag. The audio thread sets it only once, so a second call waits and times out.
     */
    public void awaitDecodePlayerAvailable() {
        synchronized (mDecodePlayerSyncObject) {
            while (!mDecodePlayerAvailable) {
                try {
                    // Wait for the audio decode thread to be ready, with a timeout.
                    mDecodePlayerSyncObject.wait(2500);
                    if (!mDecodePlayerAvailable) {
                        throw new RuntimeException("frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
            mDecodePlayerAvailable = false;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {//data to display
        Log.d(TAG, "-----------availFrame-----------");
        // Clears the update flag, asks for a render, then polls every 1 ms until the controller
        // marks the frame as drawn.
        mController.setHasUpdateFrame(false);
        mController.requestRender();
        mController.setVideoPts(videoPTSDuration);
        Log.d(TAG, "-----------" + videoPTSDuration + "-----------" + isEOS + "-------------" + videoLastPTS + "-------------" + mBean.getEndPosition());
        while (true) {
            if (mController.isHasUpdateFrame()) {//更新了数据就跳出循环
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //videoLastPTS,视频渲染时间戳
        if (videoLastPTS >= mBean.getEndPosition() * 1000L) {
            stopDecode = true;
            mDecodePlayHandlerThread.sendEmptyMessage(1);
            mDecodePlayAudioDoHandler.sendEmptyMessage(1);
            Log.d("全部视频解码完成", "=======================");
            Log.d(TAG, "stop muxer");
        }
        synchronized (mFrameSyncObject) {
            // If the flag is still set, the decode thread has not consumed the previous frame, so
            // this throws.
            if (mFrameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            mFrameAvailable = true;
            mFrameSyncObject.notifyAll();
        }
    }

    @Override
    public void onStopEncoder() {
        mMuxer.stopRecording();
    }
}
