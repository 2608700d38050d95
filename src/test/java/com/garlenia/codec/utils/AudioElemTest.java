/*
 * Tests AudioElem: decoding a file through Robolectric's shadow extractor into stereo 44100
 * samples, failing on a missing file or a file with no audio track, and the arithmetic of the mux
 * window and of looping. The ReselectingExtractor shadow replaces MediaExtractor for this whole
 * class, so AudioElem may select the same track twice without the shadow seeing the second call.
 */
package com.garlenia.codec.utils;

import android.app.Application;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = AudioElemTest.ReselectingExtractor.class)
public class AudioElemTest {

    /** Like the platform, selecting the selected track again is allowed. */
    @Implements(MediaExtractor.class)
    public static class ReselectingExtractor extends ShadowMediaExtractor {
        /**
         * -1 means no track has been selected yet.
         */
        private int selected = -1;

        @Implementation
        @Override
        protected void selectTrack(int index) {
            // A repeat selection of the current index stops here and never reaches
            // ShadowMediaExtractor; any other index is passed on and remembered.
            if (index != selected) {
                super.selectTrack(index);
                selected = index;
            }
        }
    }
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates a real empty file so the path exists, and registers one fake track of the given
     * format and data for that path.
     */
    private File track(String name, MediaFormat format, byte[] data) throws Exception {
        File file = tmp.newFile(name);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, data);
        return file;
    }

    @Test
    public void monoSoundAt22050IsHeldAsStereoAt44100() throws Exception {
        File file = track("voice.m4a", MediaFormat.createAudioFormat("audio/mp4a-latm", 22050, 1),
                ResamplerTest.pcm((short) 0, (short) 1000, (short) 2000, (short) 3000));
        AudioElem elem = new AudioElem();
        assertTrue(elem.setFile(file.getPath()));
        assertTrue(elem.init());

        // 4 mono samples at 22050 become 8 at 44100: each gap gets the midpoint (0, 500, 1000,
        // ...), the last sample is repeated to fill the final slot, and left and right always
        // carry the same value.
        short[] expected = {0, 500, 1000, 1500, 2000, 2500, 3000, 3000};
        assertEquals(expected.length, elem.getSize());
        for (short sample : expected) {
            assertEquals(sample, elem.getLeft());
            assertEquals(sample, elem.getRight());
            assertTrue(elem.nextStep());
        }
        assertFalse(elem.nextStep());
    }

    @Test
    public void fileWithoutSoundOrMissingFileGivesNothing() throws Exception {
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 160, 90);
        File file = track("clip.mp4", video, new byte[16]);
        AudioElem elem = new AudioElem();
        // A missing file already fails at setFile, and init fails after it.
        assertFalse(elem.setFile(new File(tmp.getRoot(), "none.m4a").getPath()));
        assertFalse(elem.init());
        // A file with only a video track passes setFile, but init finds no sound.
        assertTrue(elem.setFile(file.getPath()));
        assertFalse(elem.init());
    }

    @Test
    public void muxWindowFollowsTheDecodedRangeAndLoopingWraps() {
        AudioElem elem = new AudioElem();
        // Decode range 500..1500 is 1000 long and is placed at mux time 2000, so the window is
        // 2000..3000.
        elem.setTime(500, 1500, 2000);
        assertEquals(2000, elem.getMuxStart());
        assertEquals(3000, elem.getMuxEnd());
        elem.setTime(0, -1, 4000);
        assertEquals(3000, elem.getMuxEnd());
        // Decode range 1000..4000 is 3000 long; with the mux start still at 4000, the end becomes
        // 4000 + 3000 = 7000.
        elem.setDecodeTime(1000, 4000);
        assertEquals(7000, elem.getMuxEnd());

        // 8 bytes are two stereo frames; with looping on, the second step runs past the last
        // frame, wraps to 0 and still reports success.
        elem.setSamples(new byte[8]);
        elem.setLoop(true);
        assertTrue(elem.nextStep());
        assertTrue(elem.nextStep());
        assertEquals(0, elem.getStep());
    }
}
