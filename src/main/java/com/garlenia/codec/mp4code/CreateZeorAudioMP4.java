/*
 * Builds an MP4 holding only encoded audio of the given length in milliseconds. It drives
 * AudioOutPutImpl step by step, then stops the muxer and returns the file path.
 */
package com.garlenia.codec.mp4code;

import android.util.Log;

import com.garlenia.codec.mp4code.impl.AudioOutPutImpl;
import com.garlenia.codec.mp4code.impl.MediaWriteImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateZeorAudioMP4 {

    public static String create(long time, String outputDir) {
        long time1 = System.currentTimeMillis();
        SimpleDateFormat space = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
        Log.d("test",space.format(new Date(time1)));
        MediaWrite mediaWrite = new MediaWriteImpl(outputDir);
        AudioOutPut videoOutPut = new AudioOutPutImpl(time);
        boolean isEnd = false;
        mediaWrite.init();
        videoOutPut.init(mediaWrite);
        // startDecode is called until the encoder reports isEnd; for time 2000 that is 86 frame
        // steps plus one end step.
        while (true) {
            if (isEnd) {
                break;
            }
            videoOutPut.startDecode();
            isEnd = videoOutPut.isEnd();
        }
        // The muxer is stopped only after the encoder has drained its end-of-stream buffer, so
        // every sample is written first.
        mediaWrite.stopMediaMuxer();


        long time2 = System.currentTimeMillis();
        Log.d("test",space.format(new Date(time2)));

        Log.d("test", "恭喜结束");

        return mediaWrite.getOutputFilePath();
    }

}
