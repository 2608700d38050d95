/*
 * Wires an AudioDataEncoder to a MediaMuxerWrapper that writes into a temporary folder and
 * registers a pass-through fake AAC encoder. It then feeds three distinct PCM blocks, waits on a
 * latch for the recorder's stopped callback, and compares the file with the concatenated input.
 * The fake codecs are cleared after each test so the registration does not carry over.
 */
package com.garlenia.opengl.codec;

import android.app.Application;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The sound path of the effect and transition jobs: PCM queued on an AudioDataEncoder ends up in
 * the recording, which stops once the queue has run dry (the fake codec copies, the fake muxer
 * writes the samples as they are).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioDataEncoderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void queuedSoundIsWrittenInOrderAndTheRecordingStopsWhenTheQueueIsEmpty() throws Exception {
        // audio/mp4a-latm is the AAC MIME type. Buffers of 8192 hold one 4096-byte block, and the
        // lambda copies input to output unchanged.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(8192, 8192,
                (in, out) -> out.put(in)));
        File dir = tmp.newFolder("decorate");
        final CountDownLatch stopped = new CountDownLatch(1);
        // The output and thumbnail paths passed to onRecordStopped.
        final String[] result = new String[2];
        final MediaMuxerWrapper muxer = new MediaMuxerWrapper(".mp4", dir.getPath(), new IRecorderStateListener() {
            @Override
            public void onRecordStarted() {
            }

            @Override
            public void onRecordStopped(String outputPath, String thumbPath) {
                result[0] = outputPath;
                result[1] = thumbPath;
                stopped.countDown();
            }
        });
        AudioDataEncoder encoder = new AudioDataEncoder(muxer, null);
        // Gives the encoder muxer::stopRecording as its callback, so the encoder side can end the
        // recording.
        encoder.setEncoderCallback(muxer::stopRecording);
        // The muxer is prepared and started before any PCM is queued.
        muxer.prepare();
        muxer.startRecording();

        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int i = 1; i <= 3; i++) {
            byte[] pcm = new byte[4096];
            // Each block is filled with its own byte, 1, 2 or 3, so a dropped or reordered block
            // changes the file.
            Arrays.fill(pcm, (byte) i);
            expected.write(pcm);
            encoder.onGetAudioData(pcm, 23220L);
        }
        // Asks the muxer to stop only once the queue is drained, so all three blocks are written
        // first.
        muxer.stopWhileQueueIsEmpty();

        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        File out = new File(result[0]);
        assertEquals(dir, out.getParentFile());
        // The file lands in the given folder as decorate_...mp4, and no thumbnail path is expected
        // for sound alone.
        assertTrue(out.getName().startsWith("decorate_") && out.getName().endsWith(".mp4"));
        assertNull(result[1]);
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(out.toPath()));
    }
}
