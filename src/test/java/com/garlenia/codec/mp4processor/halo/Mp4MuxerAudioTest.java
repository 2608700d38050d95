/*
 * Tests Mp4Muxer's private audio steps by reflection: volume scaling, mixing two samples, silence
 * detection, the per-packet edit that converts audio to stereo 44100 and mixes in extra tracks,
 * and segment preparation, which drops files that cannot be opened. The call helper looks up a
 * declared method by name and exact parameter types and invokes it on the one muxer field, so
 * calls within a test see each other's changes to the muxer, such as the music position.
 * Robolectric's shadow extractor supplies fake media for the segment test.
 */
package com.garlenia.codec.mp4processor.halo;

import android.app.Application;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.garlenia.codec.utils.AudioElem;
import com.garlenia.codec.utils.Mp4Elem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static com.garlenia.codec.utils.ResamplerTest.pcm;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The audio rules of the export: volume, mixing, silence and the per-packet edit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Mp4MuxerAudioTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Mp4Muxer muxer = new Mp4Muxer();

    /**
     * getDeclaredMethod needs the exact parameter types, so the wrappers pass short.class and
     * int.class for primitive parameters; invoke boxes the result, which the wrappers cast back.
     */
    private Object call(String name, Class<?>[] types, Object... args) throws Exception {
        Method method = Mp4Muxer.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(muxer, args);
    }

    private short volume(int sample, int volume) throws Exception {
        return (short) call("adjustVolume", new Class<?>[]{short.class, int.class}, (short) sample, volume);
    }

    private short mix(int a, int b) throws Exception {
        return (short) call("mix", new Class<?>[]{short.class, short.class}, (short) a, (short) b);
    }

    private boolean silent(byte[] data) throws Exception {
        // The threshold is fixed at -70.0 for every check in this class.
        return (boolean) call("isSilence", new Class<?>[]{byte[].class, double.class}, data, -70.0);
    }

    /**
     * Builds a DataPacket through its no-argument constructor, sets pts, data, channels and hz by
     * field name, runs audioEdit on it and reads back the data field, which holds the edited
     * samples.
     */
    private byte[] edit(byte[] data, int channels, int hz) throws Exception {
        Class<?> type = Class.forName(Mp4Muxer.class.getName() + "$DataPacket");
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object packet = constructor.newInstance();
        String[] names = {"pts", "data", "channels", "hz"};
        // Field.set unboxes 0L into the long field pts, and unboxes the Integer values the same
        // way.
        Object[] values = {0L, data, channels, hz};
        for (int i = 0; i < names.length; i++) {
            Field field = type.getDeclaredField(names[i]);
            field.setAccessible(true);
            field.set(packet, values[i]);
        }
        call("audioEdit", new Class<?>[]{type}, packet);
        Field field = type.getDeclaredField("data");
        field.setAccessible(true);
        return (byte[]) field.get(packet);
    }

    /** prepare_mp4 on its own thread with a bounded wait: its wait loop swallows a JUnit timeout's interrupt. */
    private boolean prepareSegments() throws Exception {
        FutureTask<Object> task = new FutureTask<>(() -> call("prepare_mp4", new Class<?>[0]));
        Thread thread = new Thread(task);
        // A daemon thread, so a wait that never ends cannot keep the JVM alive after the 10 second
        // limit.
        thread.setDaemon(true);
        thread.start();
        try {
            return (boolean) task.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // The first cause is the InvocationTargetException from Method.invoke; its cause is
            // what prepare_mp4 threw, such as the IOException checked at the end of this class.
            throw (Exception) e.getCause().getCause();
        }
    }

    @Test
    public void volumeIsUnchangedAt48ScalesByDecadesAndClamps() throws Exception {
        assertEquals(1000, volume(1000, 48));
        assertEquals(100, volume(1000, 38));
        assertEquals(10000, volume(1000, 58));
        // At 58, 1000 becomes 10000, but 20000 would become 200000 and is clamped to 32767; 63 and
        // 99 give the same result, so the level stops rising, and a negative level gives 0.
        assertEquals(Short.MAX_VALUE, volume(20000, 58));
        assertEquals(Short.MIN_VALUE, volume(-20000, 58));
        assertEquals(volume(1000, 63), volume(1000, 99));
        assertEquals(0, volume(1000, -5));
    }

    @Test
    public void mixKeepsALoneSampleAndBendsSumsIntoRange() throws Exception {
        assertEquals(1234, mix(0, 1234));
        assertEquals(-1234, mix(-1234, 0));
        // 20000 + 20000 = 40000 does not fit in a short; the mix bends it down to 27793 instead of
        // clipping at 32767, and two samples of -1000 give -1970, not -2000.
        assertEquals(27793, mix(20000, 20000));
        assertEquals(Short.MAX_VALUE, mix(Short.MAX_VALUE, Short.MAX_VALUE));
        assertEquals(-1970, mix(-1000, -1000));
    }

    @Test
    public void silenceIsBelowMinus70DecibelsButAnEmptyBufferIsNot() throws Exception {
        assertTrue(silent(new byte[4096]));
        byte[] faint = new byte[4096];
        // The first byte is the low byte of the first little-endian sample, so that sample is 1
        // and all others are 0.
        faint[0] = 1;
        assertTrue(silent(faint));
        assertFalse(silent(pcm((short) 8000, (short) -8000)));
        assertFalse(silent(new byte[0]));
    }

    @Test
    public void packetsBecomeStereo44100AndExtraTracksAreMixedIn() throws Exception {
        // no extra tracks: mono 22050 is doubled to stereo and resampled
        assertArrayEquals(pcm((short) 100, (short) 100, (short) 150, (short) 150, (short) 200, (short) 200,
                (short) 200, (short) 200), edit(pcm((short) 100, (short) 200), 1, 22050));

        AudioElem music = new AudioElem();
        // By the rule that AudioElemTest checks, the music's window is 0..1000 and it is placed at
        // mux time 0.
        music.setTime(0, 1000, 0);
        // Three stereo frames: (3000, -3000), (50, 4000) and (3000, 3000).
        music.setSamples(pcm((short) 3000, (short) -3000, (short) 50, (short) 4000, (short) 3000, (short) 3000));
        LinkedList<AudioElem> list = new LinkedList<>();
        list.add(music);
        muxer.setAudioList(list);

        // a silent main track leaves the music alone, minus samples under the noise floor
        assertArrayEquals(pcm((short) 3000, (short) -3000, (short) 0, (short) 4000),
                edit(new byte[8], 2, 44100));
        assertEquals(2, music.getStep());

        // a sounding main track is mixed with the music at unchanged volume
        byte[] out = edit(pcm((short) 10000, (short) 10000), 2, 44100);
        ByteBuffer sample = ByteBuffer.wrap(out).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(mix(3000, 10000), sample.getShort());
        assertEquals(mix(3000, 10000), sample.getShort());
    }

    @Test
    public void aSegmentThatCannotBeOpenedIsLeftOutOfTheMerge() throws Exception {
        File file = tmp.newFile("clip.mp4");
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        video.setLong(MediaFormat.KEY_DURATION, 3000000L);
        // Registers one fake 3 s video track for the clip's path with the shadow extractor.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), video, new byte[4]);
        Mp4Elem clip = new Mp4Elem();
        clip.setFile(file.getPath());
        // An end of -1 takes the video's whole length, as Mp4ElemTest shows.
        clip.setDecodeTime(0, -1);
        // the platform extractor throws like this for an unreadable or corrupt file
        Mp4Elem unreadable = new Mp4Elem() {
            @Override
            protected void setDataSource(MediaExtractor extractor) throws IOException {
                throw new IOException("Failed to instantiate extractor.");
            }
        };
        LinkedList<Mp4Elem> list = new LinkedList<>();
        list.add(clip);
        list.add(unreadable);
        muxer.setMp4List(list);

        // Preparation still succeeds with the readable clip, and the unreadable one is removed
        // from the list the muxer was given.
        assertTrue(prepareSegments());
        assertEquals(1, list.size());
        assertSame(clip, list.getFirst());

        // With only an unreadable segment left, prepare_mp4 fails, and its IOException reaches the
        // test through prepareSegments.
        list.set(0, unreadable);
        assertThrows(IOException.class, this::prepareSegments);
    }
}
