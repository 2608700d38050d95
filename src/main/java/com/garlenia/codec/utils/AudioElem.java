/*
 * Decodes the first audio track of a media file into 16-bit stereo PCM held in memory, then lets a
 * caller walk it one frame at a time. init runs MediaExtractor into a MediaCodec decoder, collects
 * every output byte, doubles mono into stereo and resamples when the decoded rate differs from
 * sample_rate. The timing fields are in milliseconds: decode_start and decode_end cut the source,
 * and mux_start and mux_end place that span on an output timeline. Once samples are set, setStep,
 * nextStep, getLeft and getRight read frames by index, wrapping around when looping is on.
 */
package com.garlenia.codec.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AudioElem {
    private static final String TAG = AudioElem.class.getSimpleName();
    private static final boolean VERBOSE = false;
    /**
     * Timeout in microseconds for each dequeue call, so an empty queue only stalls the loop for 1
     * ms.
     */
    private static final int TIME_OUT = 1000;
    private String file;
    // decode time
    private long decode_start;
    private long decode_end;
    // mux time
    private long mux_start;
    private long mux_end;
    private int sample_rate;
    private int channels;
    private boolean loop;
    private boolean flushed;

    /**
     * Interleaved little-endian 16-bit stereo, 4 bytes per frame: left low, left high, right low,
     * right high.
     */
    private byte[] samples;
    // sample index
    private int step;
    /**
     * Frame count, samples.length / 4; also the value at which step stops.
     */
    private int size;

    public AudioElem() {
        // -1 means no end limit, so decoding runs to the end of the stream unless a later setter
        // gives a positive end.
        decode_end = -1;
        sample_rate = 44100;// default audio sample rate
        channels = 2;// default is stereo
        loop = false;
        samples = null;
        step = 0;
        size = 0;
    }

    /**
     * Returns false without a file or an audio track, and true at once if samples already exist.
     * reinit clears them to force a new decode.
     */
    public boolean init() throws IOException {
        if (file == null)
            return false;
        if (samples != null)
            return true;
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
        extractor.setDataSource(file);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();


        // Set up the tracks.
        int trackIndex = 0;
        int trackCount = extractor.getTrackCount();
        for (trackIndex = 0; trackIndex < trackCount; trackIndex++) {
            MediaFormat format = extractor.getTrackFormat(trackIndex);
            if (isAudioFormat(format)) {
                extractor.selectTrack(trackIndex);
                break;
            }
        }

        if (trackIndex == trackCount) {
            return false;
        }

        MediaFormat format = extractor.getTrackFormat(trackIndex);
        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, null, null, 0);

        // decode_start is in milliseconds and seekTo takes microseconds. Seeking to the closest
        // sync sample can land slightly before the requested time.
        if (decode_start > 0)
            extractor.seekTo(decode_start * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);

        codec.start();

        ByteArrayOutputStream out = new ByteArrayOutputStream(1024 * 4 * 1024);

        int channel = channels;
        int rate = sample_rate;

        boolean input_end = false;
        boolean output_end = false;
        long pts = 0;
        int index = -1;
        while (!output_end) {
            // Feeds input until the codec has no free buffer, then drains output, so neither side
            // blocks the other.
            while (!input_end) {
                index = codec.dequeueInputBuffer(TIME_OUT);
                if (index >= 0) {
                    ByteBuffer buf = getInputBuffer(codec, index);
                    ((Buffer) buf).clear();
                    extractor.selectTrack(trackIndex);
                    int sz = extractor.readSampleData(buf, 0);
                    int flags = 0;
                    if (sz >= 0) {
                        pts = extractor.getSampleTime();
                        flags = extractor.getSampleFlags();
                        input_end = !extractor.advance();
                    } else
                        input_end = true;
                    // At the natural end, decode_end records the last sample time in ms. With a
                    // limit of 5000 ms, feeding stops at the first sample whose pts is at least
                    // 5,000,000 µs, and that buffer carries the end-of-stream flag.
                    if (input_end)
                        decode_end = pts / 1000;
                    else if (decode_end > 0 && pts >= decode_end * 1000)
                        input_end = true;
                    if (input_end)
                        flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                    codec.queueInputBuffer(index, 0, Math.max(sz, 0), pts, flags);
                } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;
                }
            }
            // Any negative index, whether try-again or a format change, leaves to refill input. A
            // format change first updates channel and rate from the real decoder output.
            while (!output_end) {
                index = codec.dequeueOutputBuffer(info, TIME_OUT);
                if (index >= 0) {
                    if (info.size > 0) {
                        ByteBuffer buf = getOutputBuffer(codec, index);
                        byte[] bytes = new byte[info.size];
                        ((Buffer) buf).position(info.offset);
                        ((Buffer) buf).limit(info.offset + info.size);
                        buf.get(bytes);
                        out.write(bytes, 0, info.size);
                    }
                    codec.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        output_end = true;
                        break;
                    }
                } else {
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        MediaFormat fmt = codec.getOutputFormat();
                        channel = fmt.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        rate = fmt.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    }
                    break;
                }
            }
        }

        byte[] data = out.toByteArray();

        // mono to stereo: duplicate each 16-bit sample
        if (channel == 1) {
            // Copies each 2-byte sample twice: bytes b0 b1 become b0 b1 b0 b1, giving identical
            // left and right.
            byte[] data2 = new byte[data.length * 2];
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data2[2 * i] = data[i];
                    data2[2 * i + 1] = data[i + 1];
                } else {
                    data2[2 * i] = data[i - 1];
                    data2[2 * i + 1] = data[i];
                }
            }
            data = data2;
        }
        // Converts 16-bit data from the decoder's rate to the requested sample_rate through
        // Resampler.
        if (rate != sample_rate) {
            Resampler resampler = new Resampler();
            data = resampler.reSample(data, 16, rate, sample_rate).clone();
        }
        setSamples(data);
        // Records the range actually decoded, which also recomputes mux_end.
        setDecodeTime(decode_start, decode_end);
        setFlushed();
        out.close();
        codec.stop();
        return true;
        } finally {
            // Runs even when decoding throws, so the codec and extractor are released on every
            // exit path.
            if (codec != null)
                codec.release();
            extractor.release();
        }
    }

    public boolean reinit() throws IOException {
        if (file == null)
            return false;
        samples = null;
        init();
        return true;
    }

    public void setSamples(byte[] data) {
        // Stores a copy, so later changes to the caller's array do not reach the stored samples.
        samples = data.clone();
        size = samples.length / 4;
    }

    /**
     * Accepted only when end > start >= 0. For example, mux_start 2000 with decode 1000 to 4000
     * gives mux_end 5000.
     */
    public void setDecodeTime(long start, long end) {
        if (end > start && start >= 0) {
            decode_start = start;
            decode_end = end;
            mux_end = mux_start + decode_end - decode_start;
        }
    }

    /**
     * The start and mux offset are set together. End and mux_end change only for an end past
     * start, so end 0 keeps the previous limit.
     */
    public void setTime(long start, long end, long mux) {
        if (start >= 0 && mux >= 0) {
            decode_start = start;
            mux_start = mux;
            if (end > 0 && end > start) {
                decode_end = end;
                mux_end = mux_start + decode_end - decode_start;
            }
        }
    }

    public void setLoop(boolean enable) {
        loop = enable;
    }

    public boolean setFile(String file) {
        // Accepts only an existing regular file. Otherwise it keeps the previous path and returns
        // false.
        File f = new File(file);
        if (f.exists() && f.isFile()) {
            this.file = file;
            return true;
        }
        return false;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /**
     * Without loop, step stops at size and later calls return false. With loop, reaching size
     * wraps to 0. For example, size 3 and step 2 give step 0.
     */
    public boolean nextStep() {
        // no more next step
        if (step == size)
            return false;

        step++;
        // reach end of buffer
        if (loop && step == size) {
            step = 0;
        }
        return true;
    }

    public int getSize() {
        size = samples.length / 4;
        return size;
    }

    public int getStep() {
        return step;
    }

    public short getLeft() {
        // Builds a signed 16-bit value from two bytes, low byte first. Bytes 0x34 and 0x12 give
        // 0x1234. It needs step < size.
        return (short) ((samples[step * 4] & 0xFF) | ((samples[step * 4 + 1] << 8) & 0xFF00));
    }

    public short getRight() {
        return (short) ((samples[step * 4 + 2] & 0xFF) | ((samples[step * 4 + 3] << 8) & 0xFF00));
    }

    private static boolean isAudioFormat(MediaFormat format) {
        return getMimeTypeFor(format).startsWith("audio/");
    }

    private static String getMimeTypeFor(MediaFormat format) {
        return format.getString(MediaFormat.KEY_MIME);
    }

    /**
     * API 21 and later fetch one buffer by index. Older releases index into the codec's buffer
     * array.
     */
    private ByteBuffer getInputBuffer(MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= 21)
            return codec.getInputBuffer(index);
        else
            return codec.getInputBuffers()[index];
    }

    private ByteBuffer getOutputBuffer(MediaCodec codec, int index) {
        if (Build.VERSION.SDK_INT >= 21)
            return codec.getOutputBuffer(index);
        else
            return codec.getOutputBuffers()[index];
    }

    public void setRate(int rate) {
        sample_rate = rate;
    }

    public void setChannels(int stereo) {
        channels = stereo;
    }

    public byte[] getSamples() {
        return samples;
    }

    public void setFlushed() {
        flushed = true;
    }

    public boolean getFlushed() {
        return flushed;
    }

    public boolean getLoop() {
        return loop;
    }

    public String getFile() {
        return file;
    }

    public long getDecodeStart() {
        return decode_start;
    }

    public long getDecodeEnd() {
        return decode_end;
    }

    public long getMuxStart() {
        return mux_start;
    }

    public long getMuxEnd() {
        return mux_end;
    }

    public long getSampleRate() {
        return sample_rate;
    }

    public int getChannels() {
        return channels;
    }
}
