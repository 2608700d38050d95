/*
 * Exercises MaterialDownloadManager against the local server run by ServerRule. Music and graph
 * downloads are started with a Recorder listener, the test waits for the end call, and then it
 * compares the written file byte for byte with what the server serves under that name. Recorder
 * turns listener calls into a list of strings and opens its latch on finished or error, so await
 * returns after whichever call ends the download.
 */
package com.garlenia.jper.material;

import com.garlenia.jper.network.NetClient;
import com.garlenia.opengl.utils.StorageUtil;
import com.garlenia.jper.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaterialDownloadManagerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** Records the calls in order as "pending", "progress N", "finished", "error". */
    private static class Recorder implements MaterialDownloadListener {
        /**
         * A synchronized list, because listener calls and the test thread's reads can happen on
         * different threads while a download runs.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Count of one: the first finished or error call releases await, and a later end call
         * changes nothing.
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onPending(MaterialItem item) {
            calls.add("pending");
        }

        @Override
        public void onFinished(MaterialItem item) {
            calls.add("finished");
            done.countDown();
        }

        @Override
        public void onProgress(MaterialItem item, int progress) {
            calls.add("progress " + progress);
        }

        @Override
        public void onError(MaterialItem item) {
            calls.add("error");
            done.countDown();
        }

        Recorder await() throws InterruptedException {
            // Fails with "no end call" if neither onFinished nor onError arrives within 20
            // seconds.
            assertTrue("no end call", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }



    /**
     * Builds a bare item carrying only the three ids; the music file name below is formed from
     * them.
     */
    private static MaterialItem item(int materialId, long typeId, long mid) {
        MaterialItem item = new MaterialItem();
        item.setMaterialId(materialId);
        item.setMaterialTypeId(typeId);
        item.setMid(mid);
        return item;
    }

    /**
     * Reads the source bytes straight over HTTP from /files/<name> in 4096-byte chunks until read
     * returns -1, so the download can be compared with them.
     */
    private byte[] served(String name) throws Exception {
        try (InputStream in = new URL(server.getUrl() + "/files/" + name).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    @Test
    public void musicIsQueuedThenWrittenUnderItsKeyWithProgressToTheEnd() throws Exception {
        MaterialDownloadManager manager = MaterialDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        MaterialItem sound = item(3, 31, 3101);
        Recorder recorder = new Recorder();
        manager.downloadMusic2(sound, recorder);
        // Checked right after downloadMusic2 returns and before awaiting, so onPending is expected
        // on the calling thread.
        assertEquals("pending", recorder.calls.get(0));
        recorder.await();

        // Music is stored under muc as materialId_typeId_mid.aac, so ids 3, 31 and 3101 give
        // 3_31_3101.aac. The served file is s3101.wav, and its bytes are written unchanged.
        String path = StorageUtil.material_DIR + "/muc/3_31_3101.aac";
        assertEquals(path, sound.getFilePath());
        assertArrayEquals(served("s3101.wav"), Files.readAllBytes(new File(path).toPath()));
        List<String> calls = recorder.calls;
        assertEquals("finished", calls.get(calls.size() - 1));
        // The last progress report before finished must be exactly 100.
        assertEquals("progress 100", calls.get(calls.size() - 2));
        // After the item is saved, queryOnlineGraph2 with the same three ids must return it with
        // the downloaded path.
        sound.saveThrows();
        assertEquals(path, MaterialItem.queryOnlineGraph2(3, 31, 3101).getFilePath());

        // A material the server does not have, and a server that is gone, both end in onError.
        Recorder missing = new Recorder();
        // The server has no file for mid 9999, so the expected list holds no progress call, only
        // pending and then error.
        manager.downloadMusic2(item(3, 31, 9999), missing);
        assertEquals("[pending, error]", missing.await().calls.toString());
        // With the server stopped, the next download fails on the connection instead of on a
        // missing file, and it must still end in error.
        server.stop();
        Recorder offline = new Recorder();
        manager.downloadMusic2(item(3, 31, 3102), offline);
        assertEquals("[pending, error]", offline.await().calls.toString());
    }

    @Test
    public void graphIsSavedByMidAndItsPathReachesTheWrappedItem() throws Exception {
        MaterialItem online = item(1, 11, 1101);
        GraphMaterialItem graph = new GraphMaterialItem(online);
        graph.setGraphId(2003);
        Recorder recorder = new Recorder();
        MaterialDownloadManager.getInstance(RuntimeEnvironment.getApplication()).downloadGraph(graph, recorder);
        assertEquals("finished", recorder.await().calls.get(recorder.calls.size() - 1));

        // Graphs are named by mid alone, under graph with a .png suffix: mid 1101 gives
        // graph/1101.png.
        String path = StorageUtil.material_DIR + "/graph/1101.png";
        // The path is set on the wrapped MaterialItem, and the graph id set earlier is expected to
        // survive the download.
        assertEquals(path, online.getFilePath());
        assertEquals(2003, graph.getGraphId());
        assertArrayEquals(served("m1101.png"), Files.readAllBytes(new File(path).toPath()));
    }
}
