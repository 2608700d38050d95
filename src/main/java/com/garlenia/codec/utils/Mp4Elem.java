package com.garlenia.codec.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * One clip for Mp4Muxer: its own video and audio extractors and the decoded window. All times are
 * in microseconds; an end below 0 means the end of the video track.
 */
public class Mp4Elem {
    private String file;
    private long decodeStart;
    private long decodeEnd = -1;
    private MediaExtractor videoExtractor;
    private MediaExtractor audioExtractor;
    private int videoDecoderTrack = -1;
    private int audioDecoderTrack = -1;
    private int width;
    private int height;
    private int rotation;

    public void setFile(String file) {
        this.file = file;
    }

    public void setDecodeTime(long start, long end) {
        decodeStart = start;
        decodeEnd = end;
    }

    protected void setDataSource(MediaExtractor extractor) throws IOException {
        extractor.setDataSource(file);
    }

    /**
     * Opens both extractors, finds the first video and the first audio track and selects each on
     * its extractor, so that a seek to the decode start moves it.
     */
    public void init() throws IOException {
        videoExtractor = new MediaExtractor();
        setDataSource(videoExtractor);
        audioExtractor = new MediaExtractor();
        setDataSource(audioExtractor);
        for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
            String mime = videoExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (videoDecoderTrack < 0 && mime.startsWith("video/")) {
                videoDecoderTrack = i;
            } else if (audioDecoderTrack < 0 && mime.startsWith("audio/")) {
                audioDecoderTrack = i;
            }
        }
        videoExtractor.selectTrack(videoDecoderTrack);
        if (audioDecoderTrack >= 0) {
            audioExtractor.selectTrack(audioDecoderTrack);
        }
        MediaFormat format = videoExtractor.getTrackFormat(videoDecoderTrack);
        width = format.getInteger(MediaFormat.KEY_WIDTH);
        height = format.getInteger(MediaFormat.KEY_HEIGHT);
        if (format.containsKey(MediaFormat.KEY_ROTATION)) {
            rotation = format.getInteger(MediaFormat.KEY_ROTATION);
        }
        if (decodeEnd < 0) {
            decodeEnd = format.getLong(MediaFormat.KEY_DURATION);
        }
    }

    public long getDuration() {
        return decodeEnd - decodeStart;
    }

    public long getDecodeStart() {
        return decodeStart;
    }

    public long getDecodeEnd() {
        return decodeEnd;
    }

    public MediaExtractor getVideoExtractor() {
        return videoExtractor;
    }

    public MediaExtractor getAudioExtractor() {
        return audioExtractor;
    }

    public int getVideoDecoderTrack() {
        return videoDecoderTrack;
    }

    public int getAudioDecoderTrack() {
        return audioDecoderTrack;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotation() {
        return rotation;
    }

    /** Volume of the clip's own sound for Mp4Muxer.adjustVolume; 48 keeps it unchanged. */
    public int getRatio() {
        return 48;
    }

    /** Clips play at normal speed. */
    public double getVideoRate() {
        return 1.0;
    }

    public double getAudioRate() {
        return 1.0;
    }
}
