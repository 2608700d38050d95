/*
 * Opens the source with MediaExtractor and registers each wanted audio or video track with an MP4
 * MediaMuxer. It then copies encoded samples one at a time, in extractor order, from the seek
 * point until a sample passes the end time or the stream runs out. The extractor and the muxer are
 * released in every case. The listener hears of the finish only when no exception was thrown.
 */
package com.garlenia.opengl.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.garlenia.opengl.OnTrimVideoListener;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Copies the samples of a window of an MP4 into a new MP4 without re-encoding.
 */
public class TrimVideoUtils {
    /**
     * Holds one encoded sample at a time, so a sample larger than 1 MiB does not fit.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * Copies the samples from the sync sample at or before startMs up to endMs (both in ms) of
     * the chosen track kinds, then reports dstPath to the listener.
     */
    public static void trimVideo(String srcPath, String dstPath, long startMs, long endMs,
                                 boolean useAudio, boolean useVideo, OnTrimVideoListener listener) throws IOException {
        listener.onTrimStarted();
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (useAudio && mime.startsWith("audio/") || useVideo && mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    // tracks maps each source track index to its muxer track index; tracks that
                    // are not selected keep 0, but the extractor never returns their samples.
                    tracks[i] = muxer.addTrack(format);
                }
            }
            // Seeking to the previous sync sample makes the output begin on a key frame, so it may
            // start before startMs: with key frames every 2000 ms, a startMs of 3000 begins at
            // 2000.
            extractor.seekTo(startMs * 1000L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            muxer.start();
            while (true) {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                info.presentationTimeUs = extractor.getSampleTime();
                // readSampleData returns -1 when no samples remain; the end is compared in
                // microseconds, so an endMs of 5000 keeps a sample at exactly 5,000,000 us and
                // stops at the first one after it.
                if (info.size < 0 || info.presentationTimeUs > endMs * 1000L) {
                    break;
                }
                info.flags = extractor.getSampleFlags();
                // The sample goes to the muxer track that was paired with its source track in the
                // loop above.
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
        listener.onTrimFinished(dstPath);
    }
}
