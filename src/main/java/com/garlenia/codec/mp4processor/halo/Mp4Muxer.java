/*
 * Joins a list of video segments into one MP4, re-encoding the picture through OpenGL and the
 * sound through a pipeline that can mix extra tracks in. A GL thread owns the video encoder, its
 * EGL surface, a SurfaceTexture and the first decoder. A decode thread renders each decoded frame
 * onto that texture, and a semaphore plus MUX_REND_LOCK hand every frame to the GL thread, which
 * draws it and stamps it on one timeline built from segment durations. Audio runs as decode, edit
 * and AAC-encode threads linked by two bounded queues. Encoder output waits in pending lists until
 * both muxer tracks exist; callers run prepare() and then start().
 */
package com.garlenia.codec.mp4processor.halo;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.garlenia.codec.utils.AudioElem;
import com.garlenia.codec.utils.Mp4Elem;
import com.garlenia.codec.utils.Resampler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 音频解码、混音、重采样、编码，视频多段拼接、渲染、编码，最终复合为mp4
 */
public class Mp4Muxer {
    private static final String TAG = "Mp4Muxer";
    private static final boolean VERBOSE = false;
    /**
     * Timeout in microseconds for every dequeueInputBuffer and dequeueOutputBuffer call, so each
     * poll waits at most one millisecond before returning a negative index.
     */
    private static final int TIME_OUT = 1000;

    /**
     * Capacity of mDecodedQueue; audioDecodeStep waits on the queue while it holds this many
     * packets, which bounds memory when decoding runs ahead of editing.
     */
    private static final int DECODEMAXSIZE = 100;
    /**
     * Capacity of mEditedQueue; audioEditStep waits while the queue holds exactly this many
     * packets.
     */
    private static final int EDITMAXSIZE = 100;

    /**
     * Used when no renderer is set or setRenderer gets null; its texture-position and draw
     * callbacks do nothing, and only create and destroy log.
     */
    private static final Renderer2 DEFAULT_RENDERER = new Renderer2() {
        @Override
        public void onCreate(int width, int height) {
            Log.e("wuwang", "DEFAULT_RENDERER onCreate(width,height):" + width + "/" + height);
        }

        @Override
        public void setFirstTexturePosition(int width, int height, int rotate) {
        }

        @Override
        public void onDraw() {
        }

        @Override
        public void onDestroy() {
            Log.e("wuwang", "DEFAULT_RENDERER onDestroy");
        }
    };

    /**
     * Extractor and codecs for the segment currently selected by select_audio; the decoder is
     * rebuilt for each segment, while the encoder lives for the whole run.
     */
    private MediaExtractor mAudioExtractor;
    private MediaCodec mAudioDecoder;
    private MediaCodec mAudioEncoder;

    /**
     * Index of the segment currently feeding each pipeline; -1 before the first select, so
     * select_video(0) and select_audio(0) are not rejected as repeats.
     */
    private int mVideoId = -1;
    private int mAudioId = -1;

    /**
     * Decode window of the current segment inside its source file, copied from the Mp4Elem;
     * samples before the start are decoded but not rendered, and extraction stops once a sample
     * passes the end.
     */
    private long mVideoStartTime;
    private long mVideoEndTime;
    private long mAudioStartTime;
    private long mAudioEndTime;

    private long mAudioStartPts;    //本段音频开始播放时的音频 pts
    private long mVideoStartPts;    //本段视频开始播放时的视频 pts
    /**
     * Output-timeline boundary of the next segment for the audio encoder; once a packet's pts
     * passes it, chunk timestamps restart from this boundary instead of continuing the byte count.
     */
    private long mAudioNextPts;

    /**
     * Bounded hand-off queues: the decode thread fills mDecodedQueue, the edit thread moves
     * packets into mEditedQueue, and the encode thread drains it. Each queue's own monitor guards
     * it and carries its wait and notify calls.
     */
    private Queue<DataPacket> mDecodedQueue = new LinkedList<>();
    private Queue<DataPacket> mEditedQueue = new LinkedList<>();

    private Thread mAudioThread;
    /**
     * Stage-end flags shared by the audio threads and by the decode thread in start(), which polls
     * the first two every 100 ms before joining the audio thread.
     */
    private boolean isAudioDecodedEnd;
    private boolean isAudioEditedEnd;
    private boolean isAudioEncodedEnd;
    private int audioExtractedFrameCount;
    private int audioDecodedFrameCount;
    private int audioEncodedFrameCount;
    /**
     * Layout of the decoder's PCM. It is refreshed from each segment's track format and again on a
     * decoder format change, and copied into every DataPacket so audioEdit knows whether to
     * duplicate channels or resample.
     */
    private int mAudioChannelCount = 2;
    private int mAudioHz = 44100;       //默认44100

    private MediaCodec.BufferInfo mAudioDecoderBufferInfo =
            new MediaCodec.BufferInfo();
    private MediaCodec.BufferInfo mAudioEncoderBufferInfo =
            new MediaCodec.BufferInfo();
    private int mAudioDecoderTrack = -1;
    private int mAudioEncoderTrack = -1;
    /**
     * Copies of audio encoder output made before the muxer starts, kept in matching order so each
     * buffer pairs with the info at the same position.
     */
    private LinkedList<MediaCodec.BufferInfo> mPendingAudioEncoderOutputBufferInfos;
    private LinkedList<ByteBuffer> mPendingAudioEncoderOutputBuffers;

    private MediaExtractor mVideoExtractor;
    private MediaCodec mVideoDecoder;
    private MediaCodec mVideoEncoder;

    private int videoExtractedFrameCount;
    private int videoDecodedFrameCount;
    private int videoEncodedFrameCount;

    private MediaCodec.BufferInfo mVideoDecoderBufferInfo =
            new MediaCodec.BufferInfo();
    private MediaCodec.BufferInfo mVideoEncoderBufferInfo =
            new MediaCodec.BufferInfo();
    private int mVideoDecoderTrack = -1;
    private int mVideoEncoderTrack = -1;

    /**
     * Size of the current segment, used as the output size when setOutputSize left either
     * dimension at zero.
     */
    private int mInputVideoWidth = 0;
    private int mInputVideoHeight = 0;

    /**
     * Encoder input surface created by prepare_video_encoder and handed to EGL; frames drawn there
     * and swapped become encoder input.
     */
    private Surface mOutputSurface;
    /**
     * Surface over mVideoSurfaceTexture that the current video decoder renders into; replaced
     * together with every decoder.
     */
    private Surface mDecoderSurface;

    /**
     * Created in prepare() and started by whichever encoder adds the second needed track;
     * isMuxStart records the start, and samples are written only after it is set.
     */
    private MediaMuxer mMuxer = null;
    private String mOutputPath;
    private boolean isMuxStart = false;

    private MediaFormat decoderOutputAudioFormat = null;
    private MediaFormat decoderOutputVideoFormat = null;
    /**
     * Set once per encoder on its first format change; a later change is only logged, because a
     * track cannot be added to a started muxer.
     */
    private MediaFormat encoderOutputAudioFormat = null;
    private MediaFormat encoderOutputVideoFormat = null;

    // -- output parameters
    private static final int OUTPUT_VIDEO_FRAME_RATE = 24;
    private static final int OUTPUT_VIDEO_IFRAME_INTERVAL = 1;
    /**
     * Surface input format, required because video frames reach the encoder through
     * createInputSurface rather than through byte buffers.
     */
    private static final int OUTPUT_VIDEO_COLOR_FORMAT =
            MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
    private static final int OUTPUT_VIDEO_BIT_RATE_TIMES = 2;

    private String mOutputVideoMimeType = "video/avc";

    /**
     * Segments to join, in order; InitMp4sThread removes any that fail to init, and the durations
     * in this list give every segment's start on the output timeline.
     */
    private LinkedList<Mp4Elem> mMp4sList;
    private SurfaceTexture mVideoSurfaceTexture;
    /**
     * Never null, because setRenderer swaps null for DEFAULT_RENDERER. Its onCreate, onDraw and
     * onDestroy run on the GL thread, while setFirstTexturePosition runs on the decode thread.
     */
    private Renderer2 mRenderer = DEFAULT_RENDERER;
    private ISetCurrentTime mISetCurrentTime;
    private Thread mDecodeThread;

    /**
     * True while the run is active; the decode thread clears it when the decoder never became
     * ready, which also suppresses the completion callback, and again at the end of the run.
     */
    private boolean mCodecFlag = false;

    private int mVideoTextureId;

    private EGLHelper mEGLHelper = new EGLHelper();
    /**
     * Keeps the GL loop running; cleared when encoder or EGL setup fails, or when the encoder
     * emits end of stream after every segment has been decoded.
     */
    private boolean mGLThreadFlag = false;
    private Thread mGLThread;
    /**
     * Bytes per audio encoder input buffer: 4096 bytes is 1024 frames of 16-bit stereo, about
     * 23220 microseconds at 44100 Hz.
     */
    private static final int SAMPLE_SIZE = 4096;

    private static final int OUTPUT_AUDIO_AAC_PROFILE =
            MediaCodecInfo.CodecProfileLevel.AACObjectHE;

    /**
     * Output-timeline pts of the sample being queued into the audio decoder: the segment start
     * plus the offset from the segment's first sample.
     */
    private long mAudiosNowPts;
    /**
     * Set when every segment has reached decoder end of stream; read by getProgress and returned
     * by videoDecodeStep.
     */
    private boolean isVideosExtractorEnd;
    private boolean isAudiosExtractorEnd;
    private boolean isVideoDecoderEnd;
    /**
     * Output-timeline time of the latest decoded video frame, in microseconds. It serves as the
     * encoder frame time, as the floor for the next segment's start and as the progress numerator.
     */
    private long mLastRendTime;
    private final Object MUX_REND_LOCK = new Object();      //渲染锁
    private final Object MUX_LOCK = new Object();          //复合锁
    private boolean isVideoEncoderDone;
    private boolean isSendEncodeEnd;
    private final Object MUX_READY_LOCK = new Object();     //预处理锁
    /**
     * Set by prepare_video_decoder after the decoder starts; videoDecodeStep waits on
     * MUX_READY_LOCK for it before touching the decoder.
     */
    private boolean mDecoderReady;
    /**
     * Number of segments whose video decoder has emitted end of stream; reaching the list size
     * ends the decode loop and makes the GL thread signal end of input to the encoder.
     */
    private int mDecodedCnt;
    private LinkedList<AudioElem> mAudioList;
    private double mVideoRate = 1.0;
    /**
     * Volume step passed to adjustVolume for the segment's own audio; with the default 48 the gain
     * works out to exactly 1, and 0 removes the main track from the mix.
     */
    private int mAudioRatio = 48;
    private double mAudioRate = 1.0;
    private boolean isVideoExtractorEnd;
    /**
     * Source pts of the segment's first valid sample, or -1 until one is seen; reset for each
     * segment so that segment's timeline restarts at its start pts.
     */
    private long mVideoFirstPts = -1L;
    private long mAudioFirstPts = -1L;
    /**
     * Encoder size; zero in either field means the first segment's size is used.
     */
    private int mOutputVideoWidth;
    private int mOutputVideoHeight;
    /**
     * Set once the first sample of this segment has been checked, so that a rewind to 0 happens
     * at most once per segment and only at its start.
     */
    private boolean reseeked = false;
    /**
     * Becomes true at the first decoded frame at or after mVideoStartTime; until then frames are
     * released without rendering, so the GL thread never draws pre-roll frames.
     */
    private boolean isFrameValid = false;

    private static final int SILENCE_THRESHOLD = -70; //静音判断阈值(分贝)
    private static final int MIX_LEAST = 100; //混音最低有效振幅，规避部分噪点

    private boolean isCopyVideo = true;
    private boolean isCopyAudio = true;
    private CompleteListener mCompleteListener;
    /**
     * Video encoder output held until the muxer starts, then flushed in order ahead of the next
     * written buffer.
     */
    private LinkedList<ByteBuffer> mPendingVideoEncoderOutputBuffers;
    private LinkedList<MediaCodec.BufferInfo> mPendingVideoEncoderOutputBufferInfos;

    /**
     * Bytes queued to the audio encoder since the last segment boundary; divided by 4 it gives the
     * frame count behind each chunk timestamp.
     */
    private int audioEncodedPackages = 0;

    /**
     * Scans the codec list for the first encoder whose supported types match the MIME type,
     * ignoring case, and returns null when none does; used only on API 19 and below.
     */
    private static MediaCodecInfo selectCodec(String mimeType) {
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return codecInfo;
                }
            }
        }
        return null;
    }

    private static boolean isVideoFormat(MediaFormat format) {
        return getMimeTypeFor(format).startsWith("video/");
    }

    private static boolean isAudioFormat(MediaFormat format) {
        return getMimeTypeFor(format).startsWith("audio/");
    }

    private static String getMimeTypeFor(MediaFormat format) {
        return format.getString(MediaFormat.KEY_MIME);
    }


    /**
     * The extra tracks to mix. It may stay null, and audio is then only converted, not mixed;
     * elements that fail init are removed from this same list.
     */
    public void setAudioList(LinkedList<AudioElem> mAudioList) {
        this.mAudioList = mAudioList;
    }

    /**
     * The list is used and changed in place, not copied.
     */
    public void setMp4List(LinkedList<Mp4Elem> mMp4sList) {
        this.mMp4sList = mMp4sList;
    }

    public void setOutputPath(String mOutputPath) {
        this.mOutputPath = mOutputPath;
    }

    /**
     * 获取进度
     */
    public int getProgress() {
        // Counts as finished only when the audio encoder has seen end of stream and every video
        // segment has been decoded.
        if (isAudioEncodedEnd && isVideosExtractorEnd)
            return 100;
        //视频总时长
        long dur = 0;
        // Total output length in microseconds, summed afresh on each call.
        for (int i = 0; i < mMp4sList.size(); i++) {
            dur += mMp4sList.get(i).getDuration();
        }
        // Caps the result at 100 when the rendered time runs past the summed durations.
        if (mLastRendTime > dur)
            return 100;
        // Rendered time over total time, e.g. 2500000 of 10000000 gives 25; with no segments and
        // nothing rendered, 0/0f is NaN and the cast yields 0.
        return (int) (mLastRendTime / (float) dur * 100);
    }

    /**
     * 设置渲染器，为null时使用默认渲染器
     */
    public void setRenderer(Renderer2 mRenderer) {
        this.mRenderer = mRenderer == null ? DEFAULT_RENDERER : mRenderer;
    }

    public int getVideoSurfaceTextureId() {
        return mVideoTextureId;
    }

    /**
     * Null until the GL thread has created it, and null again after release().
     */
    public SurfaceTexture getVideoSurfaceTexture() {
        return mVideoSurfaceTexture;
    }


    public void setmISetCurrentTime(ISetCurrentTime iSetCurrentTime) {
        this.mISetCurrentTime = iSetCurrentTime;
    }

    /**
     * Zero for either dimension makes prepare_video_encoder use the first segment's size for both.
     */
    public void setOutputSize(int width, int height) {
        mOutputVideoWidth = width;
        mOutputVideoHeight = height;
    }

    /**
     * Changes only the encoder MIME type; on API 23 and above the AVC baseline profile and level
     * are still written into the format whatever the type.
     */
    public void setVideoMimeType(String mimeType) {
        mOutputVideoMimeType = mimeType;
    }

    public void setOnCompleteListener(CompleteListener listener) {
        mCompleteListener = listener;
    }

    // =============      INIT       =====================

    private Queue<Integer> mLockQueue = new LinkedList<>();

    /**
     * Zeroes the per-stage frame counters for a new run.
     */
    private void prepare_params() {
        audioExtractedFrameCount = 0;
        audioDecodedFrameCount = 0;
        audioEncodedFrameCount = 0;

        videoExtractedFrameCount = 0;
        videoDecodedFrameCount = 0;
        videoEncodedFrameCount = 0;
    }

    /**
     * Runs every AudioElem's init on its own pool thread and blocks until each one has either
     * added a token to mLockQueue or removed itself from mAudioList; a null list counts as
     * success.
     */
    private boolean prepare_mux_audios() throws IOException {
        if (mAudioList == null)
            return true;
        // Clears stale tokens from an earlier wait, because the wait below compares the token
        // count with the list size.
        synchronized (mLockQueue) {
            mLockQueue.clear();
        }
        // Skipped for an empty list, because a fixed thread pool of size zero throws
        // IllegalArgumentException.
        if (mAudioList.size() > 0) {
            ExecutorService executor = Executors.newFixedThreadPool(mAudioList.size());
            // Iterates over a copy, since failing workers remove their element from mAudioList
            // while tasks are still being submitted.
            for (final AudioElem audioElem : new LinkedList<>(mAudioList)) {
                executor.execute(new InitSampleThread(audioElem));
            }
            executor.shutdown();
            synchronized (mLockQueue) {
                // Failures shrink the list and successes add tokens, so the two sizes meet once
                // every worker has finished; both changes happen under this monitor and notify it.
                // Example: three elements with one failure end with two tokens and two elements.
                while (mLockQueue.size() != mAudioList.size()) {
                    Log.d(TAG, "mLockQueue.size not equals mAudioList.size,init_samples thread is waiting for sub threads to finish");
                    try {
                        mLockQueue.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d(TAG, "mLockQueue sub threads finished");
        }
        return true;
    }

    /**
     * Initialises all Mp4Elem segments in parallel and waits until every one has added its token
     * or been removed after failing. Returns false only when no list was set, and throws when
     * every segment failed.
     */
    private boolean prepare_mp4() throws IOException {
        if (mMp4sList == null) {
            return false;
        }
        synchronized (mLockQueue) {
            mLockQueue.clear();
        }
        if (mMp4sList.size() > 0) {
            //开启线程池
            ExecutorService executor = Executors.newFixedThreadPool(mMp4sList.size());
            // Same pattern as prepare_mux_audios: iterate over a copy, one pool thread per
            // segment, and failed segments removed from mMp4sList.
            for (final Mp4Elem mp4 : new LinkedList<>(mMp4sList)) {
                executor.execute(new InitMp4sThread(mp4));
            }
            executor.shutdown();
            synchronized (mLockQueue) {
                while (mLockQueue.size() != mMp4sList.size()) {
                    Log.d(TAG, "mLockQueue.size not equals prepare_videos.size,Init Videos Thread is waiting for sub threads to finish");
                    try {
                        mLockQueue.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Only successfully initialised segments remain after the wait, so an empty list here
            // means every segment failed.
            if (mMp4sList.isEmpty())
                throw new IOException("no video segment could be initialised");
            //得到第一段音频pts
            mAudioNextPts = mMp4sList.getFirst().getDuration();
            // Seeds the audio encoder timeline: chunk timestamps count from 0, and the first
            // segment boundary is the first segment's duration.
            mAudioOldPts = 0;

            Log.d(TAG, "mLockQueue sub threads finished");
        }
        return true;
    }


    /**
     * Moves both pipelines to the same segment; used once in prepare(), after which video and
     * audio advance separately on their own threads.
     */
    private boolean select_mp4(int i) {
        select_video(i);
        select_audio(i);
        return true;
    }

    /**
     * 切换到第i段视频
     */
    private boolean select_video(int i) {
        // Rejects out-of-range indexes and a reselect of the current segment, so an extractor is
        // never re-seeked in the middle of a read.
        if (i < 0 || i >= mMp4sList.size() || i == mVideoId)
            return false;
        mVideoId = i;
        // Tells the next input pass of videoDecodeStep to send this segment's size and rotation to
        // the renderer.
        isHaveChange = true;

        //本段视频开始pts为之前各段时长之和
        mVideoStartPts = 0;
        // Sums the durations of all earlier segments; e.g. durations 3000000 and 4000000 give the
        // third segment a start pts of 7000000.
        for (int j = 0; j < i; j++) {
            mVideoStartPts += mMp4sList.get(j).getDuration();
        }

        // Never starts behind the last rendered frame, so encoder timestamps do not go backwards
        // when a segment ran past its nominal duration; e.g. 3040000 rendered against 3000000
        // summed gives 3040000.
        if (mVideoStartPts < mLastRendTime)
            mVideoStartPts = mLastRendTime;
        mVideoExtractor = mMp4sList.get(i).getVideoExtractor();
        mVideoDecoderTrack = mMp4sList.get(i).getVideoDecoderTrack();
        mInputVideoHeight = mMp4sList.get(i).getHeight();
        mInputVideoWidth = mMp4sList.get(i).getWidth();

        mVideoStartTime = mMp4sList.get(i).getDecodeStart();
        mVideoEndTime = mMp4sList.get(i).getDecodeEnd();
        mVideoRate = mMp4sList.get(i).getVideoRate();

        // Per-segment reset: one rewind allowed again, pre-roll frames hidden again and the
        // first-pts base cleared.
        reseeked = false;
        isFrameValid = false;
        isVideoDecoderEnd = false;
        isVideoExtractorEnd = false;
        mVideoFirstPts = -1L;

        // Seeks to the sync frame at or before the start, so decoding begins on a keyframe; frames
        // before the start are then decoded but not drawn.
        if (mVideoStartTime > 0) {
            mVideoExtractor.seekTo(mVideoStartTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }

        Log.d(TAG, "select_video:" + i + ",mVideoStartTime:" + mVideoStartTime);
        return true;
    }

    /**
     * Audio counterpart of select_video: derives the segment's start pts, reads channel count and
     * rate from the track format and seeks to the decode start. Later segments are selected from
     * the audio decode thread.
     */
    private boolean select_audio(int j) {
        if (j < 0 || j >= mMp4sList.size() || j == mAudioId)
            return false;
        mAudioId = j;

        //本段音频开始pts为之前各段时长之和
        mAudioStartPts = 0;
        for (int i = 0; i < j; i++) {
            mAudioStartPts += mMp4sList.get(i).getDuration();
        }

        mAudioExtractor = mMp4sList.get(j).getAudioExtractor();
        mAudioDecoderTrack = mMp4sList.get(j).getAudioDecoderTrack();
        // Initial PCM layout; the decoder may still report a different one through a format
        // change.
        MediaFormat inputAudioFormat = mAudioExtractor.getTrackFormat(mAudioDecoderTrack);
        mAudioChannelCount = inputAudioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        mAudioHz = inputAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);

        mAudioStartTime = mMp4sList.get(j).getDecodeStart();
        mAudioEndTime = mMp4sList.get(j).getDecodeEnd();
        mAudioRatio = mMp4sList.get(j).getRatio();
        mAudioRate = mMp4sList.get(j).getAudioRate();
        mAudioFirstPts = -1;

        // SEEK_TO_CLOSEST_SYNC may land after the start; the pts mapping uses the first sample
        // actually read, so the timeline still begins at mAudioStartPts.
        if (mAudioStartTime > 0) {
            mAudioExtractor.seekTo(mAudioStartTime, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
        Log.d(TAG, "select_audio:" + j);
        return true;
    }

    /**
     * Replaces any running video decoder with one configured for the current segment's track,
     * rendering into a new Surface over the shared SurfaceTexture. It needs mVideoSurfaceTexture,
     * so the first call happens on the GL thread after that is created; later calls come from the
     * decode thread at segment changes.
     */
    private boolean prepare_video_decoder() throws IOException {
        MediaFormat inputVideoFormat = mVideoExtractor.getTrackFormat(mVideoDecoderTrack);
        String mime = inputVideoFormat.getString(MediaFormat.KEY_MIME);
        if (mVideoDecoder != null) {
            mVideoDecoder.stop();
            mVideoDecoder.release();
        }
        mVideoDecoder = MediaCodec.createDecoderByType(mime);
        if (mDecoderSurface != null) {
            mDecoderSurface.release();
        }
        mDecoderSurface = new Surface(mVideoSurfaceTexture);
        mVideoDecoder.configure(inputVideoFormat, mDecoderSurface, null, 0);
        mVideoDecoder.start();

        // Wakes a decode thread that is waiting in videoDecodeStep for the first decoder.
        synchronized (MUX_READY_LOCK) {
            mDecoderReady = true;
            MUX_READY_LOCK.notifyAll();     //唤醒解码线程
        }
        return true;
    }

    /**
     * About 8.4 bits per pixel; e.g. 1280 by 720 gives roughly 7.74 million bits per second.
     */
    private int calcBitRate() {
        int bitrate = (int) (8.4f * mOutputVideoWidth * mOutputVideoHeight);
        return bitrate;
    }

    private boolean prepare_video_encoder() throws IOException {
        // Falls back to the size of the segment selected in prepare(), which select_mp4(0) has set
        // before the GL thread starts.
        if (mOutputVideoWidth == 0 || mOutputVideoHeight == 0) {
            mOutputVideoWidth = mInputVideoWidth;
            mOutputVideoHeight = mInputVideoHeight;
        }
        MediaFormat outputVideoFormat = MediaFormat.createVideoFormat(mOutputVideoMimeType, mOutputVideoWidth, mOutputVideoHeight);
        outputVideoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, OUTPUT_VIDEO_COLOR_FORMAT);
        outputVideoFormat.setInteger(MediaFormat.KEY_BIT_RATE, calcBitRate());
        outputVideoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, OUTPUT_VIDEO_FRAME_RATE);
        outputVideoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, OUTPUT_VIDEO_IFRAME_INTERVAL);
        // From API 20 on the encoder is created by MIME type; older levels scan the codec list
        // instead.
        if (Build.VERSION.SDK_INT > 19) {
            // On API 23 and above, baseline profile at level 3.1 is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                outputVideoFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
                outputVideoFormat.setInteger(MediaFormat.KEY_LEVEL,
                        MediaCodecInfo.CodecProfileLevel.AVCLevel31);
            }
            mVideoEncoder = MediaCodec.createEncoderByType(mOutputVideoMimeType);
            mVideoEncoder.configure(outputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } else {
            MediaCodecInfo mediaCodecInfo = selectCodec(mOutputVideoMimeType);
            if (mediaCodecInfo == null) {
                return false;  // no appropriate codec could be found.
            }
            mVideoEncoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());
            mVideoEncoder.configure(outputVideoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }
        // Must come after configure and before start; EGL later draws into this surface.
        mOutputSurface = mVideoEncoder.createInputSurface();

        Bundle param = new Bundle();
        // Applies the same bitrate again at runtime on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            param.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, calcBitRate());
            mVideoEncoder.setParameters(param);
        }

        mPendingVideoEncoderOutputBuffers = new LinkedList<ByteBuffer>();
        mPendingVideoEncoderOutputBufferInfos = new LinkedList<MediaCodec.BufferInfo>();
        mVideoEncoder.start();
        return true;
    }

    /**
     * Only starts the GL thread; the encoder, EGL context, texture and first decoder are all built
     * on that thread in glRunnable.
     */
    private boolean prepare_video() throws IOException {
        if (isCopyVideo) {
            mGLThreadFlag = true;
            mGLThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    glRunnable();
                }
            });
            mGLThread.start();
        }

        return true;
    }

    /**
     * Like prepare_video_decoder, but decodes to byte buffers with no surface; called once in
     * prepare() and again at each audio segment change.
     */
    private boolean prepare_audio_decoder() throws IOException {
        MediaFormat inputAudioFormat = mAudioExtractor.getTrackFormat(mAudioDecoderTrack);
        String mime = inputAudioFormat.getString(MediaFormat.KEY_MIME);
        if (mAudioDecoder != null) {
            mAudioDecoder.stop();
            mAudioDecoder.release();
        }
        mAudioDecoder = MediaCodec.createDecoderByType(mime);
        mAudioDecoder.configure(inputAudioFormat, null, null, 0);
        mAudioDecoder.start();
        return true;
    }

    private static final int OUTPUT_AUDIO_CHANNEL_COUNT = 2;
    private static final String OUTPUT_AUDIO_MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    /**
     * 131072 bits per second AAC at 44100 Hz stereo; audioEdit converts every packet to this
     * layout before encoding.
     */
    private static final int OUTPUT_AUDIO_BIT_RATE = 128 * 1024;
    private static final int OUTPUT_AUDIO_SAMPLE_RATE_HZ = 44100;

    private boolean prepare_audio_encoder() throws IOException {
        MediaFormat outputAudioFormat =
                MediaFormat.createAudioFormat(OUTPUT_AUDIO_MIME_TYPE, OUTPUT_AUDIO_SAMPLE_RATE_HZ, OUTPUT_AUDIO_CHANNEL_COUNT);
        outputAudioFormat.setInteger(MediaFormat.KEY_BIT_RATE, OUTPUT_AUDIO_BIT_RATE);
        outputAudioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, OUTPUT_AUDIO_AAC_PROFILE);
        outputAudioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);

        // Same API split as the video encoder: by MIME type from API 20, otherwise through
        // selectCodec.
        if (Build.VERSION.SDK_INT > 19) {
            mAudioEncoder = MediaCodec.createEncoderByType(OUTPUT_AUDIO_MIME_TYPE);
            mAudioEncoder.configure(outputAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mAudioEncoder.start();
        } else {
            MediaCodecInfo mediaCodecInfo = selectCodec(OUTPUT_AUDIO_MIME_TYPE);
            if (mediaCodecInfo == null) {
                Log.e(TAG, "Unable to find an appropriate codec for " + OUTPUT_AUDIO_MIME_TYPE);
                return false;
            }
            mAudioEncoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());
            mAudioEncoder.configure(outputAudioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mAudioEncoder.start();
        }
        // Holds encoder output until the muxer has started.
        mPendingAudioEncoderOutputBuffers = new LinkedList<ByteBuffer>();
        mPendingAudioEncoderOutputBufferInfos = new LinkedList<MediaCodec.BufferInfo>();
        return true;
    }

    private boolean prepare_audio() throws IOException {
        prepare_audio_decoder();
        prepare_audio_encoder();
        return true;
    }

    /**
     * 提取器，渲染器初始化
     */
    public boolean prepare() throws IOException {
        // Order matters: the extra tracks and segments must be initialised before select_mp4(0)
        // reads extractors and formats from the first segment, and that selection must come before
        // prepare_video so the GL thread sees the input size.
        prepare_params();
        prepare_mux_audios();
        prepare_mp4();

        select_mp4(0);

        if (isCopyVideo) {
            prepare_video();
        }

        if (isCopyAudio) {
            prepare_audio();
        }

        // Format 0 is MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4. The boolean results of the
        // steps above are ignored, and false is returned in every case.
        if (isCopyAudio | isCopyVideo)
            mMuxer = new MediaMuxer(mOutputPath, 0);    //有音频或视频输出时创建复合器
        return false;
    }

    /**
     * Starts the audio thread, then a decode thread that drives video decoding, waits for audio,
     * releases everything and finalises the muxer; returns false at once without waiting.
     */
    public boolean start() {
        if (isCopyAudio) {
            isAudioEncodedEnd = false;
            // This thread runs audioRunnable, which starts the decode and edit threads and then
            // does the encoding itself.
            mAudioThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    audioRunnable();
                }
            });
            mAudioThread.start();
        }

        mCodecFlag = true;
        mDecodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (isCopyVideo) {
                    // The loop ends when every segment has been decoded, or when mCodecFlag is
                    // cleared because the decoder never became ready.
                    while (mCodecFlag && mDecodedCnt < mMp4sList.size()) {
                        videoDecodeStep();
                    }
                    Log.d(TAG, "videoDecodeStep finished");
                    try {
                        // One extra permit lets a GL thread blocked in acquire move on, so it can
                        // finish encoding and stop before the join.
                        mSem.release();
                        mGLThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "video finished, mVideoEncoderBufferInfo.presentationTimeUs:" + mVideoEncoderBufferInfo.presentationTimeUs);

                if (isCopyAudio) {
                    try {
                        //等待音频解码结束
                        while (!isAudioDecodedEnd) {
                            // Polls every 100 ms until the audio decode thread reports its end.
                            Thread.sleep(100);
                        }
                        // Wakes an edit thread waiting on an empty decoded queue so it can see the
                        // end flag.
                        synchronized (mDecodedQueue) {
                            mDecodedQueue.notifyAll();
                        }
                        //等待音频编辑结束
                        while (!isAudioEditedEnd) {
                            Thread.sleep(100);
                        }

                        // The same wake-up for an encode thread waiting on an empty edited queue,
                        // so it can queue end of stream.
                        if (isAudioEditedEnd) {
                            synchronized (mEditedQueue) {
                                mEditedQueue.notifyAll();
                            }
                        }
                        // Returns once audioEncodeStep has seen encoder end of stream.
                        mAudioThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "mAudioThread finished, mAudioEncoderBufferInfo.presentationTimeUs:" + mAudioEncoderBufferInfo.presentationTimeUs);
                }

                // Codecs and surfaces go first; the muxer is stopped only if it was started, since
                // stop on an unstarted MediaMuxer throws.
                release();

                if (isMuxStart)
                    mMuxer.stop();
                if (mMuxer != null)
                    mMuxer.release();

                // mCodecFlag is still true only when the decoder became ready, so a run that
                // failed video setup gets no callback.
                if (mCompleteListener != null && mCodecFlag)
                    mCompleteListener.onComplete(mOutputPath);

                mCodecFlag = false;
                Log.d(TAG, "finish mp4 operation");
            }
        });
        mDecodeThread.start();
        return false;
    }

    /**
     * Stops and releases codecs, surfaces and the SurfaceTexture and releases the current
     * extractors, nulling each so a second call does nothing. The extractor fields hold only those
     * of the last selected segments. Each decoder goes before the surface it renders into, and the
     * encoder before its input surface.
     */
    public boolean release() {
        if (mVideoDecoder != null) {
            mVideoDecoder.stop();
            mVideoDecoder.release();
            mVideoDecoder = null;
        }

        if (mDecoderSurface != null) {
            mDecoderSurface.release();
            mDecoderSurface = null;
        }

        if (mVideoSurfaceTexture != null) {
            mVideoSurfaceTexture.release();
            mVideoSurfaceTexture = null;
        }

        if (mVideoEncoder != null) {
            mVideoEncoder.stop();
            mVideoEncoder.release();
            mVideoEncoder = null;
        }

        if (mOutputSurface != null) {
            mOutputSurface.release();
            mOutputSurface = null;
        }

        if (mVideoExtractor != null) {
            mVideoExtractor.release();
            mVideoExtractor = null;
        }

        if (mAudioExtractor != null) {
            mAudioExtractor.release();
            mAudioExtractor = null;
        }

        if (mAudioDecoder != null) {
            mAudioDecoder.stop();
            mAudioDecoder.release();
            mAudioDecoder = null;
        }

        if (mAudioEncoder != null) {
            mAudioEncoder.stop();
            mAudioEncoder.release();
            mAudioEncoder = null;
        }

        return true;
    }

    /**
     * Per-index buffer lookup from API 21, array lookup before that; both return the codec's
     * buffer for the given index.
     */
    private ByteBuffer getInputBuffer(final MediaCodec codec, final int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getInputBuffer(index);
        } else
            return codec.getInputBuffers()[index];
    }

    private ByteBuffer getOutputBuffer(final MediaCodec codec, final int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getOutputBuffer(index);
        } else
            return codec.getOutputBuffers()[index];
    }


    /**
     * Runs until the final segment's decoder emits end of stream. Each pass fills free decoder
     * input buffers from the extractor and drains decoded PCM into mDecodedQueue; when a segment
     * other than the last has drained, it moves to the next segment and a new decoder.
     */
    private boolean audioDecodeStep() {
        long presentationTimeUs = 0;
        boolean sawEOS = false;
        while (true) {
            if (isAudioDecodedEnd)
                return isAudioDecodedEnd;

            // Feeds input until no buffer frees up within TIME_OUT or the segment ends; sawEOS is
            // local and is cleared after each segment switch.
            while (!isAudiosExtractorEnd && !sawEOS) {
                int inputBufIndex = mAudioDecoder.dequeueInputBuffer(TIME_OUT);
                if (inputBufIndex < 0) {
                    break;
                }
                ByteBuffer inputBuffer = getInputBuffer(mAudioDecoder, inputBufIndex);
                inputBuffer.clear();
                // The track is reselected before every read; reading then continues from the
                // extractor's current position.
                mAudioExtractor.selectTrack(mAudioDecoderTrack);
                int dataSize = mAudioExtractor.readSampleData(inputBuffer, 0);
                int flags = mAudioExtractor.getSampleFlags();

                if (dataSize >= 0) {
                    presentationTimeUs = mAudioExtractor.getSampleTime();
                    //以本段第一帧为起点，加上之前各段的时长
                    if (mAudioFirstPts < 0) {
                        // The first sample read anchors the segment at mAudioStartPts whatever its
                        // source pts.
                        mAudioFirstPts = presentationTimeUs;
                        mAudiosNowPts = mAudioStartPts;
                    } else {
                        // Remaps to the output timeline; e.g. earlier segments totalling 8000000,
                        // a first sample at 1000000 and a current sample at 1500000 give 8500000.
                        mAudiosNowPts = mAudioStartPts + (presentationTimeUs - mAudioFirstPts);
                    }

                    //seek到下一个，false表示到文件底部了
                    sawEOS = !mAudioExtractor.advance();
                } else {
                    // A negative size means the extractor has no more samples; the buffer is then
                    // queued with size 0.
                    sawEOS = true;
                }

                // A sample whose pts is at or past mAudioEndTime also ends the segment.
                if (!sawEOS) {
                    //超过本段结束时间则本段结束
                    sawEOS = presentationTimeUs >= mAudioEndTime;
                }

                // On the last segment end of stream goes to the codec in an empty buffer. Earlier
                // segments send it with their final sample and get a new decoder once drained.
                if (sawEOS && mAudioId == mMp4sList.size() - 1) {
                    mAudioDecoder.queueInputBuffer(inputBufIndex, 0, 0,
                            mAudiosNowPts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    isAudiosExtractorEnd = true;
                    break;
                }
                // Earlier segments arrive here even at their end, carrying the end flag on a
                // sample that has data.
                mAudioDecoder.queueInputBuffer(inputBufIndex, 0, dataSize >= 0 ? dataSize : 0,
                        mAudiosNowPts, sawEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : flags);

                audioExtractedFrameCount++;

                if (sawEOS) {
                    break;
                }
            }

            // Set only when the decoder emits end of stream, which happens once per segment.
            boolean drained = false;
            while (true) {
                int outputBufIndex = mAudioDecoder.dequeueOutputBuffer(mAudioDecoderBufferInfo, TIME_OUT);
                int length = mAudioDecoderBufferInfo.size;
                if (outputBufIndex >= 0) {
                    // Codec-config output carries no PCM; it is released and this drain pass ends.
                    if ((mAudioDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        mAudioDecoder.releaseOutputBuffer(outputBufIndex, false);
                        break;
                    }
                    // Copies the PCM out so the codec buffer can be released at once; the packet
                    // records the pts and the layout in force now.
                    if (length > 0) {
                        ByteBuffer outBuffer = getOutputBuffer(mAudioDecoder, outputBufIndex);
                        byte[] data = new byte[length];
                        outBuffer.get(data);

                        DataPacket dp = new DataPacket();
                        dp.pts = mAudioDecoderBufferInfo.presentationTimeUs;
                        dp.data = data;
                        dp.channels = mAudioChannelCount;
                        dp.hz = mAudioHz;

                        synchronized (mDecodedQueue) {
                            // Blocks while 100 packets are waiting; the edit thread notifies after
                            // each removal.
                            while (mDecodedQueue.size() >= DECODEMAXSIZE) {     //解码队列已满时等待
                                try {
                                    mDecodedQueue.wait();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            mDecodedQueue.add(dp);
                            mDecodedQueue.notifyAll();
                        }
                    }

                    audioDecodedFrameCount++;

                    mAudioDecoder.releaseOutputBuffer(outputBufIndex, false);
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // A layout change applies to packets produced after it; earlier packets keep
                    // the values they were stamped with.
                    decoderOutputAudioFormat = mAudioDecoder.getOutputFormat();
                    mAudioChannelCount = decoderOutputAudioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    mAudioHz = decoderOutputAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    break;
                } else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;
                }

                // Earlier segments also end here, but isAudiosExtractorEnd is still false for
                // them, so isAudioDecodedEnd stays false and only drained is set.
                if (outputBufIndex >= 0 && (mAudioDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    isAudioDecodedEnd = isAudiosExtractorEnd;
                    drained = true;
                    break;
                }
            }

            // A segment other than the last has ended and its decoder is drained: select the next
            // segment and rebuild the decoder for its format.
            if (drained && !isAudiosExtractorEnd) { //本段结束但还有下一段
                // Clears the local end flag so the input loop feeds the new segment; select_audio
                // seeks the new extractor before the decoder is rebuilt for its format.
                sawEOS = false;
                select_audio(mAudioId + 1);
                try {
                    prepare_audio_decoder();//换了音频解码器，先进行实例化，然后就和视频一样了
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One block of decoded PCM passed between the audio threads: 16-bit samples, a pts in
     * microseconds on the output timeline, and its channel count and sample rate.
     */
    private static final class DataPacket {
        private long pts;   //当前播放时间点
        private byte[] data;
        private int channels;
        private int hz;
    }

    /**
     * 调整音量
     *
     * @param sourceBytes
     * @param volume      0-63
     */
    private short adjustVolume(short sourceBytes, int volume) {
        // Scales the sample by v[volume % 10] times 10 to the power volume / 10, over 1000000000.
        // Volume 48 gives 100000 times 10000, a gain of exactly 1; volume 38 gives 0.1; volume 0
        // turns every sample into 0. The result is clamped to the short range.
        long result;
        int v[] = {
                15849, 19953, 25119, 31623, 39811,
                50119, 63096, 79433, 100000, 125893
        };
        // Steps outside 0..63 are clamped to the nearest end.
        if (volume < 0) volume = 0;
        else if (volume > 63) volume = 63;


        result = (sourceBytes * (long) v[volume % 10] * (long) Math.pow(10, volume / 10)) / 1000000000;
        if (result > Short.MAX_VALUE || result < Short.MIN_VALUE) {
            if (result > Short.MAX_VALUE) {
                result = Short.MAX_VALUE;

            } else if (result < Short.MIN_VALUE) {
                result = Short.MIN_VALUE;
            } else {
                result = 0;
            }
        }
        return (short) result;

    }


    /**
     * 计算两个short相加而产生饱和和无失真处理
     *
     * @param sourceBytes1
     * @param sourceBytes2
     */
    private short mix(short sourceBytes1, short sourceBytes2) {
        // Mixes two samples after shifting both into the unsigned range 0..65535. Mixing with 0
        // returns the other sample unchanged; two samples of 16384 give 24576 rather than 32768,
        // and two of -16384 give -24576.
        final int SIGNED_MIN = -32768;

        int a = sourceBytes1 - SIGNED_MIN;
        int b = sourceBytes2 - SIGNED_MIN;
        int m = 0;

        //两个都不小于0时
        if (a >= 32768 && b >= 32768) {
            // Both inputs are non-negative here; the product is taken in long because a and b can
            // both reach 65535, which overflows int.
            m = (a + b) * 2 - (int) ((long) a * b / 32768) - 65536;
        } else {
            // At least one of a and b is below 32768 here, so a*b stays below 2^31 and fits in
            // int.
            m = (a * b) / 32768;
        }
        // Clamps the one out-of-range result: 32767 mixed with 32767 gives m = 65536, which would
        // wrap to -32768.
        if (m == 65536) {
            m = 65535;
        }
        m += SIGNED_MIN;
        return (short) m;
    }

    /**
     * 判断音频数据是否为静音
     *
     * @param buf
     * @param castdb
     */
    private boolean isSilence(byte[] buf, double castdb) {
        // Reads little-endian 16-bit samples, takes the square root of their sum of squares and
        // expresses it in decibels against buf.length * 16384. An all-zero buffer gives log10 of
        // 0, negative infinity, so it is silent; 4096 bytes of constant 16384 give about -39 dB,
        // above -70, so not silent.
        int i = 0;
        long s = 0;
        short t;
        while (i < buf.length) {
            t = (short) ((buf[i] & 0xff) | ((buf[i + 1] & 0xff) << 8));
            s += t * t;
            i += 2;
        }
        double reslut = Math.log10(Math.pow(s, 0.5) / (i * 32768 / 2)) * 20;
        return reslut < castdb;
    }


    /**
     * Converts a packet to 16-bit stereo at 44100 Hz and, when extra tracks exist, mixes them in
     * frame by frame, writing into the working array and storing a copy of it in the packet.
     */
    private DataPacket audioEdit(DataPacket dp) {
        long pts = dp.pts;
        byte[] sample = dp.data;

        //立体声
        if (dp.channels == 1) { //单声道复制为左右声道
            // Each 16-bit mono sample is written twice, as left and right: bytes s0 s1 become s0
            // s1 s0 s1, doubling the length.
            byte[] sampletmp = new byte[sample.length * 2];
            for (int i = 0; i < sample.length; i++) {
                if (i % 2 == 0) {
                    sampletmp[i * 2] = sample[i];
                    sampletmp[i * 2 + 1] = sample[i + 1];
                } else {
                    sampletmp[i * 2] = sample[i - 1];
                    sampletmp[i * 2 + 1] = sample[i];
                }
            }
            sample = sampletmp;
        }
        //重采样到44.1kHz
        if (dp.hz != OUTPUT_AUDIO_SAMPLE_RATE_HZ) {
            // Runs after channel duplication, so mono input reaches the resampler as stereo.
            sample = new Resampler().reSample(sample, 16, dp.hz, OUTPUT_AUDIO_SAMPLE_RATE_HZ);
        }

        if (mAudioList != null && mAudioList.size() > 0) { //和其他音轨混播，一帧一帧的来
            // Stereo frames in the packet; e.g. 4096 bytes give 1024 frames.
            int incAudio = sample.length / 4;
            // Starts the packet one packet-length before pts: 1024 frames span 1024000000 / 44100
            // = 23219 microseconds; the result is clamped at 0.
            long pts_i = pts - incAudio * 1000 * 1000 / OUTPUT_AUDIO_SAMPLE_RATE_HZ;
            if (pts_i < 0)
                pts_i = 0;
            int frameBytes = incAudio * 4;
            // Silence is judged once for the whole packet; a silent main track is left out of the
            // mix, so only the extra tracks remain.
            boolean isS = isSilence(sample, SILENCE_THRESHOLD);  //主音轨是否静音
            for (int i = 0; i < frameBytes; i += 4) {  //立体声一帧4个字节
                //依次提取主音轨一帧的左右声道的数据，静音或占比为0时按0处理
                short left_old;
                short right_old;
                // A ratio of 0 also zeroes the main samples before mixing.
                if (mAudioRatio > 0 && !isS) {
                    left_old = (short) (sample[i] & 0xff | sample[i + 1] << 8 & 0xff00);
                    right_old = (short) (sample[i + 2] & 0xff | sample[i + 3] << 8 & 0xff00);
                } else {
                    left_old = 0;
                    right_old = 0;
                }
                // Starts at 0, so the first extra track that is loud enough is taken as it is
                // rather than mixed.
                short left = 0, right = 0;

                // Time of this frame; e.g. frame 441 (i = 1764) sits 10000 microseconds after
                // pts_i.
                long pts_c = pts_i + (i / 4 * 1000 * 1000 / OUTPUT_AUDIO_SAMPLE_RATE_HZ);
                for (AudioElem au : mAudioList) {
                    long muxStart = au.getMuxStart();
                    long muxEnd = au.getMuxEnd();
                    boolean loop = au.getLoop();
                    int size = au.getSize();
                    int step = au.getStep();

                    //对于循环音频，需要确定播放点
                    long pts_c_copy = pts_c;
                    // Looping tracks past muxEnd wrap back into their window; mux bounds are in
                    // milliseconds, hence the factor 1000. E.g. muxStart 0, muxEnd 10000 and pts
                    // 25000000 map to 5000000.
                    if (loop && pts_c >= muxEnd * 1000 && muxEnd > muxStart) {
                        //开头位置 + (时间点 - 末尾点) % (末尾点-开头点)
                        pts_c_copy = muxStart * 1000 + (pts_c - muxEnd * 1000) % (muxEnd * 1000 - muxStart * 1000);
                    }

                    // 在时间内且有音频，和前面的音轨形成叠加

                    if (muxEnd * 1000 > pts_c_copy && pts_c_copy >= muxStart * 1000 && step < size) {
                        //对每一个音频文件进行混音
                        short left_c = au.getLeft();
                        short right_c = au.getRight();
                        // Mixes only when both the track sample and the running sum reach
                        // MIX_LEAST; a running sum of 0 is replaced by a loud enough track sample,
                        // and quieter samples are skipped.
                        if (Math.abs(left_c) >= MIX_LEAST && Math.abs(left) >= MIX_LEAST) {  //规避噪点，有效时才混音
                            left = mix(left, left_c);
                        } else if (left == 0 && Math.abs(left_c) >= MIX_LEAST) {
                            left = left_c;
                        }
                        if (Math.abs(right_c) >= MIX_LEAST && Math.abs(right) >= MIX_LEAST) {
                            right = mix(right, right_c);
                        } else if (right == 0 && Math.abs(right_c) >= MIX_LEAST) {
                            right = right_c;
                        }
                        // Called once for every frame that falls inside the track's window while
                        // step is below size, whether or not its sample was used.
                        au.nextStep();  //坐标递增
                    }
                }

                // The main track is scaled by mAudioRatio and mixed in last, after every extra
                // track.
                if (!isS) {//主音轨非静音时才混入
                    //先对左右声道进行调解
                    left_old = adjustVolume(left_old, mAudioRatio);
                    right_old = adjustVolume(right_old, mAudioRatio);

                    //再进行合混，ratio为音轨占比
                    left = mix(left, left_old);
                    right = mix(right, right_old);
                }
                //取最低8位，换&0xff，拼回实现
                sample[i] = (byte) (left & 0xff);
                // Writes the mixed frame back into the array, little-endian, in place.
                sample[i + 1] = (byte) ((left & 0xff00) >> 8);
                sample[i + 2] = (byte) (right & 0xff);
                sample[i + 3] = (byte) ((right & 0xff00) >> 8);
            }
        }
        dp.data = sample.clone();
        return dp;
    }

    /**
     * Output pts where the current audio segment's chunk timeline starts; chunk timestamps are
     * this plus the time covered by bytes queued since.
     */
    private long mAudioOldPts;
    /**
     * Counts frames ready for the GL thread: onFrameAvailable adds one per rendered frame, and the
     * decode thread adds extra permits at segment changes and at shutdown so a blocked GL loop can
     * pass acquire.
     */
    private Semaphore mSem = new Semaphore(0);

    /**
     * Moves packets from the decoded queue through audioEdit to the edited queue until decoding
     * has ended and the decoded queue is empty, then marks editing done and wakes the encoder.
     */
    private void audioEditStep() {
        while (!isAudioEditedEnd) {
            // A check without the lock; the same test is repeated under the queue lock below.
            if (isAudioDecodedEnd && mDecodedQueue.isEmpty()) {
                isAudioEditedEnd = true;

                synchronized (mEditedQueue) {
                    mEditedQueue.notifyAll();
                }
                return;
            }

            DataPacket dp;
            synchronized (mDecodedQueue) {
                // The end flag in this condition lets the wake-up from start() end this wait once
                // decoding has finished.
                while (mDecodedQueue.isEmpty() && !isAudioDecodedEnd) {
                    try {
                        mDecodedQueue.wait();   //阻塞当前线程，直到解码器有数据
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mDecodedQueue.isEmpty() && isAudioDecodedEnd) {  //解码队列没东西。解码完成
                    isAudioEditedEnd = true;

                    synchronized (mEditedQueue) {
                        mEditedQueue.notifyAll();
                    }
                    return;
                }
                dp = mDecodedQueue.remove();
                // Wakes the decode thread if it is waiting on a full queue.
                mDecodedQueue.notifyAll();
            }

            // Editing happens outside both locks, so the other two stages are not held up
            // meanwhile.
            dp = audioEdit(dp);

            synchronized (mEditedQueue) {
                // Waits while the edited queue is full.
                while (mEditedQueue.size() == EDITMAXSIZE) {
                    try {
                        mEditedQueue.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mEditedQueue.add(dp);
                mEditedQueue.notifyAll();
            }
        }
    }


    /**
     * 分包编码
     */
    private boolean audioEncodeStep() {
        // Takes edited packets, slices them into SAMPLE_SIZE chunks with their own timestamps, and
        // writes encoder output to the muxer, buffering it until the muxer starts. Once the edited
        // queue is empty and editing is done, it sends end of stream and returns after draining it.
        long presentationTimeUs = 0;
        // Once set, the next pass queues an empty packet flagged end of stream and then only
        // drains until the encoder echoes it.
        boolean inputEOS = false;
        while (true) {
            if (isAudioEncodedEnd)
                return isAudioEncodedEnd;

            DataPacket dp;  //需要编码的数据
            synchronized (mEditedQueue) {
                // Waits for edited data; once editing is done and the queue is empty, a
                // zero-length packet stamped with the last chunk timestamp is built instead.
                while (mEditedQueue.isEmpty()) {
                    if (isAudioEditedEnd) {  //音频编辑完成
                        inputEOS = true;
                        break;
                    }
                    try {
                        mEditedQueue.wait();    //阻塞当前线程,直到编辑线程有数据
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (inputEOS) {
                    dp = new DataPacket();
                    dp.data = new byte[0];
                    dp.pts = presentationTimeUs;
                } else {
                    dp = mEditedQueue.remove();
                }
                mEditedQueue.notifyAll();
            }

            byte[] sample = dp.data;
            // The chunk count rounds up: 8192 bytes give 2, 4097 give 2, and the empty end packet
            // gives (-1) / 4096 + 1 = 1, because integer division truncates toward zero.
            int parkaes = (sample.length - 1) / SAMPLE_SIZE + 1; //分包数，不满一个包按一个包算

            for (int i = 0; i < parkaes; i++) {
                int index = mAudioEncoder.dequeueInputBuffer(TIME_OUT);

                // No free input buffer yet, so the same chunk is retried.
                if (index < 0) {
                    i--;
                    continue;
                }

                ByteBuffer inputBuffer = getInputBuffer(mAudioEncoder, index);
                inputBuffer.clear();
                inputBuffer.position(0);

                int length;
                // A packet that fits one chunk keeps its own pts and does not advance the byte
                // count.
                if (parkaes == 1) {  //data not bigger than pass. get all data
                    length = sample.length;
                    presentationTimeUs = dp.pts;
                } else {
                    // The last chunk may be shorter: 5000 bytes split into 4096 and 904.
                    length = sample.length - i * SAMPLE_SIZE;
                    if (length > SAMPLE_SIZE)
                        length = SAMPLE_SIZE;
                    // The packet has passed the next segment boundary, so timing restarts at that
                    // boundary, or at the previous chunk time if that is later, and the next
                    // boundary becomes the first cumulative duration beyond it.
                    if (dp.pts > mAudioNextPts) {
                        //进入下一段，以下一段起点为基线
                        if (mAudioNextPts > presentationTimeUs)
                            presentationTimeUs = mAudioNextPts;

                        mAudioOldPts = presentationTimeUs;
                        //下一基线为之前各段总时长
                        long du = 0;
                        // E.g. durations 3000000 and 4000000 with mAudioOldPts at 3000000: 3000000
                        // is not greater, so the next boundary becomes 7000000.
                        for (int j = 0; j < mMp4sList.size(); j++) {
                            du += mMp4sList.get(j).getDuration();
                            if (du > mAudioOldPts) {
                                mAudioNextPts = du;
                                break;
                            }
                        }
                        //清空已编码的总byte
                        audioEncodedPackages = 0;

                    } else {
                        // Time covered by the bytes already queued: integer division first gives
                        // frames, e.g. 8192 bytes is 2048 frames, times about 22.676 microseconds,
                        // rounded up to 46440.
                        long SAMPLE_PTS = (long) Math.ceil(audioEncodedPackages / (2 * 2) * (1000 * 1000 / (double) OUTPUT_AUDIO_SAMPLE_RATE_HZ));
                        presentationTimeUs = mAudioOldPts + SAMPLE_PTS;
                    }
                    // Counted after the timestamp, so each chunk is stamped with the time at which
                    // its first byte starts.
                    audioEncodedPackages += length;

                }

                inputBuffer.put(sample, i * SAMPLE_SIZE, length);

                // Data chunks are flagged as key frames; the end-of-stream chunk carries only the
                // end flag.
                mAudioEncoder.queueInputBuffer(index, 0, length,
                        presentationTimeUs, inputEOS ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : MediaCodec.BUFFER_FLAG_KEY_FRAME);

                // Drains encoder output after every chunk; before end of input it stops at the
                // first empty poll, and after it keeps polling until the end-of-stream buffer
                // appears.
                while (true) {
                    int outBufIndex = mAudioEncoder.dequeueOutputBuffer(mAudioEncoderBufferInfo, TIME_OUT);
                    if (outBufIndex >= 0) {
                        ByteBuffer outBuffer = getOutputBuffer(mAudioEncoder, outBufIndex);

                        // Codec-config output is released without being written, and the drain
                        // pass ends.
                        if ((mAudioEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            mAudioEncoder.releaseOutputBuffer(outBufIndex, false);
                            break;
                        }

                        if (mAudioEncoderBufferInfo.size > 0) {
                            // Once the muxer has started, held buffers are written first, so
                            // samples reach the muxer in encode order.
                            if (isMuxStart) {
                                while (true) {
                                    MediaCodec.BufferInfo poll = mPendingAudioEncoderOutputBufferInfos.poll();
                                    if (poll == null)
                                        break;
                                    ByteBuffer p = mPendingAudioEncoderOutputBuffers.poll();
                                    synchronized (MUX_LOCK) {
                                        mMuxer.writeSampleData(mAudioEncoderTrack, p, poll);
                                    }
                                    p.clear();
                                }
                                synchronized (MUX_LOCK) {
                                    mMuxer.writeSampleData(mAudioEncoderTrack, outBuffer, mAudioEncoderBufferInfo);
                                }
                            } else {
                                // Before the start the data must be copied out, because the codec
                                // reuses its buffer after release.
                                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                                bufferInfo.set(mAudioEncoderBufferInfo.offset,
                                        mAudioEncoderBufferInfo.size,
                                        mAudioEncoderBufferInfo.presentationTimeUs,
                                        mAudioEncoderBufferInfo.flags);
                                mPendingAudioEncoderOutputBufferInfos.add(bufferInfo);
                                ByteBuffer p = ByteBuffer.allocate(outBuffer.remaining());
                                p.put(outBuffer);
                                p.flip();
                                mPendingAudioEncoderOutputBuffers.add(p);
                            }
                        }
                        outBuffer.clear();
                        mAudioEncoder.releaseOutputBuffer(outBufIndex, false);
                        audioEncodedFrameCount++;
                        // Encoder end of stream ends the whole encode step at the next check of
                        // the outer loop.
                        if ((mAudioEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            isAudioEncodedEnd = true;
                            break;
                        }
                    } else if (outBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        if (!inputEOS)
                            break;
                    } else if (outBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat audioFormat = mAudioEncoder.getOutputFormat();
                        if (encoderOutputAudioFormat == null) {
                            synchronized (MUX_LOCK) {   //配置比较耗时，此处加锁
                                mAudioEncoderTrack = mMuxer.addTrack(audioFormat);
                                encoderOutputAudioFormat = audioFormat;
                                // Starts the muxer only if it has not started and the video track
                                // already exists or video is not copied; otherwise the loop goes
                                // on, and the video encoder starts the muxer after adding its
                                // track.
                                if (isMuxStart || !(mVideoEncoderTrack >= 0) & isCopyVideo)
                                    continue;
                                else {
                                    isMuxStart = true;
                                    mMuxer.start();
                                    MUX_LOCK.notifyAll();
                                }
                            }
                        } else {
                            Log.e(TAG, "不能多次改变OUTPUT_FORMAT，muxer addTrack,start会异常！！");
                        }
                    }
                }
            }
        }
    }

    /**
     * Launches the decode and edit threads and runs the encoder on the calling thread, so it
     * returns only once encoding has ended.
     */
    private boolean audioRunnable() {
        if (!isAudioDecodedEnd) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    audioDecodeStep();
                }
            }).start();
        }

        if (!isAudioEditedEnd) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    audioEditStep();
                }
            }).start();
        }

        return !isAudioEncodedEnd ? audioEncodeStep() : false;
    }

    /**
     * One step of video decoding on the decode thread: queue at most one sample, drain decoder
     * output, render each valid frame and wait for the GL thread to draw it, and move to the next
     * segment after end of stream. Returns whether every segment is done.
     */
    private boolean videoDecodeStep() {
        // The first decoder is built on the GL thread, so the first call waits for it or for the
        // GL thread to give up.
        if (!mDecoderReady) {    //解码器还没准备好
            synchronized (MUX_READY_LOCK) {
                try {
                    while (!mDecoderReady && mGLThreadFlag)
                        MUX_READY_LOCK.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The GL thread failed to set up; clearing mCodecFlag ends the loop in start().
            if (!mDecoderReady) {
                mCodecFlag = false;
                return isVideosExtractorEnd;
            }
        }
        if (!isVideoExtractorEnd) {

            int inputBufIndex = mVideoDecoder.dequeueInputBuffer(TIME_OUT);
            if (inputBufIndex >= 0) {
                ByteBuffer inputBuffer = getInputBuffer(mVideoDecoder, inputBufIndex);
                inputBuffer.clear();

                mVideoExtractor.selectTrack(mVideoDecoderTrack);

                // Done on the first input buffer of a segment, so the renderer learns the new size
                // and rotation before frames of that segment are drawn.
                if (isHaveChange) { //视频发生了变化，重新设置纹理位置
                    mRenderer.setFirstTexturePosition(mMp4sList.get(mVideoId).getWidth(),
                            mMp4sList.get(mVideoId).getHeight(),
                            mMp4sList.get(mVideoId).getRotation());
                    isHaveChange = false;
                }

                int sampleSize = mVideoExtractor.readSampleData(inputBuffer, 0);
                long presentationTimeUs = mVideoExtractor.getSampleTime();
                int flags = mVideoExtractor.getSampleFlags();

                //第一帧晚于开始时间时，回到文件开头重新读取一次
                if (mVideoFirstPts < 0 && presentationTimeUs > mVideoStartTime && !reseeked) {
                    // When the first sample after the seek lies past the decode start, the file is
                    // rewound once to 0 so frames before the start can be reached; e.g. a start of
                    // 2000000 with a first sample at 2500000 triggers it.
                    mVideoExtractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    inputBuffer.clear();
                    sampleSize = mVideoExtractor.readSampleData(inputBuffer, 0);
                    presentationTimeUs = mVideoExtractor.getSampleTime();
                    flags = mVideoExtractor.getSampleFlags();
                }
                // Set after the first sample either way, so only the first sample of a segment can
                // trigger the rewind.
                reseeked = true;

                boolean sawInputEOS = false;

                // With no sample left, end of stream is sent in an empty buffer.
                if (sampleSize < 0) {   //到尽头了
                    isVideoExtractorEnd = true;
                    sawInputEOS = true;
                    sampleSize = 0;
                }

                Log.d(TAG, "mVideoDecoder.queueInputBuffer, pts:" + presentationTimeUs + ", mVideoStartPts:" + mVideoStartPts
                        + ", sawInputEOS:" + sawInputEOS + ", mVideoEndTime:" + mVideoEndTime);

                if (!sawInputEOS) {
                    //超过本段结束时间或没有下一帧时，本段提取结束
                    isVideoExtractorEnd = presentationTimeUs > mVideoEndTime || !mVideoExtractor.advance();
                }

                // The sample that passes mVideoEndTime, or is the last one, carries the end flag
                // together with its data.
                mVideoDecoder.queueInputBuffer(inputBufIndex, 0, sampleSize,
                        presentationTimeUs,
                        isVideoExtractorEnd ?
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM : flags);
            }

            // Counted on every call while extraction continues, even when no input buffer was
            // free.
            videoExtractedFrameCount++;
        }

        // Drains until no output arrives within TIME_OUT, a format change or codec config appears,
        // or this segment reaches end of stream.
        while (!isVideoDecoderEnd) {
            int outputBufIndex = mVideoDecoder.dequeueOutputBuffer(mVideoDecoderBufferInfo, TIME_OUT);
            if (outputBufIndex >= 0) {
                if ((mVideoDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mVideoDecoder.releaseOutputBuffer(outputBufIndex, false);
                    break;
                }

                if (mVideoDecoderBufferInfo.size > 0) { //解码出来的视频帧存在
                    // Pre-roll frames pin the timeline at the segment start and, until a valid
                    // frame has been seen in this segment, are released without rendering.
                    if (mVideoDecoderBufferInfo.presentationTimeUs < mVideoStartTime) {
                        mLastRendTime = mVideoStartPts;
                    } else {

                        isFrameValid = true;

                        if (mVideoFirstPts <= 0) {
                            mVideoFirstPts = mVideoDecoderBufferInfo.presentationTimeUs;
                        }

                        // Offsets from the first valid frame; e.g. segment start pts 5000000,
                        // first valid frame at 2000000 and this frame at 2040000 give 5040000.
                        mLastRendTime = mVideoStartPts + (mVideoDecoderBufferInfo.presentationTimeUs - mVideoFirstPts);
                    }

                    Log.d(TAG, "video Decoder mOutputIndex:" + outputBufIndex + ",info.size:" + mVideoDecoderBufferInfo.size + ", mLastRendTime:" + mLastRendTime + ", mVideoStartPts:" + mVideoStartPts + ", mVideoFirstPts:" + mVideoFirstPts + ", presentationTimeUs:" + mVideoDecoderBufferInfo.presentationTimeUs);

                    // Holding the lock across render and wait means the GL thread cannot enter and
                    // notify before this thread waits, so the wake-up is not lost, and only one
                    // frame is in flight at a time.
                    synchronized (MUX_REND_LOCK) { //有效帧渲染后等待渲染线程notifyAll
                        try {
                            if (isFrameValid) {
                                mVideoDecoder.releaseOutputBuffer(outputBufIndex, true);
                                MUX_REND_LOCK.wait();
                            } else {
                                mVideoDecoder.releaseOutputBuffer(outputBufIndex, false);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {  //空帧，不渲染
                    mVideoDecoder.releaseOutputBuffer(outputBufIndex, false);
                }

                // End of stream for this segment; the final segment also sets
                // isVideosExtractorEnd.
                if ((mVideoDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    //此次该片段解码器结束
                    isVideoDecoderEnd = true;
                    mDecodedCnt++;
                    isVideosExtractorEnd = mDecodedCnt == mMp4sList.size();
                }

                videoDecodedFrameCount++;

            } else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                decoderOutputVideoFormat = mVideoDecoder.getOutputFormat();
                break;
            }
        }
        // Before switching, one permit is added so a GL thread blocked in acquire can move on; the
        // next segment and its decoder are then set up on this thread.
        if (isVideoDecoderEnd && mVideoId < mMp4sList.size() - 1) { //尚未到达最后片段，继续提取转换
            mSem.release();
            select_video(mVideoId + 1);
            try {
                prepare_video_decoder();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return isVideosExtractorEnd;
    }


    /**
     * Drains all available encoder output on the GL thread, writing to the muxer or to the pending
     * lists, and adds the video track on the first format change.
     */
    private boolean videoEncodeStep() {
        int outputBufIndex;

        while (true) {
            outputBufIndex = mVideoEncoder.dequeueOutputBuffer(mVideoEncoderBufferInfo, TIME_OUT);

            if (outputBufIndex >= 0) { //编码返回帧大于0
                ByteBuffer outBuffer = getOutputBuffer(mVideoEncoder, outputBufIndex);
                if ((mVideoEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mVideoEncoder.releaseOutputBuffer(outputBufIndex, false);
                    break;
                }

                // Flushes held buffers ahead of the current one so samples keep encode order.
                if (isMuxStart) {   //muxer已经开始
                    while (true) {
                        MediaCodec.BufferInfo poll = mPendingVideoEncoderOutputBufferInfos.poll();
                        if (poll == null) {
                            break;
                        }
                        ByteBuffer p = mPendingVideoEncoderOutputBuffers.poll();
                        synchronized (MUX_LOCK) {
                            Log.d(TAG, "video Encoder poll write info.size:" + poll.size + ",presentationTime:" + poll.presentationTimeUs);
                            mMuxer.writeSampleData(mVideoEncoderTrack, p, poll);
                        }
                        p.clear();
                    }
                    synchronized (MUX_LOCK) {
                        Log.d(TAG, "video Encoder write info.size:" + mVideoEncoderBufferInfo.size + ",presentationTime:" + mVideoEncoderBufferInfo.presentationTimeUs);
                        mMuxer.writeSampleData(mVideoEncoderTrack, outBuffer, mVideoEncoderBufferInfo);
                    }

                } else {
                    // Copies the data, since the codec takes its buffer back on release.
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    info.set(mVideoEncoderBufferInfo.offset,
                            mVideoEncoderBufferInfo.size,
                            mVideoEncoderBufferInfo.presentationTimeUs,
                            mVideoEncoderBufferInfo.flags);
                    mPendingVideoEncoderOutputBufferInfos.add(info);
                    ByteBuffer p = ByteBuffer.allocate(outBuffer.remaining());
                    p.put(outBuffer);
                    p.flip();
                    mPendingVideoEncoderOutputBuffers.add(p);
                }

                mVideoEncoder.releaseOutputBuffer(outputBufIndex, false);
                videoEncodedFrameCount++;

                // Encoder end of stream follows signalEndOfInputStream; when every segment has
                // been decoded it stops the GL loop.
                if ((mVideoEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    isVideoEncoderDone = true;
                    if (mMp4sList.size() == mDecodedCnt) {
                        mGLThreadFlag = false;
                        Log.d(TAG, "video all encoder: EOS");
                    }
                }

            } else if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // should happen before receiving buffers, and should only happen once
                MediaFormat videoFormat = mVideoEncoder.getOutputFormat();
                if (encoderOutputVideoFormat == null) {
                    synchronized (MUX_LOCK) {   //配置比较耗时，此处加锁
                        mVideoEncoderTrack = mMuxer.addTrack(videoFormat);
                        encoderOutputVideoFormat = videoFormat;
                        // Parsed as !isMuxStart && (audio track exists || audio not copied):
                        // whichever of the two tracks arrives second starts the muxer.
                        if (!isMuxStart && !(mAudioEncoderTrack < 0) | !isCopyAudio) {
                            isMuxStart = true;
                            mMuxer.start();
                        }
                    }
                } else {
                    Log.e(TAG, "不能多次改变OUTPUT_FORMAT，muxer addTrack,start会异常！！");
                }
            }
        }
        return isVideoEncoderDone;
    }

    /**
     * Adds one permit for each frame the decoder renders into the texture; the texture itself is
     * read only on the GL thread.
     */
    private SurfaceTexture.OnFrameAvailableListener mFrameAvaListener = new SurfaceTexture.OnFrameAvailableListener() {

        @Override
        public void onFrameAvailable(SurfaceTexture arg0) {
            mSem.release();
        }
    };

    /**
     * Set by select_video, cleared by videoDecodeStep after it has passed the segment's size and
     * rotation to the renderer.
     */
    boolean isHaveChange = false;

    /**
     * Body of the GL thread. It builds the encoder, the EGL context, the texture and the first
     * decoder, then loops: wait for a frame, update the texture, draw, stamp, drain the encoder
     * and swap to submit, until the encoder reports end of stream after the last segment.
     */
    private void glRunnable() {
        boolean encoderReady = false;
        try {
            encoderReady = prepare_video_encoder();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // EGL draws into the encoder's input surface, so drawn frames become encoder input.
        mEGLHelper.setSurface(mOutputSurface);

        //EGL创建
        if (!encoderReady || !mEGLHelper.createGLES(mOutputVideoWidth, mOutputVideoHeight)) {

            // If the encoder or EGL cannot be created the thread ends without drawing and wakes
            // the decode thread so it stops waiting.
            synchronized (MUX_READY_LOCK) {
                mGLThreadFlag = false;
                MUX_READY_LOCK.notifyAll();
            }
            return;
        }
        //回调GLViewRender
        mRenderer.onCreate(mOutputVideoWidth, mOutputVideoHeight);

        // The texture id and SurfaceTexture are made on this thread because they belong to the EGL
        // context created here.
        mVideoTextureId = mEGLHelper.createTextureIDS(1)[0];
        mVideoSurfaceTexture = new SurfaceTexture(mVideoTextureId);
        mVideoSurfaceTexture.setOnFrameAvailableListener(mFrameAvaListener);

        try {
            // Built only now because the decoder renders into a Surface over this SurfaceTexture.
            prepare_video_decoder();
        } catch (IOException e) {
            e.printStackTrace();
        }

        while (mGLThreadFlag) {
            // After a segment's end the loop stops waiting for frames and only drains the encoder,
            // until the decode thread switches to the next segment.
            if (!isVideoDecoderEnd) {
                try {
                    // One permit per rendered frame, or one of the extra permits given at segment
                    // ends and at shutdown.
                    mSem.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (MUX_REND_LOCK) {
                    // Inside MUX_REND_LOCK, so the decode thread waiting there resumes only after
                    // this frame is drawn and stamped; mLastRendTime is turned from microseconds
                    // into the nanoseconds EGL takes.
                    mVideoSurfaceTexture.updateTexImage();
                    //更新时间戳
                    if (mISetCurrentTime != null)
                        mISetCurrentTime.setCuureentTime(mVideoSurfaceTexture.getTimestamp());
                    //回调cb
                    mRenderer.onDraw();
                    //设置当前时间戳
                    mEGLHelper.setPresentationTime(mLastRendTime * 1000);

                    Log.d(TAG, "glRunnable mLastRendTime: " + mLastRendTime);

                    MUX_REND_LOCK.notifyAll();//激活解码线程继续请求数据
                }
            }

            // Drains encoder output on every pass, including passes without a new frame.
            videoEncodeStep();

            // Sent once, after every segment has been decoded; the encoder's end-of-stream output
            // later clears mGLThreadFlag.
            if (mDecodedCnt == mMp4sList.size() && !isSendEncodeEnd) { //当所有视频均已解码
                isSendEncodeEnd = true;
                mVideoEncoder.signalEndOfInputStream();
            }

            // The swap submits the drawn frame to the encoder with the presentation time set
            // above.
            mEGLHelper.swapBuffers();
        }

        // Tears down EGL on the thread that created it before telling the renderer.
        mEGLHelper.destroyGLES();
        mRenderer.onDestroy();
    }

    /**
     * Called on the decode thread after codecs and muxer are released, and only for a run whose
     * decoder became ready.
     */
    public interface CompleteListener {

        /**
         * callback when mp4 operate completed.
         *
         * @param path the output file path.
         */
        void onComplete(String path);
    }

    /**
     * Task run by the pool in prepare_mux_audios: a successful init adds a token to mLockQueue, a
     * failure removes the element from mAudioList, and both notify the waiter under the mLockQueue
     * monitor.
     */
    private class InitSampleThread extends Thread {
        private AudioElem elem;

        private InitSampleThread(AudioElem audioElem) {
            elem = audioElem;
        }

        @Override
        public void run() {
            try {
                elem.init();
                synchronized (mLockQueue) {
                    mLockQueue.add(0);
                    mLockQueue.notifyAll();
                }
            } catch (Exception e) {
                synchronized (mLockQueue) {
                    mAudioList.remove(elem);
                    mLockQueue.notifyAll();
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Same task for Mp4Elem in prepare_mp4; a failed segment is removed from mMp4sList.
     */
    private class InitMp4sThread extends Thread {
        private Mp4Elem elem;

        private InitMp4sThread(Mp4Elem elem) {
            this.elem = elem;
        }

        @Override
        public void run() {
            try {
                elem.init();
                synchronized (mLockQueue) {
                    mLockQueue.add(0);
                    mLockQueue.notifyAll();
                }
            } catch (Exception e) {
                synchronized (mLockQueue) {
                    mMp4sList.remove(elem);
                    mLockQueue.notifyAll();
                }
                e.printStackTrace();
            }
        }
    }
}
