/*
 * Encodes one still image, repeated 150 times, into an H.264 track through a MediaWrite. The
 * constructor decodes the image once and queues 150 frames that share its pixel array. init picks
 * a YUV420 color format from the first AVC encoder, then configures and starts the codec. Each
 * startDecode converts one frame to that layout, queues it with a growing timestamp and drains
 * ready output. The call after the last frame ends the stream, drains it, releases the codec and
 * sets isEnd. The encoder's format event adds the track and starts the muxer.
 */
package com.garlenia.codec.mp4code.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import com.garlenia.codec.mp4code.MediaWrite;
import com.garlenia.codec.mp4code.VideoOutPut;
import com.garlenia.opengl.codec.BaseCodec;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

public class VideoOutPutImpl extends BaseCodec implements VideoOutPut {

    protected final static int TIMEOUT_USEC = 1000;
    private static final String TAG = "test";
    private MediaCodecInfo mMediaCodecInfo;
    private int mVideoColorFormat;

    private ConcurrentLinkedQueue<FrameData> mFrameQueue = new ConcurrentLinkedQueue<>();

    private static final String MIME_TYPE = "video/avc";    // H.264 Advanced Video
    private static final int FRAME_RATE = 25;
    private static final float BPP = 0.25f;
    private static final int OUTPUT_VIDEO_COLOR_FORMAT = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;


    MediaCodec mMediaCodec;
    MediaWrite mediaWrite;
    MediaFormat format;
    boolean isEnd = false;
    protected int mTrackIndex;
    protected long mInputPTSUs = 0l;
    MediaCodec.BufferInfo mBufferInfo;
    private final int mFrameWidth;
    private final int mFrameHeight;

    public VideoOutPutImpl(String path, int bitmapWidth, int bitmapHeight) {
        mBufferInfo = new MediaCodec.BufferInfo();
        this.mFrameWidth = bitmapWidth;
        this.mFrameHeight = bitmapHeight;
        setResolution(bitmapWidth, bitmapHeight);
        Bitmap srcBitmap = BitmapFactory.decodeFile(path);
        // Sized by the bitmap's own byte count; the array is later converted using the width and
        // height given here, not the bitmap's.
        ByteBuffer buf = ByteBuffer.allocate(srcBitmap.getByteCount());
        srcBitmap.copyPixelsToBuffer(buf);
        byte[] pic_bytes = buf.array();

        // The first frame adds 0, so timestamps run 0, 33333, 66666 and so on, up to 149 * 33333 =
        // 4966617 microseconds.
        for (int i = 0; i < 150; i++) {
            if (i == 0) {
                FrameData frameData = new FrameData(pic_bytes, 0l);
                mFrameQueue.add(frameData);
            } else {
                FrameData frameData = new FrameData(pic_bytes, 33333l);
                mFrameQueue.add(frameData);
            }
        }
    }

    private int calcBitRate() {
        // Float math, then truncation: 0.25 * 25 * 1280 * 720 = 5760000 bits per second for the
        // size MediaWork uses.
        final int bitrate = (int) (BPP * FRAME_RATE * mFrameWidth * mFrameHeight);
        return bitrate;
    }

    @Override
    public void init(MediaWrite mediaWrite) {
        this.mediaWrite = mediaWrite;
        // Must run before the format is built, because KEY_COLOR_FORMAT and convertVideoFrame both
        // depend on mVideoColorFormat.
        mVideoColorFormat = chooseVideoEncoder();
        format = MediaFormat.createVideoFormat(MIME_TYPE, mFrameWidth, mFrameHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mVideoColorFormat);
        format.setInteger(MediaFormat.KEY_BIT_RATE, calcBitRate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1); // 关键帧间隔时间 单位s
        try {
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public MediaFormat get() {
        return format;
    }

    @Override
    public void setTrackIndex(int trackIndex) {
        // Only sets the field; the drain overwrites mTrackIndex when the encoder reports its
        // output format.
        this.mTrackIndex = trackIndex;
    }

    @Override
    public void startDecode() {
        // Each call encodes at most one frame. The call that finds the queue empty ends the
        // stream, drains and releases the encoder, and sets isEnd.
        if (mFrameQueue.isEmpty()) {
            if (!isEnd) {
                // Blocks until an input buffer is free, then sends an empty end-of-stream buffer
                // stamped with the last frame's time.
                int index;
                while ((index = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC)) < 0) { ;
                }
                mMediaCodec.queueInputBuffer(index, 0, 0, mInputPTSUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                // A single drain may stop on a timeout before the end buffer arrives, so it
                // repeats until that flag appears; only then is the codec stopped and released.
                do {
                    wirteEndocdeDate();
                } while ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0);
                mMediaCodec.stop();
                mMediaCodec.release();
            }
            isEnd = true;
            return;
        }
        FrameData frameData = mFrameQueue.poll();
        byte[] pic_bytes = frameData.getData();

        // The offset is added before encoding, and conversion runs on every call because the queue
        // holds the source bitmap bytes.
        mInputPTSUs += frameData.getPTSOffset();
        byte[] pic = convertVideoFrame(pic_bytes);
        encodeBytes(pic, pic.length, mInputPTSUs);
        wirteEndocdeDate();
    }

    @Override
    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public long getCurrentPts() {
        // Microseconds of the last frame handed to the encoder; still 0 after the first frame.
        return mInputPTSUs;
    }

    /**
     * Waits without limit for a free input buffer, clears it so put starts at 0, and queues len
     * bytes at ptsUs with no flags.
     */
    protected void encodeBytes(byte[] bytes, int len, long ptsUs) {
        final ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
        int index;
        while ((index = mMediaCodec.dequeueInputBuffer(TIMEOUT_USEC)) < 0) { ;
        }
        final ByteBuffer buffer = inputBuffers[index];
        buffer.clear();
        if (bytes != null) {
            buffer.put(bytes);
        }
        mMediaCodec.queueInputBuffer(index, 0, len, ptsUs, 0);
    }


    /**
     * Loops over dequeueOutputBuffer and returns on a timeout or after the end-of-stream buffer.
     * Format events register the track and start the muxer, and data buffers go to mediaWrite
     * under mTrackIndex.
     */
    void wirteEndocdeDate() {
        while (true) {

            ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

            int encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = mMediaCodec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // This arrives before any data buffer; adding the track and starting the muxer
                // here is what makes the later writeSampleData calls valid.
                MediaFormat newFormat = mMediaCodec.getOutputFormat();
                format = newFormat;
                mTrackIndex = mediaWrite.addTrack(format);
                mediaWrite.startMediaMuxer();
            } else if (encoderStatus < 0) {
                Log.d(TAG, "drain:unexpected result from encoder#dequeueOutputBuffer: " + encoderStatus);
            } else {
                ByteBuffer outputBuffer = outputBuffers[encoderStatus];
                Log.d("test", "wirteEndocdeDate:" + mBufferInfo.presentationTimeUs);
                // Config data is not written as a sample; the muxer gets it through the format
                // passed to addTrack.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Log.d(TAG, "drain:BUFFER_FLAG_CODEC_CONFIG");
                    mBufferInfo.size = 0;
                }
                if (mBufferInfo.size != 0) {
                    mediaWrite.writeSampleData(mTrackIndex, outputBuffer, mBufferInfo);
                }
                // Released whether or not it was written, so the codec gets every output buffer
                // back.
                mMediaCodec.releaseOutputBuffer(encoderStatus, false);

                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    /**
     * When an encoder lists both formats, SemiPlanar (21) wins over Planar (19), so NV12
     * conversion is used.
     */
    private int chooseVideoEncoder() {
        // pick the first AVC encoder and its highest YUV420 color format
        mMediaCodecInfo = chooseVideoEncoder(null);
        MediaCodecInfo.CodecCapabilities capabilities = mMediaCodecInfo.getCapabilitiesForType(MIME_TYPE);
        int colorFormat = 0;
        for (int i = 0; i < capabilities.colorFormats.length; i++) {
            int tmp = capabilities.colorFormats[i];
            // Only YUV420Planar and YUV420SemiPlanar count. If neither is listed, 0 is
            // returned.
            if (tmp == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                    || tmp == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar) {
                if (tmp > colorFormat)
                    colorFormat = tmp;
            }
        }
        for (int i = 0; i < capabilities.profileLevels.length; i++) {
            MediaCodecInfo.CodecProfileLevel lvl = capabilities.profileLevels[i];

        }
        return colorFormat;
    }

    /**
     * Walks the platform codec list in order and returns the first encoder supporting video/avc.
     * With a non-null name, that encoder's name must also contain it; if nothing matches, null is
     * returned.
     */
    private MediaCodecInfo chooseVideoEncoder(String name) {
        int nbCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < nbCodecs; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!mediaCodecInfo.isEncoder()) {
                continue;
            }

            String[] types = mediaCodecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(MIME_TYPE)) {
                    if (name == null) {
                        return mediaCodecInfo;
                    }

                    if (mediaCodecInfo.getName().contains(name)) {
                        return mediaCodecInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Picks the conversion for the color format chosen in init: SemiPlanar goes to ARGBToNV12,
     * Planar to ARGBToI420, and any other value leaves the result null.
     */
    private byte[] convertVideoFrame(byte[] src) {
        byte[] result = null;
        switch (mVideoColorFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                result = ARGBToNV12(src, mFrameWidth, mFrameHeight);
                break;
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                result = ARGBToI420(src, mFrameWidth, mFrameHeight);
                break;

        }
        return result;
    }

}
