/*
 * Merges a list of video clips into one MP4. Each clip is decoded in turn onto a SurfaceTexture
 * owned by a TextureController, which holds the chosen filters and passes frames to a video
 * encoder. A separate loop decodes either the clips' own audio, or a music resource interleaved
 * with voice files, into PCM for an audio encoder, and both encoders share one muxer. Three looper
 * threads started by the constructor do the work. MergeVideoList must run first, and the
 * renderer's onSurfaceCreated then posts encoder setup followed by decode start.
 */
package com.garlenia.opengl.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES30;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import com.garlenia.opengl.IFilterRenderingListener;
import com.garlenia.opengl.R;
import com.garlenia.opengl.Renderer;
import com.garlenia.opengl.ScreenType;
import com.garlenia.opengl.TextureController;
import com.garlenia.opengl.codec.AudioDataEncoder;
import com.garlenia.opengl.codec.IEncoderCallback;
import com.garlenia.opengl.codec.IRecorderStateListener;
import com.garlenia.opengl.codec.MediaEncoder;
import com.garlenia.opengl.codec.MediaMuxerWrapper;
import com.garlenia.opengl.codec.VideoDataEncoder;
import com.garlenia.opengl.filter.AFilter;
import com.garlenia.opengl.filter.FilterBean;
import com.garlenia.opengl.filter.FilterFactory;
import com.garlenia.opengl.filter.FilterType;
import com.garlenia.opengl.model.AudioBean;
import com.garlenia.opengl.model.MediaBean;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Registered as the frame listener of the controller's texture, so onFrameAvailable runs once for
 * each decoded video frame that the decoder renders into mSurface.
 */
public class MergeUtils implements SurfaceTexture.OnFrameAvailableListener {
    private final String TAG = "MergeUtils";

    /**
     * Sent to the caller's handler with arg1 set to the percentage of total clip time rendered so
     * far, computed in updateRenderingStatus.
     */
    public static final int MSG_CHECK_PROGRESS = 1000;
    /**
     * Sent once the recorder has stopped, with a Bundle holding "filePath", "thumbPath" and the
     * muxer's output path under "outPath".
     */
    public static final int MSG_UPLOAD = 1002;

    private Context context;
    private Resources mRes;
    private TextureController mController;
    private BaseRenderer mRenderer;
    private Surface mSurface;
    private MediaMuxerWrapper mMuxer;

    /**
     * Extractor and decoder for the clip at videoIndex. initDecodeC creates them on the video
     * decode thread, and stopNowDecode releases them before the next clip's pair is created.
     */
    private MediaExtractor extractorNow;
    private MediaCodec decoderNow;

    /**
     * Message codes for mHandler are 0 to build the encoders, 1 to start both decoders and 2 to
     * stop the muxer. The two decode handlers use 0 to start and 1 to stop.
     */
    private Handler mHandler;//初始化编码和混合器
    private Handler mDecodeHandler;//解码视频
    private Handler mDecodeAudioHandler;//解码音频

    private Handler mOutHandler;//输出handler

    //视频处理必要参数
    private Size mVideoSize;
    /**
     * Index of the clip now being decoded. It is advanced both by the decode loop and by
     * onFrameAvailable, and only while it is below the last index.
     */
    private int videoIndex = 0;
    private boolean isEOS = false;
    private boolean isOutDone = false;
    private boolean stopDecode = false;
    /**
     * videoPTSDuration is the step in microseconds between the current rendered frame and the
     * previous one. onFrameAvailable hands it to the controller as the frame's time increment.
     */
    private long videoLastPTS = 0;
    private long videoPTSDuration = 0;

    //音频处理必要参数
    private MediaExtractor audioExtractor = new MediaExtractor();

    private MediaCodec audioDecode;
    /**
     * isAudioEnd ends the outer segment loop of either audio path. isInputEnd and isOutputEnd
     * track end of stream on the decoder's input and output sides for the current segment, and
     * both are reset whenever a new segment is opened.
     */
    private boolean isAudioEnd = false;
    private boolean isInputEnd = false;
    private boolean isOutputEnd = false;

    /**
     * Set when the current clip has no audio track or could not be opened, so initAudioDecodeC
     * writes silence for that clip instead of decoding it.
     */
    private boolean isNoAudioExtractor = false;

    /**
     * In clip-audio mode this is the clip index. In music mode, even values are music segments and
     * odd values are entries of mAudioList.
     */
    private int audioIndex = 0;
    private long audioLastPTS = 0;
    private long audioPTSDuration = 0;

    /**
     * Running total, in milliseconds, of music length added each time segment 0 is opened.
     * initMusicDecodeC compares it with getTotalTime() to decide whether to play the music again.
     */
    private int MusicDuration = 0;
    /**
     * Channel count of the current audio track. A value of 1 makes both decode loops duplicate
     * every sample into two channels before encoding.
     */
    private int channel_count = 1;

    /**
     * Upper limit on how many decoded output buffers the current music-mode segment may pass to
     * the encoder. It is 0 after a failed open, which skips the segment.
     */
    private int audioPartFrameTotal = 0;
    private int mMusicRawId;
    private String mMusicPath;

    private AudioDataEncoder audioDataEncoder;

    /**
     * Either encoder calls this when it stops. It posts code 2 so that muxFinished runs on the
     * encoder thread.
     */
    private IEncoderCallback encoderCallback = new IEncoderCallback() {
        @Override
        public void onStopEncoder() {
            mHandler.sendEmptyMessage(2);
        }
    };

    private IRecorderStateListener mRecorderStateListener = new IRecorderStateListener() {
        @Override
        public void onRecordStarted() {

        }

        // Runs once the muxer has finished writing. It tears down the controller, reports the
        // output paths and then ends all three looper threads.
        @Override
        public void onRecordStopped(String filePath, String thumbPath) {
            Log.d(TAG, "mux encoder stopped");
            mController.destroy();
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            bundle.putString("thumbPath", thumbPath);
            bundle.putString("outPath", mMuxer.getOutputPath());
            msg.setData(bundle);
            msg.what = MSG_UPLOAD;
            mOutHandler.sendMessage(msg);
            // quitSafely lets each looper deliver the messages already due before it stops. The
            // looper threads are created only in the constructor, so after this no handler of this
            // instance runs messages any more.
            mHandler.getLooper().quitSafely();
            mDecodeHandler.getLooper().quitSafely();
            mDecodeAudioHandler.getLooper().quitSafely();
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
     * Starts the three looper threads. Each handler field stays null until its thread has run,
     * which is why awaitDecodePlayerAvailable must be passed before any message is posted.
     */
    public MergeUtils(Context context) {
        this.context = context;
        //视频解码
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                mDecodeHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                initDecodeC();
                                break;
                            case 1:
                                stopNowDecode();
                                break;
                            default:
                                break;
                        }
                    }
                };
                // Wakes a waiter so that it can recheck the handler fields. Only the audio thread
                // also sets the readiness flag.
                synchronized (MergeUtils.mDecodePlayerSyncObject) {
                    mDecodePlayerSyncObject.notifyAll();
                }
                Looper.loop();
            }
        }).start();

        //编码器
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Messages on this looper run in order, so code 0 (encoder setup) always
                        // finishes before code 1 starts decoding. Code 1 does nothing if setup
                        // left mMuxer null.
                        switch (msg.what) {
                            case 0:
                                initEncode();
                                break;
                            case 1:
                                if (mMuxer != null) {
                                    initDecode();
                                }
                                break;
                            case 2:
                                muxFinished();
                                break;
                            default:
                                break;
                        }
                    }
                };
                synchronized (MergeUtils.mDecodePlayerSyncObject) {
                    mDecodePlayerSyncObject.notifyAll();
                }
                Looper.loop();
            }
        }).start();

        //音频解码
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                mDecodeAudioHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                initAudioDecode();
                                break;
                            case 1:
                                stopAudioDecode();
                                break;
                            default:
                                break;
                        }
                    }
                };
                // The audio decode thread sets the readiness flag. onSurfaceCreated blocks on this
                // before posting work.
                synchronized (MergeUtils.mDecodePlayerSyncObject) {
                    mDecodePlayerAvailable = true;
                    mDecodePlayerSyncObject.notifyAll();
                }
                Looper.loop();
            }
        }).start();
    }

    /**
     * Inputs stored by MergeVideoList and read by every decode step. mVideoList must hold at least
     * one clip, because initOutputSurface reads clip 0.
     */
    private List<AudioBean> mAudioList;
    private List<MediaBean> mVideoList = new ArrayList<>();
    private List<FilterBean> mFilterBeans = new ArrayList<>();
    private ScreenType mType;

    /**
     * Stores the inputs, builds the controller and renderer, and registers filters. Decoding
     * starts later, from the renderer's onSurfaceCreated, not from this call.
     */
    public void MergeVideoList(List<MediaBean> videoList, List<FilterBean> filterBeens, String musicSouce,
                               List<AudioBean> audioList, Resources resources, ScreenType type,
                               Size size, int MusicRawId, Handler outHandler) {
        this.mVideoList = videoList;
        this.mFilterBeans = filterBeens;
        this.mRes = resources;
        this.mType = type;
        this.mMusicPath = musicSouce;
        this.mAudioList = audioList;
        this.mMusicRawId = MusicRawId;
        this.mOutHandler = outHandler;
        this.mVideoSize = size;

        mController = new TextureController(context);
        mRenderer = new BaseRenderer();
        initOutputSurface();
        addFilters();
    }

    /**
     * 初始化输出surface
     */
    private void initOutputSurface() {
        // The output size sets the controller's data and frame size. Clip 0's own size sets the
        // first texture position, which startDecodeNow updates again for each clip.
        mController.setDataSize(mVideoSize.getWidth(), mVideoSize.getHeight());//设置输出视频大小
        mController.setFirstTexturePosition(mVideoList.get(0).getWidth(), mVideoList.get(0).getHeight());
        int[] textureId = new int[1];
        // One RGBA texture with the output size backs the SurfaceTexture that the controller
        // renders from.
        EasyGlUtils.genTexturesWithParameter(1, textureId, 0, GLES30.GL_RGBA, mVideoSize.getWidth(), mVideoSize.getHeight());

        SurfaceTexture st = new SurfaceTexture(textureId[0]);
        mController.surfaceCreated(st);
        mController.setRenderer(mRenderer);
        // The same BaseRenderer acts both as the GL renderer and as the listener that
        // updateRenderingStatus is called through.
        mController.setFilterRenderingListener(mRenderer);
        mController.setFrameSize(mVideoSize.getWidth(), mVideoSize.getHeight());
        mController.surfaceChanged(mVideoSize.getWidth(), mVideoSize.getHeight());
    }

    /**
     * 添加滤镜
     */
    private void addFilters() {
        // Filters are added in list order. Graph filters are built from the bean with the
        // resources, and all other types come from the factory.
        for (int i = 0; i < mFilterBeans.size(); i++) {
            FilterBean bean = mFilterBeans.get(i);
            FilterType type = bean.getFilterType();
            AFilter filter;
            if (type != FilterType.FILTER_GRAPH) {
                filter = FilterFactory.createFilterForType(context, type);
            } else {
                filter = FilterUtil.genGraphFilterByFile(mRes, bean);
            }
            mController.addFilter(filter);
        }
    }

    /**
     * 停止音频解码
     */
    private void stopAudioDecode() {
        // Releases the audio decoder and extractor. It does nothing when no decoder was ever
        // created.
        if (audioDecode != null) {
            audioDecode.stop();
            audioExtractor.release();
            audioDecode.reset();
            audioDecode.release();
        }
    }

    /**
     * 停止视频解码
     */
    private void stopNowDecode() {
        // Runs as code 1 on the video decode thread, which is busy inside startDecodeNow until
        // that clip's loop ends. So the release always follows the loop, and it comes before the
        // next queued code 0 opens the following clip.
        decoderNow.stop();
        decoderNow.release();
        extractorNow.release();
    }

    /**
     * 初始化解码器
     */
    private void initDecodeC() {
        // Opens clip videoIndex and decodes it on this thread. When the type is 4, a bundled raw
        // clip picked by screen type is used instead of the file, and 16:9 is the fallback. An
        // IOException leaves the clip out: as at a clip's end, the next clip starts, or after the
        // last one the mux finishes.
        extractorNow = new MediaExtractor();
        try {
            if (mVideoList.get(videoIndex).getType() == 4) {
                AssetFileDescriptor sampleFD;
                switch (mType) {
                    case SCREEN_TYPE_4_3:
                        sampleFD = mRes.openRawResourceFd(R.raw.v4to3fcp);
                        break;
                    case SCREEN_TYPE_1_1:
                        sampleFD = mRes.openRawResourceFd(R.raw.v1to1fcp);
                        break;
                    case SCREEN_TYPE_9_16:
                        sampleFD = mRes.openRawResourceFd(R.raw.v9to16fcp);
                        break;
                    case SCREEN_TYPE_16_9:
                        sampleFD = mRes.openRawResourceFd(R.raw.v16to9fcp);
                        break;
                    default:
                        sampleFD = mRes.openRawResourceFd(R.raw.v16to9fcp);
                        break;
                }
                extractorNow.setDataSource(sampleFD.getFileDescriptor(), sampleFD.getStartOffset(), sampleFD.getLength());
                sampleFD.close();
            } else {
                extractorNow.setDataSource(mVideoList.get(videoIndex).getOriginalPath());
            }
            int trackIndex = selectVideoTrack(extractorNow);
            if (trackIndex < 0) {
                throw new RuntimeException("No video track found in " + mVideoList.get(videoIndex).getOriginalPath());
            }
            extractorNow.selectTrack(trackIndex);

            final MediaFormat mediaFormat = extractorNow.getTrackFormat(trackIndex);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            decoderNow = MediaCodec.createDecoderByType(mime);
            startDecodeNow(mediaFormat);
        } catch (IOException e) {
            e.printStackTrace();
            if (mVideoList.size() - 1 > videoIndex) {
                videoIndex++;
                mDecodeHandler.sendEmptyMessage(0);
            } else {
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * 开始解码视频
     */
    private void startDecodeNow(MediaFormat mediaFormat) {
        // Runs the whole decode loop of one clip on the video decode thread. Output frames are
        // rendered into mSurface, and each rendered frame blocks in awaitNewImage until
        // onFrameAvailable has drawn it.
        MediaBean beanCode = mVideoList.get(videoIndex);
        // Configuring with mSurface makes the decoder draw frames into the controller's texture,
        // so output buffers carry no pixel data that needs to be read here.
        decoderNow.configure(mediaFormat, mSurface, null, 0);
        mController.setFirstTexturePosition(beanCode.getWidth(), beanCode.getHeight());
        // Start positions are in milliseconds and the extractor expects microseconds. Seeking to
        // the sync frame before the start means that some early frames are decoded but not shown.
        extractorNow.seekTo(beanCode.getStartPosition() * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        decoderNow.start();

        ByteBuffer[] outputBuffers;
        // These flags are per clip. stopDecode can also be set by onFrameAvailable on another
        // thread to end the loop early.
        isOutDone = false;
        stopDecode = false;
        isEOS = false;
        videoPTSDuration = 0;
        videoLastPTS = 0;
        //循环解码，硬解码不需要时时刻刻把解码线程停止，外部监听解码完成事件就终止此次循环
        outputBuffers = decoderNow.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();//用于描述解码得到的byte[]数据的相关信息
        // Each dequeue waits at most 10000 µs, so the loop keeps polling until output reaches end
        // of stream or a clip end stops it.
        while (!isOutDone && !stopDecode) {
            if (!isEOS) {
                int inIndex = decoderNow.dequeueInputBuffer(10000);
                if (inIndex >= 0) {
                    ByteBuffer buffer = decoderNow.getInputBuffer(inIndex);
                    Log.d(TAG, ">> buffer " + buffer);
                    // 获取解码后的sampleSize
                    int sampleSize = extractorNow.readSampleData(buffer, 0);
                    Log.d(TAG, ">> sampleSize " + sampleSize);
                    if (sampleSize < 0) {
                        Log.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                        //如果没有得到解码的数据就标记输入流结束
                        decoderNow.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        isEOS = true;
                        // After the last clip's input runs out, the muxer is told to stop once its
                        // queue is empty.
                        if (videoIndex == mVideoList.size() - 1) {
                            Log.d(TAG, "startDecodeNow stop muxer");
                            mMuxer.stopWhileQueueIsEmpty();//停止混合输出
                        }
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
                        outputBuffers = decoderNow.getOutputBuffers();
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        Log.d(TAG, ">> output buffer changed ");
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        Log.d(TAG, ">> dequeueOutputBuffer timeout ");
                        break;
                    default:
                        // A real buffer index. Only buffers with data count as frames, and only
                        // frames after the clip's start are shown.
                        ByteBuffer buffer = outputBuffers[outIndex];
                        boolean doRender = (info.size != 0);
                        if (doRender) {
                            // Example: a last PTS of 1000000 and a current PTS of 1033333 give a
                            // step of 33333. A negative step falls back to 1000000 / 30 = 33333.
                            videoPTSDuration = info.presentationTimeUs - videoLastPTS;
                            if (videoPTSDuration < 0) {
                                videoPTSDuration = 1000000 / 30;
                            }
                            // The first frame of a clip has no previous PTS. In clip 0 it gets a
                            // step of 0, and in later clips it gets 33333, which puts one frame
                            // gap after the previous clip.
                            if (videoLastPTS == 0) {
                                if (videoIndex == 0) {
                                    videoPTSDuration = 0;
                                } else {
                                    videoPTSDuration = 1000000 / 30;
                                }
                            }
                            // This is updated even for frames before the start that are not shown,
                            // so only the first decoded frame of the clip takes the first-frame
                            // rule above.
                            videoLastPTS = info.presentationTimeUs;
                            if (info.presentationTimeUs > beanCode.getStartPosition() * 1000L) {
                                decoderNow.releaseOutputBuffer(outIndex, doRender);
                                // Waits for onFrameAvailable to finish drawing this frame before
                                // the next one is released, so no two frames are ever pending on
                                // the texture.
                                awaitNewImage();
                            } else {
                                decoderNow.releaseOutputBuffer(outIndex, false);
                            }
                        }
                        Log.d(TAG, "Video1  " + videoLastPTS + "  " + videoPTSDuration + "  " + videoIndex);
                        break;
                }
                // All decoded frames have been rendered, we can stop playing now
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.d(TAG, "Video OutputBuffer BUFFER_FLAG_END_OF_STREAM " + videoIndex + " times");
                    isOutDone = true;
                    // Same clip end as in onFrameAvailable, for a clip whose last frame stays
                    // before its end position.
                    if (!stopDecode) {
                        stopDecode = true;
                        mDecodeHandler.sendEmptyMessage(1);
                        if (mVideoList.size() - 1 > videoIndex) {
                            videoIndex++;
                            mDecodeHandler.sendEmptyMessage(0);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化音频解码
     */
    private void initAudioDecode() {
        // With no music path and an empty mAudioList, the clips' own audio tracks are used.
        // Otherwise the music-and-voice segment sequence is decoded.
        if (TextUtils.isEmpty(mMusicPath) && mAudioList.size() == 0) {
            initAudioDecodeC();
        } else {
            initMusicDecodeC();
        }
    }

    /**
     * 音频提取混合
     */
    private void initAudioDecodeC() {
        // Walks every clip in order. Each clip contributes either its decoded audio inside the
        // clip's start and end range, or silence when it has no usable track.
        while (!isAudioEnd) {
            if (audioIndex < mVideoList.size()) {
                selectAudioExtractor();
            } else {
                isAudioEnd = true;
            }

            if (!isAudioEnd) {
                if (!isNoAudioExtractor) {
                    ByteBuffer[] outputBuffers = audioDecode.getOutputBuffers();
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();//用于描述解码得到的byte[]数据的相关信息
                    audioDecode.getOutputFormat();

                    // Decodes one clip's audio until output end of stream, or until a buffer past
                    // the clip's end position sets isOutputEnd.
                    while (!isOutputEnd) {
                        // Feed more data to the decoder.
                        if (!isInputEnd) {
                            int inIndex = audioDecode.dequeueInputBuffer(10000);
                            if (inIndex >= 0) {
                                ByteBuffer buffer = audioDecode.getInputBuffer(inIndex);
                                // 获取解码后的sampleSize
                                int sampleSize = audioExtractor.readSampleData(buffer, 0);
                                if (sampleSize < 0) {
                                    audioDecode.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    isInputEnd = true;
                                } else {
                                    audioDecode.queueInputBuffer(inIndex, 0, sampleSize, audioExtractor.getSampleTime(), 0);
                                    audioExtractor.advance();
                                }
                            }
                        }

                        // Get the decoded data
                        if (!isOutputEnd) {
                            int outIndex = audioDecode.dequeueOutputBuffer(info, 10000);
                            switch (outIndex) {
                                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                    Log.d(TAG, ">> output buffer changed ");
                                    outputBuffers = audioDecode.getOutputBuffers();
                                    break;
                                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                    Log.d(TAG, ">> output buffer changed ");
                                    break;
                                case MediaCodec.INFO_TRY_AGAIN_LATER:
                                    Log.d(TAG, ">> dequeueOutputBuffer timeout ");
                                    break;
                                default:
                                    ByteBuffer buffer = outputBuffers[outIndex];
                                    boolean doRender = (info.size != 0);
                                    if (doRender) {
                                        // audioLastPTS is reset to 0 per clip and updated only for
                                        // in-range buffers. So the first buffer a clip forwards
                                        // gets a step of 0 in clip 0 and 23220 in later clips.
                                        audioPTSDuration = info.presentationTimeUs - audioLastPTS;
                                        if (audioPTSDuration < 0) {
                                            audioPTSDuration = 23220L;
                                        }
                                        if (audioLastPTS == 0) {
                                            if (audioIndex == 0) {
                                                audioPTSDuration = 0;
                                            } else {
                                                audioPTSDuration = 23220L;
                                            }

                                        }
                                        // Only buffers with a PTS in (start, end], both converted
                                        // from ms to µs, are encoded. Buffers before the start are
                                        // dropped, and the first one past the end finishes the
                                        // clip.
                                        if (info.presentationTimeUs > mVideoList.get(audioIndex).getStartPosition() * 1000L
                                                && info.presentationTimeUs <= mVideoList.get(audioIndex).getEndPosition() * 1000L) {
                                            //通过buffer获取到解码后的byte[]数据
                                            audioLastPTS = info.presentationTimeUs;
                                            byte[] data = new byte[buffer.remaining()];
                                            buffer.get(data);
                                            // Mono input is turned into two channels by writing
                                            // each two-byte sample twice. For example, bytes a0 a1
                                            // b0 b1 become a0 a1 a0 a1 b0 b1 b0 b1, which doubles
                                            // the length.
                                            if (channel_count == 1) {
                                                byte[] srcData = new byte[data.length * 2];
                                                for (int i = 0; i < data.length; i += 2) {
                                                    byte byte1 = data[i];
                                                    byte byte2 = data[i + 1];
                                                    srcData[2 * i] = byte1;
                                                    srcData[2 * i + 1] = byte2;
                                                    srcData[2 * i + 2] = byte1;
                                                    srcData[2 * i + 3] = byte2;
                                                }
                                                audioDataEncoder.onGetAudioData(srcData, audioPTSDuration);
                                            } else {
                                                audioDataEncoder.onGetAudioData(data, audioPTSDuration);
                                            }

                                            audioDecode.releaseOutputBuffer(outIndex, doRender);
                                        } else {
                                            audioDecode.releaseOutputBuffer(outIndex, false);
                                            if (info.presentationTimeUs > mVideoList.get(audioIndex).getEndPosition() * 1000L) {
                                                isOutputEnd = true;
                                            }
                                        }
                                        Log.d("AudioDecode", "Music ============" + info.presentationTimeUs + "==========" + audioLastPTS +
                                                "==========" + audioPTSDuration + "==========" + getTotalTime());
                                    }
                                    break;
                            }

                            // All decoded frames have been rendered, we can stop playing now
                            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                isOutputEnd = true;
                            }
                        }
                    }
                } else {
                    // Silence for a clip without audio is a count of 4096-byte zero buffers. For
                    // example, a getTime() of 2000 gives 2000 * 43 / 1000 = 86 buffers, each sent
                    // with a step of 23220.
                    int shouldSetFrame = (int) (mVideoList.get(audioIndex).getTime() * 43 / 1000);
                    for (int i = 0; i < shouldSetFrame; i++) {
                        Log.e("=========", "没有音轨" + i);
                        byte[] data = new byte[1024 * 2 * 2];
                        audioDataEncoder.onGetAudioData(data, 23220L);
                    }

                }
                // Moves on to the next clip. Once audioIndex passes the last clip, the next pass
                // of the loop sets isAudioEnd.
                audioIndex++;
            }
        }
    }

    /**
     * 音乐和配音解码合成
     */
    private void initMusicDecodeC() {
        // Plays 2n+1 segments for n voice entries: music, voice 0, music, voice 1, …, music. Each
        // segment is cut off after audioPartFrameTotal output buffers or at end of stream.
        while (!isAudioEnd) {
            // With n entries the last segment index is 2n, so the loop ends on the pass after it.
            // In that pass the limit is set to 0, so nothing more is decoded before audioIndex is
            // bumped and the loop exits.
            if (audioIndex >= mAudioList.size() * 2 + 1 && audioIndex != 0) {
                isAudioEnd = true;
                audioPartFrameTotal = 0;
            } else {
                selectExtractor();
            }

            // The decoder is null after a failed open. Then audioPartFrameTotal is 0, so the inner
            // loop never reads these buffers.
            ByteBuffer[] outputBuffers = audioDecode == null ? null : audioDecode.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();//用于描述解码得到的byte[]数据的相关信息

            int k = 0;
            // k counts forwarded output buffers, so each segment forwards at most
            // audioPartFrameTotal buffers even when its source is longer.
            while (!isOutputEnd && k < audioPartFrameTotal) {
                // Feed more data to the decoder.
                if (!isInputEnd) {
                    int inIndex = audioDecode.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer buffer = audioDecode.getInputBuffer(inIndex);
                        // 获取解码后的sampleSize
                        int sampleSize = audioExtractor.readSampleData(buffer, 0);
                        if (sampleSize < 0) {
                            Log.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                            audioDecode.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            isInputEnd = true;
                        } else {
                            audioDecode.queueInputBuffer(inIndex, 0, sampleSize, audioExtractor.getSampleTime(), 0);
                            audioExtractor.advance();
                        }
                    }
                }

                // Get the decoded data
                if (!isOutputEnd) {
                    int outIndex = audioDecode.dequeueOutputBuffer(info, 10000);
                    switch (outIndex) {
                        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                            Log.d(TAG, ">> output buffer changed ");
                            outputBuffers = audioDecode.getOutputBuffers();
                            break;
                        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                            Log.d(TAG, ">> output buffer changed ");
                            break;
                        case MediaCodec.INFO_TRY_AGAIN_LATER:
                            Log.d(TAG, ">> dequeueOutputBuffer timeout ");
                            break;
                        default:
                            ByteBuffer buffer = outputBuffers[outIndex];
                            boolean doRender = (info.size != 0);
                            // Unlike clip mode, every buffer here is forwarded without a range
                            // check. Its step is the distance from the previous buffer's PTS.
                            audioPTSDuration = info.presentationTimeUs - audioLastPTS;
                            if (audioPTSDuration < 0) {
                                audioPTSDuration = 23220L;
                            }
                            //通过buffer获取到解码后的byte[]数据
                            byte[] data = new byte[buffer.remaining()];
                            buffer.get(data);
                            if (channel_count == 1) {
                                byte[] srcData = new byte[data.length * 2];
                                for (int i = 0; i < data.length; i += 2) {
                                    byte byte1 = data[i];
                                    byte byte2 = data[i + 1];
                                    srcData[2 * i] = byte1;
                                    srcData[2 * i + 1] = byte2;
                                    srcData[2 * i + 2] = byte1;
                                    srcData[2 * i + 3] = byte2;
                                }
                                audioDataEncoder.onGetAudioData(srcData, audioPTSDuration);
                            } else {
                                audioDataEncoder.onGetAudioData(data, audioPTSDuration);
                            }

                            audioDecode.releaseOutputBuffer(outIndex, doRender);
                            k += 1;
                            Log.d("AudioDecode", "Music ============" + k + "============" + audioPartFrameTotal + "==========" + audioPTSDuration +
                                    "==========" + MusicDuration + "==========" + getTotalTime());
                            // Updated after each buffer, so within one segment the step follows
                            // the decoder's timestamps.
                            audioLastPTS = info.presentationTimeUs;
                            break;
                    }

                    // All decoded frames have been rendered, we can stop playing now
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.d(TAG, "Audio OutputBuffer BUFFER_FLAG_END_OF_STREAM " + audioIndex + " times");
                        isOutputEnd = true;
                    }
                }
            }
            audioIndex++;
        }

        // When the summed music length still falls short of the total clip time, the whole segment
        // sequence is played again. MusicDuration grows each pass, because segment 0 adds the
        // music length again.
        if (getTotalTime() > MusicDuration) {//源文件还没播放完
            audioIndex = 0;
            isAudioEnd = false;
            isOutputEnd = false;
            audioDecode.stop();
            audioExtractor.release();
            audioDecode.reset();
            audioDecode.release();
            audioDecode = null;
            audioExtractor = null;
            audioExtractor = new MediaExtractor();
            // Reposted on the audio looper so that the next pass starts fresh from segment 0 after
            // this handler returns.
            mDecodeAudioHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 合成选择音频提取器
     */
    private void selectExtractor() {
        // Switching segments releases the previous decoder and extractor, starts a fresh
        // extractor, and sets the last PTS past any PTS, so the next segment's first buffer gets
        // the one-frame step and not the distance between two files' timestamps. Index 0, and a
        // segment after one whose source failed to open (no decoder, no buffers), keep the
        // extractor and the last PTS, so that gap spans the failed segment.
        if (audioIndex != 0 && audioDecode != null) {
            audioDecode.stop();
            audioExtractor.release();
            audioDecode.reset();
            audioDecode.release();
            audioDecode = null;
            audioExtractor = null;
            audioExtractor = new MediaExtractor();
            audioLastPTS = Long.MAX_VALUE / 2;
        }

        try {
            // Even segments reopen the music resource. Odd segment i plays the voice file of entry
            // (i - 1) / 2.
            if (audioIndex % 2 == 0) {
                AssetFileDescriptor sampleFD = mRes.openRawResourceFd(mMusicRawId);
                audioExtractor.setDataSource(sampleFD.getFileDescriptor(), sampleFD.getStartOffset(), sampleFD.getLength());
                sampleFD.close();
                if (audioIndex > 1) {
                    // From segment 2 on, music resumes at the stop position of the voice entry
                    // just played. For example, segment 4 seeks to entry 1's stop position times
                    // 1000 µs.
                    audioExtractor.seekTo(mAudioList.get((audioIndex - 2) / 2).getStopPosition() * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                }
            } else {
                audioExtractor.setDataSource(mAudioList.get((audioIndex - 1) / 2).getFilepath());
            }

            int trackIndex = selectAudioTrack(audioExtractor);
            if (trackIndex < 0) {
                throw new RuntimeException("No audio track found in " + audioIndex);
            }
            audioExtractor.selectTrack(trackIndex);
            MediaFormat mediaFormat = audioExtractor.getTrackFormat(trackIndex);
            // Only segment 0 adds the music length. KEY_DURATION is in µs, so it is divided by
            // 1000 to give ms.
            if (audioIndex == 0) {
                Long l = new Long(mediaFormat.getLong(MediaFormat.KEY_DURATION));
                MusicDuration += l.intValue() / 1000;
            }
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
            channel_count = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            audioDecode = MediaCodec.createDecoderByType(mime);

            // Segment 0 covers the music before the first voice entry, or the whole timeline when
            // there is none. 441 / 10240 is 44100 / 1024000, the same form as the other branches.
            // Example: 10000 ms gives 4410000 / 10240 = 430, plus 1, for 431 buffers.
            if (audioIndex == 0) {
                if (mAudioList.size() != 0) {
                    audioPartFrameTotal = new Long(mAudioList.get(0).getStartPosition() * 441L).intValue() / 10240 + 1;
                } else {
                    audioPartFrameTotal = getTotalTime() * 441 / 10240 + 1;
                }
            } else if (audioIndex % 2 == 1) {
                // A voice segment gets its whole length in buffers: sample rate × duration in ms /
                // 1024000, plus 1. Example: 48000 Hz and 5000 ms give 240000000 / 1024000 = 234,
                // plus 1, for 235.
                audioPartFrameTotal = (int) ((long) mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) * (new Long(mediaFormat.getLong(MediaFormat.KEY_DURATION)).intValue() / 1000) / 1024000 + 1);
            } else {
                // Middle music segments fill the gap from the previous entry's stop to the next
                // entry's start. The final one fills the time from the last stop to the end of the
                // timeline.
                if (audioIndex < mAudioList.size() * 2) {
                    audioPartFrameTotal = new Long((mAudioList.get(audioIndex / 2).getStartPosition() - mAudioList.get((audioIndex - 2) / 2).getStopPosition()) *
                            mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) / 1024000L + 1L).intValue();
                } else {
                    audioPartFrameTotal = new Long((getTotalTime() - mAudioList.get((audioIndex - 2) / 2).getStopPosition()) *
                            mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) / 1024000L + 1L).intValue();
                }
            }
            audioDecode.configure(mediaFormat, null, null, 0);
            audioDecode.start();
        } catch (IOException e) {
            e.printStackTrace();
            audioPartFrameTotal = 0;
        }
        // Reset even after a failed open, so the segment loop starts with both end flags cleared.
        isInputEnd = false;
        isOutputEnd = false;
    }

    /**
     * 音频合成选择
     */
    private void selectAudioExtractor() {
        // Opens the audio of clip audioIndex, using the same bundled clip by screen type for type
        // 4 as the video path. It releases the previous clip's decoder and extractor first, except
        // for clip 0.
        isNoAudioExtractor = false;

        if (audioIndex != 0) {
            if (audioDecode != null) {
                audioDecode.stop();
                audioDecode.reset();
                audioDecode.release();
                audioDecode = null;
            }

            if (audioExtractor != null) {
                audioExtractor.release();
                audioExtractor = null;
                audioExtractor = new MediaExtractor();
            }
        }

        try {
            if (mVideoList.get(audioIndex).getType() == 4) {
                AssetFileDescriptor sampleFD;
                switch (mType) {
                    case SCREEN_TYPE_4_3:
                        sampleFD = mRes.openRawResourceFd(R.raw.v4to3fcp);
                        break;
                    case SCREEN_TYPE_1_1:
                        sampleFD = mRes.openRawResourceFd(R.raw.v1to1fcp);
                        break;
                    case SCREEN_TYPE_9_16:
                        sampleFD = mRes.openRawResourceFd(R.raw.v9to16fcp);
                        break;
                    case SCREEN_TYPE_16_9:
                        sampleFD = mRes.openRawResourceFd(R.raw.v16to9fcp);
                        break;
                    default:
                        sampleFD = mRes.openRawResourceFd(R.raw.v16to9fcp);
                        break;
                }
                audioExtractor.setDataSource(sampleFD.getFileDescriptor(), sampleFD.getStartOffset(), sampleFD.getLength());
                sampleFD.close();
            } else {
                audioExtractor.setDataSource(mVideoList.get(audioIndex).getOriginalPath());
            }

            int trackIndex = selectAudioTrack(audioExtractor);
            if (trackIndex < 0) {
                Log.e(TAG, "No audio track found in " + audioIndex);
                isNoAudioExtractor = true;
            } else {
                audioExtractor.selectTrack(trackIndex);
                MediaFormat mediaFormat = audioExtractor.getTrackFormat(trackIndex);
                channel_count = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                audioDecode = MediaCodec.createDecoderByType(mime);
                audioDecode.configure(mediaFormat, null, null, 0);
                // Seeks to the clip's start in µs. Buffers before the start that are still decoded
                // are then dropped by the range check in initAudioDecodeC.
                audioExtractor.seekTo(mVideoList.get(audioIndex).getStartPosition() * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                audioDecode.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            isNoAudioExtractor = true;
        }
        isInputEnd = false;
        isOutputEnd = false;
        // Marks the next forwarded buffer as a clip's first, for the first-buffer step rule.
        audioLastPTS = 0;
    }

    /**
     * Returns the index of the first track whose MIME type starts with "audio/", or -1 when there
     * is none.
     */
    private static int selectAudioTrack(MediaExtractor extractor) {
        // Select the first audio track we find.
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; ++i) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first track whose MIME type starts with "video/", or -1 when there
     * is none.
     */
    private static int selectVideoTrack(MediaExtractor extractor) {
        // Select the first video track we find.
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; ++i) {
            final MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Static, so every instance shares this lock, while each instance keeps its own
     * mFrameAvailable flag.
     */
    public static Object mFrameSyncObject = new Object();     // guards mFrameAvailable
    private boolean mFrameAvailable;

    /**
     * Consumes one frame signal from onFrameAvailable, clearing the flag so that the next release
     * has to wait again.
     */
    public void awaitNewImage() {
        final int TIMEOUT_MS = 2500;

        synchronized (mFrameSyncObject) {
            while (!mFrameAvailable) {
                try {
                    mFrameSyncObject.wait(TIMEOUT_MS);
                    // Only one wait of up to 2500 ms is made. A wake-up without the flag set,
                    // timed out or not, throws.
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

    private static Object mDecodePlayerSyncObject = new Object();
    private boolean mDecodePlayerAvailable;

    /**
     * Waits up to 2500 ms for all three looper handlers, then clears the flag. Only one
     * waiter passes per signal.
     */
    public void awaitDecodePlayerAvailable() {
        final int TIMEOUT_MS = 2500;

        synchronized (mDecodePlayerSyncObject) {
            // A fixed deadline keeps the total wait near 2500 ms even when notifications from the
            // other looper threads wake this loop early.
            long deadline = System.currentTimeMillis() + TIMEOUT_MS;
            while (!mDecodePlayerAvailable || mHandler == null || mDecodeHandler == null) {
                try {
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        throw new RuntimeException("frame wait timed out");
                    }
                    mDecodePlayerSyncObject.wait(remaining);
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
            // mDecodeAudioHandler is assigned before the flag is set under the same lock, so a set
            // flag also means that handler exists.
            mDecodePlayerAvailable = false;
        }
    }

    /**
     * GL callbacks from the controller. Only surface creation and the per-frame status update do
     * any work here.
     */
    public class BaseRenderer implements Renderer, IFilterRenderingListener {
        private long mPreTimeStamp = 0;
        private long mCurrentTime = 0;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The decoder's output surface wraps the controller's texture. It has to exist before
            // code 1 reaches startDecodeNow, which configures the decoder with it.
            mSurface = new Surface(mController.getTexture());
            awaitDecodePlayerAvailable();
            mController.getTexture().setOnFrameAvailableListener(MergeUtils.this);
            // Posted in this order on one looper, so encoder setup runs before decoding begins.
            mHandler.sendEmptyMessage(0);
            mHandler.sendEmptyMessage(1);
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

        /**
         * Turns texture timestamps in nanoseconds into elapsed milliseconds for the controller and
         * into a progress percentage for the caller.
         */
        @Override
        public void updateRenderingStatus() {
            long timeStamp = mController.getTexture().getTimestamp();
            // A timestamp lower than the last one, as when a new clip restarts its times, adds 0
            // instead of a negative amount. Example: 2000000000 ns followed by 2033333333 ns adds
            // 33 ms.
            if (mPreTimeStamp > timeStamp) {
                mPreTimeStamp = timeStamp;
            }
            mCurrentTime += (timeStamp - mPreTimeStamp) / 1000000;
            mPreTimeStamp = timeStamp;
            mController.setToRendering(mCurrentTime);

            // Example: 4500 ms rendered out of a 9000 ms total gives 50.
            int mProgress = (int) (mCurrentTime * 100 / getTotalTime());
            Message msg = new Message();
            msg.what = MSG_CHECK_PROGRESS;
            msg.arg1 = mProgress;
            mOutHandler.sendMessage(msg);
        }
    }

    /**
     * Sums each clip's end minus start, in ms. Example: clips 1000–4000 and 0–2000 give 3000 +
     * 2000 = 5000.
     */
    public int getTotalTime() {
        int totalTime = 0;
        for (int i = 0; i < mVideoList.size(); i++) {
            int time = (int) (mVideoList.get(i).getEndPosition() - mVideoList.get(i).getStartPosition());
            totalTime += time;
        }
        return totalTime;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "-----------availFrame-----------");
        mController.setHasUpdateFrame(false);
        mController.requestRender();
        // Passes the step computed in startDecodeNow for the frame that was just released.
        mController.setVideoPts(videoPTSDuration);
        Log.d(TAG, "-----------" + videoPTSDuration + "-----------" + isEOS + "-------------" + videoLastPTS
                + "-------------" + mVideoList.get(videoIndex).getEndPosition());
        // Polls every 1 ms until the controller reports that it has drawn the frame, so the
        // decoder never releases another frame over one not yet drawn.
        while (!mController.isHasUpdateFrame()) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The end position is converted from ms to µs. A clip ends here once the last rendered
        // frame reaches its end, and otherwise in startDecodeNow on output end of stream.
        if (videoLastPTS >= mVideoList.get(videoIndex).getEndPosition() * 1000L) {
            // Setting stopDecode ends the decode loop after this frame's wait returns. Code 1 then
            // releases the decoder, and code 0 opens the next clip or code 2 stops the muxer.
            stopDecode = true;
            mDecodeHandler.sendEmptyMessage(1);
            if (mVideoList.size() - 1 > videoIndex) {
                Log.d("切换到下一段", "=======================");
                videoIndex++;
                mDecodeHandler.sendEmptyMessage(0);
            } else {
                Log.d("全部视频解码完成", "=======================");
                if (videoIndex == mVideoList.size() - 1) {
                    Log.d(TAG, "stop muxer");
                    mHandler.sendEmptyMessage(2);
                }
            }
        }
        // Only one signal may be pending. A second frame arriving before the decode thread has
        // consumed the first throws here.
        synchronized (mFrameSyncObject) {
            if (mFrameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            mFrameAvailable = true;
            mFrameSyncObject.notifyAll();
        }
    }

    /**
     * Runs on the encoder thread, after an encoder stops or after the last clip ends. Stopping the
     * recorder leads to onRecordStopped.
     */
    private void muxFinished() {
        mMuxer.stopRecording();
        Log.d(TAG, "mux finished");
    }

    /**
     * Starts video and audio decoding in parallel on their own loopers.
     */
    private void initDecode() {
        mDecodeHandler.sendEmptyMessage(0);
        mDecodeAudioHandler.sendEmptyMessage(0);
    }

    /**
     * Builds the muxer and both encoders, and hooks the video encoder to the controller's frame
     * callback before recording starts. An IOException is logged and clears mMuxer, so decoding
     * is not started.
     */
    private void initEncode() {
        try {
            //混合器
            mMuxer = new MediaMuxerWrapper(".mp4", StorageUtil.DECORATE_DIR, mRecorderStateListener);
            MediaEncoder videoDataEncoder = new VideoDataEncoder(mMuxer, mMediaEncoderListener, mVideoSize.getWidth(),
                    mVideoSize.getHeight());
            ((VideoDataEncoder) videoDataEncoder).setEncoderCallback(encoderCallback);
            audioDataEncoder = new AudioDataEncoder(mMuxer, mMediaEncoderListener);
            audioDataEncoder.setEncoderCallback(encoderCallback);
            // Encoded video comes from the controller's frame callback at the output size, not
            // from the decoder, so this must be set before recording starts.
            mController.setFrameCallback(mVideoSize.getWidth(), mVideoSize.getHeight(),
                    (VideoDataEncoder) videoDataEncoder);
            mMuxer.prepare();//混合器准备完毕
            mMuxer.startRecording();//混合器开始输出
            // The muxer is prepared and recording before decoding is posted by code 1, so the
            // first frames already have a running encoder.
            mController.startRecord();
        } catch (IOException e) {
            e.printStackTrace();
            mMuxer = null;
        }
    }
}
