/*
 * Plays a list of MP4 clips back to back. Video is decoded onto a SurfaceTexture that a GL thread
 * draws to an output Surface, and audio is decoded into an AudioTrack, with any extra audio tracks
 * mixed in. prepare() initializes the extra audio elements and the clips on thread pools, selects
 * clip 0, builds the audio decoder and AudioTrack, then the texture and video decoder; start()
 * must follow and launches a GL thread, an audio thread and a video decode thread. The video
 * thread coordinates: it drains queued seek requests, hands each target to the audio thread, paces
 * frames by wall clock, and at a clip's input end queues a seek to the next clip so both streams
 * switch clips through the same path. After a start, seek or pause, audio waits until video has
 * shown its first frame, then anchors its own clock; when video input ends, the decode thread
 * stops the GL thread, ends the audio loop and calls the completion listener unless stop() ran.
 */
package com.garlenia.codec.mp4processor.halo;

import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.garlenia.codec.utils.AudioElem;
import com.garlenia.codec.utils.Mp4Elem;
import com.garlenia.codec.utils.Resampler;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class Mp4Player {
    private static final String TAG = Mp4Player.class.getSimpleName();
    private static final boolean VERBOSE = false;

    /**
     * Timeout for every dequeueInputBuffer and dequeueOutputBuffer call here; a dequeue that finds
     * nothing returns after it instead of blocking, so the loops can recheck the seek, pause and
     * end flags.
     */
    private static final int TIME_OUT = 1000;//单位 ms*1000

    /**
     * Clips in play order. The index in this list is the clip id held in mVideoId and mAudioId,
     * and the clip durations in milliseconds, summed, form the playlist timeline used by seeks and
     * progress.
     */
    private LinkedList<Mp4Elem> mMp4sList;
    /**
     * Extra audio tracks mixed into the clip audio in audioEdit. This field is static, so
     * setAudioList on any player replaces the list for every instance; a null or empty list skips
     * both their init and the mixing.
     */
    private static LinkedList<AudioElem> mAudioList;

    private int mVideoRotation = 0;
    private int mInputVideoWidth = 0;
    private int mInputVideoHeight = 0;
    private long mTotalTime = -1;

    private MediaExtractor mVideoExtractor;
    private MediaExtractor mAudioExtractor;
    private MediaCodec mVideoDecoder;
    private MediaCodec mAudioDecoder;

    /**
     * Channel count of the current clip's decoded audio, read from the track format when a clip is
     * selected and refreshed on INFO_OUTPUT_FORMAT_CHANGED; a value of 1 makes audioEdit duplicate
     * each sample into stereo.
     */
    private int mAudioChannelCount = 2;
    /**
     * Track indexes inside the current clip's extractors; the track is selected again before each
     * readSampleData.
     */
    private int mAudioDecoderTrack = -1;
    private int mVideoDecoderTrack = -1;

    /**
     * Volume level of the clip's own audio, clamped to 0..63 in adjustVolume. It is applied only
     * while extra tracks are mixed, and 0 drops the clip's audio from the mix.
     */
    private int mAudioRatio = 50;
    /**
     * Speed factors for the current clip: pacing divides pts distances by them, and the AudioTrack
     * plays at 44100 times the audio factor.
     */
    private double mVideoRate = 1.0;
    private double mAudioRate = 1.0;

    /**
     * The AudioTrack always plays 16-bit stereo at 44100 Hz, so audioEdit converts each packet to
     * that layout. IN_AUDIO_SAMPLE_RATE_HZ is static and rewritten from each selected clip's
     * format and from decoder format changes, so all players share it.
     */
    private AudioTrack mAudioTrack;
    private static final int OUTPUT_AUDIO_SAMPLE_RATE_HZ = 44100;
    private static final int OUTPUT_AUDIO_CHANNEL_COUNT = 2;
    private static int IN_AUDIO_SAMPLE_RATE_HZ = 44100;

    /**
     * Counters incremented per queued input sample and per released output buffer; prepare_params
     * resets them.
     */
    private int audioExtractedFrameCount = 0;
    private int audioDecodedFrameCount = 0;
    private int videoExtractedFrameCount = 0;
    private int videoDecodedFrameCount = 0;

    /**
     * Completion tokens from the init workers: 0 for success, -1 for a failed init. The queue is
     * also the monitor that the waiting prepare step sleeps on.
     */
    private static final Queue<Integer> mLockQueue = new LinkedList<>();
    private Surface mOutputSurface;
    private int mOutputVideoWidth = 0;
    private int mOutputVideoHeight = 0;

    private Thread mDecodeThread;
    /**
     * True while the decode thread should run. stop() and a failed decoder rebuild clear it, which
     * ends the video loop and suppresses the completion callback.
     */
    private boolean mCodecFlag = false;
    /**
     * Set when audio decoding has ended or must end. The audio loop and the wait in audioPlay both
     * poll it, and the decode thread sets it after video finishes to bring the audio thread down.
     */
    private boolean isAudioDecodedEnd = false;

    private Thread mAudioThread;


    private Thread mGLThread;
    /**
     * Counts frames the decoder has rendered onto the SurfaceTexture; the GL thread takes one
     * permit per draw. Shutdown code also releases a permit only to wake the GL thread.
     */
    private final Semaphore mSem = new Semaphore(0);

    private SurfaceTexture mVideoSurfaceTexture;
    /**
     * Surface wrapping mVideoSurfaceTexture that the video decoder renders into; a new one is
     * built with every decoder.
     */
    private Surface mVideoDecoderSurface;
    private int mVideoTextureId;

    private MediaFormat decoderOutputAudioFormat;
    private MediaFormat decoderOutputVideoFormat;

    /**
     * Renderer used when none is set or null is passed: it logs create and destroy and draws
     * nothing.
     */
    private final static Renderer DEFAULT_RENDERER = new Renderer() {

        @Override
        public void onCreate(int width, int height) {
            Log.e("halo_dev", "DEFAULT_RENDERER onCreate(width,height):" + width + "/" + height);
        }

        @Override
        public void onDraw() {

        }

        @Override
        public void onDestroy() {
            Log.e("halo_dev", "DEFAULT_RENDERER onDestroy");
        }
    };
    private Renderer mRenderer = DEFAULT_RENDERER;

    /**
     * mGLThreadFlag keeps the GL loop running. isVideosExtractorEnd becomes true once the final
     * playlist sample has been queued with end of stream, or when stop() runs.
     */
    private boolean mGLThreadFlag = false;
    private boolean isVideosExtractorEnd = false;


    /**
     * Index of the clip each stream is on. The starting value of -1 matches no clip, so
     * select_mp4(0) in prepare is never skipped as a repeat.
     */
    private int mAudioId = -1;
    private int mVideoId = -1;
    /**
     * Clock anchors: the wall time in ms and the stream pts in µs of the first frame played after
     * a start, pause or seek; pacing measures later pts against them.
     */
    private long mAudioBaseTime = 0L;
    private long mAudioBasePts = 0L;
    private long mVideoBaseTime = 0L;
    private long mVideoBasePts = 0L;
    /**
     * Trim window of the current clip in ms, from its decode start and end; input stops once a
     * sample's time passes the end.
     */
    private long mAudioStartTime = 0L;
    private long mAudioEndTime = 0L;
    private long mVideoStartTime = 0L;
    private long mVideoEndTime = 0L;
    /**
     * 进度控制
     */
    private long mAudioStartPts = 0L;
    /**
     * Offset in µs of the current clip on the playlist timeline (earlier durations summed, times
     * 1000), kept per stream in mAudioStartPts and mVideoStartPts. It is added to every extractor
     * sample time before queueing, so decoder pts run on across clips.
     */
    private long mVideoStartPts = 0L;

    /**
     * Current position in µs on the playlist timeline, written as samples are queued and, for
     * video, also as frames are drawn; getProgress uses the smaller of the two.
     */
    private long mAudiosNowPts = 0L;
    private long mVideosNowPts = 0L;

    /**
     * mNeed*Seek means a target is waiting for that stream's own thread to apply it. m*Seeked
     * stays false after a seek or pause until that stream's first output has reset its clock, and
     * audio also waits on mVideoSeeked before it starts.
     */
    private boolean mNeedAudioSeek = false;
    private boolean mNeedVideoSeek = false;
    private boolean mAudioSeeked = false;
    private boolean mVideoSeeked = false;
    /**
     * Monitors guarding the seek flags. Waiters use timed waits, so notifyAll only shortens a
     * wait.
     */
    private final Object VIDEO_SEEK_LOCK = new Object();
    private final Object AUDIO_SEEK_LOCK = new Object();

    private CompleteListener mCompleteListener;



    /**
     * A queued seek request: skpts is the target in ms on the playlist timeline, and systs is the
     * wall time the request was made.
     */
    private static final class msgPacket {
        private long skpts;
        private long systs;
    }

    /**
     * Pending seeks, filled by seekto and drained one per videoDecodeStep; access is synchronized
     * on the deque itself.
     */
    private final ArrayDeque<msgPacket> seekmsg = new ArrayDeque<>();
    private long seeklasttime = 0L;


    /**
     * Percent played, taken from the slower stream. Durations are in ms and positions in µs, hence
     * the factor 1000: clips of 5000 and 3000 ms give a total of 8,000,000, and positions of
     * 4,000,000 for video and 4,200,000 for audio return 50. Returns 100 once both streams are
     * flagged as ended.
     */
    public int getProgress() {
        if (isAudioDecodedEnd && isVideosExtractorEnd) {
            return 100;
        }
        long total = 0;
        for (int i = 0; i < mMp4sList.size(); i++) {
            total += mMp4sList.get(i).getDuration() * 1000L;
        }
        return (int) ((mVideosNowPts > mAudiosNowPts ? mAudiosNowPts : mVideosNowPts) * 100 / total);
    }

    /**
     * 获取视频长度
     */
    public long getDuration() {
        // Sum of the clip durations in ms, the same timeline that seekto targets use.
        long total = 0;
        for (int i = 0; i < mMp4sList.size(); i++) {
            total += mMp4sList.get(i).getDuration();
        }
        return total;
    }

    /**
     * Maps a playlist time in ms to a clip and a position inside it. The first clip whose running
     * total is strictly past the time is chosen, so a time equal to a clip boundary lands at the
     * start of the next clip. With clips of 5000 and 3000 ms, a decode start of 1000 ms on the
     * second and a time of 6500, clip 1 is chosen and the extractor seeks to 6500 + 1000 - 5000 =
     * 2500 ms, that is 2,500,000 µs. A time at or past the total matches no clip and changes
     * nothing.
     */
    private void videoSeek(long time) {
        long total = 0;
        for (int i = 0; i < mMp4sList.size(); i++) {
            total += mMp4sList.get(i).getDuration();
            if (total > time) {
                select_video(i);
                // The decoder is rebuilt even when the clip does not change, which discards frames
                // queued before the seek; a failure clears mCodecFlag so the decode loop ends.
                try {
                    prepare_video_decoder();
                } catch (IOException e) {
                    e.printStackTrace();
                    mCodecFlag = false;
                }
                time = time + mVideoStartTime - (total - mMp4sList.get(i).getDuration());
                time = time * 1000;
                // SEEK_TO_CLOSEST_SYNC can land before the target, so clearing mVideoSeeked makes
                // videoDecodeStep drop decoded frames up to the target and then rebase its clock.
                mVideoExtractor.seekTo(time, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                synchronized (VIDEO_SEEK_LOCK) {
                    mVideoSeeked = false;
                }
                Log.d(TAG, "videoSeek, mVideoId:" + mVideoId + ", mVideoStartTime:" + mVideoStartTime + ", time:" + (time / 1000));
                break;
            }
        }
    }


    /**
     * Audio counterpart of videoSeek, run on the audio thread with the same target. select_audio
     * reloads the clip's sample rate and channel count, and the decoder is rebuilt; clearing
     * mAudioSeeked makes the next played packet wait for video and reset the audio clock.
     */
    private void audioSeek(long time) {
        long total = 0;
        for (int i = 0; i < mMp4sList.size(); i++) {
            total += mMp4sList.get(i).getDuration();
            if (total > time) {
                select_audio(i);
                try {
                    prepare_audio_decoder();
                } catch (IOException e) {
                    e.printStackTrace();
                    mCodecFlag = false;
                }
                time = time + mAudioStartTime - (total - mMp4sList.get(i).getDuration());
                time = time * 1000;
                mAudioExtractor.seekTo(time, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                synchronized (AUDIO_SEEK_LOCK) {
                    mAudioSeeked = false;
                }
                break;
            }
        }
    }

    /**
     * Queues a seek to a playlist time in ms; nothing moves until the decode thread takes the
     * request. A request within 100 ms of the previous one replaces the newest pending one, so a
     * drag collapses to its latest value: seekto(1000) then seekto(2000) 50 ms later leave one
     * request for 2000 if the first was not yet taken, and otherwise add a new one.
     * videoDecodeStep also calls this to move to the next clip.
     */
    public void seekto(long pts) {
        msgPacket msg = null;
        if (System.currentTimeMillis() - seeklasttime < 100L) {
            synchronized (seekmsg) {
                if (!seekmsg.isEmpty()) {
                    msg = seekmsg.removeLast();
                } else {
                    msg = new msgPacket();
                }
            }
        } else {
            msg = new msgPacket();
        }
        if (msg == null) {
            return;
        }
        msg.systs = System.currentTimeMillis();
        msg.skpts = pts;
        synchronized (seekmsg) {
            seekmsg.addLast(msg);
        }
        seeklasttime = msg.systs;
        Log.d(TAG, "seekto,msg.systs:" + msg.systs + ", msg.skpts:" + msg.skpts + ", mVideoSeekto:" + mVideoSeekto + ", mAudioSeekto:" + mAudioSeekto);
    }

    /**
     * 设置声音Mp3列表
     */
    public void setAudioList(LinkedList<AudioElem> audioList) {
        // Must be set before prepare, which initializes each element's samples on a pool.
        Mp4Player.mAudioList = audioList;
    }

    /**
     * 设置视频列表
     */
    public void setMp4List(LinkedList<Mp4Elem> mp4sList) {
        // Must be set before prepare, which initializes every clip and selects the first.
        this.mMp4sList = mp4sList;
    }

    /**
     * 设置视频输出在Surface
     */
    public void setOutputSurface(Surface surface) {
        // Read by the GL thread when it starts, so it must be set before start.
        mOutputSurface = surface;
    }

    /**
     * 设置Renderer
     */
    public void setRenderer(Renderer renderer) {
        mRenderer = renderer == null ? DEFAULT_RENDERER : renderer;
    }

    /**
     * 得到纹理ID
     */
    public int getVideoSurfaceTextureId() {
        // Valid after prepare; this is the texture the video decoder renders into through
        // mVideoSurfaceTexture.
        return mVideoTextureId;
    }

    /**
     * 获取SurfaceTexture
     */
    public SurfaceTexture getVideoSurfaceTexture() {
        return mVideoSurfaceTexture;
    }

    /**
     * 设置视频输出尺寸
     */
    public void setOutputSize(int width, int height) {
        // Passed to the GL setup and to Renderer.onCreate when the GL thread starts, so it must be
        // set before start.
        this.mOutputVideoWidth = width;
        this.mOutputVideoHeight = height;
    }

    /**
     * 设置播放完成监听器
     */
    public void setOnCompleteListener(CompleteListener mCompleteListener) {
        this.mCompleteListener = mCompleteListener;
    }

    /**
     * Classifies a track format by the prefix of its MIME string.
     */
    private static boolean isVideoFormat(final MediaFormat format) {
        return getMimeTypeFor(format).startsWith("video/");
    }

    private static boolean isAudioFormat(final MediaFormat format) {
        return getMimeTypeFor(format).startsWith("audio/");
    }

    private static String getMimeTypeFor(final MediaFormat format) {
        return format.getString(MediaFormat.KEY_MIME);
    }

    /**
     * 初始化参数
     */
    private void prepare_params() {
        audioExtractedFrameCount = 0;
        audioDecodedFrameCount = 0;
        videoExtractedFrameCount = 0;
        videoDecodedFrameCount = 0;
    }

    /**
     * Runs every AudioElem.init on its own pool thread and blocks until each has reported, so the
     * sample data is ready before audioEdit mixes it. A null or empty list returns at once.
     */
    private boolean prepare_mux_audios() throws IOException {

        if (mAudioList == null) {
            return true;
        }
        // mLockQueue is static and shared by both prepare steps, so it is cleared first. Each
        // worker adds one token after its init returns. The wait ends once all k inits have
        // returned, and a failed init then makes it throw an IOException.
        synchronized (mLockQueue) {
            mLockQueue.clear();
        }
        /**
         * 解码音频
         */
        if (mAudioList.size() > 0) {
            int k = mAudioList.size();
            // One thread per element, so all inits run at the same time; shutdown lets the pool
            // end after them without blocking here.
            ExecutorService threadPool = Executors.newFixedThreadPool(k);
            for (AudioElem elem : mAudioList) {
                threadPool.execute(new InitSampleThread(elem));
            }
            threadPool.shutdown();

            synchronized (mLockQueue) {
                // The count is rechecked after every wake, since each worker notifies once and a
                // wait can also wake spuriously.
                while (mLockQueue.size() != k) {
                    Log.d(TAG, "mLockQueue.size not equals mAudioList.size,init_samples thread is waiting for sub threads to finish");
                    try {
                        mLockQueue.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mLockQueue.contains(-1)) {
                    throw new IOException("mux audio init failed");
                }
            }
            Log.d(TAG, "mLockQueue sub threads finished");
        }
        return true;
    }

    /**
     * 初始化音源用
     * 初始化音视频源
     */
    private boolean prepare_mp4() throws IOException {
        // Same pool-and-wait pattern as prepare_mux_audios, applied to the clips; select_video and
        // select_audio then read each clip's extractors and track indexes. Returns false only for
        // a null list, and prepare ignores the result.
        if (mMp4sList == null) {
            return false;
        }
        synchronized (mLockQueue) {
            // Cleared because the audio step left its own tokens in the shared queue.
            mLockQueue.clear();
        }
        if (mMp4sList.size() > 0) {
            int k = mMp4sList.size();
            ExecutorService threadPool = Executors.newFixedThreadPool(k);
            for (Mp4Elem elem : mMp4sList) {
                threadPool.execute(new InitMp4sThread(elem));
            }
            threadPool.shutdown();

            synchronized (mLockQueue) {
                while (mLockQueue.size() != k) {
                    Log.d(TAG, "mLockQueue.size not equals prepare_videos.size,Init Videos Thread is waiting for sub threads to finish");
                    try {
                        mLockQueue.wait();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (mLockQueue.contains(-1)) {
                    throw new IOException("clip init failed");
                }
            }
            Log.d(TAG, "mLockQueue sub threads finished");
        }
        return true;
    }

    /**
     * Points both streams at one clip; each half is skipped if that stream is already on it.
     */
    private boolean select_mp4(int index) {
        select_video(index);
        select_audio(index);
        return true;
    }

    /**
     * Start of clip index on the playlist timeline in ms, the sum of the earlier durations: with
     * durations 5000 and 3000, index 2 gives 8000. videoDecodeStep passes it to seekto to move to
     * the next clip.
     */
    private long getStartPts(int index) {
        long startpts = 0;
        for (int i = 0; i < index; i++) {
            startpts += mMp4sList.get(i).getDuration();
        }
        return startpts;
    }

    /**
     * Like getStartPts, but each earlier duration is divided by its clip's video rate, so it
     * measures time as played: a 4000 ms clip at rate 2.0 contributes 2000.
     */
    private long getVideoStartPts(int index) {
        long startpts = 0;
        for (int i = 0; i < index; i++) {
            startpts += (long) (mMp4sList.get(i).getDuration() * (1.0 / mMp4sList.get(i).getVideoRate()));
        }
        return startpts;
    }

    /**
     * Same as getVideoStartPts, using each clip's audio rate.
     */
    private long getAudioStartPts(int index) {
        long startpts = 0;
        for (int i = 0; i < index; i++) {
            startpts += (long) (mMp4sList.get(i).getDuration() * (1.0 / mMp4sList.get(i).getAudioRate()));
        }
        return startpts;
    }

    /**
     * Makes clip index current for video, recording its id, timeline offset, extractor, track,
     * geometry, trim window and rate. It returns false without changes for an index outside the
     * list or a clip already selected; callers that need a fresh decoder must still call
     * prepare_video_decoder.
     */
    private boolean select_video(int index) {
        if (index < 0 || index >= mMp4sList.size()) {
            return false;
        }
        if (index == mVideoId) {
            return false;
        }
        mVideoId = index;
        //得到视频起点偏移量
        mVideoStartPts = 0;
        // Offset in µs: earlier durations of 5000 and 3000 ms give 8,000,000 for clip 2.
        for (int i = 0; i < index; i++) {
            mVideoStartPts += mMp4sList.get(i).getDuration() * 1000L;
        }
        mVideoExtractor = mMp4sList.get(index).getVideoExtractor();
        mVideoDecoderTrack = mMp4sList.get(index).getVideoDecoderTrack();
        mVideoRotation = mMp4sList.get(index).getRotation();
        mInputVideoHeight = mMp4sList.get(index).getHeight();
        mInputVideoWidth = mMp4sList.get(index).getWidth();

        mVideoStartTime = mMp4sList.get(index).getDecodeStart();
        mVideoEndTime = mMp4sList.get(index).getDecodeEnd();

        mVideoRate = mMp4sList.get(index).getVideoRate();
        Log.d(TAG, "select_video:" + index + ", mVideoRate:" + mVideoRate);
        return true;
    }

    /**
     * Audio counterpart of select_video. It also reads the channel count and sample rate from the
     * track format, which audioEdit uses to convert to 44100 Hz stereo.
     */
    private boolean select_audio(int index) {
        if (index < 0 || index >= mMp4sList.size()) {
            return false;
        }
        if (index == mAudioId) {
            return false;
        }
        mAudioId = index;
        //得到起点偏移量
        mAudioStartPts = 0;
        for (int i = 0; i < index; i++) {
            mAudioStartPts += mMp4sList.get(i).getDuration() * 1000L;
        }

        mAudioExtractor = mMp4sList.get(index).getAudioExtractor();
        mAudioDecoderTrack = mMp4sList.get(index).getAudioDecoderTrack();
        MediaFormat inputAudioFormat = mAudioExtractor.getTrackFormat(mAudioDecoderTrack);
        mAudioChannelCount = inputAudioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        IN_AUDIO_SAMPLE_RATE_HZ = inputAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);

        mAudioStartTime = mMp4sList.get(index).getDecodeStart();
        mAudioEndTime = mMp4sList.get(index).getDecodeEnd();
        mAudioRatio = mMp4sList.get(index).getRatio();
        mAudioRate = mMp4sList.get(index).getAudioRate();
        // The AudioTrack exists only after prepare_audio_player, so the first selection in prepare
        // skips this and the player applies the rate itself. A rate of 1.5 sets 66150 Hz.
        if (mAudioTrack != null) {
            mAudioTrack.setPlaybackRate((int) (OUTPUT_AUDIO_SAMPLE_RATE_HZ * mAudioRate));
        }
        Log.d(TAG, "select_audio:" + index + ", mAudioRate:" + mAudioRate);
        return true;
    }

    /**
     * Builds a fresh video decoder for the current clip's track, releasing the previous decoder
     * and its Surface first. It needs mVideoSurfaceTexture, so the first call comes from
     * prepare_video and later calls from videoSeek. Each decoder gets a new Surface on the same
     * SurfaceTexture, so the GL side keeps one texture across clips.
     */
    private boolean prepare_video_decoder() throws IOException {
        MediaFormat inputVideoFormat = mVideoExtractor.getTrackFormat(mVideoDecoderTrack);
        String mime = inputVideoFormat.getString(MediaFormat.KEY_MIME);
        if (mVideoDecoder != null) {
            mVideoDecoder.stop();
            mVideoDecoder.release();
            mVideoDecoder = null;
        }
        if (mVideoDecoderSurface != null) {
            mVideoDecoderSurface.release();
        }
        mVideoDecoder = MediaCodec.createDecoderByType(mime);
        //Must be called before start()
        Surface outputSurface = new Surface(mVideoSurfaceTexture);
        mVideoDecoderSurface = outputSurface;
        mVideoDecoder.configure(inputVideoFormat, outputSurface, null, 0);
        mVideoDecoder.start();
        return true;
    }

    /**
     * 初始化视频资源
     */
    private boolean prepare_video() throws IOException {
        // Creates the texture that decoder output lands in and wraps it in a SurfaceTexture whose
        // frame callback feeds mSem, then builds the decoder on it.
        mVideoTextureId = mEGLHelper.createTextureID();
        mVideoSurfaceTexture = new SurfaceTexture(mVideoTextureId);
        mVideoSurfaceTexture.setOnFrameAvailableListener(mFrameAvaListener);
        prepare_video_decoder();
        return true;
    }

    /**
     * 初始化音频资源
     * extract audio track and set your decoder
     */
    private boolean prepare_audio_decoder() throws IOException {

        // Rebuilds the audio decoder for the current clip. It has no output Surface, so decoded
        // PCM comes back through output buffers to audioDecodeStep.
        MediaFormat inputAudioFormat = mAudioExtractor.getTrackFormat(mAudioDecoderTrack);
        String mime = inputAudioFormat.getString(MediaFormat.KEY_MIME);
        if (mAudioDecoder != null) {
            mAudioDecoder.stop();
            mAudioDecoder.release();
            mAudioDecoder = null;
        }
        mAudioDecoder = MediaCodec.createDecoderByType(mime);
        //Must be called before start()
        mAudioDecoder.configure(inputAudioFormat, null, null, 0);
        mAudioDecoder.start();
        return true;
    }

    /**
     * Creates a streaming AudioTrack for 16-bit stereo at 44100 Hz with the minimum buffer size
     * and starts it at once. audioPlay writes to it, and audioDecodeStep stops and releases it
     * when the audio loop ends.
     */
    private boolean prepare_audio_player() {
        int channels = AudioFormat.CHANNEL_OUT_STEREO;
        int minBufferSize = AudioTrack.getMinBufferSize(44100, channels, AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, channels, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        mAudioTrack.setPlaybackRate((int) (OUTPUT_AUDIO_SAMPLE_RATE_HZ * mAudioRate));
        mAudioTrack.play();
        return true;
    }

    private boolean prepare_audio() throws IOException {
        prepare_audio_decoder();
        prepare_audio_player();
        return true;
    }

    /**
     * Must run once before start, and the order matters: clip init must finish before select_mp4
     * reads the extractors, a clip must be selected before its decoders are created, and the
     * texture must exist before the video decoder. Both extractors are then moved to the clip's
     * decode start, converted from ms to µs. Always returns false, and init failures throw
     * IOException.
     */
    public boolean prepare() throws IOException {

        prepare_params();

        prepare_mux_audios();

        prepare_mp4();

        select_mp4(0);

        prepare_audio();

        prepare_video();

        if (mVideoStartTime > 0) {
            mVideoExtractor.seekTo(mVideoStartTime * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
        if (mAudioStartTime > 0) {
            mAudioExtractor.seekTo(mAudioStartTime * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }

        return false;
    }


    /**
     * Launches the GL, audio and decode threads and returns false; the semaphore is drained first
     * so leftover permits do not trigger draws. The decode thread runs videoDecodeStep until
     * mCodecFlag clears or the final input is queued, then shuts down in order: the GL thread is
     * woken with a spare permit and joined, the audio loop is ended and joined, and the listener
     * runs only if stop() has not cleared mCodecFlag.
     */
    public boolean start() {

        mGLThreadFlag = true;
        mSem.drainPermits();
        mGLThread = new Thread(new Runnable() {
            @Override
            public void run() {
                glRunnable();
            }
        });
        mGLThread.start();

        mAudioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                audioRunnable();
            }
        });
        mAudioThread.start();


        // Set before the decode thread starts so its loop condition holds at once.
        mCodecFlag = true;
        mDecodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mCodecFlag && !isVideosExtractorEnd) {
                    videoDecodeStep();
                }

                Log.d(TAG, "videoDecodeStep finished");

                try {
                    mGLThreadFlag = false;
                    mSem.release();
                    mGLThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "video finished");

                try {
                    isAudioDecodedEnd = true;
                    mAudioThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "mAudioThread finished");

                if (mCompleteListener != null && mCodecFlag) {
                    mCompleteListener.onComplete();
                }
                mCodecFlag = false;
                Log.d(TAG, "finish mp4 operation");
            }
        });
        mDecodeThread.start();
        return false;
    }

    /**
     * Audio loop, run on its own thread. Each pass applies a pending seek, waits out a pause,
     * queues one sample unless the clip's input is exhausted, then drains decoded PCM through
     * audioEdit and audioPlay. When a clip that is not the last one ends, inputEos stays set and
     * the loop only drains until the next seek, which the video thread queues at its own clip end,
     * so audio changes clip in step with video. The loop ends on the end-of-stream output or when
     * isAudioDecodedEnd is set from outside, after which the AudioTrack is stopped and released.
     */
    private boolean audioDecodeStep() {
        // inputEos: current clip has no more input; inputDone: end of stream was queued
        boolean inputEos = false;
        boolean inputDone = false;
        decodeLoop:
        while (!isAudioDecodedEnd) {
            if (!inputDone) {

                // Seek targets come from videoDecodeStep; resetting inputEos lets input resume
                // from the new position.
                if (mNeedAudioSeek) {
                    audioSeek(mAudioSeekto);
                    synchronized (AUDIO_SEEK_LOCK) {
                        mNeedAudioSeek = false;
                        inputEos = false;
                    }
                    if (mAudioDecoder == null) {
                        break;
                    }
                }

                // While paused, mAudioSeeked is cleared so the first packet after resuming
                // re-syncs with video and resets the audio clock.
                if (mPause) {
                    synchronized (PAUSE_LOCK) {
                        while (mPause) {
                            try {
                                PAUSE_LOCK.wait(50L);
                                mAudioSeeked = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                if (!inputEos) {
                    int decoderInputBufferIndex = mAudioDecoder.dequeueInputBuffer(TIME_OUT);
                    long presentationTimeUs = 0;
                    if (decoderInputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = getInputBuffer(mAudioDecoder, decoderInputBufferIndex);
                        ((Buffer) inputBuffer).clear();
                        mAudioExtractor.selectTrack(mAudioDecoderTrack);
                        int sampleSize = mAudioExtractor.readSampleData(inputBuffer, 0);
                        int sampleFlags = mAudioExtractor.getSampleFlags();
                        if (sampleSize >= 0) {
                            presentationTimeUs = mAudioExtractor.getSampleTime();
                            mAudiosNowPts = mAudioStartPts + presentationTimeUs;
                        }
                        // Input for this clip ends once a sample lies past the decode end (ms
                        // converted to µs) or the extractor has no next sample, and the sample
                        // just read is still queued. Only the last clip, and only when looping is
                        // off, sends end of stream.
                        inputEos = presentationTimeUs > mAudioEndTime * 1000 || !mAudioExtractor.advance();
                        if (!mLoop && inputEos && mAudioId == mMp4sList.size() - 1) {
                            inputDone = true;
                        }
                        if (sampleSize >= 0) {
                            // Pts are queued on the playlist timeline, so output buffers carry
                            // playlist pts.
                            mAudioDecoder.queueInputBuffer(decoderInputBufferIndex, 0, sampleSize, mAudiosNowPts, inputDone ? sampleFlags | MediaCodec.BUFFER_FLAG_END_OF_STREAM : sampleFlags);
                        } else if (inputDone) {
                            mAudioDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, mAudiosNowPts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                        audioExtractedFrameCount++;
                    }
                }
            }
            // Drains output until a buffer carries the end-of-stream flag; continue decodeLoop
            // leaves the drain to feed more input after a config buffer, a format change or an
            // empty dequeue.
            do {
                int decoderOutputBufferIndex = mAudioDecoder.dequeueOutputBuffer(mAudioDecoderBufferInfo, TIME_OUT);
                int size = mAudioDecoderBufferInfo.size;
                if (decoderOutputBufferIndex >= 0) {
                    if ((mAudioDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        mAudioDecoder.releaseOutputBuffer(decoderOutputBufferIndex, false);
                        continue decodeLoop;
                    }
                    if (size > 0) {
                        ByteBuffer outputBuffer = getOutputBuffer(mAudioDecoder, decoderOutputBufferIndex);
                        byte[] outData = new byte[size];
                        outputBuffer.get(outData);
                        final DataPacket data = new DataPacket();
                        data.pts = mAudioDecoderBufferInfo.presentationTimeUs;
                        data.data = outData;
                        DataPacket decodata = audioEdit(data);
                        if (decodata != null) {
                            audioPlay(decodata);
                        }
                    }
                    audioDecodedFrameCount++;
                    mAudioDecoder.releaseOutputBuffer(decoderOutputBufferIndex, false);
                } else if (decoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // A format change updates the channel count and sample rate that audioEdit
                    // converts from.
                    decoderOutputAudioFormat = mAudioDecoder.getOutputFormat();
                    mAudioChannelCount = decoderOutputAudioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    IN_AUDIO_SAMPLE_RATE_HZ = decoderOutputAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    continue decodeLoop;
                } else if (decoderOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    continue decodeLoop;
                }
            } while ((mAudioDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0);
            // Reached after an end-of-stream output buffer, which ends the outer loop.
            isAudioDecodedEnd = true;
        }


        // The track is stopped and released here, on the audio decode thread, once the loop ends.
        mAudioTrack.stop();
        mAudioTrack.release();
        return isAudioDecodedEnd;
    }

    //音量调节
    private short adjustVolume(short sample, int ratio) {
        // Scales one 16-bit sample by a gain picked by ratio: ratio/10 chooses a power of ten,
        // ratio%10 a table entry, and the product is divided by 10^9. Ratio 50 gives 15849 * 10^5
        // / 10^9, about 1.58, so a sample of 1000 becomes 1584; ratio 40 gives about 0.158, and
        // ratio 0 turns every sample into 0. Results outside the 16-bit range are clamped.
        short outSample = 0;
        if (ratio < 0) {
            ratio = 0;
        } else if (ratio > 63) {
            ratio = 63;
        }
        /**
         * 增益表：相邻两项之比为10^(1/10)，ratio每增加10，增益乘以10
         */
        final int[] volume = new int[]{15849, 19953, 25119, 31623, 39811, 50119, 63096, 79433, 100000, 125893};
        int n = ratio / 10;
        int t = ratio % 10;
        long v = volume[t];
        for (int i = 0; i < n; i++) {
            v = v * 10;
        }
        // v is a long, so the sample times the largest factor (31623 * 10^6 at ratio 63) does not
        // overflow before the divide; the division truncates toward zero.
        v = sample * v;
        v = v / 1000000000;
        if (v > 32767 || v < -32768) {
            if (v > 32767) {
                v = 32767;
            } else if (v < -32768) {
                v = -32768;
            } else {
                v = 0;
            }
        }
        outSample = (short) v;
        return outSample;
    }

    //混音
    private short mix(short a, short b) {
        //以下是归一法算法
        short c = 0;
        // Mixes two samples by shifting them to 0..65535 and normalizing. If either input is
        // negative, the result is at*bt/32768, which pulls toward the lower one: -16384 with 0
        // gives -16384. Otherwise it is 2(at+bt) - at*bt/32768 - 65536, which grows more slowly
        // than a sum: 7232 with 7232 gives 12868. Mixing with 0 returns the other sample.
        int at = a + 32768;
        int bt = b + 32768;
        int ct = 0;
        if (at < 32768 || bt < 32768) {
            ct = at * bt / 32768;
        } else {
            ct = 2 * (at + bt) - at * bt / 32768 - 65536;
        }
        // A shifted result of 65536 is held at 65535 so that it fits in a short after the shift
        // back.
        if (ct == 65536) {
            ct = 65535;
        }
        c = (short) (ct - 32768);
        return c;
    }

    /**
     * Turns one decoded packet into 44100 Hz stereo 16-bit PCM and, when extra tracks exist, mixes
     * them in frame by frame. The packet's pts is taken as the time of its end, so the time of
     * each frame is found by stepping back the packet's length. Returns the same packet object
     * holding a copy of the edited bytes.
     */
    private DataPacket audioEdit(DataPacket data) {

        long inPts = data.pts;
        byte[] inPcm = data.data;

        //单声道转双声道
        if (mAudioChannelCount == 1) {
            // Mono to stereo: each 2-byte sample is written twice, as left and right, so a mono
            // buffer [a,b] becomes [a,b,a,b]. Even indexes fill the left slot and odd indexes the
            // right.
            int pl = inPcm.length;
            byte[] tmPcm = new byte[pl * 2];
            for (int i = 0; i < pl; i++) {
                if (i % 2 == 0) {
                    tmPcm[2 * i] = inPcm[i];
                    tmPcm[2 * i + 1] = inPcm[i + 1];
                } else {
                    tmPcm[2 * i] = inPcm[i - 1];
                    tmPcm[2 * i + 1] = inPcm[i];
                }
            }
            inPcm = tmPcm;
        }

        //-----------采样变换-----------------------------------
        if (IN_AUDIO_SAMPLE_RATE_HZ != OUTPUT_AUDIO_SAMPLE_RATE_HZ) {
            // A new Resampler is made for each packet; from here on the buffer is treated as 44100
            // Hz.
            Resampler resampler = new Resampler();
            byte[] resamplerPcm = resampler.reSample(inPcm, 16, IN_AUDIO_SAMPLE_RATE_HZ, OUTPUT_AUDIO_SAMPLE_RATE_HZ).clone();
            inPcm = resamplerPcm;
        }
        //--------------------------------------------


        if (mAudioList != null && mAudioList.size() > 0) {
            // One frame is 4 bytes, two 16-bit channels. With 1024 frames the packet spans
            // 1,024,000,000 / 44100 = 23219 µs, so the first frame's time is the pts minus 23219.
            int sampleCount = inPcm.length / (2 * 2);

            long s_pts = inPts - 1000 * 1000 * sampleCount / 44100;
            Log.d(TAG, "start_pts:" + s_pts);

            int length = sampleCount * 2 * 2;
            for (int i = 0; i < length; i += 4) {
                short v = 0;
                short volume_l = 0;
                short volume_r = 0;
                short mix_l = 0;
                short mix_r = 0;
                // With ratio 0 the clip's own samples stay 0 and are not mixed, leaving only the
                // extra tracks.
                if (mAudioRatio > 0) {
                    volume_l = (short) ((short) ((inPcm[i + 1] << 8) & 0xFF00) | (short) (inPcm[i] & 0x00FF));
                    volume_r = (short) ((short) ((inPcm[i + 3] << 8) & 0xFF00) | (short) (inPcm[i + 2] & 0x00FF));
                }
                for (AudioElem elem : mAudioList) {

                    // Each element's window is given in ms and compared in µs.
                    long start = elem.getMuxStart() * 1000L;
                    long end = elem.getMuxEnd() * 1000L;
                    boolean loop = elem.getLoop();

                    long cur_pts = s_pts + 1000 * 1000 * (i / 4) / 44100;

                    // A looping element repeats its window: a start of 2,000,000, an end of
                    // 5,000,000 and a frame time of 6,500,000 wrap to 2,000,000 + 1,500,000 %
                    // 3,000,000 = 3,500,000.
                    if (loop && (cur_pts >= end)) {
                        if (end > start) {
                            cur_pts = start + ((cur_pts - end) % (end - start));
                        }
                    }

                    if (end > cur_pts && cur_pts >= start) {
                        long pts = cur_pts - start;
                        // Frame index into the element's samples, read as 44100 Hz stereo: 1.5 s
                        // into the window gives frame 66150, bytes 264600 to 264603. Frames past
                        // the end of the samples are skipped.
                        int index = Math.round(44100 * pts / (1000 * 1000));
                        byte[] data1 = elem.getSamples();
                        int len = data1.length;
                        if ((4 * index + 3) < len) {
                            short volume_l1 = (short) ((short) ((data1[index * 4 + 1] << 8) & 0xFF00) | (short) (data1[index * 4] & 0x00FF));
                            short volume_r1 = (short) ((short) ((data1[index * 4 + 3] << 8) & 0xFF00) | (short) (data1[index * 4 + 2] & 0x00FF));
                            // The first non-zero sample seeds the mix, and later ones are combined
                            // with mix().
                            if (volume_l1 != 0 && mix_l != 0) {
                                mix_l = mix(mix_l, volume_l1);
                            } else if (mix_l == 0 && volume_l1 != 0) {
                                mix_l = volume_l1;
                            }
                            if (volume_r1 != 0 && mix_r != 0) {
                                mix_r = mix(mix_r, volume_r1);
                            } else if (mix_r == 0 && volume_r1 != 0) {
                                mix_r = volume_r1;
                            }
                        }
                    }
                }
                // The clip's own sample, scaled by mAudioRatio, is mixed in last, and results are
                // written back in place, low byte first.
                v = adjustVolume(volume_l, mAudioRatio);
                if (v != 0 && mAudioRatio > 0) {
                    mix_l = mix(mix_l, v);
                }
                inPcm[i] = (byte) (mix_l & 0x00FF);
                inPcm[i + 1] = (byte) ((mix_l & 0xFF00) >> 8);
                v = adjustVolume(volume_r, mAudioRatio);
                if (v != 0 && mAudioRatio > 0) {
                    mix_r = mix(mix_r, v);
                }
                inPcm[i + 2] = (byte) (mix_r & 0x00FF);
                inPcm[i + 3] = (byte) ((mix_r & 0xFF00) >> 8);
            }
        }


        data.data = (byte[]) inPcm.clone();

        return data;
    }

    //播放
    private void audioPlay(DataPacket data) {
        // Before the first packet after a start, seek or pause, audio waits in 50 ms steps until
        // video has shown its first frame or audio has ended, then anchors its clock to this
        // packet. Each packet then works out how far it is ahead of the wall clock: at rate 1.0, a
        // pts 1,000,000 µs after the base with 900 ms elapsed gives 100 ms. Any positive value
        // sleeps a fixed 22 ms before the write.
        if (!mAudioSeeked) {
            synchronized (VIDEO_SEEK_LOCK) {
                while (!mVideoSeeked && !isAudioDecodedEnd) {
                    try {
                        VIDEO_SEEK_LOCK.wait(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            mAudioBaseTime = System.currentTimeMillis();
            mAudioBasePts = data.pts;
            synchronized (AUDIO_SEEK_LOCK) {
                mAudioSeeked = true;
                AUDIO_SEEK_LOCK.notifyAll();
            }

        }
        try {
            long ct = System.currentTimeMillis();
            long sleepTime = (long) ((1.0 / mAudioRate) * (data.pts - mAudioBasePts)) / (1000) - (ct - mAudioBaseTime);
            Log.d(TAG, "mAudioSeeked:" + mAudioSeeked + "，packet.pts:" + data.pts + ", mAudioBasePts: " + mAudioBasePts + ", mAudioBaseTime:" + mAudioBaseTime + ", current:" + System.currentTimeMillis() + ", sleepTime : " + sleepTime);
            if (sleepTime > 0) {
                Thread.sleep(22);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mAudioTrack.write(data.data, 0, data.data.length);
        data.data = null;
    }


    /**
     * Runs audioDecodeStep on a further thread and joins it, so the audio thread ends only when
     * the decode loop does; if audio has already been ended, it returns at once.
     */
    private boolean audioRunnable() {

        if (!isAudioDecodedEnd) {
            Thread decodeThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    audioDecodeStep();
                }
            });
            decodeThread.start();
            try {
                decodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    private long mAudioSeekto;
    private long mVideoSeekto;

    private final Object PAUSE_LOCK = new Object();
    private boolean mPause = false;
    private boolean mLoop = false;
    private static final class DataPacket {
        private long pts;
        private byte[] data;
    }

    /**
     * 主要是读取，和解码，并画出
     */
    private boolean videoDecodeStep() {
        // One pass of the video loop: take the oldest seek request and hand it to both streams,
        // apply the video part, wait out a pause, queue at most one sample, drain decoded frames
        // with wall-clock pacing, and at a clip's input end queue a seek to the next clip. Returns
        // whether the final input has been queued.
        if (!seekmsg.isEmpty()) {
            msgPacket msg = null;
            synchronized (seekmsg) {
                // Emptiness is checked again under the lock because seekto may run on another
                // thread; the outer check only avoids locking when nothing is pending.
                if (!seekmsg.isEmpty()) {
                    msg = seekmsg.removeFirst();
                }
            }
            if (msg != null) {
                Log.d(TAG, "seekmsg removeFirst mgs.size:" + seekmsg.size() + ", msg.skpts:" + msg.skpts + ", msg.systs:" + msg.systs);
                // Both streams receive the same playlist target, and the audio thread applies its
                // copy on its next pass.
                synchronized (VIDEO_SEEK_LOCK) {
                    mVideoSeekto = msg.skpts;
                    mNeedVideoSeek = true;
                }
                synchronized (AUDIO_SEEK_LOCK) {
                    mAudioSeekto = msg.skpts;
                    mNeedAudioSeek = true;
                }
            }
        }
        if (mNeedVideoSeek) {
            videoSeek(mVideoSeekto);
            synchronized (VIDEO_SEEK_LOCK) {
                mNeedVideoSeek = false;
                VIDEO_SEEK_LOCK.notifyAll();
                Log.d(TAG, "videoSeek finished, mAudioId:" + mAudioId + ", mVideoId:" + mVideoId);
            }
        }
        // If a rebuild failed after the old decoder was released, no decoder remains and the pass
        // ends.
        if (mVideoDecoder == null) {
            return isVideosExtractorEnd;
        }

        // Clearing mVideoSeeked during a pause makes the first frame after resuming re-anchor the
        // video clock and release the waiting audio.
        if (mPause) {
            synchronized (PAUSE_LOCK) {
                while (mPause) {
                    try {
                        PAUSE_LOCK.wait(50L);
                        mVideoSeeked = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        boolean decoderInputDone = false;
        boolean lastInput = false;

        long presentationTimeUs = 0;

        //---- for decoder input frame
        int decoderInputBufferIndex = mVideoDecoder.dequeueInputBuffer(TIME_OUT);
        // A free input buffer may not come within the timeout; then no sample is read and the pass
        // only drains output.
        if (decoderInputBufferIndex >= 0) {
            ByteBuffer inputBuffer = getInputBuffer(mVideoDecoder, decoderInputBufferIndex);

            //---- clear() buffer data before readSampleData
            ((Buffer) inputBuffer).clear();
            //set video extractor for input stream
            mVideoExtractor.selectTrack(mVideoDecoderTrack);
            //fill codec by readSampleData
            int sampleSize = mVideoExtractor.readSampleData(inputBuffer, 0);
            presentationTimeUs = mVideoExtractor.getSampleTime();
            mVideosNowPts = mVideoStartPts + presentationTimeUs;
            int sampleFlags = mVideoExtractor.getSampleFlags();
            // Same end test as audio: past the decode end in µs, or no next sample. lastInput
            // marks the final sample of the whole playlist, which carries end of stream and ends
            // the decode loop.
            decoderInputDone = presentationTimeUs > mVideoEndTime * 1000 || !mVideoExtractor.advance();
            lastInput = !mLoop && decoderInputDone && mVideoId == mMp4sList.size() - 1;
            if (sampleSize != -1) {
                mVideoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, sampleSize, mVideosNowPts, lastInput ? sampleFlags | MediaCodec.BUFFER_FLAG_END_OF_STREAM : sampleFlags);
            } else if (lastInput) {
                mVideoDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, mVideosNowPts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            if (lastInput) {
                isVideosExtractorEnd = true;
            }
            videoExtractedFrameCount++;
        }

        // Keeps rendering ready frames. It leaves on a config buffer, a dropped pre-seek frame, a
        // format change, end of stream, or an empty dequeue before the final input.
        while (true) {
            //---- for decoder output frame
            int decoderOutputBufferIndex = mVideoDecoder.dequeueOutputBuffer(mVideoDecoderBufferInfo, TIME_OUT);
            if (decoderOutputBufferIndex >= 0) {
                if ((mVideoDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    mVideoDecoder.releaseOutputBuffer(decoderOutputBufferIndex, false);
                    break;
                }

                // After a seek or pause, frames at or before the target (compared in ms) are
                // released unrendered and the drain stops, so the next pass feeds more input. The
                // first later frame sets mVideoSeeked, wakes audioPlay and becomes the clock base.
                if (!mVideoSeeked) {
                    long pts = mVideoDecoderBufferInfo.presentationTimeUs / 1000;
                    if (pts <= mVideoSeekto) {
                        mVideoDecoder.releaseOutputBuffer(decoderOutputBufferIndex, false);
                        break;
                    } else {
                        synchronized (VIDEO_SEEK_LOCK) {
                            mVideoSeeked = true;
                            VIDEO_SEEK_LOCK.notifyAll();
                        }
                        mVideoBaseTime = System.currentTimeMillis();
                        mVideoBasePts = mVideoDecoderBufferInfo.presentationTimeUs;
                    }

                }
                // We use a very simple clock to keep the video FPS, or the video
                // playback will be too fast
                boolean doRender = (mVideoDecoderBufferInfo.size != 0);
                //---- if set surface, true == render to surface;
                try {
                    // Sleeps until this frame's pts distance from the base, divided by the rate,
                    // has passed: at rate 2.0, a frame 2,000,000 µs after the base with 400 ms
                    // elapsed sleeps 600 ms.
                    long ct = System.currentTimeMillis();
                    long sleepTime = ((long) ((1.0 / mVideoRate) * (mVideoDecoderBufferInfo.presentationTimeUs - mVideoBasePts))) / (1000) - (ct - mVideoBaseTime);
                    if (sleepTime > 0L) {
                        Thread.sleep(sleepTime);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Rendering sends the frame to the SurfaceTexture, whose callback releases a
                // permit to the GL thread; zero-size buffers are released without rendering.
                mVideoDecoder.releaseOutputBuffer(decoderOutputBufferIndex, doRender);

                //如果还有数据就再次循环
                videoDecodedFrameCount++;
                if ((mVideoDecoderBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            } else if (decoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                decoderOutputVideoFormat = mVideoDecoder.getOutputFormat();
                break;
            } else if (decoderOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // After the last input, keep draining until the end of stream comes out.
                if (!lastInput || !mCodecFlag) {
                    break;
                }
            }
        }
        // A clip's input ended and more playback follows, so this seeks to the next clip's start,
        // or to 0 after the last clip when looping. The request goes through seekmsg like a user
        // seek, so the next pass switches the video clip and the audio thread follows.
        if (!isVideosExtractorEnd && decoderInputDone) {
            long nextStartPts = 0L;
            if (mVideoId < mMp4sList.size() - 1) {
                nextStartPts = getStartPts(mVideoId + 1);
            }
            synchronized (VIDEO_SEEK_LOCK) {
                seekto(nextStartPts);
            }
        }
        return isVideosExtractorEnd;
    }

    /**
     * Reused for every dequeueOutputBuffer call; each buffer info is used only by its own decode
     * thread.
     */
    private final MediaCodec.BufferInfo mVideoDecoderBufferInfo;
    private final MediaCodec.BufferInfo mAudioDecoderBufferInfo;
    private final EGLHelper mEGLHelper;


    public Mp4Player() {
        mEGLHelper = new EGLHelper();
        mVideoDecoderBufferInfo = new MediaCodec.BufferInfo();
        mAudioDecoderBufferInfo = new MediaCodec.BufferInfo();
    }


    /**
     * Runs when the decoder renders a frame into the SurfaceTexture and only hands a permit to the
     * GL thread, which latches the frame.
     */
    private final SurfaceTexture.OnFrameAvailableListener mFrameAvaListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            mSem.release();
        }
    };

    /**
     * GL thread: sets up output on mOutputSurface at the output size and exits at once if that
     * fails. Each permit draws one frame: latch the newest decoded image into the texture, let the
     * renderer draw, stamp the time and swap. The flag is checked again after acquire because
     * shutdown releases a permit only to wake this loop, and GL teardown and onDestroy run on this
     * thread after the loop.
     */
    private void glRunnable() {
        mEGLHelper.setSurface(mOutputSurface);
        if (!mEGLHelper.createGLES(mOutputVideoWidth, mOutputVideoHeight)) {
            return;
        }
        mRenderer.onCreate(mOutputVideoWidth, mOutputVideoHeight);
        while (mGLThreadFlag) {
            try {
                mSem.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mGLThreadFlag) {
                mVideoSurfaceTexture.updateTexImage();
                mRenderer.onDraw();
                // The position is taken from the pts of the frame just latched into the texture.
                mVideosNowPts = mVideoSurfaceTexture.getTimestamp() / 1000;
                mEGLHelper.setPresentationTime(mVideosNowPts);
                mEGLHelper.swapBuffers();
            }
        }
        mEGLHelper.destroyGLES();
        mRenderer.onDestroy();
    }


    /**
     * Ends playback. It clears pause and sets both end flags under PAUSE_LOCK so paused loops wake
     * and exit, clears mCodecFlag so no completion callback fires, and joins the decode thread,
     * which itself stops the GL and audio threads. It then makes sure the GL thread is down and
     * stops the video decoder; decoders and extractors stay allocated until release().
     */
    public boolean stop() throws InterruptedException {
        synchronized (PAUSE_LOCK) {
            mPause = false;
            isVideosExtractorEnd = true;
            isAudioDecodedEnd = true;
            PAUSE_LOCK.notifyAll();
        }
        mCodecFlag = false;
        if (mDecodeThread != null) {
            if (mDecodeThread.isAlive()) {
                mDecodeThread.join();
            }
        }

        mGLThreadFlag = false;
        if (mGLThread != null) {
            if (mGLThread.isAlive()) {
                mSem.release();
                mGLThread.join();
            }
        }
        if (mVideoDecoder != null) {
            mVideoDecoder.stop();
        }
        return true;

    }

    /**
     * Only sets the flag; each decode loop sees it on its next pass and waits in 50 ms steps until
     * go() or stop().
     */
    public boolean pause() {
        synchronized (PAUSE_LOCK) {
            mPause = true;
            return true;
        }
    }

    /**
     * notifyAll wakes the paused loops before their 50 ms wait runs out, and both streams then
     * re-sync as they do after a seek.
     */
    public boolean go() {
        synchronized (PAUSE_LOCK) {
            mPause = false;
            PAUSE_LOCK.notifyAll();
            return true;
        }
    }

    /**
     * Read each time a sample is queued, so it can change during playback: with looping on, the
     * end of the last clip triggers a seek to 0 instead of end of stream.
     */
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    /**
     * Stops playback if it is still running, then frees both decoders, the decoder Surface and the
     * extractors of the currently selected clip.
     */
    public boolean release() throws InterruptedException {
        if (mCodecFlag) {
            stop();
        }
        if (mVideoDecoder != null) {
            mVideoDecoder.release();
            mVideoDecoder = null;
        }
        if (mVideoDecoderSurface != null) {
            mVideoDecoderSurface.release();
            mVideoDecoderSurface = null;
        }
        if (mAudioDecoder != null) {
            mAudioDecoder.stop();
            mAudioDecoder.release();
            mAudioDecoder = null;
        }
        if (mVideoExtractor != null) {
            mVideoExtractor.release();
        }
        if (mAudioExtractor != null) {
            mAudioExtractor.release();
        }
        return true;
    }

    /**
     * On API 21 and later the per-index getters are used; older versions index into the buffer
     * arrays.
     */
    private ByteBuffer getInputBuffer(final MediaCodec codec, final int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getInputBuffer(index);
        }
        return codec.getInputBuffers()[index];
    }

    private ByteBuffer getOutputBuffer(final MediaCodec codec, final int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return codec.getOutputBuffer(index);
        }
        return codec.getOutputBuffers()[index];
    }

    /**
     * Init worker for one clip, run by a pool as a Runnable. It posts a token, 0 on success and -1
     * if init throws IOException, and notifies the waiting prepare step.
     */
    private class InitMp4sThread extends Thread {
        private Mp4Elem elem;

        private InitMp4sThread(Mp4Elem e) {
            elem = e;
        }

        @Override
        public void run() {
            System.out.println(Thread.currentThread().getName() + "正在执行。。。");
            try {
                elem.init();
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
     * Same worker for an extra audio element; prepare_mux_audios waits for its tokens.
     */
    private class InitSampleThread extends Thread {
        private AudioElem elem;

        private InitSampleThread(AudioElem e) {
            elem = e;
        }

        @Override
        public void run() {
            System.out.println(Thread.currentThread().getName() + "正在执行。。。");
            try {
                elem.init();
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
     * Called on the decode thread after video and audio have finished, unless stop() ended
     * playback.
     */
    public interface CompleteListener {
        public void onComplete();
    }


}
