/*
 * Holds the app's storage folder paths, derived once from external storage, and a test routine
 * that encodes one image repeatedly into a video-only MP4 in the decorate folder.
 */
package com.garlenia.codec.mp4code;

import android.os.Environment;
import android.util.Log;

import com.garlenia.codec.mp4code.impl.MediaWriteImpl;
import com.garlenia.codec.mp4code.impl.VideoOutPutImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaWork {
    public static final String SLASH = "/";

    public static final String EXTERNAL_DIR;

    public static final String JPER_DIR;

    public static final String EDITOR_DIR;

    public static final String DECORATE_DIR;

    public static final String material_DIR;

    public static final String RECORD_DIR;

    static {
        // Runs once when the class loads; each folder nests under the previous one, so
        // DECORATE_DIR is the external root plus /JPer/Editor/decorate.
        EXTERNAL_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
        JPER_DIR = EXTERNAL_DIR + SLASH + "JPer";
        EDITOR_DIR = JPER_DIR + SLASH + "Editor";
        DECORATE_DIR = EDITOR_DIR + SLASH + "decorate";
        material_DIR = EDITOR_DIR + SLASH + "material";
        RECORD_DIR = EDITOR_DIR + SLASH + "record";
    }

    /**
     * Image encoded by test; frame conversion uses bitmapWidth and bitmapHeight below rather than
     * the decoded bitmap's own size.
     */
    private String ImagePath = "/storage/emulated/0/Jper/Image/1516209547315.jpg";

    private int bitmapHeight = 720;
    private int bitmapWidth = 1280;

    /**
     * Only logs the current time; nothing is encoded.
     */
    public void test2() {
        String outputDir = DECORATE_DIR;

        long time = System.currentTimeMillis();
        SimpleDateFormat space = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
        Log.d("test", space.format(new Date(time)));

    }

    /**
     * Initializes the writer, hands it to the encoder, calls startDecode until isEnd, then stops
     * the muxer; the file holds 150 frames of the one image.
     */
    public void test() {
        String outputDir = DECORATE_DIR;
        MediaWriteImpl mediaWrite = new MediaWriteImpl(outputDir);
        VideoOutPutImpl videoOutPut = new VideoOutPutImpl(ImagePath, bitmapWidth, bitmapHeight);
        boolean isEnd = false;
        mediaWrite.init();
        videoOutPut.init(mediaWrite);
        while (true) {
            if (isEnd) {
                break;
            }
            videoOutPut.startDecode();
            isEnd = videoOutPut.isEnd();
        }
        mediaWrite.stopMediaMuxer();

        Log.d("test", "恭喜结束");

    }


}
