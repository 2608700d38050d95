/*
 * Transcodes or previews a sequence of MP4 entries as one continuous timeline, optionally mixing
 * extra audio files into the soundtrack. Callers set the entry list, the audio list, and an output
 * path or window surface, then call prepare(), start(), waitProcessFinish() or stop(), and finally
 * release(). A decode thread feeds video samples to a decoder that renders into a SurfaceTexture,
 * and a semaphore wakes a GL thread that draws each frame through the Renderer into either the
 * encoder's input surface or the window surface. Audio flows through three threads joined by two
 * bounded queues: decode, then mix/resample, then AAC encoding or AudioTrack playback. Encoded
 * tracks share one MediaMuxer guarded by MUX_LOCK, which starts only after every copied track has
 * been added; earlier output waits in pending lists.
 */
package com.garlenia.codec.mp4processor.halo;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.media.MediaMuxer.OutputFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;

import com.garlenia.codec.utils.AudioElem;
import com.garlenia.codec.utils.Mp4Elem;
import com.garlenia.codec.utils.Resampler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class Mp4Processor {
    private static final String TAG = Mp4Processor.class.getSimpleName();
    private static final boolean VERBOSE = false; //log

    //output of encoder
    private static final String OUTPUT_AUDIO_MIME_TYPE      = "audio/mp4a-latm"; // Advanced Audio Coding
    private static final int OUTPUT_AUDIO_CHANNEL_COUNT     = 2;
    /**
     * 64 * 1024 gives 65536 bits per second for the AAC encoder.
     */
    private static final int OUTPUT_AUDIO_BIT_RATE          = 64 * 1024;
    private static final int OUTPUT_AUDIO_AAC_PROFILE       = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
    /**
     * Every decoded or extra audio buffer is resampled to this rate before mixing, and both the
     * encoder and the AudioTrack use it, so all PCM after the edit step is 44100 Hz stereo 16-bit.
     */
    private static final int OUTPUT_AUDIO_SAMPLE_RATE_HZ    = 44100;

    /**
     * Multiplied by the output pixel count in prepare_video_encoder; for 1280x720 this gives 1280
     * * 720 * 2 = 1,843,200 bits per second.
     */
    private static final int OUTPUT_VIDEO_BIT_RATE_TIMES    = 2; //video bit rate = width * height * times
    private static final int OUTPUT_VIDEO_FRAME_RATE        = 24; //video frame rate
    private static final int OUTPUT_VIDEO_IFRAME_INTERVAL   = 1; //In second
    /**
     * The encoder takes frames from an input Surface rather than from byte buffers, which is why
     * the GL thread renders into the surface returned by createInputSurface.
     */
    private static final int OUTPUT_VIDEO_COLOR_FORMAT      = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;

    /**
     * Encoded buffers produced before the muxer has started are queued here with copies of their
     * BufferInfo. Once isMuxStart is true, they are flushed in order ahead of the next sample
     * written.
     */
    private LinkedList<MediaCodec.BufferInfo> mPendingAudioEncoderOutputBufferInfos;
    private LinkedList<MediaCodec.BufferInfo> mPendingVideoEncoderOutputBufferInfos;
    private LinkedList<ByteBuffer> mPendingAudioEncoderOutputBuffers;
    private LinkedList<ByteBuffer> mPendingVideoEncoderOutputBuffers;
    /**
     * Serialises addTrack, start and writeSampleData, because the GL thread writes video and the
     * audio thread writes audio to the same muxer.
     */
    private final Object MUX_LOCK = new Object();
    private int mVideoRotation = 0;//视频角度
    private int mInputVideoWidth = 0;//输入视频宽度
    private int mInputVideoHeight= 0;//输入视频高度
    private int mOutputVideoWidth = 0;//输出视频宽度
    private int mOutputVideoHeight = 0;//输出视频高度
    private long mTotalTime = -1;//总时长

    /**
     * Channel count of the current entry's decoded audio. It is set by select_audio and by the
     * decoder's format change, and the edit thread reads it to decide whether mono must be widened
     * to stereo.
     */
    private int     mAudioChannelCount          = OUTPUT_AUDIO_CHANNEL_COUNT;
    /**
     * Track indices inside each entry's extractors, copied from the selected Mp4Elem. The encoder
     * tracks stay -1 until addTrack returns a muxer index, and the muxer start checks test that
     * value.
     */
    private int     mAudioDecoderTrack          = -1;
    private int     mVideoDecoderTrack          = -1;
    private int     mAudioEncoderTrack          = -1;
    private int     mVideoEncoderTrack          = -1;

    /**
     * Percentage weight of the MP4's own audio when mixing; the extra audio gets 100 minus this. A
     * value of 0 mutes the original wherever no extra sample is heard, and 100 keeps only the
     * original.
     */
    private int     mAudioRatio                 = 50; //audio's ratio

    private String mOutputPath;
    private Surface mOutputSurface;
    private MediaExtractor mVideoExtractor,mAudioExtractor;
    private MediaCodec mVideoDecoder,mAudioDecoder,mVideoEncoder,mAudioEncoder;
    private MediaMuxer mMuxer = null;
    private String mOutputVideoMimeType = "video/avc"; //default H264
    /**
     * Set under MUX_LOCK once the muxer has started. Until then encoded output goes to the pending
     * lists, and stop() and the decode thread call mMuxer.stop() only when it is true.
     */
    private boolean isMuxStart = false;
    private boolean isCopyVideo = true;
    private boolean isCopyAudio = true;
    /**
     * True when a window surface was given. Video is then paced to real time and drawn on screen,
     * audio goes to an AudioTrack, and no encoders or muxer are created.
     */
    private boolean isRenderToWindowSurface;

    /**
     * The video decoder renders into a Surface built on this texture. The GL thread latches each
     * frame with updateTexImage, and the Renderer samples the texture id.
     */
    private SurfaceTexture mVideoSurfaceTexture;
    private Surface mVideoDecoderSurface;
    private int mVideoTextureId;

    private MediaCodec.BufferInfo mVideoEncoderBufferInfo;
    private MediaCodec.BufferInfo mAudioEncoderBufferInfo;

    /**
     * The encoder formats double as "track already added" markers, so a second
     * INFO_OUTPUT_FORMAT_CHANGED never calls addTrack again.
     */
    private MediaFormat decoderOutputVideoFormat;
    private MediaFormat encoderOutputVideoFormat;
    private MediaFormat decoderOutputAudioFormat;
    private MediaFormat encoderOutputAudioFormat;

    private long LastVideoEncPTS = 0;
    private int audioExtractedFrameCount = 0;
    private int audioDecodedFrameCount = 0;
    private int audioEncodedFrameCount = 0;
    private int videoExtractedFrameCount = 0;
    private int videoDecodedFrameCount = 0;
    private int videoEncodedFrameCount = 0;

    private CompleteListener mCompleteListener;//转码完成回调

    /**
     * Cleared by stop() so the decode loop exits early; a failure to open a decoder during a seek
     * also clears it. The completion callback runs only if it is still true when decoding ends.
     */
    private boolean mCodecFlag = false;

    /**
     * isVideoExtractorEnd and isAudioExtractorEnd mark the end of the current entry, while
     * isVideosExtractorEnd and isAudiosExtractorEnd mark the end of the last entry. The decoded,
     * edited and encoded flags end each audio thread in turn.
     */
    private boolean isVideoExtractorEnd = false;
    private boolean isAudioExtractorEnd = false;
    private boolean isAudioDecodedEnd = false;
    private boolean isAudioEditedEnd = false;
    private boolean isAudioEncodedEnd = false;

    private Renderer mRenderer = DEFAULT_RENDERER;
    private EGLHelper mEGLHelper = new EGLHelper();

    //AUDIO MIX
    private static LinkedList<AudioElem> mAudioList;

    /*
     * used for audio mix
     * 3 threads(main thread start() is not included)
     * 1st: read data from Mp4 and decode
     * 2nd: mix all the audio data(Bg music + audio in mp4, aka editedQueue
     * 3rd: write edited data into audio encoder
     *
     * Synchronized situation：
     *      mDecodedQueue: thread1 added, thread2 removed
     *      mEditedQueue: thread2 added, thread3 removed
     */
    private static final Queue<DataPacket> mDecodedQueue = new LinkedList<DataPacket>();
    /**
     * Being static, these queues and mLockQueue are shared by every Mp4Processor instance in the
     * process. Producers wait while a queue is full and consumers wait while it is empty; each
     * uses the queue itself as the monitor and calls notifyAll after every add or remove.
     */
    private static final Queue<DataPacket> mEditedQueue = new LinkedList<DataPacket>();
    /**
     * Completion counter for the init worker threads. Each finished element adds one entry (0 for
     * success, -1 for a failed MP4 init), and prepare waits until the size equals the list size.
     */
    private static final Queue<Integer> mLockQueue = new LinkedList<Integer>();
    /**
     * Both limits count packets, not bytes; a packet is one decoder output buffer.
     */
    private static final int DECODEMAXSIZE = 100; //mDecodedQueue, add data until mDecodedQueue.size < 100
    private static final int EDITMAXSIZE = 1024; //mEditedQueue, add data until mEditedQueue.size < 1024
    /**
     * Passed to dequeueInputBuffer and dequeueOutputBuffer, where MediaCodec takes the timeout in
     * microseconds, so each poll waits at most 1 ms.
     */
    private static final int TIME_OUT = 1000;
    /**
     * 4096 bytes hold 1024 stereo 16-bit frames, the figure used when spacing block timestamps in
     * audioEncodeStep.
     */
    private static final int SAMPLE_SIZE = 4096; //encoding data block size
    /**
     * Static, and rewritten by select_audio and by the decoder's format change. The edit thread
     * reads it to decide whether to resample.
     */
    private static int IN_AUDIO_SAMPLE_RATE_HZ = 44100; //48000 or 44100
    private Thread mAudioThread;

    /*
     * PLAY AUDIO
     */
    private boolean isAudioPlayEnd = false;
    /**
     * Plays the mixed PCM when rendering to a window. It is created in prepare_audio_player and
     * fed by that method's thread, which stops and releases it on exit.
     */
    private AudioTrack mAudioTrack;
    private Thread mAudioPlayThread;

    /*
     * GL EGL
     */
    private final Semaphore mSem = new Semaphore(0);
    /**
     * Each decoded frame that reaches the SurfaceTexture adds one permit, and the GL thread takes
     * one permit per drawn frame. Shutdown code adds one extra permit so a blocked acquire returns
     * and sees mGLThreadFlag false.
     */
    private SurfaceTexture.OnFrameAvailableListener mFrameAvaListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            mSem.release();
        }
    };

    private Thread mDecodeThread;
    private Thread mGLThread;
    /**
     * Loop condition of glRunnable. It is cleared before the semaphore is released so the woken
     * thread exits instead of drawing.
     */
    private boolean mGLThreadFlag = false;
    private long LastEncPTS = 0;
    private boolean AUDIO_CAN_PLAY = false;
    private final Object AUDIO_PLAY_LOCK = new Object();
    /**
     * Current positions on the joined timeline in microseconds: each entry's sample time plus the
     * summed durations of earlier entries. getProgress reports the smaller of the two.
     */
    private long mVideosNowPts = 0;//当前视频时间戳 添加了其他视频时间戳 或者减去开头时间
    private long mAudiosNowPts = 0;//当前音频时间戳
    /**
     * Wall-clock time in milliseconds of the last applied audio seek; the playback thread drops
     * packets decoded before it.
     */
    private long mSeekTime;
    /**
     * Seek targets in milliseconds on the joined timeline. They are handed from seekto or an entry
     * switch to the decode loops, together with the mNeed*Seek flags, under the matching lock.
     */
    private long mAudioSeekto;
    private long mVideoSeekto;
    private long mMp4StartPts = 0;
    private boolean isVideosExtractorEnd = false;
    private boolean isAudiosExtractorEnd = false;
    private boolean mNeedAudioSeek;
    private boolean mNeedVideoSeek;
    private LinkedList<Mp4Elem> mMp4sList;
    /**
     * Start at -1 so selecting entry 0 counts as a change in select_video and select_audio.
     */
    private int mVideoId = -1;
    private int mAudioId = -1;
    /**
     * Sum of the durations of the entries before the current one, added to every sample time so
     * timestamps keep rising across entries.
     */
    private long mVideoStartPts;
    private MediaMetadataRetriever mMetRet;
    private long mVideoStartTime = 0;//开始时间 毫秒
    private long mVideoEndTime = 0;//结束时间
    private long mAudioStartTime;
    private long mAudioEndTime;
    private long mAudioStartPts;
    /**
     * Cleared when a seek is requested. Video sets its flag on the first decoded frame after the
     * seek, audio on the first fresh packet played, and each side waits on or notifies its lock so
     * playback resumes together.
     */
    private boolean mAudioSeeked = true;
    private boolean mVideoSeeked = true;
    /**
     * Guard the seek flags and targets. VIDEO_SEEK_LOCK is also the monitor the audio threads wait
     * on until video has finished a seek or reached the next entry.
     */
    private final Object VIDEO_SEEK_LOCK = new Object();
    private final Object AUDIO_SEEK_LOCK = new Object();

    /**
     * 根据MIME选择一个支持的Encoder
     * @param mimeType 期望的mime, AVC/AAC/MPEG_4SP。。。
     * @return Encoder
     */
    private static MediaCodecInfo selectCodec(String mimeType) {
        // Walks the platform codec list in order and returns the first encoder whose supported
        // types match mimeType case-insensitively, or null when none does; it is used only on API
        // 19 and below.
        final int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                final String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    if (type.equalsIgnoreCase(mimeType)) {
                        return codecInfo;
                    }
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

    public interface CompleteListener {
        void onComplete(String path);
    }

    /**
     * Values above 100 become 100 and values below 0 become 0, so the mix weights ratio and 100 -
     * ratio stay within 0..100.
     */
    public void setAudioRatio(int ratio) {
        if(ratio > 100) {
            ratio = 100;
        } else if(ratio < 0) {
            ratio = 0;
        }
        mAudioRatio = ratio;
    }

    /**
     * Non-positive times are ignored, so a zero or negative argument keeps the current value.
     */
    private void setEndTime(long time) {
         if(time > 0) {
             mVideoEndTime = time;
             mAudioEndTime = time;
         }
    }

    private void setStartTime(long time) {
        if(time > 0) {
            mVideoStartTime = time;
            mAudioStartTime = time;
        }
    }

    /**
     * Clock anchors: the wall time in ms and the stream pts in us, taken at the first frame or
     * packet after a seek. Later items sleep until (pts - basePts) / 1000 ms have passed since
     * baseTime.
     */
    private long mVideoBaseTime = 0;
    private long mVideoBasePts = 0;
    private long mAudioBaseTime = 0;
    private long mAudioBasePts = 0;

    /*
     * 获取转码进度 百分比 不准有误差
     */
    public int getProgress() {
        // Returns 100 as soon as audio playback or encoding has ended.
        if(isAudioPlayEnd || isAudioEncodedEnd)
            return 100;
        long videoTotalTime = 0;
        for (int i = 0; i < mMp4sList.size(); i++) {
            videoTotalTime += mMp4sList.get(i).getDuration();
        }
        // Uses the slower of the two streams, so progress never runs ahead of either.
        long time = mVideosNowPts > mAudiosNowPts?mAudiosNowPts:mVideosNowPts;
        long modTime = time * 100;
        // Example: entries of 10 s and 8 s give 18,000,000 us in total, and at a current position
        // of 9,000,000 us this returns 900,000,000 / 18,000,000 = 50.
        return (int) (modTime / videoTotalTime);
    }

    /**
     * Maps a millisecond time on the joined timeline to an entry and an offset inside it.
     * Durations are summed until they pass time * 1000; that entry becomes current, with its
     * decoder reopened when it differs, and the extractor moves to the sync sample at or before
     * the offset.
     */
    private void videoSeek(long time) {
        long pts = 0;
        int mp4_id = 0;
        for (int i = 0; i < mMp4sList.size(); i++) {
            pts = pts + mMp4sList.get(i).getDuration();
            if (pts > time*1000) {
                mp4_id = i;
                //切换MP4文件
                if (mp4_id != mVideoId) {
                    select_video(mp4_id);
                    try {
                        prepare_video_decoder();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mCodecFlag = false;
                    }
                }
                // Offset inside the entry plus its decode start. Example: with durations
                // 10,000,000 and 8,000,000 us, time 12000 ms and a start of 0, entry 1 is picked
                // and retTime = 12,000,000 - 10,000,000 = 2,000,000 us.
                long retTime = time*1000 + mVideoStartTime*1000 - (pts - mMp4sList.get(i).getDuration());
                if (retTime >= 0  && retTime >= mVideoStartTime) {
                    mVideoExtractor.seekTo(retTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                }
                Log.d(TAG, "videoSeek, mVideoId:" + mVideoId + ", mVideoStartTime:" + mVideoStartTime + ", time:" + retTime/1000);
                // Marks the seek as pending completion; videoDecodeStep sets it back once the
                // decoder outputs a frame.
                mVideoSeeked = false;
                break;
            }
        }
    }

    /**
     * Same mapping as videoSeek, applied to the audio extractor and decoder.
     */
    private void audioSeek(long time) {
        long pts = 0;
        int mp4_id = 0;
        for (int i = 0; i < mMp4sList.size(); i++) {
            pts = pts + mMp4sList.get(i).getDuration();
            if (pts > time*1000) {
                mp4_id = i;
                //切换MP4文件
                if (mp4_id != mAudioId) {
                    select_audio(mp4_id);
                    try {
                        prepare_audio_decoder();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mCodecFlag = false;
                    }
                }
                long retTime = time*1000 + mAudioStartTime*1000 - (pts - mMp4sList.get(i).getDuration());
                if(retTime >= 0 && retTime >= mAudioStartTime) {
                    mAudioExtractor.seekTo(retTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                }
                // Any packet decoded before this moment is stale, and the playback thread skips
                // it.
                mSeekTime = System.currentTimeMillis();

                mAudioSeeked = false;
                Log.d(TAG, "audioSeek, mAudioId:" + mAudioId + ", mAudioStartTime:" + mAudioStartTime + ", time:" + retTime/1000);
                break;
            }
        }
    }

    private long testtime = 0;
    /**
     * Only records the requested millisecond time and raises both seek flags. The decode loops
     * perform the seek on their own threads at their next step.
     */
    public void seekto(long timeMs) {
        synchronized (VIDEO_SEEK_LOCK) {
            mNeedVideoSeek = true;
            mVideoSeeked = false;
            mVideoSeekto = timeMs;
        }
        synchronized (AUDIO_SEEK_LOCK) {
            mNeedAudioSeek = true;
            mAudioSeeked = false;
            mAudioSeekto = timeMs;
        }

        Log.d(TAG, "seekto, mVideoSeekto:" + mVideoSeekto + ", mAudioSeekto:" + mAudioSeekto);
    }

    /**
     * Stored in a static field, so the list is shared by all instances.
     */
    public void setAudioList(LinkedList<AudioElem> list) {
        mAudioList = list;
    }

    public void setMp4List(LinkedList<Mp4Elem> list) {
        mMp4sList = list;
    }

    //设置输出路径
    public void setOutputPath(String outputPath) {
        mOutputPath = outputPath;
    }

    /**
     * Must be set before prepare(). A non-null surface switches the whole pipeline to on-screen
     * playback with no encoders or muxer.
     */
    public void setOutputSurface(Surface windowSurface) {
        mOutputSurface = windowSurface;
        isRenderToWindowSurface = (windowSurface != null);
    }

    public void setRenderer(Renderer renderer) {
        mRenderer = (renderer == null) ? DEFAULT_RENDERER : renderer;
    }

    public int getVideoSurfaceTextureId() {
        return mVideoTextureId;
    }

    public SurfaceTexture getVideoSurfaceTexture() {
        return mVideoSurfaceTexture;
    }

    /**
     * If either size is left at 0, prepare_video_encoder uses the first entry's input size.
     */
    public void setOutputSize(int width, int height) {
        mOutputVideoWidth = width;
        mOutputVideoHeight = height;
    }

    public void setVideoMimeType(String mime) {
        mOutputVideoMimeType = mime;
    }

    public void setOnCompleteListener(CompleteListener listener) {
        mCompleteListener = listener;
    }

    private void prepare_params() {
        audioExtractedFrameCount = 0;
        audioDecodedFrameCount = 0;
        audioEncodedFrameCount = 0;
        videoExtractedFrameCount = 0;
        videoDecodedFrameCount = 0;
        videoEncodedFrameCount = 0;
    }

    /**
     * Decodes every extra audio file that has no samples yet, one pool thread per element, and
     * blocks until each element has reported through mLockQueue. A null list leaves mixing off,
     * and an empty list returns at once.
     */
    private boolean prepare_mux_audios() throws IOException {
        if(mAudioList == null)
            return true;

        // Cleared first so counts from an earlier run cannot satisfy the wait below.
        synchronized (mLockQueue) {
            mLockQueue.clear();
        }

        ExecutorService es = null;
        if(mAudioList.size() > 0)
            es = Executors.newFixedThreadPool(mAudioList.size());
        else
            return true;

        for (AudioElem elem : mAudioList) {
            if(elem.getSamples() == null) {
                InitSampleThread ist = new InitSampleThread(elem);
                es.execute(ist);
            } else {
                // Elements that are already decoded count as done immediately, so the wait can
                // still reach the list size.
                addLockCount();
            }
        }
        // shutdown lets queued tasks finish but accepts no new ones, so the pool threads end once
        // their decoding is done.
        es.shutdown();
        synchronized (mLockQueue) {
            // Loops on the size rather than waiting once, so spurious wakeups and early
            // notifications from other workers cannot end the wait early.
            while (mLockQueue.size() != mAudioList.size()) {
                Log.d(TAG, "mLockQueue.size not equals mAudioList.size,init_samples thread is waiting for sub threads to finish");
                try {
                    mLockQueue.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "mLockQueue sub threads finished");
        }
        return true;
    }
    /**
     * Initialises in parallel every Mp4Elem that has no video extractor yet, and waits for all of
     * them. It returns false when no list was set, and throws IOException when any worker reported
     * -1.
     */
    private boolean prepare_mp4() throws IOException {
        if (mMp4sList == null) {
            return false;
        }
        synchronized (mLockQueue) {
            mLockQueue.clear();
        }
        ExecutorService prepareMp4Thread;
        if (mMp4sList.size() > 0) {
            prepareMp4Thread = Executors.newFixedThreadPool(mMp4sList
                    .size());
        } else {
            return true;
        }
        for (Mp4Elem elem : mMp4sList) {
            if (elem.getVideoExtractor() == null) {
                InitMp4sThread initMp4sThread = new InitMp4sThread(elem);
                prepareMp4Thread.execute(initMp4sThread);
            } else {
                addLockCount();
            }
        }
        prepareMp4Thread.shutdown();
        synchronized (mLockQueue) {
            while (mLockQueue.size() != mMp4sList.size()) {
                Log.d(TAG, "mLockQueue.size not equals prepare_videos.size,Init Videos Thread is waiting for sub threads to finish");
                try {
                    mLockQueue.wait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "mLockQueue sub threads finished");
            // A -1 entry means at least one Mp4Elem.init() failed with IOException.
            if (mLockQueue.contains(-1)) {
                throw new IOException("mp4 entry init failed");
            }
        }
        return true;
    }

    private boolean select_mp4(int mp4Num) {
        select_video(mp4Num);
        select_audio(mp4Num);
        return true;
    }


    /**
     * Start of entry id on the joined timeline: the sum of all earlier durations. Example:
     * durations 10,000,000 and 8,000,000 give 18,000,000 for id 2 and 0 for id 0.
     */
    private long getStartPts(int id) {
        long pts = 0;
        for(int k = 0; k < id; ++k) {
            pts += mMp4sList.get(k).getDuration();
        }
        return pts;
    }

    /**
     * Makes entry videoId current for video. It takes the entry's extractor, track, rotation, size
     * and decode range, computes its start pts, and queues a seek that videoDecodeStep will
     * perform. Out-of-range ids and the current id are refused with false and change nothing.
     */
    private boolean select_video(int videoId) {
        if(videoId >= 0 && videoId < mMp4sList.size() && videoId != mVideoId) {
            mVideoId = videoId;
            mVideoStartPts = 0;
            for(int k = 0; k < mVideoId; ++k) {
                mVideoStartPts += mMp4sList.get(k).getDuration();
            }
            mVideoExtractor = mMp4sList.get(mVideoId).getVideoExtractor();
            mVideoDecoderTrack = mMp4sList.get(mVideoId).getVideoDecoderTrack();
            mVideoRotation = mMp4sList.get(mVideoId).getRotation();//角度 横向还是纵向
            mInputVideoHeight = mMp4sList.get(mVideoId).getHeight();
            mInputVideoWidth = mMp4sList.get(mVideoId).getWidth();
            mVideoStartTime = mMp4sList.get(mVideoId).getDecodeStart(); //开始 结束时间 毫秒单位
            mVideoEndTime = mMp4sList.get(mVideoId).getDecodeEnd();
            // The decode start is in milliseconds, and MediaExtractor.seekTo takes microseconds,
            // hence the * 1000.
            if(mVideoStartTime > 0)
                mVideoExtractor.seekTo(mVideoStartTime * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // The next videoDecodeStep consumes this request: it calls videoSeek with the value
            // and wakes audio threads waiting on VIDEO_SEEK_LOCK.
            mNeedVideoSeek = true;
            mVideoSeeked = false;
            mVideoSeekto = mVideoStartTime;

            Log.d(TAG,"select_video:"+videoId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Audio counterpart of select_video. It also reads the entry's channel count and sample rate,
     * so the edit thread converts this entry's audio correctly even before the decoder reports a
     * format change.
     */
    private boolean select_audio(int audioId) {
        if(audioId >= 0 && audioId < mMp4sList.size() && audioId != mAudioId) {
            mAudioId = audioId;
            mAudioStartPts = 0;
            for(int k = 0; k < mAudioId; ++k) {
                mAudioStartPts += mMp4sList.get(k).getDuration();
            }
            mAudioExtractor = mMp4sList.get(mAudioId).getAudioExtractor();
            mAudioDecoderTrack = mMp4sList.get(mAudioId).getAudioDecoderTrack();
            MediaFormat inputFormat = mAudioExtractor.getTrackFormat(mAudioDecoderTrack);
            inputFormat.getString(MediaFormat.KEY_MIME);
            mAudioChannelCount = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            IN_AUDIO_SAMPLE_RATE_HZ = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            mAudioStartTime = mMp4sList.get(mAudioId).getDecodeStart();
            mAudioEndTime = mMp4sList.get(mAudioId).getDecodeEnd();
            if(mAudioStartTime > 0)
                mAudioExtractor.seekTo(mAudioStartTime * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            mNeedAudioSeek = true;
            mAudioSeeked = false;
            mAudioSeekto = mAudioStartTime;

            Log.d(TAG,"select_audio:"+audioId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces any running video decoder with one for the current entry's track, configured to
     * render straight into a new Surface over mVideoSurfaceTexture. It is called once in prepare
     * and again whenever a seek moves to another entry, and mVideoSurfaceTexture must already
     * exist.
     */
    private boolean prepare_video_decoder() throws IOException {
        MediaFormat inputFormat = mVideoExtractor.getTrackFormat(mVideoDecoderTrack);
        final String inputMime = inputFormat.getString(MediaFormat.KEY_MIME);
        if(mVideoDecoder != null) {
            mVideoDecoder.stop();
            mVideoDecoder.release();
            mVideoDecoder = null;
        }
        // The old Surface is released before a new one wraps the same SurfaceTexture, so only one
        // decoder output surface exists at a time.
        if (mVideoDecoderSurface != null) {
            mVideoDecoderSurface.release();
        }
        mVideoDecoder = MediaCodec.createDecoderByType(inputMime);
        mVideoDecoderSurface = new Surface(mVideoSurfaceTexture);
        mVideoDecoder.configure(inputFormat, mVideoDecoderSurface, null,0);
        mVideoDecoder.start();
        return true;
    }

    /**
     * Creates the encoder for mOutputVideoMimeType with surface input, a size defaulting to the
     * input size, a bit rate of width * height * 2, 24 fps and a key frame every second. Its input
     * surface replaces mOutputSurface, so the GL thread draws into the encoder.
     */
    private boolean prepare_video_encoder() throws IOException {
        //input width & height
        if(mOutputVideoWidth == 0 ||  mOutputVideoHeight == 0) {
            mOutputVideoWidth = mInputVideoWidth;
            mOutputVideoHeight = mInputVideoHeight;
        }

        MediaFormat outputFormat = MediaFormat.createVideoFormat(mOutputVideoMimeType, mOutputVideoWidth, mOutputVideoHeight);
        outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, OUTPUT_VIDEO_COLOR_FORMAT);
        int bitRate = 0;
        bitRate = mOutputVideoHeight*mOutputVideoWidth*OUTPUT_VIDEO_BIT_RATE_TIMES;

        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, OUTPUT_VIDEO_FRAME_RATE);
        outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, OUTPUT_VIDEO_IFRAME_INTERVAL);

        // Above API 19 the platform picks the encoder by type. Older versions search the codec
        // list with selectCodec and return false when nothing matches.
        if(Build.VERSION.SDK_INT > 19) {
            mVideoEncoder = MediaCodec.createEncoderByType(mOutputVideoMimeType);
            mVideoEncoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } else {
            MediaCodecInfo codecInfo = selectCodec(mOutputVideoMimeType);
            if (codecInfo == null) {
                Log.e(TAG, "Unable to find an appropriate codec for " + mOutputVideoMimeType);
                return false;
            }
            mVideoEncoder = MediaCodec.createByCodecName(codecInfo.getName());
            mVideoEncoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }
        mOutputSurface = mVideoEncoder.createInputSurface();  //createInputSurface must after configure and before start

        //Bitrate
        Bundle params = new Bundle();
        // Repeats the bit rate as a runtime parameter on API 19 and later.
        if (Build.VERSION.SDK_INT >= 19) {
            params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitRate);
            mVideoEncoder.setParameters(params);
        }
        // Fresh pending lists for output produced before the muxer starts.
        mPendingVideoEncoderOutputBuffers = new LinkedList<ByteBuffer>();
        mPendingVideoEncoderOutputBufferInfos = new LinkedList<MediaCodec.BufferInfo>();

        mVideoEncoder.start();

        return true;
    }

    /**
     * Creates the texture the decoder renders into and registers the frame listener that feeds
     * mSem. It then creates the decoder and, for file output, the encoder. The texture must exist
     * before prepare_video_decoder wraps it in a Surface.
     */
    private boolean prepare_video() throws IOException {

        mVideoTextureId = mEGLHelper.createTextureID();
        mVideoSurfaceTexture = new SurfaceTexture(mVideoTextureId);
        mVideoSurfaceTexture.setOnFrameAvailableListener(mFrameAvaListener);
        prepare_video_decoder();
        if (!isRenderToWindowSurface) {
            prepare_video_encoder();
        }
        return true;
    }

    /**
     * Replaces any running audio decoder with one for the current entry's track; it outputs PCM
     * into byte buffers rather than to a surface.
     */
    private boolean prepare_audio_decoder() throws IOException {
        MediaFormat inputFormat = mAudioExtractor.getTrackFormat(mAudioDecoderTrack);
        final String inputMime = inputFormat.getString(MediaFormat.KEY_MIME);
        if(mAudioDecoder != null) {
            mAudioDecoder.stop();
            mAudioDecoder.release();
            mAudioDecoder = null;
        }
        mAudioDecoder = MediaCodec.createDecoderByType(inputMime);
        mAudioDecoder.configure(inputFormat, null, null,0);
        mAudioDecoder.start();
        return true;
    }

    private boolean prepare_audio_encoder() throws IOException {
        // Stereo 44100 Hz AAC-LC at 65536 bits per second, matching the PCM produced by the edit
        // step.
        MediaFormat format = MediaFormat.createAudioFormat(OUTPUT_AUDIO_MIME_TYPE, OUTPUT_AUDIO_SAMPLE_RATE_HZ, 2);
        format.setInteger(MediaFormat.KEY_BIT_RATE, OUTPUT_AUDIO_BIT_RATE);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, OUTPUT_AUDIO_AAC_PROFILE);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_OUT_STEREO);

        if(Build.VERSION.SDK_INT > 19) {
            mAudioEncoder = MediaCodec.createEncoderByType(OUTPUT_AUDIO_MIME_TYPE);
            mAudioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mAudioEncoder.start();
        } else {
            MediaCodecInfo codecInfo = selectCodec(OUTPUT_AUDIO_MIME_TYPE);
            if (codecInfo == null) {
                Log.e(TAG, "Unable to find an appropriate codec for " + OUTPUT_AUDIO_MIME_TYPE);
                return false;
            }
            mAudioEncoder = MediaCodec.createByCodecName(codecInfo.getName());
            mAudioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mAudioEncoder.start();
        }
        mPendingAudioEncoderOutputBuffers = new LinkedList<ByteBuffer>();
        mPendingAudioEncoderOutputBufferInfos = new LinkedList<MediaCodec.BufferInfo>();

        return true;
    }

    /**
     * Starts an AudioTrack sized to its minimum buffer, plus a thread that plays mixed packets
     * from mEditedQueue at the pace of their pts, so audio and video stay aligned in real time.
     */
    private boolean prepare_audio_player() {
        int minbufsize = AudioTrack.getMinBufferSize(OUTPUT_AUDIO_SAMPLE_RATE_HZ,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                OUTPUT_AUDIO_SAMPLE_RATE_HZ,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                minbufsize,
                AudioTrack.MODE_STREAM);

        mAudioTrack.play();
        mAudioPlayThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DataPacket packet = null;
                while (!isAudioPlayEnd){
                    synchronized(mEditedQueue) {
                        // Waits while the queue is empty. The thread gives up only when the end
                        // flag was raised, or when mixing has finished while the last entry is
                        // current, so a gap between entries does not end playback.
                        while (mEditedQueue.isEmpty()) {
                            // Playback ends once the end flag is set, or after mixing has finished
                            // and the last entry is current.
                            if (isAudioPlayEnd || (isAudioEditedEnd && mAudioId == mMp4sList.size() -1)) {
                                //write ended
                                isAudioPlayEnd = true;
                                break;
                            } else {
                                try {
                                    mEditedQueue.wait();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Rechecked after the wait, because the loop above can also exit through
                        // break with the queue still empty.
                        if(isAudioPlayEnd || (isAudioEditedEnd && mEditedQueue.isEmpty() && mAudioId == mMp4sList.size() - 1)) {
                            isAudioPlayEnd = true;
                            break;
                        }
                        packet = mEditedQueue.remove();
                        // Wakes the edit thread if it is blocked on a full queue.
                        mEditedQueue.notifyAll();
                    }

                    // after a seek, drop packets decoded before the seek and wait for the video
                    if(!mAudioSeeked) {
                        // Packets decoded before the last audio seek are stale and are skipped
                        // without playing.
                        if(packet.systs < mSeekTime)
                            continue;
                        synchronized (AUDIO_SEEK_LOCK) {
                            mAudioSeeked = true;
                        }
                        synchronized (VIDEO_SEEK_LOCK) {
                            // Holds the first fresh packet until video has shown its first frame
                            // after the seek, so both clocks restart together.
                            while (!mVideoSeeked) {
                                try {
                                    VIDEO_SEEK_LOCK.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Restarts the audio clock at this packet.
                        mAudioBaseTime = System.currentTimeMillis();
                        mAudioBasePts = packet.pts;
                    }
                    try {
                        // Milliseconds to wait before writing. Example: a packet 500,000 us after
                        // the base pts, with 300 ms already elapsed, gives 500 - 300 = 200 ms of
                        // sleep; late packets are written at once.
                        long sleepTime = (packet.pts - mAudioBasePts) / 1000 - (System.currentTimeMillis() - mAudioBaseTime);
                        if (sleepTime > 0) {
                            Thread.sleep(sleepTime);
                            testtime += sleepTime;
                            if(testtime > 30000) {
                                testtime = 0;
                                seekto(5000);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Blocking write in stream mode; the packet data is dropped afterwards to free
                    // it.
                    mAudioTrack.write(packet.data, 0, packet.data.length);
                    packet.data = null;
                }
                // clean AudioTrack
                mAudioTrack.stop();
                mAudioTrack.release();
            }
        });

        mAudioPlayThread.start();

        return true;
    }

    /**
     * The decoder is always created. Decoded audio then goes to the encoder for file output, or to
     * the AudioTrack player for window output.
     */
    private boolean prepare_audio() throws IOException {
        prepare_audio_decoder();
        if (!isRenderToWindowSurface) {
            prepare_audio_encoder();
        } else {
            prepare_audio_player();
        }
        return true;
    }

    /**
     * 初始化编码器
     *
     * @throws IOException
     */
    public boolean prepare() throws IOException {
        // Order matters. Extra audio is decoded and entries are initialised before entry 0 is
        // selected, the video setup needs that entry's size, and the muxer is created only for
        // file output, after the codecs. The seeks below repeat select_mp4's seeks to the decode
        // start.
        prepare_params();

        prepare_mux_audios();
        prepare_mp4();
        select_mp4(0);

        if(isCopyVideo) {
            prepare_video();
        }

        if(isCopyAudio) {
            prepare_audio();
        }

        if(!isRenderToWindowSurface) {
            if (isCopyAudio | isCopyVideo) {
                // The rotation of entry 0 is written as the orientation hint for the whole file.
                mMuxer = new MediaMuxer(mOutputPath, OutputFormat.MUXER_OUTPUT_MPEG_4);
                mMuxer.setOrientationHint(mVideoRotation);
            }
        }

        if(mVideoStartTime > 0) {
            mVideoExtractor.seekTo(mVideoStartTime * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        if(mAudioStartTime > 0) {
            mAudioExtractor.seekTo(mAudioStartTime * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }

        return false;
    }

    /**
     * 开始执行转码
     */
    public boolean start() {
        // Launches the GL, audio and decode threads. The decode thread runs the video loop to the
        // end, then shuts down GL, ends the audio threads, stops the muxer and calls the listener;
        // waitProcessFinish waits for that thread.
        if(isCopyVideo) {
            isVideoExtractorEnd = false;
            mGLThreadFlag = true;
            // Drops stale permits from an earlier run so the GL thread does not draw frames that
            // were never decoded.
            mSem.drainPermits();
            mGLThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    glRunnable();
                }
            });
            mGLThread.start();
        }

        if(isCopyAudio) {
            isAudioEncodedEnd = false;
            mAudioThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    audioRunnable();
                }
            });
            mAudioThread.start();
        }

        // Set before the decode thread starts, so its loop condition is true on the first check.
        mCodecFlag = true;
        mDecodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //video transcode
                if(isCopyVideo) {
                    // Each step feeds at most one sample and drains the decoder. The loop ends
                    // after the last entry's extractor ends or when stop() clears mCodecFlag.
                    while (mCodecFlag && !isVideosExtractorEnd) {
                        videoDecodeStep();
                    }
                    Log.d(TAG, "videoDecodeStep finished");
                    //利用EGL编码 需要结束
                    try {
                        // The extra permit wakes glRunnable if it is blocked in acquire, so join
                        // can return.
                        mGLThreadFlag = false;
                        mSem.release();
                        mGLThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.d(TAG, "video finished");
                if(isCopyAudio) {
                    //关闭所有音频线程
                    try{
                        // Forcing these flags ends the decode and edit loops once video is done.
                        // The notifyAll calls wake threads blocked on the queues.
                        isAudioDecodedEnd = true;
                        isAudioEditedEnd = true;
                        synchronized(mDecodedQueue) {
                            mDecodedQueue.notifyAll();
                        }
                        synchronized(mEditedQueue) {
                            mEditedQueue.notifyAll();
                        }
                        // In window mode there is no encoder loop, so its end flag is set here.
                        // mAudioThread has already returned from audioRunnable, and the join
                        // returns at once.
                        if (isRenderToWindowSurface) {
                            isAudioEncodedEnd = true;
                        }
                        // In file mode this waits for audioEncodeStep to drain the edited queue
                        // and finish.
                        mAudioThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "mAudioThread finished");
                    if(isRenderToWindowSurface) {
                        synchronized (mEditedQueue) {
                            // Raising the flag under the queue lock lets the player thread leave
                            // its wait and stop the AudioTrack.
                            isAudioPlayEnd = true;
                            mEditedQueue.notifyAll();
                        }
                        try {
                            //等待播放结束
                            mAudioPlayThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.d(TAG, "mAudioPlayThread finished");
                }

                // Finalises the MP4 file only if the muxer actually started.
                if (!isRenderToWindowSurface) {
                    if (isMuxStart) {
                        mMuxer.stop();
                        isMuxStart = false;
                    }
                }

                // stop() clears mCodecFlag, so a stopped run never reports completion.
                if (mCompleteListener != null && mCodecFlag) { //mCodecFlag == false if stopped
                    mCompleteListener.onComplete(mOutputPath);
                }
                mCodecFlag = false;
                Log.d(TAG, "finish mp4 operation");
            }
        });

        mDecodeThread.start();

        return false;
    }

    /**
     * 等待转码执行
     * @throws InterruptedException
     */
    public void waitProcessFinish() throws InterruptedException {
        // Returns at once when start() was never called or the decode thread has already ended.
        if (mDecodeThread != null)
            if(mDecodeThread.isAlive())
                mDecodeThread.join();
    }

    /**
     * 步骤1. 用MediaExtractor读 MP4 中的 audio frame 并解码
     * @return
     */
    //audio extract and decode
    private boolean audioDecodeStep() {
        // Runs on its own thread until decoding ends. Each pass feeds input (all of the current
        // entry in file mode, one sample in window mode), drains decoder output into
        // mDecodedQueue, and queues a seek to the next entry when an entry ends. Timestamps are
        // shifted by mAudioStartPts so they rise across entries, and end of stream is sent only
        // for the last entry.
        long audioPts = 0;
        while(!isAudioDecodedEnd) { //audio decode ended
            while (!isAudiosExtractorEnd) { //extractor audio

                // Performs a pending seek, which may switch entry and decoder, then clears the
                // request and the per-entry end flag.
                if(mNeedAudioSeek) {
                    audioSeek(mAudioSeekto);
                    synchronized (AUDIO_SEEK_LOCK) {
                        mNeedAudioSeek = false;
                        isAudioExtractorEnd = false;
                    }
                }
                // No decoder means audio was never prepared, so the thread returns.
                if (mAudioDecoder == null)
                    return true;
                int inputBufIndex = mAudioDecoder.dequeueInputBuffer(TIME_OUT);
                // If no input buffer is free within the timeout, the step goes on to drain output,
                // which frees buffers.
                if (inputBufIndex < 0) {
                    break;
                }
                ByteBuffer inputBuf = getInputBuffer(mAudioDecoder, inputBufIndex);
                inputBuf.clear();
                mAudioExtractor.selectTrack(mAudioDecoderTrack);

                int sampleSize = mAudioExtractor.readSampleData(inputBuf, 0);
                int sampleFlags = mAudioExtractor.getSampleFlags();
                if (sampleSize >= 0) {
                    audioPts = mAudioExtractor.getSampleTime();
                    // Example: with a first entry of 10,000,000 us, a sample at 1,500,000 us in
                    // the second entry is queued at 11,500,000 us.
                    mAudiosNowPts = audioPts + mAudioStartPts;
                }
                //advance failed or end time reached, audio of this mp4 at end
                isAudioExtractorEnd = (audioPts >= mAudioEndTime || !mAudioExtractor.advance());
                // The current entry ends when its decode end is reached or the extractor has no
                // next sample. Only the last entry's end becomes end of stream for the decoder, so
                // earlier entries flow into one continuous stream.
                boolean isLastEntryEnd = isAudioExtractorEnd && mAudioId == mMp4sList.size() - 1;
                if (sampleSize >= 0) {
                    mAudioDecoder.queueInputBuffer(inputBufIndex, 0, sampleSize, mAudiosNowPts, isLastEntryEnd ? sampleFlags | MediaCodec.BUFFER_FLAG_END_OF_STREAM : sampleFlags);
                }
                //最后一个MP4结束时发送EOS
                if (isLastEntryEnd) {
                    // When the extractor returned no sample, an empty buffer carries the
                    // end-of-stream flag instead.
                    if (sampleSize < 0)
                        mAudioDecoder.queueInputBuffer(inputBufIndex, 0, 0, mAudiosNowPts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    isAudiosExtractorEnd = true;
                }
                audioExtractedFrameCount ++;
                // Window mode feeds one sample per pass, so decoding stays near playback speed.
                if(isAudioExtractorEnd || isRenderToWindowSurface)
                    break;
            }

            // Drains outputs until none is ready, a codec config buffer or format change arrives,
            // or end of stream is reached.
            while(true) {
                int audioOutputBufIndex = mAudioDecoder.dequeueOutputBuffer(mAudioDecoderBufferInfo, TIME_OUT);
                final int res = mAudioDecoderBufferInfo.size;
                if (audioOutputBufIndex >= 0) {
                    // Codec config buffers carry no PCM and are released unread.
                    if ((mAudioDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        mAudioDecoder.releaseOutputBuffer(audioOutputBufIndex, false);
                        break;
                    }
                    if (res > 0) {
                        // Each output buffer is copied into a DataPacket stamped with the wall
                        // time. The codec buffer can then be released right away, and the playback
                        // thread can spot packets decoded before a seek.
                        ByteBuffer decoderOutputBuffer = getOutputBuffer(mAudioDecoder, audioOutputBufIndex);
                        byte[] bytes = new byte[res];
                        decoderOutputBuffer.get(bytes);

                        final DataPacket packet = new DataPacket();
                        packet.systs = System.currentTimeMillis();
                        packet.pts = mAudioDecoderBufferInfo.presentationTimeUs;
                        packet.data = bytes;

                        synchronized (mDecodedQueue) { //read data to edit
                            // Blocks while 100 packets are waiting, which bounds memory when
                            // mixing falls behind.
                            while(mDecodedQueue.size() >= DECODEMAXSIZE) {
                                try {
                                    mDecodedQueue.wait();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            mDecodedQueue.add(packet);
                            mDecodedQueue.notifyAll();
                        }

                    }
                    audioDecodedFrameCount ++;

                    mAudioDecoder.releaseOutputBuffer(audioOutputBufIndex, false);
                }
                else if(audioOutputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Picks up the real channel count and sample rate, which can differ from the
                    // container's values.
                    decoderOutputAudioFormat = mAudioDecoder.getOutputFormat();
                    //Get the channel_set and sample rate
                    mAudioChannelCount = decoderOutputAudioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    IN_AUDIO_SAMPLE_RATE_HZ = decoderOutputAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    break; //audio decoder output format changed
                }
                else if(audioOutputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) { //no output
                    break;
                }

                // The decoder's end of stream comes only from the last entry, and it ends this
                // thread's loop.
                if ((mAudioDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    isAudioDecodedEnd = true;
                    break; //decode end
                }
            }

            // The current entry ended but later entries remain, so a seek to the start of the next
            // entry is requested in milliseconds. Example: an entry start of 10,000,000 us becomes
            // a target of 10000 ms.
            if(isAudioExtractorEnd && !isAudiosExtractorEnd) {
                if(!isRenderToWindowSurface) {
                    synchronized (AUDIO_SEEK_LOCK) {
                        mNeedAudioSeek = true;
                        mAudioSeekto = getStartPts(mAudioId + 1)/1000;
                        mAudioSeeked = false;
                        AUDIO_SEEK_LOCK.notifyAll();
                    }
                } else {
                    // In window mode audio must not move past the video's entry. When audio is on
                    // the same or a later entry than video, it waits once on VIDEO_SEEK_LOCK for a
                    // video seek notification before switching.
                    synchronized (VIDEO_SEEK_LOCK) {
                        if (mAudioId >= mVideoId) {
                            try {
                                Log.d(TAG, "AudioExtractorEnd, Wait video,mAudioId:" + mAudioId + ", mVideoId:" + mVideoId);
                                VIDEO_SEEK_LOCK.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.d(TAG, "AudioExtractorEnd, mNeedAudioSeek, mAudioId:" + mAudioId + ", mVideoId:" + mVideoId);
                    synchronized (AUDIO_SEEK_LOCK) {
                        mNeedAudioSeek = true;
                        mAudioSeekto = getStartPts(mAudioId + 1)/1000;
                        mAudioSeeked = false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Edit thread: takes decoded packets, widens mono to stereo, resamples to 44100 Hz, mixes in
     * the extra audio list by timestamp, and queues the result for the encoder or player. It ends
     * once decoding has ended and mDecodedQueue is empty.
     */
    private void audioEditStep() {
        DataPacket packet = null;
        while(!isAudioEditedEnd) {

            // Ending here also wakes the consumers of mEditedQueue so they can see
            // isAudioEditedEnd.
            if (isAudioDecodedEnd && mDecodedQueue.isEmpty()) { //edit thread will finish when decode retreat
                isAudioEditedEnd = true;
                synchronized (mEditedQueue) {
                    mEditedQueue.notifyAll();
                }
                break;
            }

            synchronized (mDecodedQueue) {
                while (mDecodedQueue.isEmpty() && !isAudioDecodedEnd) {
                    try {
                        mDecodedQueue.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The wait also ends when decoding ends. With nothing left, the loop restarts and
                // the end check above stops it.
                if (mDecodedQueue.isEmpty()) {
                    continue;
                }
                packet = mDecodedQueue.remove();
                mDecodedQueue.notifyAll();
            }

            // Packet pts is the decoder output pts, in microseconds on the joined timeline.
            long audiosPts = packet.pts; //microsecond
            byte[] audiosBuffer = packet.data;

            //preprocess audios(decoded mp4 audio)
            //转双声道
            if (mAudioChannelCount == 1) {
                // Each 16-bit sample is written twice, as left and right. Example: bytes a0 a1 b0
                // b1 become a0 a1 a0 a1 b0 b1 b0 b1.
                int srcSize = audiosBuffer.length;
                int destSize = srcSize * 2; //2 times of size that was.
                byte[] dup = new byte[destSize];
                for(int i = 0; i < srcSize; ++i) {
                    if(i % 2 == 0) {
                        dup[i*2] = audiosBuffer[i];
                        dup[i*2+1] = audiosBuffer[i+1];
                    } else {
                        dup[i*2] = audiosBuffer[i-1];
                        dup[i*2+1] = audiosBuffer[i];
                    }
                }
                audiosBuffer = dup; //2 channels
            }

            // Resampling uses the current entry's rate; 16 is the sample size in bits.
            if (IN_AUDIO_SAMPLE_RATE_HZ != OUTPUT_AUDIO_SAMPLE_RATE_HZ) { //resample
                Resampler rs = new Resampler();
                audiosBuffer = rs.reSample(audiosBuffer,16,IN_AUDIO_SAMPLE_RATE_HZ,OUTPUT_AUDIO_SAMPLE_RATE_HZ).clone();
            }

            // Add other audio here
            if (mAudioList != null && mAudioList.size() > 0) {
                //mix audio data
                int offset = 0;
                // Number of stereo frames, at four bytes each.
                int srcSize = audiosBuffer.length / 4;
                // Start time of this buffer: the packet pts minus the buffer's length in time.
                // Example: 4096 bytes are 1024 frames, so 1024 * 1,000,000 / 44100 = 23219 us is
                // subtracted.
                long extraAudioPts = (audiosPts - srcSize * 1000 * 1000 / OUTPUT_AUDIO_SAMPLE_RATE_HZ);
                offset = srcSize * 4;
                for (int i = 0; i < offset; i+=4) { //one stereo 16-bit frame (left, right) per step
                    short bg_s = 0;
                    short bg_d = 0;
                    // The original samples are read only when they carry weight. With a ratio of 0
                    // they stay 0, and only the extra audio is heard.
                    if(mAudioRatio > 0) {
                        bg_s = (short) ((audiosBuffer[i] & 0xFF) | (audiosBuffer[i + 1] << 8 & 0xFF00));
                        bg_d = (short) ((audiosBuffer[i + 2] & 0xFF) | (audiosBuffer[i + 3] << 8 & 0xFF00));
                    }
                    // Counters start at 1, so the average below divides by the number of
                    // contributing extra samples plus one.
                    int bg_dd = 1;
                    int bg_ss = 1;
                    long tmpAudiosPts = 0;
                    short ele_s = 0;
                    short ele_d = 0;
                    int avg_s,avg_d;
                    avg_s = 0;
                    avg_d = 0;
                    for (AudioElem ae : mAudioList) {
                        long extraStartTime = ae.getMuxStart();
                        long extraEndTime = ae.getMuxEnd();
                        boolean isCycle = ae.getLoop();

                        // Timestamp of this frame: the buffer start plus i / 4 frames at 44100 Hz,
                        // about 22.7 us per frame.
                        tmpAudiosPts = extraAudioPts + (i / 4) * 1000000 / OUTPUT_AUDIO_SAMPLE_RATE_HZ;
                        int tmpAudiosIndex = 0;

                        //超过了辅音频+loop, 则计算新的索引
                        if(isCycle && (tmpAudiosPts >= extraEndTime) && extraEndTime > extraStartTime) {
                            // Looping elements wrap past their end. Example: start 0, end
                            // 5,000,000 us and a frame at 12,000,000 us map to 0 + 7,000,000 %
                            // 5,000,000 = 2,000,000 us.
                            tmpAudiosPts = extraStartTime + (tmpAudiosPts - extraEndTime) % (extraEndTime - extraStartTime);
                        }

                        //根据时间戳读取数据
                        if ((extraEndTime > tmpAudiosPts) && (tmpAudiosPts >= extraStartTime)) {
                            //计算第k个点的位置 根据时间戳拾取数据包
                            tmpAudiosIndex = (int) Math.round(((tmpAudiosPts - extraStartTime) * OUTPUT_AUDIO_SAMPLE_RATE_HZ / 1000000));

                            // The frame index is the offset from the element start times 44100 per
                            // second. At 2,000,000 us it is 88200, read from bytes 352800 to
                            // 352803. Out-of-range or missing samples contribute nothing.
                            byte ele[] = ae.getSamples();

                            //混音的sample大小 应该比混音源大
                            if (ele != null && ele.length > (tmpAudiosIndex * 4 + 3)) {
                                //short转换 低八位，高八位 转为低八位在前
                                ele_s = (short) ((ele[tmpAudiosIndex * 4] & 0xFF) | (ele[tmpAudiosIndex * 4 + 1] << 8 & 0xFF00));
                                ele_d = (short) ((ele[tmpAudiosIndex * 4 + 2] & 0xFF) | (ele[tmpAudiosIndex * 4 + 3] << 8 & 0xFF00));

                                // Zero samples are treated as silence and left out of both the
                                // average and its count.
                                if (ele_s != 0) {
                                    avg_s += ele_s;
                                    bg_ss ++;
                                }
                                if (ele_d != 0) {
                                    avg_d += ele_d;
                                    bg_dd ++;
                                }
                            }
                        }
                    }
                    int ruler;
                    int bgr = 100 - mAudioRatio;
                    if(bg_ss > 1 && avg_s != 0) {
                        // Example: one extra sample of 1000 gives 1000 / 2 = 500. With ratio 50
                        // and an original sample of 2000, the output is 2000 * 50 / 100 + 500 * 50
                        // / 100 = 1250.
                        avg_s /= (bg_ss);
                        // Clamped to +-32767 both before and after weighting, so the cast to short
                        // cannot wrap.
                        avg_s = avg_s > 32767?32767:avg_s;
                        avg_s = avg_s < -32767?-32767:avg_s;
                        ruler = bg_s * mAudioRatio / 100 + avg_s * bgr / 100;
                        ruler = ruler>32767?32767:ruler;
                        ruler = ruler<-32767?-32767:ruler;
                        bg_s = (short)ruler;
                        // Written back little-endian, low byte first, matching how the sample was
                        // read.
                        audiosBuffer[i] = (byte) (bg_s & 0xFF);
                        audiosBuffer[i + 1] = (byte) ((bg_s & (0xFF00)) >> 8);
                    } else if(mAudioRatio == 0) { //非共同混音
                        // With ratio 0 and no extra audio at this frame, the original channel is
                        // muted.
                        audiosBuffer[i] = (byte) 0;
                        audiosBuffer[i + 1] = (byte) 0;
                    }
                    // Same weighting for the right channel.
                    if(bg_dd > 1 && avg_d != 0) {
                        avg_d /= bg_dd;
                        avg_d = avg_d > 32767?32767:avg_d;
                        avg_d = avg_d < -32767?-32767:avg_d;
                        ruler = bg_d * mAudioRatio / 100 + avg_d * bgr / 100;
                        ruler = ruler>32767?32767:ruler;
                        ruler = ruler<-32767?-32767:ruler;
                        bg_d = (short)ruler;
                        audiosBuffer[i + 2] = (byte) (bg_d & 0xFF);
                        audiosBuffer[i + 3] = (byte) ((bg_d & 0xFF00) >> 8);
                    } else if(mAudioRatio == 0) { //非共同混音
                        audiosBuffer[i + 2] = (byte) 0;
                        audiosBuffer[i + 3] = (byte) 0;
                    }
                }
            }

            synchronized (mEditedQueue) { //read data to encode
                // Blocks while 1024 packets are waiting to be encoded or played.
                while(mEditedQueue.size() == EDITMAXSIZE) {
                    try {
                        mEditedQueue.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A copy of the mixed buffer replaces the packet data; the pts and wall time from
                // decoding are kept.
                packet.data = audiosBuffer.clone();
                mEditedQueue.add(packet);
                mEditedQueue.notifyAll();
            }
        }
    }

    /**
     * 步骤2. 输入给 MediaCodec 编码
     * @return 所有数据已编码完（codec finish encoding all the audio data）
     */
    private boolean audioEncodeStep() {
        // Encoder loop, run on mAudioThread in file mode. It takes mixed packets, splits each into
        // 4096-byte blocks with back-dated timestamps, queues them into the AAC encoder, and
        // writes encoder output to the muxer or to the pending lists. It ends when the edited
        // queue is empty after mixing has ended.
        while(!isAudioEncodedEnd) {
            DataPacket packet = null;
            synchronized(mEditedQueue) {
                while(mEditedQueue.isEmpty()) {
                    if(isAudioEditedEnd) {
                        isAudioEncodedEnd = true;
                        return true;
                    }
                    try{
                        mEditedQueue.wait();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                packet = mEditedQueue.remove();
                mEditedQueue.notifyAll();
            }
            LastEncPTS = packet.pts; //real audio pts
            byte[] msrc = packet.data;
            //write data to encoder data may not 4096
            int srcSize = (msrc.length - 1) / SAMPLE_SIZE + 1;
            // The block count rounds up. Example: 10000 bytes give (9999 / 4096) + 1 = 3 blocks of
            // 4096, 4096 and 1808 bytes.
            for (int i = 0; i < srcSize; ++i) {
                int inputIndex = mAudioEncoder.dequeueInputBuffer(TIME_OUT*1);
                // If no input buffer frees up within the timeout, the remaining blocks of this
                // packet are not queued.
                if (inputIndex >= 0) {
                    ByteBuffer inputBuffer = getInputBuffer(mAudioEncoder, inputIndex);
                    inputBuffer.clear();
                    inputBuffer.position(0);
                    // The last block takes only the remaining bytes.
                    int partSize = msrc.length - i * SAMPLE_SIZE > SAMPLE_SIZE ? SAMPLE_SIZE : msrc.length - i * SAMPLE_SIZE;
                    //pts of each block, counted back from the packet pts, 1024 samples per block
                    long audioAbsolutePtsUs = LastEncPTS
                            - ((srcSize - i - 1)
                            * 1024 * 1000000L
                            / OUTPUT_AUDIO_SAMPLE_RATE_HZ); //end data 1024 pts, first data (src - 1) 1024, second (src-2) 1024
                    // Blocks are back-dated from the packet pts by 1024 frames each, and the last
                    // block keeps the packet pts. Example with 3 blocks and pts P: P - 46439, P -
                    // 23219 and P (2048 and 1024 frames at 44100 Hz). Negative results near the
                    // start are clamped to 0.
                    if (audioAbsolutePtsUs < 0) //make sure Pts >= 0
                        audioAbsolutePtsUs = 0;
                    inputBuffer.put(msrc, i * SAMPLE_SIZE, partSize);
                    mAudioEncoder.queueInputBuffer(inputIndex, 0, partSize, audioAbsolutePtsUs, MediaCodec.BUFFER_FLAG_KEY_FRAME);
                } else {
                    //inputBuffer is not available
                    break;
                }
                // Drains encoder output after each block until no output is ready or a codec
                // config buffer is seen.
                while(true) {
                    int encoderStatus = mAudioEncoder.dequeueOutputBuffer(mAudioEncoderBufferInfo, TIME_OUT);
                    if (encoderStatus >= 0) {
                        ByteBuffer encodedData = getOutputBuffer(mAudioEncoder, encoderStatus);
                        // The codec config buffer is not written; the muxer gets that data from
                        // the output format passed to addTrack.
                        if ((mAudioEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            mAudioEncoder.releaseOutputBuffer(encoderStatus, false);
                            break;
                        }
                        if (mAudioEncoderBufferInfo.size > 0) {
                            if (VERBOSE) Log.d(TAG, "audio encoder writing data to muxer/packer (" + mAudioEncoderBufferInfo.size + " bytes, ts=" +   mAudioEncoderBufferInfo.presentationTimeUs*1000+")");

                            // Once the muxer runs, buffered output is written first, so samples
                            // reach the muxer in encoding order.
                            if (isMuxStart) {
                                //write pending outputs first
                                while (true) {
                                    MediaCodec.BufferInfo _info = mPendingAudioEncoderOutputBufferInfos.poll();
                                    if (_info != null) {
                                        ByteBuffer _buffer = mPendingAudioEncoderOutputBuffers.poll();
                                        synchronized (MUX_LOCK) {
                                            mMuxer.writeSampleData(mAudioEncoderTrack, _buffer, _info);
                                        }
                                    } else {
                                        break;
                                    }
                                }
                                synchronized (MUX_LOCK) {
                                    mMuxer.writeSampleData(mAudioEncoderTrack, encodedData, mAudioEncoderBufferInfo);
                                }
                            } else {
                                //add to pending list
                                MediaCodec.BufferInfo _info = new MediaCodec.BufferInfo();
                                // Before the muxer starts, the BufferInfo is copied, because
                                // mAudioEncoderBufferInfo is reused on every dequeue.
                                _info.set(mAudioEncoderBufferInfo.offset, mAudioEncoderBufferInfo.size,
                                        mAudioEncoderBufferInfo.presentationTimeUs, mAudioEncoderBufferInfo.flags);
                                mPendingAudioEncoderOutputBufferInfos.add(_info);
                                mPendingAudioEncoderOutputBuffers.add(encodedData.duplicate());
                            }
                            encodedData.clear();
                        }
                        mAudioEncoder.releaseOutputBuffer(encoderStatus, false);
                        audioEncodedFrameCount ++;
                    } else if(encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat newFormat = mAudioEncoder.getOutputFormat();
                        // addTrack is allowed only once per track and only before start, so later
                        // format changes are logged and ignored.
                        if(encoderOutputAudioFormat == null) { //CHANGED多次调用 影响MUXER 所以只能调用一次 不然抛异常
                            synchronized (MUX_LOCK) {
                                mAudioEncoderTrack = mMuxer.addTrack(newFormat);
                                encoderOutputAudioFormat = newFormat;
                                // The muxer starts when video already has its track or video is
                                // not copied; whichever encoder adds the last track starts it.
                                if(!isMuxStart && (((mVideoEncoderTrack >= 0) | !isCopyVideo))) {
                                    isMuxStart = true;
                                    mMuxer.start();
                                }
                            }
                        } else {
                            Log.e(TAG, "不能多次改变OUTPUT_FORMAT，muxer addTrack,start会异常！！");
                        }
                    } else if(encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // no output available yet
                        break;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Starts the decode and edit threads. In file mode it then runs the encoder loop on the
     * calling thread; in window mode it returns right away, and the player thread consumes the
     * mixed packets.
     */
    private boolean audioRunnable() {
        if(!isAudioDecodedEnd) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    audioDecodeStep();
                }
            }).start();
        }
        if(!isAudioEditedEnd) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    audioEditStep();
                }
            }).start();
        }

        return (!isRenderToWindowSurface)?(isAudioEncodedEnd?false:audioEncodeStep()):false;
    }

    /**
     * One step of the video loop: performs a pending seek, feeds at most one sample to the
     * decoder, and drains the decoder, releasing each frame to the SurfaceTexture. Returns true
     * once the last entry has been read.
     */
    private boolean videoDecodeStep() {
        // After the seek, the VIDEO_SEEK_LOCK waiters are woken, which lets audio in window mode
        // continue to the next entry.
        if(mNeedVideoSeek) {
            videoSeek(mVideoSeekto);
            synchronized(VIDEO_SEEK_LOCK) {
                mNeedVideoSeek = false;
                VIDEO_SEEK_LOCK.notifyAll();
                Log.d(TAG, "videoSeek finished, mAudioId:" + mAudioId + ", mVideoId:" + mVideoId);
            }
        }
        // With no decoder there is nothing to feed, so only the end state is reported.
        if (mVideoDecoder == null) {
            return isVideosExtractorEnd;
        }
        int inputBufIndex = mVideoDecoder.dequeueInputBuffer(TIME_OUT);
        if (inputBufIndex >= 0) {
            ByteBuffer inputBuf = getInputBuffer(mVideoDecoder, inputBufIndex);
            inputBuf.clear();
            mVideoExtractor.selectTrack(mVideoDecoderTrack);
            int sampleSize = mVideoExtractor.readSampleData(inputBuf, 0);

            long entryPts = mVideoExtractor.getSampleTime();
            // Stamped with the entry's start on the joined timeline, like the audio pts.
            mVideosNowPts = entryPts + mVideoStartPts;
            //如果超过mp4的剪切范围就不推队列
            if (sampleSize != -1 && entryPts < mVideoEndTime) {
                // Samples at or past the entry's decode end are not queued, and neither is a -1
                // size at the end of the file.
                mVideoDecoder.queueInputBuffer(inputBufIndex, 0, sampleSize, mVideosNowPts, mVideoExtractor.getSampleFlags()); //pts unit microsecond 1s -> 1000 000
            }

            // The entry ends when its decode end is reached or no next sample exists. Only the
            // last entry's end ends the whole loop.
            isVideoExtractorEnd = (entryPts >= mVideoEndTime || !mVideoExtractor.advance()); //判断video数据是否读完
            if (isVideoExtractorEnd) {
                if (mVideoId == mMp4sList.size() - 1) {
                    isVideosExtractorEnd = true;
                }
            }
            videoExtractedFrameCount ++;
        }
        // Drains until no output is ready, a format change arrives, or a codec config buffer is
        // seen; a buffers-changed notice simply polls again.
        while(true) {
            int outputBufIndex = mVideoDecoder.dequeueOutputBuffer(mVideoDecoderBufferInfo, TIME_OUT);
            if (outputBufIndex < 0) {
                if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    continue;
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    decoderOutputVideoFormat = mVideoDecoder.getOutputFormat();
                    break;
                } else  { //(outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER)
                    break; //no output yet
                }
            } else {
                if ((mVideoDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mVideoDecoder.releaseOutputBuffer(outputBufIndex, false);
                    break;
                } else {
                    // The first rendered frame after a seek completes it: waiting audio is woken
                    // and the video clock restarts at this frame's pts.
                    if(!mVideoSeeked) {
                        synchronized(VIDEO_SEEK_LOCK) {
                            mVideoSeeked = true;
                            VIDEO_SEEK_LOCK.notifyAll();
                            Log.d(TAG, "mVideoSeeked mAudioId:" + mAudioId + ", mVideoId:" + mVideoId);
                        }
                        mVideoBaseTime = System.currentTimeMillis();
                        mVideoBasePts = mVideoDecoderBufferInfo.presentationTimeUs;
                    }
                    // Empty buffers are released without rendering, so they do not trigger
                    // onFrameAvailable.
                    final boolean doRender = (mVideoDecoderBufferInfo.size != 0);
                    if (isRenderToWindowSurface) {
                        try {
                            // Window mode only: holds the frame until its pts is due on the
                            // restarted clock, using the same formula as the audio player.
                            long sleepTime = (mVideoDecoderBufferInfo.presentationTimeUs - mVideoBasePts) / 1000 - (System.currentTimeMillis() - mVideoBaseTime);
                            if(sleepTime > 0)
                                Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Rendering sends the frame to the SurfaceTexture, whose listener adds a
                    // permit so the GL thread draws it.
                    mVideoDecoder.releaseOutputBuffer(outputBufIndex, doRender);
                    videoDecodedFrameCount ++;
                }
            }
        }
        // When an entry other than the last ends, a seek to the next entry's start in milliseconds
        // is queued; the next step then switches extractor and decoder.
        if(isVideoExtractorEnd && mVideoId < mMp4sList.size() - 1) {
            synchronized (VIDEO_SEEK_LOCK) {
                mNeedVideoSeek = true;
                mVideoSeekto = getStartPts(mVideoId + 1)/1000;
                mVideoSeeked = false;
            }
        }
        return isVideosExtractorEnd;
    }

    /**
     * With isLastSample it only signals end of input to the surface encoder. Otherwise it drains
     * encoded output to the muxer or the pending lists until no output is ready or a codec config
     * buffer appears. addTrack and the muxer start happen here on the first format change.
     */
    private boolean videoEncodeStep(boolean isLastSample) {
        if(isLastSample) {
            mVideoEncoder.signalEndOfInputStream();
            return true;
        } else {
            while(true)
            {
                int outputBufIndex = mVideoEncoder.dequeueOutputBuffer(mVideoEncoderBufferInfo, TIME_OUT);
                if(outputBufIndex >= 0) {
                    ByteBuffer encodedByteBuffer = getOutputBuffer(mVideoEncoder, outputBufIndex);

                    if ((mVideoEncoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        mVideoEncoder.releaseOutputBuffer(outputBufIndex, false);
                        return false;
                    } else {
                        if(VERBOSE) Log.d(TAG, "video encodestep writing data to muxer/packer (" + mVideoEncoderBufferInfo.size + " bytes, ts=" + mVideoEncoderBufferInfo.presentationTimeUs*1000+")");

                        // Buffered output is written before the new sample, so the video track
                        // stays in order.
                        if (isMuxStart) {
                            LastVideoEncPTS = mVideoEncoderBufferInfo.presentationTimeUs;
                            //write pending outputs first
                            while (true) {
                                MediaCodec.BufferInfo _info = mPendingVideoEncoderOutputBufferInfos.poll();
                                if (_info != null) {
                                   ByteBuffer _buffer = mPendingVideoEncoderOutputBuffers.poll();
                                    synchronized (MUX_LOCK) {
                                        mMuxer.writeSampleData(mVideoEncoderTrack, _buffer, _info);
                                    }
                                } else {
                                    break;
                                }
                            }
                            synchronized (MUX_LOCK) {
                                mMuxer.writeSampleData(mVideoEncoderTrack, encodedByteBuffer, mVideoEncoderBufferInfo);
                            }
                        } else {
                            //add to pending list
                            MediaCodec.BufferInfo _info = new MediaCodec.BufferInfo();
                            // A copy is needed because mVideoEncoderBufferInfo is overwritten by
                            // the next dequeue.
                            _info.set(mVideoEncoderBufferInfo.offset, mVideoEncoderBufferInfo.size,
                                    mVideoEncoderBufferInfo.presentationTimeUs, mVideoEncoderBufferInfo.flags);
                            mPendingVideoEncoderOutputBufferInfos.add(_info);
                            mPendingVideoEncoderOutputBuffers.add(encodedByteBuffer.duplicate());
                        }
                        mVideoEncoder.releaseOutputBuffer(outputBufIndex, false);
                        videoEncodedFrameCount ++;
                    }
                } else if(outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat newFormat = mVideoEncoder.getOutputFormat();
                    if (encoderOutputVideoFormat == null) {
                        synchronized (MUX_LOCK) {
                            mVideoEncoderTrack = mMuxer.addTrack(newFormat);
                            encoderOutputVideoFormat = newFormat;
                            // Starts the muxer once audio has its track or audio is not copied.
                            if(!isMuxStart && (((mAudioEncoderTrack >= 0) | !isCopyAudio))) {
                                isMuxStart = true;
                                mMuxer.start();
                            }
                        }
                    } else {
                        Log.e(TAG, "不能多次改变OUTPUT_FORMAT，muxer addTrack,start会异常！！");
                    }
                } else if(outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    return false;
                } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // keep polling
                }
            } //end while true
        }//end if lastSample
    }

    /**
     * GL thread: binds EGL to the encoder input surface (file output) or to the window surface,
     * then draws one frame per semaphore permit. For each frame it latches the image from the
     * SurfaceTexture, has the Renderer draw it, sets a presentation time, drains the encoder and
     * swaps buffers. On exit it signals end of input and tears down GL.
     */
    private void glRunnable() {
        mEGLHelper.setSurface(mOutputSurface);
        // If EGL setup fails, the thread ends without drawing and the Renderer is never created.
        if(!mEGLHelper.createGLES(mOutputVideoWidth, mOutputVideoHeight)) {
            return;
        }
        mRenderer.onCreate(mOutputVideoWidth, mOutputVideoHeight);

        while(mGLThreadFlag) {
            try {
                mSem.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Shutdown wakes the thread with an extra permit; this check keeps it from drawing a
            // frame that was never decoded.
            if(!mGLThreadFlag) {
                break;
            }
            // Runs on this thread, which holds the GL context, so the texture the Renderer samples
            // holds the latest decoded frame.
            mVideoSurfaceTexture.updateTexImage();
            mRenderer.onDraw();

            // SurfaceTexture timestamps are in nanoseconds. Dividing by 1000 gives microseconds,
            // and multiplying that value by 1000 hands EGL the frame's presentation time in
            // nanoseconds again.
            mVideosNowPts = mVideoSurfaceTexture.getTimestamp() / 1000 + mMp4StartPts;
            mEGLHelper.setPresentationTime(mVideosNowPts*1000);
            // Drained before swapBuffers; each swap submits the drawn frame to the encoder
            // surface.
            if(!isRenderToWindowSurface) {
                videoEncodeStep(false);
            }
            mEGLHelper.swapBuffers();
        }

        if(!isRenderToWindowSurface) {
            videoEncodeStep(true);
        }

        mEGLHelper.destroyGLES();
        mRenderer.onDestroy();
    }

    /**
     * Clears mCodecFlag so the decode loop ends, then waits for the decode thread, which itself
     * stops the GL and audio threads. It then makes sure the GL thread is gone before stopping the
     * codecs and muxer.
     */
    public boolean stop() throws InterruptedException {
        mCodecFlag = false;
        if (mDecodeThread != null)
            if(mDecodeThread.isAlive())
                mDecodeThread.join();
        //Audio&Video Thread will stop after mDecodeThread join
        mGLThreadFlag = false;
        if(mGLThread != null) {
            if (mGLThread.isAlive()) {
                // Extra permit so a GL thread blocked in acquire can observe the cleared flag.
                mSem.release();
                mGLThread.join();
            }
        }

        if (mVideoDecoder != null)
            mVideoDecoder.stop();
        if (mVideoEncoder != null)
            if (!isRenderToWindowSurface) {
                mVideoEncoder.stop();
            }
        // The muxer is stopped only if it started, since MediaMuxer.stop on an unstarted muxer
        // throws.
        if (mMuxer != null && isMuxStart)
            mMuxer.stop();

        return true;
    }

    /**
     * Stops a running job first, then releases the codecs, the decoder surface, the texture, the
     * muxer and the current extractors.
     */
    public boolean release() throws InterruptedException {
        if (mCodecFlag) {
            stop();
        }
        if (mVideoDecoder != null) {
            mVideoDecoder.release();
            mVideoDecoder = null;
        }
        if (mVideoEncoder != null) {
            mVideoEncoder.release();
            mVideoEncoder = null;
        }
        if (mAudioDecoder != null) {
            mAudioDecoder.release();
            mAudioDecoder = null;
        }
        if (mAudioEncoder != null) {
            mAudioEncoder.release();
            mAudioEncoder = null;
        }
        if (mVideoDecoderSurface != null) {
            mVideoDecoderSurface.release();
            mVideoDecoderSurface = null;
        }
        if (mVideoSurfaceTexture != null) {
            mVideoSurfaceTexture.release();
            mVideoSurfaceTexture = null;
        }
        if (mMuxer != null) {
            mMuxer.release();
            mMuxer = null;
        }
        if (mVideoExtractor != null)
            mVideoExtractor.release();

        if (mAudioExtractor != null) {
            mAudioExtractor.release();
        }

        return true;
    }

    /**
     * Used when no renderer is set; it only logs create and destroy and draws nothing.
     */
    private static final Renderer DEFAULT_RENDERER = new Renderer() {
            public void onCreate(int width, int height) {
                Log.e("jdoe", "DEFAULT_RENDERER onCreate(width,height):"+width+"/"+height);
            }
            public void onDraw() {
                //do nothing
            }
            public void onDestroy() {
                Log.e("jdoe", "DEFAULT_RENDERER onDestroy");
            }
        };

    /**
     * Reused for every dequeueOutputBuffer call of the matching decoder.
     */
    private MediaCodec.BufferInfo mVideoDecoderBufferInfo = new MediaCodec.BufferInfo();
    private MediaCodec.BufferInfo mAudioDecoderBufferInfo = new MediaCodec.BufferInfo();

    /**
     * isRenderToWindowSurface is still false when the constructor runs, so both encoder BufferInfo
     * objects are created for every instance.
     */
    public Mp4Processor() {
        if (!isRenderToWindowSurface) {
            mVideoEncoderBufferInfo = new MediaCodec.BufferInfo();
            mAudioEncoderBufferInfo = new MediaCodec.BufferInfo();
        }
    }

    /**
     * One block of 16-bit PCM moving between the audio threads.
     */
    public static final class DataPacket {
        public long systs; //system time (ms) when the packet was decoded
        /**
         * Presentation time in microseconds on the joined timeline.
         */
        public long pts;
        public byte[] data;
    }

    /**
     * Decodes one extra audio file into memory on a pool thread and reports completion through
     * mLockQueue.
     */
    private class InitSampleThread extends Thread {
        private AudioElem elem;

        public InitSampleThread(AudioElem elem) {
            this.elem = elem;
        }

        @Override
        public void run() {
            System.out.println(Thread.currentThread().getName()+"正在执行。。。");
            try {
                // init_samples adds its own count on success. A false return or an IOException
                // adds one here, so prepare_mux_audios still reaches the list size.
                if (!init_samples(elem)) {
                    addLockCount();
                }
            } catch (IOException e) {
                e.printStackTrace();
                addLockCount();
            }
        }

        /**
         * 从音频文件中提取音频轨数据，解码后保存到本地缓冲，并记录到对应的Sample中
         * @param elem
         * @return
         * @throws IOException
         */
        private boolean init_samples(AudioElem elem) throws IOException {

            //时间
            long extraStartTime = 0;
            // Decodes the audio track of elem's file between its decode start and end into one PCM
            // byte array, widens mono to stereo, and resamples to 44100 Hz. It then stores the
            // samples and the actual time range on elem. Returns false when the file has no audio
            // track.
            long extraEndTime = 0;
            long extraAudioPts = 0;

            ByteArrayOutputStream _samples = null;

            // On a bad file the extractor is released before the exception reaches run().
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(elem.getFile());
            } catch (IOException e) {
                mediaExtractor.release();
                throw e;
            }

            final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            extraStartTime = elem.getDecodeStart();
            extraEndTime = elem.getDecodeEnd(); //microsecond

            boolean saw_input_eos = false;
            boolean saw_output_eos = false;
            final long kTimeOutUs = 1000; //微秒

            int audioTrackIndex = -1;
            final int trackCount = mediaExtractor.getTrackCount();
            // The first track whose MIME starts with audio/ is used.
            for (int i = 0; i < trackCount; i++) {
                final MediaFormat format = mediaExtractor.getTrackFormat(i);
                if (isAudioFormat(format)) {
                    audioTrackIndex = i;
                    mediaExtractor.selectTrack(audioTrackIndex);
                    break;
                }
            }
            if (audioTrackIndex == -1) {
                mediaExtractor.release();
                return false;
            }

            MediaFormat inputFormat = mediaExtractor.getTrackFormat(audioTrackIndex);
            final String inputMime = inputFormat.getString(MediaFormat.KEY_MIME);

            // Defaults that apply until the decoder reports its output format.
            int audioChannelCount = 2;
            int sampleRate = 44100;
            final MediaCodec codec = MediaCodec.createDecoderByType(inputMime);
            codec.configure(inputFormat, null, null, 0);

            if(extraStartTime > 0)
                mediaExtractor.seekTo(extraStartTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

            codec.start();

            // Grows as needed; 4 MiB is only the starting capacity.
            _samples = new ByteArrayOutputStream(1024 * 1024 * 4); //4M

            while(!saw_output_eos) {

                // Feeds input until its end or until no input buffer is free, then drains output;
                // the outer loop repeats until the decoder signals end of stream.
                while(!saw_input_eos) { //read input ，直到end
                    final int inputBufIndex = codec.dequeueInputBuffer(TIME_OUT);
                    if (inputBufIndex >= 0) {
                        ByteBuffer inputBuf = getInputBuffer(codec, inputBufIndex);
                        inputBuf.clear();
                        mediaExtractor.selectTrack(audioTrackIndex);
                        int sampleSize = mediaExtractor.readSampleData(inputBuf, 0);
                        int sampleFlags = mediaExtractor.getSampleFlags();
                        if (sampleSize >= 0) {
                            extraAudioPts = mediaExtractor.getSampleTime();
                        }
                        //read end, or decode end time reached
                        saw_input_eos = !(mediaExtractor.advance() && (extraEndTime <= 0 || extraAudioPts < extraEndTime));
                        // Input ends when advance fails or, with a positive end time, when the pts
                        // reaches it. The last real sample carries the end-of-stream flag, and an
                        // empty buffer carries it when no sample was read.
                        if (sampleSize >= 0) {
                            codec.queueInputBuffer(inputBufIndex, 0, sampleSize, extraAudioPts, saw_input_eos ? sampleFlags | MediaCodec.BUFFER_FLAG_END_OF_STREAM : sampleFlags);
                        }
                        if (saw_input_eos) {
                            if (sampleSize < 0)
                                codec.queueInputBuffer(inputBufIndex, 0, 0, extraAudioPts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            // The end time is replaced by the last pts read, so elem records the
                            // range actually decoded.
                            extraEndTime = extraAudioPts;
                        }
                    } else if(inputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        break;
                    }
                }

                while (!saw_output_eos) { //decode okay
                    int audioOutputBufIndex = codec.dequeueOutputBuffer(bufferInfo, kTimeOutUs);
                    if (audioOutputBufIndex >= 0) {
                        if (bufferInfo.size > 0) {
                            ByteBuffer decoderOutputBuffer = getOutputBuffer(codec, audioOutputBufIndex);
                            byte[] bytes = new byte[bufferInfo.size];
                            // Position and limit restrict the copy to the valid bytes of the
                            // output buffer.
                            decoderOutputBuffer.position(bufferInfo.offset);
                            decoderOutputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                            decoderOutputBuffer.get(bytes);
                            _samples.write(bytes, 0, bufferInfo.size);
                        }
                        codec.releaseOutputBuffer(audioOutputBufIndex, false);
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            saw_output_eos = true;
                            break;
                        }
                    } else if (audioOutputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The real channel count and rate drive the conversion after decoding.
                        MediaFormat outFormat = codec.getOutputFormat();
                        audioChannelCount = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        break;
                    } else {
                        break;
                    }
                }

            }

            byte[] srcBuf = _samples.toByteArray();

            //转双声道
            if(audioChannelCount == 1) {
                // Same stereo widening as in audioEditStep: every 16-bit sample becomes a left and
                // right pair.
                byte[] destBuf = new byte[srcBuf.length * 2];
                for(int i = 0; i < srcBuf.length; ++i) {
                    if(i % 2 == 0) {
                        destBuf[i*2] = srcBuf[i];
                        destBuf[i*2+1] = srcBuf[i+1];
                    } else {
                        destBuf[i*2] = srcBuf[i-1];
                        destBuf[i*2+1] = srcBuf[i];
                    }
                }
                srcBuf = destBuf;
            }
            if(sampleRate != OUTPUT_AUDIO_SAMPLE_RATE_HZ) {
                Resampler rs = new Resampler();
                srcBuf = rs.reSample(srcBuf, 16, sampleRate, OUTPUT_AUDIO_SAMPLE_RATE_HZ).clone();
            }
            elem.setSamples(srcBuf);
            elem.setDecodeTime(extraStartTime,extraEndTime);
            elem.setFlushed();

            _samples.close();
            mediaExtractor.release();
            codec.stop();
            codec.release();

            // Success count for prepare_mux_audios.
            synchronized (mLockQueue) {
                mLockQueue.add(0);
                mLockQueue.notifyAll();
            }
            return true;
        }
    }

    /**
     * Counts a completion whether init succeeds or fails; a failure counts as -1.
     */
    private class InitMp4sThread extends Thread {
        private Mp4Elem videoElem;
        public InitMp4sThread(Mp4Elem elem) {
            videoElem = elem;
        }
        @Override
        public void run() {
            System.out.println(Thread.currentThread().getName() + "正在执行。。。");
            try {
                videoElem.init();
                synchronized (mLockQueue) {
                    mLockQueue.add(0);
                    mLockQueue.notifyAll();
                }
            } catch (IOException e) {
                e.printStackTrace();
                synchronized (mLockQueue) {
                    mLockQueue.add(-1);
                    mLockQueue.notifyAll();
                }
            }
        }
    }

    /**
     * Records one finished element and wakes the thread waiting in prepare_mux_audios or
     * prepare_mp4.
     */
    private static void addLockCount() {
        synchronized (mLockQueue) {
            mLockQueue.add(0);
            mLockQueue.notifyAll();
        }
    }

    /**
     * From Lollipop on, the per-index accessor is used; older versions index into the buffer
     * array.
     */
    private ByteBuffer getInputBuffer(MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getInputBuffer(index);
        }
        return codec.getInputBuffers()[index];
    }

    private ByteBuffer getOutputBuffer(MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getOutputBuffer(index);
        }
        return codec.getOutputBuffers()[index];
    }
}
