/*
 * Checks what Mp4Elem.init reads from a file through Robolectric's shadow extractor: track indices
 * by kind, the video's size, rotation and duration, and how a decode window given in microseconds
 * sets the start and the duration.
 */
package com.garlenia.codec.utils;

import android.app.Application;
import android.media.MediaFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Mp4ElemTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void windowIsInMicrosecondsAndAnOpenEndIsTheVideoLength() throws Exception {
        File file = tmp.newFile("clip.mp4");
        DataSource source = DataSource.toDataSource(file.getPath());
        // Audio is registered first, so it is track 0 and the video is track 1.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[4]);
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        video.setLong(MediaFormat.KEY_DURATION, 8000000L);
        video.setInteger(MediaFormat.KEY_ROTATION, 90);
        ShadowMediaExtractor.addTrack(source, video, new byte[4]);

        Mp4Elem whole = new Mp4Elem();
        whole.setFile(file.getPath());
        // An end of -1 takes the video's KEY_DURATION, here 8,000,000 us, as both the decode end
        // and the duration.
        whole.setDecodeTime(0, -1);
        whole.init();
        assertEquals(8000000L, whole.getDecodeEnd());
        assertEquals(8000000L, whole.getDuration());
        assertEquals(1, whole.getVideoDecoderTrack());
        assertEquals(0, whole.getAudioDecoderTrack());
        assertEquals(1280, whole.getWidth());
        assertEquals(720, whole.getHeight());
        assertEquals(90, whole.getRotation());
        // each extractor has its track selected, so a seek to the decode start moves it
        assertEquals(1, whole.getVideoExtractor().getSampleTrackIndex());
        assertEquals(0, whole.getAudioExtractor().getSampleTrackIndex());

        Mp4Elem part = new Mp4Elem();
        part.setFile(file.getPath());
        // 1.5 s to 4 s in microseconds, so the duration is 4,000,000 - 1,500,000 = 2,500,000.
        part.setDecodeTime(1500 * 1000L, 4000 * 1000L);
        part.init();
        assertEquals(1500000L, part.getDecodeStart());
        assertEquals(2500000L, part.getDuration());
    }
}
