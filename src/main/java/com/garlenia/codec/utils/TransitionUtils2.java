/*
 * getTransitions opens both clips, the muxer, the audio extractor and a surface-input H.264
 * encoder on the caller's thread. If any step fails it releases what was made and rethrows;
 * otherwise it hands everything to a new thread. That thread runs renderVideo, which decodes each
 * clip into an external texture and draws the blend through EGLHelper into the encoder, while
 * drainEncoder feeds the muxer; copyAudio runs after it. The order matters: the audio track is
 * added first, and the muxer only starts once the encoder reports its format. mMuxer and the two
 * track fields are shared by these methods, so one instance can build only one transition at a
 * time.
 */
package com.garlenia.codec.utils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.Surface;

import com.garlenia.codec.filter.TransFilter;
import com.garlenia.codec.mp4processor.halo.EGLHelper;
import com.garlenia.opengl.model.MediaBean;
import com.garlenia.opengl.utils.MatrixUtils;
import com.garlenia.opengl.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Renders a one-second transition clip: the last second of the first clip blends into the first
 * second of the second one through TransFilter, drawn by EGLHelper into a video encoder; the
 * sound of the first clip's last second is copied along. The handler then gets "filepath" and
 * "duration" (ms).
 */
public class TransitionUtils2 {
    /** TransFilter transitions for the transition types 1 to 6. */
    private static final String[] TRANSITIONS = {"fadecolor", "fade", "wind", "angular", "polar_function", "ZoomInCircles"};
    /**
     * Together with DURATION_US this gives 25 frames, 40 ms apart.
     */
    private static final int FRAME_RATE = 25;
    private static final long DURATION_US = 1000000L;
    /**
     * Each codec dequeue call waits at most 10 ms.
     */
    private static final int TIMEOUT_US = 10000;

    private final Context context;
    private MediaMuxer mMuxer;
    private int mVideoTrack = -1;
    private int mAudioTrack = -1;

    public TransitionUtils2(Context context) {
        this.context = context;
    }

    public void getTransitions(final Size size, MediaBean first, MediaBean second, final int type,
                               final Handler handler, final int what) throws IOException {
        // Scales the end position by 1000 into microseconds and takes one second off. An end of
        // 5000 gives a window from 4,000,000 to 5,000,000 µs in the first clip.
        final long windowStart = first.getEndPosition() * 1000L - DURATION_US;
        // Created before the try so the catch can always release it; if this constructor throws,
        // nothing else is open yet.
        final Clip from = new Clip(first.getOriginalPath(), windowStart);
        Clip to = null;
        MediaMuxer muxer = null;
        MediaExtractor audio = null;
        MediaCodec encoder = null;
        Surface input = null;
        final String path;
        try {
            // This window starts at the second clip's start position, so each clip supplies one
            // second.
            to = new Clip(second.getOriginalPath(), second.getStartPosition() * 1000L);
            File dir = new File(StorageUtil.DECORATE_DIR);
            dir.mkdirs();
            path = new File(dir, "transition_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            // Kept in a local, which the catch releases, and in mMuxer, which the worker thread
            // uses.
            mMuxer = muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            audio = new MediaExtractor();
            audio.setDataSource(first.getOriginalPath());
            // Reset on every call. Only the first audio track is selected and added, and it must
            // be added now, because MediaMuxer accepts no track after start, which drainEncoder
            // calls.
            mAudioTrack = -1;
            for (int i = 0; i < audio.getTrackCount(); i++) {
                MediaFormat format = audio.getTrackFormat(i);
                if (mAudioTrack < 0 && format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    audio.selectTrack(i);
                    mAudioTrack = mMuxer.addTrack(format);
                }
            }
            encoder = MediaCodec.createEncoderByType("video/avc");
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", size.getWidth(), size.getHeight());
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // Uses 8.4 bits per pixel per second; 1280x720 gives 7,741,440 bit/s.
            format.setInteger(MediaFormat.KEY_BIT_RATE, (int) (8.4f * size.getWidth() * size.getHeight()));
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            // One key frame per second, so the 25-frame clip opens with a key frame.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // createInputSurface must come between configure and start; renderVideo draws into
            // this surface.
            input = encoder.createInputSurface();
            encoder.start();
        } catch (IOException | RuntimeException e) {
            from.decoder.release();
            from.extractor.release();
            if (to != null) {
                to.decoder.release();
                to.extractor.release();
            }
            if (muxer != null) {
                muxer.release();
            }
            if (audio != null) {
                audio.release();
            }
            if (input != null) {
                input.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            // The caller gets the original exception after cleanup. The clips' decoders and
            // extractors are released directly because Clip.start has not run yet.
            throw e;
        }
        final Clip toClip = to;
        final MediaExtractor audioExtractor = audio;
        final MediaCodec videoEncoder = encoder;
        final Surface inputSurface = input;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // type must be 1 to 6, because TRANSITIONS[type - 1] throws on this thread for any
                // other value.
                renderVideo(videoEncoder, inputSurface, size, from, toClip, TRANSITIONS[type - 1]);
                copyAudio(audioExtractor, windowStart);
                // Runs after both video and audio are written; stop completes the MP4 file.
                mMuxer.stop();
                mMuxer.release();
                Message message = handler.obtainMessage(what);
                Bundle data = new Bundle();
                data.putString("filepath", path);
                // Always 1000, the fixed window length, not a value measured from the written
                // samples.
                data.putInt("duration", (int) (DURATION_US / 1000L));
                message.setData(data);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Draws FRAME_RATE frames, the progress running from 0 to 1, and starts the muxer with the
     * encoder's format.
     */
    private void renderVideo(MediaCodec encoder, Surface input, Size size, Clip from, Clip to, String transition) {
        // The EGL context becomes current on this worker thread, so the clips' SurfaceTextures and
        // all GL calls below must stay on it.
        EGLHelper egl = new EGLHelper();
        egl.setSurface(input);
        egl.createGLES(size.getWidth(), size.getHeight());
        int[] textures = egl.createTextureIDS(2);
        // start needs the context current, because the SurfaceTexture is tied to this texture
        // name.
        from.start(textures[0]);
        to.start(textures[1]);
        TransFilter filter = new TransFilter(context.getResources());
        filter.create(transition);
        filter.setSize(size.getWidth(), size.getHeight());
        filter.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true));
        filter.setFromTextureId(textures[0]);
        filter.setToTextureId(textures[1]);
        // 1,000,000 × 25 / 1,000,000 = 25 frames.
        int frames = (int) (DURATION_US * FRAME_RATE / 1000000L);
        for (int i = 0; i < frames; i++) {
            from.nextFrame();
            to.nextFrame();
            // Divides by frames - 1 so the last frame reaches 1: with 25 frames, i = 12 gives 0.5
            // and i = 24 gives 1.
            filter.setProgress(i / (float) (frames - 1));
            filter.draw();
            // Stamps frame i at i × 40,000,000 ns, so the last frame is at 960 ms.
            egl.setPresentationTime(i * 1000000000L / FRAME_RATE);
            egl.swapBuffers();
            // Draining after every swap frees encoder output buffers, so the encoder can take the
            // next frame.
            drainEncoder(encoder, false);
        }
        // With surface input, end of stream is signalled here rather than with a flagged input
        // buffer. The final drain then waits for the END_OF_STREAM output.
        encoder.signalEndOfInputStream();
        drainEncoder(encoder, true);
        encoder.stop();
        encoder.release();
        // The clips are released before the EGL context because their SurfaceTextures belong to
        // it.
        from.release();
        to.release();
        egl.destroyGLES();
        input.release();
    }

    /**
     * On an empty poll it returns only while endOfStream is false. At the end it keeps polling
     * until a buffer carries END_OF_STREAM.
     */
    private void drainEncoder(MediaCodec encoder, boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer is added to and started only here, when the encoder first reports its
                // output format, before any data buffer.
                mVideoTrack = mMuxer.addTrack(encoder.getOutputFormat());
                mMuxer.start();
            } else if (index >= 0) {
                // Codec config buffers are skipped because that data already reaches the muxer in
                // the format passed to addTrack.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    mMuxer.writeSampleData(mVideoTrack, encoder.getOutputBuffer(index), info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** Copies the audio samples of the window, stamped from its start. */
    private void copyAudio(MediaExtractor audio, long windowStart) {
        if (mAudioTrack >= 0) {
            // The sync sample closest to windowStart may lie before it. Such samples get a
            // negative pts, which is stamped as 0 below.
            audio.seekTo(windowStart, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // One 256 KiB buffer is reused for every sample; readSampleData writes at offset 0.
            ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = audio.readSampleData(buffer, 0);
                // With windowStart 4,000,000, a sample at 4,020,000 µs is written at 20,000.
                long pts = audio.getSampleTime() - windowStart;
                // Stops at the end of the track or at the first sample past the one-second window.
                if (info.size < 0 || pts > DURATION_US) {
                    break;
                }
                info.set(0, info.size, Math.max(pts, 0), audio.getSampleFlags());
                mMuxer.writeSampleData(mAudioTrack, buffer, info);
                audio.advance();
            }
        }
        // Released even when no audio track was found, since getTransitions handed the extractor
        // over.
        audio.release();
    }

    /**
     * The video track of one clip decoded into an external texture from startUs on.
     */
    private static class Clip implements SurfaceTexture.OnFrameAvailableListener {
        private final MediaExtractor extractor = new MediaExtractor();
        private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        private final long startUs;
        private MediaFormat format;
        private MediaCodec decoder;
        private SurfaceTexture texture;
        private Surface surface;
        private boolean inputDone;
        private boolean outputDone;
        private boolean frameAvailable;

        Clip(String path, long startUs) throws IOException {
            this.startUs = startUs;
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                // Only the first video track is selected; its format configures the decoder in
                // start.
                if (format == null && trackFormat.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                }
            }
            decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        }

        /**
         * Must run on the thread whose GL context owns textureId.
         */
        void start(int textureId) {
            texture = new SurfaceTexture(textureId);
            texture.setOnFrameAvailableListener(this);
            surface = new Surface(texture);
            decoder.configure(format, surface, null, 0);
            decoder.start();
            // Seeks to the key frame at or before startUs. Frames decoded from there up to startUs
            // are dropped in nextFrame.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }

        /**
         * Puts the next frame at or after startUs into the texture; after the last frame the
         * texture keeps it.
         */
        void nextFrame() {
            // Once the end-of-stream output has come, the loop no longer runs, so the texture
            // keeps the last frame shown.
            while (!outputDone) {
                if (!inputDone) {
                    int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(in), 0);
                        if (size < 0) {
                            // End of input is sent as an empty buffer flagged END_OF_STREAM.
                            decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int out = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out >= 0) {
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    // Empty buffers and frames before startUs are released without rendering.
                    boolean render = info.size > 0 && info.presentationTimeUs >= startUs;
                    decoder.releaseOutputBuffer(out, render);
                    if (render) {
                        // releaseOutputBuffer with render true only queues the frame. Waiting for
                        // onFrameAvailable makes updateTexImage latch this frame rather than an
                        // older one.
                        awaitFrame();
                        texture.updateTexImage();
                        return;
                    }
                }
            }
        }

        /**
         * Consumes one frame notice: clearing the flag means the next wait needs a new frame. On
         * interrupt it restores the interrupt flag and carries on.
         */
        private synchronized void awaitFrame() {
            try {
                while (!frameAvailable) {
                    wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            frameAvailable = false;
        }

        @Override
        public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
            frameAvailable = true;
            notifyAll();
        }

        void release() {
            // The decoder is stopped before the Surface it renders into is released.
            decoder.stop();
            decoder.release();
            extractor.release();
            surface.release();
            texture.release();
        }
    }
}
