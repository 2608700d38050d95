/*
 * Encodes RGBA camera frames into H.264 (video/avc) video through MediaCodec. Frames arrive
 * through onFrame and are queued under mWorkerLock. A worker thread started by prepare converts
 * each frame to the encoder's YUV 420 layout and passes it to encodeBytes with a presentation
 * timestamp. prepare must run first: it picks an AVC encoder's color format, then configures and
 * starts the codec, then starts the worker. stopRecording sets mRequestStopWorker and wakes the
 * worker before the base class stops. The first frame is also scaled down and saved as a thumbnail
 * on its own thread.
 */
package com.garlenia.opengl.codec;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import com.garlenia.opengl.camera.FrameCallback;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 视频编码类
 */
public class VideoRecordEncoder extends MediaEncoder implements FrameCallback {

    private static final String TAG = VideoRecordEncoder.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 25;
    /**
     * I-frame interval passed as KEY_I_FRAME_INTERVAL, which MediaFormat reads in seconds. It is
     * static and not final, so a change affects every encoder prepared afterwards.
     */
    protected static int FRAME_INTERVAL = 1;
    /**
     * Bits per pixel per frame, used by calcBitRate.
     */
    private static final float BPP = 0.25f;

    protected final int mFrameWidth;
    protected final int mFrameHeight;

    /**
     * Frames handed over by onGetRGBFrame and drained by the worker. It is a concurrent queue
     * because the producer and the worker run on different threads. The worker clears it when it
     * exits.
     */
    protected ConcurrentLinkedQueue<byte[]> mFrameQueue = new ConcurrentLinkedQueue<>();

    protected Thread mVideoWorker = null;
    /**
     * True until the first frame arrives. onFrame flips it, so each encoder instance takes only
     * one thumbnail.
     */
    protected boolean mCaptureThumb = true;


    /**
     * Chosen by chooseVideoEncoder. It is used both to configure the codec and to pick the
     * conversion in convertVideoFrame.
     */
    private int mVideoColorFormat;
    private MediaCodecInfo mMediaCodecInfo;

    public VideoRecordEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height) {
        super(muxer, listener);
        mFrameWidth = width;
        mFrameHeight = height;
        setResolution(mFrameWidth, mFrameHeight);
        setEncodeBuffer(false);
    }

    @Override
    protected void prepare() throws IOException {
        // Resets per-recording state before a new codec is configured.
        mTrackIndex = -1;
        mIsEOS = false;
        mMuxerStarted = false;

        // Must run before the format is built, because it sets mMediaCodecInfo and the color
        // format the codec is configured with.
        mVideoColorFormat = chooseVideoEncoder();
        final MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mFrameWidth, mFrameHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mVideoColorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, calcBitRate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, FRAME_INTERVAL);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mMediaCodec.start();
        // The worker starts only after the codec is running, since it feeds frames to it through
        // encodeBytes.
        mVideoWorker = new Thread(new VideoWorker());
        mVideoWorker.start();
        if (mListener != null) {
            // Listener exceptions are logged, not rethrown, so a failing callback does not abort
            // prepare.
            try {
                mListener.onPrepared(this);
            } catch (Exception e) {
                Log.e(TAG, "prepare:", e);
            }
        }
    }

    @Override
    protected void stopRecording() {
        if (mVideoWorker != null) {
            synchronized (mWorkerLock) {
                // Set under the lock and followed by notifyAll, so a worker blocked in wait(500)
                // wakes at once instead of after its timeout.
                mRequestStopWorker = true;
                mWorkerLock.notifyAll();
            }
        }
        super.stopRecording();
    }

    @Override
    protected void release() {
        super.release();
    }

    /**
     * 选择编码器
     *
     * @param name 编码器名称
     * @return 匹配的编码器信息，未找到时返回 null
     */
    private MediaCodecInfo chooseVideoEncoder(String name) {
        final int n = MediaCodecList.getCodecCount();
        for (int i = 0; i < n; i++) {
            final MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }

            final String[] types = info.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(MIME_TYPE)) {
                    Log.i(TAG, String.format("Encoder %s types: %s", info.getName(), types[j]));
                    // With a null name, the first encoder that lists video/avc wins. Otherwise the
                    // search goes on until an AVC encoder whose name contains the given text is
                    // found. It returns null when nothing matches.
                    if (name == null)
                        return info;

                    // 判断编码器名称是否包含 name
                    if (info.getName().contains(name)) {
                        return info;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 选择视频编码器
     *
     * @return color_format
     */
    private int chooseVideoEncoder() {
        mMediaCodecInfo = chooseVideoEncoder(null);
        int result = 0;

        final MediaCodecInfo.CodecCapabilities caps = mMediaCodecInfo.getCapabilitiesForType(MIME_TYPE);
        for (int i = 0; i < caps.colorFormats.length; i++) {
            final int format = caps.colorFormats[i];
            Log.i(TAG, String.format("Encoder %s supports color fomart 0x%x(%d)", mMediaCodecInfo.getName(), format, format));

            // 选择色彩编码器格式
            if ((format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
                    || (format == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
                // When both YUV420 layouts are offered, the one with the larger constant is kept.
                // If neither is listed, result stays 0 and convertVideoFrame then returns null for
                // every frame.
                if (format > result) {
                    result = format;
                }


            }
        }

        for (int i = 0; i < caps.profileLevels.length; i++) {
            MediaCodecInfo.CodecProfileLevel profileLevel = caps.profileLevels[i];
            Log.i(TAG, String.format("Encoder %s support profile %d, level %d", mMediaCodecInfo.getName(), profileLevel.profile, profileLevel.level));
        }

        Log.i(TAG, String.format("Encoder %s choose color format 0x%x(%d)", mMediaCodecInfo.getName(), result, result));

        return result;
    }

    /**
     * 计算图像比特率
     *
     * @return bit_rate
     */
    private int calcBitRate() {
        // Example: 1280x720 gives 0.25 * 25 * 1280 * 720 = 5,760,000 bits per second. The log
        // divides by 1024 twice, so it shows about 5.49 Mbps.
        final int bitrate = (int) (BPP * FRAME_RATE * mFrameWidth * mFrameHeight);
        Log.i(TAG, String.format("bitrate=%5.2f[Mbps]", bitrate / 1024f / 1024f));
        return bitrate;
    }

    @Override
    public void onFrame(final byte[] data, long timestamp) {
        // The frame is queued first, so encoding does not wait on the thumbnail work.
        onGetRGBFrame(data);
        // 获取视频帧并提取缩略图
        if (mCaptureThumb) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final MediaMuxerWrapper muxer = mWeakMuxer.get();
                    if (muxer == null) {
                        Log.w(TAG, "muxer is unexpectedly null");
                        return;
                    }
                    // The ARGB_8888 copy needs data to hold at least width * height * 4 bytes. The
                    // bitmap is then scaled to one sixth per side, e.g. 1280x720 becomes 213x120.
                    Bitmap bitmap = Bitmap.createBitmap(mFrameWidth, mFrameHeight, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
                    bitmap = Bitmap.createScaledBitmap(bitmap, mFrameWidth / 6, mFrameHeight / 6, false);
                    final String path = saveThumb(bitmap, muxer.getOutputDirPath());
                    // The scaled bitmap is recycled only after saveThumb has returned its path,
                    // which then goes to the muxer.
                    bitmap.recycle();
                    muxer.setOutputThumbPath(path);
                }
            }).start();
            mCaptureThumb = !mCaptureThumb;
        }
    }

    protected void onGetRGBFrame(final byte[] rgba) {
        synchronized (mWorkerLock) {
            // 将 rgba 数据加入队列，交由编码线程处理
            mFrameQueue.add(rgba);
            // Wakes the worker if it is waiting for frames.
            mWorkerLock.notifyAll();
        }
    }

    protected byte[] convertVideoFrame(byte[] src) {
        switch (mVideoColorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                return ARGBToI420(src, mFrameWidth, mFrameHeight);
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                return ARGBToNV12(src, mFrameWidth, mFrameHeight);
            default:
                // Any other color format yields null, and the worker then skips the frame without
                // encoding it.
                return null;
        }
    }

    /**
     * 子线程：视讯编码
     */
    private class VideoWorker implements Runnable {
        @Override
        public void run() {
            while (true) {
                boolean needWait;
                synchronized (mWorkerLock) {
                    // The stop flag is read under the same lock it is written under, so the worker
                    // sees the request from stopRecording.
                    needWait = mRequestStopWorker;
                }
                // 监听停止工作线程状态
                if (needWait) {
                    break;
                }

                // Frames stay queued while capture is off or a stop or end of stream is pending.
                // In that case the worker waits up to 500 ms and then checks again.
                if (!mFrameQueue.isEmpty() && mIsCapturing && !mRequestStop && !mIsEOS) {
                    byte[] rgba = mFrameQueue.poll();
                    byte[] videoFrame = convertVideoFrame(rgba);
                    if (videoFrame != null) {
                        encodeBytes(videoFrame, videoFrame.length, getEncodingPTSUs());
                        frameAvailableSoon();
                    }
                } else {
                    synchronized (mWorkerLock) {
                        try {
                            mWorkerLock.wait(500);
                        } catch (InterruptedException e) {
                            Log.e(TAG, "VideoWorker, InterruptedException");
                            // An interrupt ends the loop the same way a stop request does.
                            break;
                        }
                    }
                }
            }


            synchronized (mWorkerLock) {
                // Pending frames are discarded, and the stop flag stays set once the worker ends.
                mFrameQueue.clear();
                mRequestStopWorker = true;    // 设置停止标记
            }
        }
    }

    /**
     * Subclasses can override this to supply their own timestamps. By default it uses the base
     * class's getPTSUs.
     */
    protected long getEncodingPTSUs() {
        return getPTSUs();
    }
}
