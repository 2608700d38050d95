/*
 * Renders a transition clip between two videos: it decodes the last second of the first clip and
 * the opening of the second into two GL textures, lets TextureController blend each pair with a
 * progress value, and feeds the rendered frames and the first clip's closing second of audio to
 * encoders that write one MP4 through MediaMuxerWrapper. Three looper threads each handle message
 * 0 to start and message 1 to stop: first-clip video, second-clip video and audio. Video frames
 * advance in lockstep through three wait/notify handshakes between the first decoder, the
 * SurfaceTexture callback and the second decoder. getTransitions starts a run, and the caller's
 * Handler later receives the output path, its duration and the second clip's last decoded
 * timestamp.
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
 * Acts as the frame listener for the first clip's SurfaceTexture and as the encoders' callback.
 * All run state lives in instance fields that getTransitions resets, so runs on one instance must
 * not overlap.
 */
public class TransitionUtils implements SurfaceTexture.OnFrameAvailableListener, IEncoderCallback {

    private static TransitionUtils instance;
    private static Context context;
    /**
     * Owns the GL side with two textures: getTexture receives first-clip frames through mSurface,
     * and getSecondTexture receives second-clip frames. Its frame callback is pointed at
     * videoEncoder in initEncode.
     */
    private TextureController mController;
    private BaseRenderer mRenderer;

    /**
     * Created in BaseRenderer.onSurfaceCreated from the controller's first texture and stays null
     * until then; startDecodeNow configures the first decoder onto it.
     */
    private Surface mSurface;
    private Size mVideoSize;
    private MediaMuxerWrapper mMuxer;
    private VideoDataEncoder videoEncoder;
    private AudioDataEncoder audioDataEncoder;

    /**
     * Extractor and decoder pairs for the two clips; each pair is created, used and released on
     * its own looper thread.
     */
    private MediaExtractor extractorFirst;
    private MediaExtractor extractorSecond;
    private MediaCodec decodeFirst;
    private MediaCodec decodeSecond;

    private MediaBean beanFirst;
    private MediaBean beanSecond;
    /**
     * Video track format of the first clip, set in initDecodeC; the second decoder's log line
     * reads its frame rate, and the second decoder only starts after the first clip has rendered a
     * frame.
     */
    private MediaFormat format;

    /**
     * First-decoder loop flags: isEOS stops feeding input, and isOutDone ends the output loop once
     * end of stream has been seen. stopDecode also ends the loop when true.
     */
    private boolean isOutDone;
    private boolean stopDecode;
    private boolean isEOS;
    /**
     * Second-decoder loop flags. isTransitionEnd and isTransitionStop are set from the first
     * decoder's thread when its output ends. isTransitionEOS is set when the second clip runs out
     * of samples and only stops input.
     */
    private boolean isTransitionEnd;
    private boolean isTransitionStop;
    private boolean isTransitionEOS;
    /**
     * Handshake flags, each guarded by its own lock object. mTransitionDecode is raised by the
     * second decoder after it renders a frame and is consumed by awaitNewTransitionFrame.
     * mTransitionDecodeOpposite is raised by onFrameAvailable, or at the first clip's end, and is
     * consumed by the second decoder before it renders its next frame.
     */
    private boolean mTransitionDecode;
    private boolean mTransitionDecodeOpposite;
    /**
     * Raised by the audio thread once its handler exists; awaitDecodePlayerAvailable consumes it
     * by resetting it to false.
     */
    private boolean mDecodePlayerAvailable;

    private MediaExtractor audioExtractor;
    private MediaCodec audioDecode;
    /**
     * Result target: the caller's handler and the message code used in onRecordStopped.
     */
    private Handler mHandler;
    private int msg_what;

    /**
     * Audio loop end flags; selectAudioExtractor clears isInputEnd and isOutputEnd at its end, so
     * each run's loop starts again.
     */
    private boolean isAudioEnd = false;
    private boolean isInputEnd = false;
    private boolean isOutputEnd = false;

    /**
     * Cut points in microseconds: the first clip's end position (milliseconds × 1000), capped at
     * the track duration. The transition covers the second before each cut point.
     */
    private long endAudioUs;
    private long endTimeUs;

    /**
     * type is passed to the controller as the transition kind. effectType selects the first clip's
     * source: 0 uses the original path, and any other value uses the effect path.
     */
    private int type;
    private int effectType;

    public final int TRANSITION_NO = 0;
    public final int TRANSITION_INTO = 1;
    public final int TRANSITION_GLIDE = 2;
    public final int TRANSITION_OVERLAY = 3;

    public final String TAG = "TransitionUtils";

    /**
     * Monitors for the three frame handshakes; each matching flag is read and written only while
     * holding its object.
     */
    public Object mTransitionObject = new Object();
    public Object mTransitionObjectOpposite = new Object();
    public Object mFrameSyncObject = new Object();
    private Object mDecodePlayerSyncObject = new Object();

    /**
     * volatile because the looper threads assign these, while initDecode polls them from the
     * thread started by getTransitions.
     */
    private volatile Handler mDecodeHandler;
    private volatile Handler mDecodeTransitionHandler;
    private volatile Handler mDecodeAudioHandler;
    /**
     * Raised by onFrameAvailable after the blended frame has been rendered; consumed by
     * awaitNewImage on the first-decoder thread.
     */
    private boolean mFrameAvailable;

    /**
     * First-clip timing. videoLastPTS is the last rendered frame's timestamp and drives progress.
     * videoPTSDuration is the gap from the frame before, and it is passed to the controller.
     */
    private long videoLastPTS = 0L;
    /**
     * Timestamp of the last buffer taken from the second decoder, including dropped ones; reported
     * as "PTS" in the result.
     */
    private long SecondPTS = 0L;
    private long videoPTS = 0L;
    private long videoPTSDuration = 0L;
    /**
     * Number of first-clip frames rendered in this run. onFrameAvailable treats the value 1 as the
     * first frame and starts the second decoder instead of signalling it.
     */
    private int countTransitionFrame = 0;

    /**
     * Audio channel count of the first clip; 1 triggers mono-to-stereo duplication. audioLastPTS
     * and audioPTSDuration mirror the video timing fields.
     */
    private int channel_count = 1;
    private long audioLastPTS = 0L;
    private long audioPTSDuration = 0L;

    /**
     * Builds the GL output first, then starts the three looper threads. Their handlers appear
     * asynchronously, which is why initDecode waits until all three are non-null.
     */
    public TransitionUtils(Context context, Size videoSize) {
        mVideoSize = videoSize;
        this.context = context;
        initOutputSurface();
        //第一段初次解码线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // Message 0 decodes the first clip's video and blocks this looper until it is
                // done. Message 1 releases the decoder; the decode loop queues it at end of
                // stream, so it only runs after initDecodeC returns.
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
                        }
                    }
                };
                Looper.loop();
            }
        }).start();

        //第二段解码线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // Message 0 comes from onFrameAvailable on the first transition frame. Message 1
                // is queued at the first clip's end and runs after startNextDecodeNow's loop has
                // exited.
                mDecodeTransitionHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 0:
                                initNextDecode();
                                break;
                            case 1:
                                stopNextDecode();
                                break;
                        }
                    }
                };
                Looper.loop();
            }
        }).start();

        //创建音频线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // Message 0 is sent together with the first clip's video start. initAudioDecode
                // posts message 1 to itself when it is done.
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
                        }
                    }
                };
                // Satisfies awaitDecodePlayerAvailable, which BaseRenderer.onSurfaceCreated calls.
                // Because the flag is consumed, each signal satisfies exactly one wait.
                synchronized (mDecodePlayerSyncObject) {
                    mDecodePlayerAvailable = true;
                    mDecodePlayerSyncObject.notifyAll();
                }
                Looper.loop();
            }
        }).start();
    }

    /**
     * Runs on the audio thread after initAudioDecode. audioDecode is null when no audio track was
     * found, but the extractor is assigned before any step that can throw IOException.
     */
    private void stopAudioDecode() {
        if (audioDecode != null) {
            audioDecode.stop();
            audioDecode.release();
            audioDecode = null;
        }
        audioExtractor.release();
    }

    /**
     * Decodes audio from one second before endAudioUs up to endAudioUs. Each buffer goes to
     * audioDataEncoder together with its gap from the previous one. Samples before the window are
     * decoded only to get there after seeking to an earlier sync point.
     */
    private void initAudioDecode() {
        selectAudioExtractor();
        if (!isNoAudioExtractor) {
            ByteBuffer[] audioDecodeOutputBuffers = audioDecode.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (!isOutputEnd) {
                if (!isInputEnd) {
                    // A 10,000 µs timeout keeps input and output steps alternating without
                    // blocking either one.
                    int inputBufIndex = audioDecode.dequeueInputBuffer(10000);
                    if (inputBufIndex >= 0) {
                        ByteBuffer inputBuffer = audioDecode.getInputBuffer(inputBufIndex);

                        //填充数据
                        int sampleSize = audioExtractor.readSampleData(inputBuffer, 0);
                        // A negative size means the extractor has no more samples. An empty buffer
                        // flagged end of stream lets the decoder drain and later report the flag
                        // on output.
                        if (sampleSize < 0) {
                            Log.d(TAG, "Audio InputBuffer BUFFER_FLAG_END_OF_STREAM");
                            //如果数据已经取完，压入数据结束标志：BUFFER_FLAG_END_OF_STREAM
                            audioDecode.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            isInputEnd = true;
                        } else {
                            audioDecode.queueInputBuffer(inputBufIndex, 0, sampleSize, audioExtractor.getSampleTime(), 0);
                            //移动MediaExtractor获取的下一个位置
                            audioExtractor.advance();
                        }
                    }
                }

                if (!isOutputEnd) {
                    int outputBufIndex = audioDecode.dequeueOutputBuffer(info, 10000);
                    switch (outputBufIndex) {
                        // This uses the buffer-array API, so the cached array must be refreshed
                        // when the codec reports a change; otherwise indices would point into
                        // stale buffers.
                        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                            audioDecodeOutputBuffers = audioDecode.getOutputBuffers();
                            break;
                        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                            break;
                        case MediaCodec.INFO_TRY_AGAIN_LATER:
                            break;
                        default:
                            ByteBuffer buffer = audioDecodeOutputBuffers[outputBufIndex];

                            // Empty buffers pass through without being released here and are not
                            // encoded.
                            boolean doRender = (info.size != 0);
                            if (doRender) {
                                // Example: buffers at 4,000,000 and 4,023,220 µs give a gap of
                                // 23,220. A timestamp that goes backwards falls back to 23220. The
                                // first buffer in the window gets 0 because audioLastPTS is only
                                // updated inside the window.
                                audioPTSDuration = info.presentationTimeUs - audioLastPTS;
                                if (audioPTSDuration < 0) {
                                    audioPTSDuration = 23220L;
                                }
                                if (audioLastPTS == 0) {
                                    audioPTSDuration = 0;
                                }
                                // Past the cut point, decoding stops here without waiting for the
                                // decoder to report end of stream.
                                if (info.presentationTimeUs > endAudioUs) {
                                    audioDecode.releaseOutputBuffer(outputBufIndex, false);
                                    isOutputEnd = true;
                                    break;
                                }
                                // Example with endAudioUs of 5,000,000: buffers from 4,000,000 to
                                // 5,000,000 µs are encoded, and earlier ones are released unused.
                                if (info.presentationTimeUs >= (endAudioUs - 1000000L)) {
                                    audioLastPTS = info.presentationTimeUs;
                                    byte[] audioData = new byte[buffer.remaining()];
                                    buffer.get(audioData);
                                    // Treats the data as 16-bit samples and writes each byte pair
                                    // twice, so bytes a b c d become a b a b c d c d. The loop
                                    // reads index i+1, so it needs an even byte count.
                                    if (channel_count == 1) {
                                        // mono to stereo: duplicate each 16-bit sample
                                        byte[] newArr = new byte[audioData.length * 2];
                                        for (int i = 0; i < audioData.length; i += 2) {
                                            byte first = audioData[i];
                                            byte second = audioData[i + 1];
                                            newArr[2 * i] = first;
                                            newArr[2 * i + 1] = second;
                                            newArr[2 * i + 2] = first;
                                            newArr[2 * i + 3] = second;
                                        }
                                        audioDataEncoder.onGetAudioData(newArr, audioPTSDuration);
                                    } else {
                                        audioDataEncoder.onGetAudioData(audioData, audioPTSDuration);
                                    }
                                    audioDecode.releaseOutputBuffer(outputBufIndex, doRender);
                                    Log.d("AudioDecode", "Music ============" + info.presentationTimeUs + "==========" + endAudioUs + "==========" + audioPTSDuration);
                                } else {
                                    audioDecode.releaseOutputBuffer(outputBufIndex, false);
                                }
                            }
                            break;
                    }
                    // info keeps the flags of the last dequeued buffer, so a buffer flagged end of
                    // stream ends the loop even when it was empty.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        isOutputEnd = true;
                        break;
                    }
                }
            }
        } else {
            // With no audio track, or when the source fails to open, 43 silent 4096-byte buffers
            // are sent instead, each declared as 23220 µs. 43 × 23220 = 998,460 µs, just under the
            // one-second window.
            for (int i = 0; i < 43; i++) {
                Log.e("=========", "没有音轨" + i);
                byte[] audioData = new byte[4096];
                audioDataEncoder.onGetAudioData(audioData, 23220L);
            }
        }
        // Posting its own stop means the release runs after this method returns on the same
        // looper.
        mDecodeAudioHandler.sendEmptyMessage(1);
    }

    private boolean isNoAudioExtractor = false;

    /**
     * Opens the first clip's audio, seeks to the sync sample at or before one second before
     * endAudioUs, and starts the decoder. An IOException is handled the same way as a missing
     * audio track.
     */
    private void selectAudioExtractor() {
        try {
            isNoAudioExtractor = false;
            audioExtractor = new MediaExtractor();
            if (effectType == 0) {
                audioExtractor.setDataSource(beanFirst.getOriginalPath());
            } else {
                audioExtractor.setDataSource(beanFirst.getEffectPath());
            }
            int audioIndex = selectAudioTrack(audioExtractor);
            if (audioIndex < 0) {
                Log.e(TAG, "No audio track found in " + beanFirst.getOriginalPath());
                isNoAudioExtractor = true;
            } else {
                audioExtractor.selectTrack(audioIndex);
                MediaFormat audioFormat = audioExtractor.getTrackFormat(audioIndex);
                channel_count = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                audioDecode = MediaCodec.createDecoderByType(audioFormat.getString(MediaFormat.KEY_MIME));
                audioDecode.configure(audioFormat, null, null, 0);
                // Example: an end position of 5000 ms gives 5,000,000 µs. With a 4,200,000 µs
                // track, the value is capped to 4,200,000.
                endAudioUs = beanFirst.getEndPosition() * 1000L > audioFormat.getLong(MediaFormat.KEY_DURATION) ?
                        audioFormat.getLong(MediaFormat.KEY_DURATION) : beanFirst.getEndPosition() * 1000L;
                // SEEK_TO_PREVIOUS_SYNC can land before the window, which is why the output loop
                // filters by timestamp.
                audioExtractor.seekTo(endAudioUs - 1000000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                audioDecode.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
            isNoAudioExtractor = true;
        }
        isInputEnd = false;
        isOutputEnd = false;
    }

    /**
     * Returns the index of the first track whose MIME type starts with "audio/", or -1 when there
     * is none.
     */
    private static int selectAudioTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Entry point: stores both clips and the result target, resets per-run timing and flags, and
     * starts encoding and decoding on a new thread, so the caller returns at once. The result
     * arrives later as message msg_what on handler.
     */
    public void getTransitions(MediaBean beanFirst, MediaBean beanSecond, int type, int effectType, Handler handler, int msg_what) {
        this.beanFirst = beanFirst;
        this.beanSecond = beanSecond;
        this.type = type;
        this.effectType = effectType;
        this.mHandler = handler;
        this.msg_what = msg_what;
        mController.setFirstTexturePosition(beanFirst.getWidth(), beanFirst.getHeight());
        isTransitionEnd = false;
        isTransitionStop = false;
        isTransitionEOS = false;
        isEOS = isOutDone = false;
        videoLastPTS = 0L;
        videoPTS = 0L;
        videoPTSDuration = 0L;
        countTransitionFrame = 0;
        channel_count = 1;
        audioLastPTS = 0L;
        audioPTSDuration = 0L;
        new Thread(runnable).start();
    }

    /**
     * Decoding starts only if initEncode created the muxer. After an IOException mMuxer is null,
     * nothing is decoded, and no result message is sent.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            initEncode();
            if (mMuxer != null) {
                initDecode();
            }
        }
    };

    /**
     * 第二段视频解码方法
     *
     * */
    private void initNextDecode() {
        // Runs on the second looper thread after the first clip's first rendered transition frame.
        // It opens the second clip, using the original path when getIsEffect() is 0 and the effect
        // path otherwise, and decodes onto the second texture. A missing video track throws on
        // this thread.
        extractorSecond = new MediaExtractor();
        try {
            if (beanSecond.getIsEffect() == 0) {
                extractorSecond.setDataSource(beanSecond.getOriginalPath());
            } else {
                extractorSecond.setDataSource(beanSecond.getEffectPath());
            }
            int trackIndex = selectVideoTrack(extractorSecond);
            if (trackIndex < 0) {
                throw new RuntimeException("No video track found in " + beanSecond.getOriginalPath());
            }
            extractorSecond.selectTrack(trackIndex);
            MediaFormat format = extractorSecond.getTrackFormat(trackIndex);
            decodeSecond = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            startNextDecodeNow(format);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders second-clip frames one at a time. After each rendered frame it raises
     * mTransitionDecode and blocks until the first clip's next frame arrives, so the two clips
     * advance frame for frame.
     */
    private void startNextDecodeNow(MediaFormat format) {
        decodeSecond.configure(format, new Surface(mController.getSecondTexture()), null, 0);
        // Passes the second clip's size to the controller, replacing the size that was set from
        // the first clip.
        mController.setFirstTexturePosition(beanSecond.getWidth(), beanSecond.getHeight());
        // Seeks to the sync sample at or before the start position (milliseconds × 1000); frames
        // up to the start are dropped in the output loop.
        extractorSecond.seekTo(beanSecond.getStartPosition() * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        decodeSecond.start();
        ByteBuffer[] decodeOutputBuffers = decodeSecond.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Ends only when the first decoder sets its end flags; this clip's own end of stream only
        // stops input.
        while (!isTransitionEnd && !isTransitionStop) {
            if (!isTransitionEOS) {
                //拿到输入buffer的索引
                int inputBufferIndex = decodeSecond.dequeueInputBuffer(10000);
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = decodeSecond.getInputBuffer(inputBufferIndex);

                    //往输入buffer写入待解码数据
                    int sampleSize = extractorSecond.readSampleData(inputBuffer, 0);
                    if (sampleSize < 0) {
                        //如果数据已经取完，压入数据结束标志：BUFFER_FLAG_END_OF_STREAM
                        decodeSecond.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        isTransitionEOS = true;
                    } else {
                        decodeSecond.queueInputBuffer(inputBufferIndex, 0, sampleSize, extractorSecond.getSampleTime(), 0);
                        //移动MediaExtractor获取的下一个位置
                        extractorSecond.advance();
                    }
                }
            }

            if (!isTransitionEnd) {
                int decoderStatus = decodeSecond.dequeueOutputBuffer(info, 10000);
                switch (decoderStatus) {
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        break;
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        decodeOutputBuffers = decodeSecond.getOutputBuffers();
                        break;
                    default:
                        ByteBuffer outputBuffer = decodeOutputBuffers[decoderStatus];
                        boolean doRender = (info.size != 0);
                        SecondPTS = info.presentationTimeUs;
                        // The comparison is strict, so a frame exactly at the start position is
                        // also dropped. continue restarts the outer loop and skips the handshake,
                        // because nothing was rendered.
                        if (info.presentationTimeUs > (beanSecond.getStartPosition() * 1000L)) {
                            decodeSecond.releaseOutputBuffer(decoderStatus, doRender);
                        } else {
                            decodeSecond.releaseOutputBuffer(decoderStatus, false);
                            continue;
                        }
// 如果要在输出到Surface的时候驱动显示，需要调用releaseOutputBuffer方法更新数据。
//                            “Surface提供了输入Surface，比如录屏、相机编码，用于视频合成的场景；以及输出Surface，比如播放视频。”
                        Log.e(TAG, "==============转场第" + countTransitionFrame + "帧==========" + this.format.getInteger(MediaFormat.KEY_FRAME_RATE));
                        // Throws rather than overwrite a signal that awaitNewTransitionFrame has
                        // not consumed yet.
                        synchronized (mTransitionObject) {
                            if (mTransitionDecode) {
                                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
                            }
                            mTransitionDecode = true;
                            mTransitionObject.notifyAll();
                        }
                        awaitNewTransitionFrameOpposite();
                        break;
                }
            }
        }
    }

    /**
     * Queued at the first clip's end and run after startNextDecodeNow returns; after releasing its
     * decoder it stops recording through muxFinished.
     */
    private void stopNextDecode() {
        decodeSecond.stop();
        decodeSecond.release();
        extractorSecond.release();
        muxFinished();
    }

    /**
     * Queued by the first decoder's loop at end of stream, and run after that loop returns.
     */
    private void stopNowDecode() {
        decodeFirst.stop();
        decodeFirst.release();
        extractorFirst.release();
    }

    /**
     * Opens the first clip's video on the first looper thread, with the same path choice by
     * effectType as the audio, and keeps its track format in the format field.
     */
    private void initDecodeC() {
        //初始化解码器
        extractorFirst = new MediaExtractor();
        //配置MediaExtractor数据源
        try {
            if (effectType == 0) {
                extractorFirst.setDataSource(beanFirst.getOriginalPath());
            } else {
                extractorFirst.setDataSource(beanFirst.getEffectPath());
            }
            int trackIndex = selectVideoTrack(extractorFirst);
            if (trackIndex < 0) {
                throw new RuntimeException("No video track found in " + beanFirst.getOriginalPath());
            }
            extractorFirst.selectTrack(trackIndex);
            MediaFormat format = extractorFirst.getTrackFormat(trackIndex);
            this.format = format;
            decodeFirst = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            startDecodeNow(format);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the first clip from one second before endTimeUs up to endTimeUs onto mSurface. Each
     * frame in that span is rendered, and the loop then blocks in awaitNewImage until
     * onFrameAvailable has drawn the blended frame.
     */
    private void startDecodeNow(MediaFormat format) {
        decodeFirst.configure(format, mSurface, null, 0);
        mController.setFirstTexturePosition(beanFirst.getWidth(), beanFirst.getHeight());
        // Example: an end position of 8000 ms with a track duration of 7,500,000 µs gives
        // endTimeUs of 7,500,000 and a seek target of 6,500,000.
        endTimeUs = beanFirst.getEndPosition() * 1000L > format.getLong(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) :
                beanFirst.getEndPosition() * 1000L;
        extractorFirst.seekTo(endTimeUs - 1000000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        decodeFirst.start();

        ByteBuffer[] decodeOutputBuffers = decodeFirst.getOutputBuffers();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        countTransitionFrame = 0;
        while (!isOutDone && !stopDecode) {
            if (!isEOS) {
                //拿到输入buffer的索引
                int inputBufferIndex = decodeFirst.dequeueInputBuffer(10000);
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = decodeFirst.getInputBuffer(inputBufferIndex);

                    //往输入buffer写入待解码数据
                    int sampleSize = extractorFirst.readSampleData(inputBuffer, 0);
                    // Input ends when samples run out or when the next sample lies past endTimeUs.
                    // Both cases queue an empty end-of-stream buffer so the decoder drains what it
                    // holds.
                    if (sampleSize < 0) {
                        //如果数据已经取完，压入数据结束标志：BUFFER_FLAG_END_OF_STREAM
                        Log.d(TAG, "VideoFirst InputBuffer BUFFER_FLAG_END_OF_STREAM");
                        Log.d(TAG, "结束时间" + extractorFirst.getSampleTime());
                        decodeFirst.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        isEOS = true;
                    } else if (extractorFirst.getSampleTime() > endTimeUs) {
                        Log.d(TAG, "VideoFirst InputBuffer BUFFER_FLAG_END_OF_STREAM");
                        decodeFirst.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        isEOS = true;
                    } else {
                        decodeFirst.queueInputBuffer(inputBufferIndex, 0, sampleSize, extractorFirst.getSampleTime(), 0);
                        //移动MediaExtractor获取的下一个位置
                        extractorFirst.advance();
                    }
                }
            }

            if (!isOutDone) {
                int decoderStatus = decodeFirst.dequeueOutputBuffer(info, 10000);
                switch (decoderStatus) {
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        Log.d(TAG, ">> dequeueOutputBuffer timeout ");
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        Log.d(TAG, ">> output buffer changed ");
                        break;
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        Log.d(TAG, ">> output buffer changed ");
                        decodeOutputBuffers = decodeFirst.getOutputBuffers();
                        break;
                    default:
                        ByteBuffer outputBuffer = decodeOutputBuffers[decoderStatus];
                        boolean doRender = (info.size != 0);
                        Log.d(TAG, ">> info " + doRender + " " + info.presentationTimeUs);
                        if (doRender) {
                            // Example: frames at 4,000,000 and then 4,033,333 give a 33,333 µs
                            // gap. A backwards timestamp is replaced by the last timestamp plus
                            // 33333. The first frame in the window gets a gap of 0 because
                            // videoLastPTS is still 0.
                            videoPTSDuration = info.presentationTimeUs - videoLastPTS;
                            if (videoPTSDuration < 0) {
                                videoPTS = videoLastPTS + 33333L;
                                videoPTSDuration = 33333L;
                            } else if (videoLastPTS == 0) {
                                videoPTSDuration = 0;
                                videoPTS = info.presentationTimeUs;
                            } else {
                                videoPTS = info.presentationTimeUs;
                            }
                            Log.e(TAG, "-----------"+ decoderStatus + "-----------" + info.presentationTimeUs + "---------"
                                    + endTimeUs + "-----------" + videoPTSDuration);
                            // Only frames in the last second reach the texture. videoLastPTS is
                            // updated before the release, so onFrameAvailable, which fires for
                            // this frame, computes progress from it.
                            if (videoPTS >= (endTimeUs - 1000000L)) {
                                videoLastPTS = info.presentationTimeUs;
                                countTransitionFrame++;
                                // Rendering to mSurface makes the SurfaceTexture call
                                // onFrameAvailable; the following awaitNewImage holds this thread
                                // until that callback has finished with the frame.
                                decodeFirst.releaseOutputBuffer(decoderStatus, doRender);
// 如果要在输出到Surface的时候驱动显示，需要调用releaseOutputBuffer方法更新数据。
//                            “Surface提供了输入Surface，比如录屏、相机编码，用于视频合成的场景；以及输出Surface，比如播放视频。”
                                awaitNewImage();
                            } else {
                                // Frames before the window are decoded only to reach it, then
                                // discarded without rendering.
                                decodeFirst.releaseOutputBuffer(decoderStatus, false);
                            }
                        }
                        break;
                }
                // The first clip's end ends the whole transition: it sets end flags, wakes the
                // second decoder, then sends stop messages to both video threads, which run once
                // each current loop returns.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.d(TAG, "Video1 OutputBuffer BUFFER_FLAG_END_OF_STREAM ");

                    isTransitionEnd = true;
                    isTransitionStop = true;
                    // Wakes the second decoder if it is waiting for a next request, so that, with
                    // the end flags set above, it can leave its loop.
                    synchronized (mTransitionObjectOpposite) {
                        // Throws if a previous signal to the second decoder is still pending.
                        if (mTransitionDecodeOpposite) {
                            throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
                        }
                        mTransitionDecodeOpposite = true;
                        mTransitionObjectOpposite.notifyAll();
                    }
                    // Queued behind the second decoder's running loop, so its release and
                    // muxFinished happen after that loop exits.
                    mDecodeTransitionHandler.sendEmptyMessage(1);
                    isEOS = isOutDone = true;
                    mDecodeHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Called by the second decoder after each rendered frame. It waits up to 2.5 s for the next
     * signal and consumes it. A wake-up without the flag set, whether from a timeout or spurious,
     * throws instead of waiting again.
     */
    public void awaitNewTransitionFrameOpposite() {
        Log.w(TAG, "-----------await 第一段" + (countTransitionFrame + 1) + "帧-----------" + mTransitionDecodeOpposite);

        synchronized (mTransitionObjectOpposite) {
            while (!mTransitionDecodeOpposite) {
                try {
                    mTransitionObjectOpposite.wait(2500);
                    if (!mTransitionDecodeOpposite) {
                        throw new RuntimeException("frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    // shouldn't happen
                    throw new RuntimeException(ie);
                }
            }
            mTransitionDecodeOpposite = false;
        }
    }

    /**
     * First-decoder side of the render handshake. It waits up to 250,000 ms for onFrameAvailable,
     * then clears the flag so the next frame needs a fresh signal.
     */
    public void awaitNewImage() {
        synchronized (mFrameSyncObject) {
            while (!mFrameAvailable) {
                try {
                    // Wait for onFrameAvailable() to signal us.  Use a timeout to avoid
                    // stalling if it doesn't arrive.
                    mFrameSyncObject.wait(250000);
                    if (!mFrameAvailable) {
                        throw new RuntimeException("frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    // shouldn't happen
                    throw new RuntimeException(ie);
                }
            }
            mFrameAvailable = false;
        }
    }

    /**
     * Called from onFrameAvailable. It blocks up to 100,000 ms until the second decoder has
     * rendered its matching frame onto the second texture, then consumes the signal.
     */
    public void awaitNewTransitionFrame() {
        Log.w(TAG, "-----------await 第二段" + (countTransitionFrame) + "帧-----------" + mTransitionDecode);
        synchronized (mTransitionObject) {
            while (!mTransitionDecode) {
                try {
                    mTransitionObject.wait(100000);
                    if (!mTransitionDecode) {
                        throw new RuntimeException("frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    // shouldn't happen
                    throw new RuntimeException(ie);
                }
            }
            mTransitionDecode = false;
        }
    }

    /**
     * Waits up to 2.5 s for the audio thread's handler to exist, then consumes the flag; a second
     * call without a new signal times out and throws.
     */
    public void awaitDecodePlayerAvailable() {
        synchronized (mDecodePlayerSyncObject) {
            while (!mDecodePlayerAvailable) {
                try {
                    mDecodePlayerSyncObject.wait(2500);
                    if (!mDecodePlayerAvailable) {
                        throw new RuntimeException("frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    // shouldn't happen
                    throw new RuntimeException(ie);
                }
            }
            mDecodePlayerAvailable = false;
        }
    }

    /**
     * Returns the index of the first track whose MIME type starts with "video/", or -1.
     */
    private int selectVideoTrack(MediaExtractor extractor) {
        int numTracks = extractor.getTrackCount();
        for (int i = 0; i < numTracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Called from the constructor before any thread starts. It creates the controller and a
     * texture sized to the output, wraps that texture in a SurfaceTexture, installs BaseRenderer,
     * and passes the output size through the controller's surface lifecycle calls.
     */
    public void initOutputSurface() {
        mController = new TextureController(context);
        mController.setDataSize(mVideoSize.getWidth(), mVideoSize.getHeight());
        final int[] textureId = new int[1];
        EasyGlUtils.genTexturesWithParameter(1, textureId, 0, GLES20.GL_RGBA, mVideoSize.getWidth(), mVideoSize.getHeight());
        final SurfaceTexture surfaceTexture = new SurfaceTexture(textureId[0]);
        mController.surfaceCreated(surfaceTexture);
        mRenderer = new BaseRenderer();
        mController.setRenderer(mRenderer);
        mController.setFrameSize(mVideoSize.getWidth(), mVideoSize.getHeight());
        mController.surfaceChanged(mVideoSize.getWidth(), mVideoSize.getHeight());
    }

    /**
     * Draws nothing itself. Its only work is in onSurfaceCreated, where it wraps the controller's
     * first texture in mSurface for the first decoder.
     */
    public class BaseRenderer implements Renderer {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The listener is registered only after the audio looper thread has signalled that it
            // is running.
            mSurface = new Surface(mController.getTexture());
            awaitDecodePlayerAvailable();
            mController.getTexture().setOnFrameAvailableListener(TransitionUtils.this);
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
     * Runs once per rendered first-clip frame. It obtains the matching second-clip frame, sets the
     * transition with the current progress, renders, spins until the controller reports the frame
     * updated, and then releases the first decoder through mFrameAvailable.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        Log.w(TAG, "-----------availFrame-----------" + videoLastPTS + " " + endTimeUs);
        mController.setHasUpdateFrame(false);
        // Progress is the time left before endTimeUs, ignoring the last 100 ms. With endTimeUs of
        // 5,000,000, a frame at 4,000,000 gives (1,000,000 − 100,000) / 900,000 = 1.0, and one at
        // 4,550,000 gives about 0.39. From 4,900,000 on, the value is clamped to 0.
        float progress = (endTimeUs - videoLastPTS - 100000f) / 900000f;
        if (progress < 0) {
            progress = 0;
        }
        // Texel size comes from the first clip's dimensions; a width of 1280 gives 1/1280 =
        // 0.00078125.
        int width = beanFirst.getWidth();
        int height = beanFirst.getHeight();
        // countTransitionFrame is incremented before the frame is released, so it is 1 on the
        // first frame. At that point the second decoder does not exist yet and is started with
        // message 0. Later it waits in awaitNewTransitionFrameOpposite and is woken here.
        if (countTransitionFrame > 1) {
            synchronized (mTransitionObjectOpposite) {
                if (mTransitionDecodeOpposite) {
                    throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
                }
                mTransitionDecodeOpposite = true;
                mTransitionObjectOpposite.notifyAll();
            }
        } else {
            mDecodeTransitionHandler.sendEmptyMessage(0);
        }

        awaitNewTransitionFrame();

        mController.setTransitionType(type, progress,
                1f / width,
                1f / height);

        mController.requestRender();
        mController.setVideoPts(videoPTSDuration);
        // Polls every 1 ms with no timeout until the controller sets the flag that was cleared at
        // the top of this method.
        while (!mController.isHasUpdateFrame()) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Throws if awaitNewImage has not consumed the previous signal.
        synchronized (mFrameSyncObject) {
            if (mFrameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            mFrameAvailable = true;
            mFrameSyncObject.notifyAll();
        }
    }

    /**
     * Called from stopNextDecode on the second looper thread after its loop has exited.
     */
    private void muxFinished() {
        mMuxer.stopRecording();
        Log.d(TAG, "mux finished");
    }

    /**
     * Encoder callback; stopRecording can therefore be reached from here as well as from
     * muxFinished.
     */
    @Override
    public void onStopEncoder() {
        mMuxer.stopRecording();
    }

    /**
     * Polls every 1 ms until all three looper handlers exist, then starts the first clip's video
     * and the audio together. The second clip is started later by onFrameAvailable.
     */
    private void initDecode() {
        while (mDecodeHandler == null || mDecodeTransitionHandler == null || mDecodeAudioHandler == null) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mDecodeHandler.sendEmptyMessage(0);
        mDecodeAudioHandler.sendEmptyMessage(0);
    }

    /**
     * Creates the muxer (".mp4" in StorageUtil.DECORATE_DIR) and the video and audio encoders
     * attached to it. It routes the controller's rendered frames to videoEncoder and starts
     * recording before any frame is decoded. On IOException mMuxer becomes null.
     */
    private void initEncode() {
        try {
            mMuxer = new MediaMuxerWrapper(".mp4", StorageUtil.DECORATE_DIR, mRecorderStateListener);

            videoEncoder = new VideoDataEncoder(mMuxer, mMediaEncoderListener, mVideoSize.getWidth(), mVideoSize.getHeight());
            videoEncoder.setEncoderCallback(this);
            audioDataEncoder = new AudioDataEncoder(mMuxer, mMediaEncoderListener);
            audioDataEncoder.setEncoderCallback(this);
            mController.setFrameCallback(mVideoSize.getWidth(), mVideoSize.getHeight(), videoEncoder);
            mMuxer.prepare();
            mMuxer.startRecording();
            mController.startRecord();
        } catch (IOException e) {
            e.printStackTrace();
            mMuxer = null;
        }
    }

    private IRecorderStateListener mRecorderStateListener = new IRecorderStateListener() {
        @Override
        public void onRecordStarted() {

        }

        // Sends the caller one message holding the first clip's bean, the output path, the
        // thumbnail path, the second clip's last decoded timestamp in microseconds, and the
        // output's duration read back from the file.
        @Override
        public void onRecordStopped(String videoPath, String imgPath) {
            Log.d("Transitions", "mux encoder stopped");
            Message message = new Message();
            Bundle data = new Bundle();
            data.putParcelable("mediabean", beanFirst);
            data.putString("filepath", mMuxer.getOutputPath());
            data.putString("thumbpath", imgPath);
            data.putLong("PTS", SecondPTS);
            data.putInt("duration", getVideoDuration(mMuxer.getOutputPath()));
            message.setData(data);
            message.what = msg_what;
            mHandler.sendMessage(message);
        }
    };

    /**
     * Reads the file's duration metadata in milliseconds and releases the retriever in finally.
     * Any failure, including a missing value that parseInt rejects, is rethrown unchanged through
     * sneakyThrow.
     */
    private int getVideoDuration(String path) {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(path);
                int duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                return duration;
            } finally {
                mmr.release();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as is. The
        // RuntimeException return type exists so callers can write throw sneakyThrow(t); this
        // method never returns normally.
        throw (T) thrown;
    }

    /**
     * Lifecycle callbacks required by both encoder constructors; here both are empty.
     */
    private MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(MediaEncoder encoder) {

        }

        @Override
        public void onStopped(MediaEncoder encoder) {

        }
    };

}
