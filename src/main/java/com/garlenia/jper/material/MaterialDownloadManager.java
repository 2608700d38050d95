/*
 * Lazily created singleton that queues material downloads on a pool of three threads, saving each
 * under a subdirectory of the storage material directory. Each download method picks a
 * subdirectory and file name, stores that path on the item, submits a MaterialDownloadTask that
 * fetches and writes it, then reports onPending to the listener. Progress, finish and error
 * callbacks later arrive from a pool thread.
 */
package com.garlenia.jper.material;

import android.content.Context;

import com.garlenia.opengl.utils.StorageUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MaterialDownloadManager {

    private static final String TAG = MaterialDownloadManager.class.getSimpleName();
    private static MaterialDownloadManager mInstance;
    /**
     * Static but assigned in the constructor, so it holds the directory once the first instance
     * exists.
     */
    private static String DOWNLOAD_DIR;
    private ExecutorService mDownloadService;

    private MaterialDownloadManager(Context context) {
        // At most three downloads run at once; further tasks wait in the pool's queue.
        mDownloadService = Executors.newFixedThreadPool(3);
        DOWNLOAD_DIR = StorageUtil.material_DIR;
        checkDirectory(DOWNLOAD_DIR);
    }

    public static MaterialDownloadManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MaterialDownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new MaterialDownloadManager(context);
                }
            }
        }
        return mInstance;
    }

    public void downloadGraph(GraphMaterialItem item, MaterialDownloadListener listener) {
        String dir = DOWNLOAD_DIR + File.separator + "graph";
        checkDirectory(dir);
        // Graph files are named by mid alone, so downloading the same mid again writes over the
        // earlier file.
        item.setFilePath(dir + File.separator + item.getMid() + ".png");
        MaterialDownloadTask task = new MaterialDownloadTask(item, listener);
        mDownloadService.submit(task);
        listener.onPending(item);
    }

    public void downloadMusic(MaterialItem item, MaterialDownloadListener listener) {
        String dir = DOWNLOAD_DIR + File.separator + "muc";
        checkDirectory(dir);
        // Appending the current time in milliseconds gives each download of the same mid its own
        // file, e.g. mid 7 at 1234 ms becomes 71234.aac.
        item.setFilePath(dir + File.separator + item.getMid() + System.currentTimeMillis() + ".aac");
        MaterialDownloadTask task = new MaterialDownloadTask(item, listener);
        mDownloadService.submit(task);
        listener.onPending(item);
    }

    public void downloadMusic2(MaterialItem item, MaterialDownloadListener listener) {
        String dir = DOWNLOAD_DIR + File.separator + "muc";
        checkDirectory(dir);
        // Joins material id, type id and mid with underscores, e.g. 3_2_7.aac, matching the key
        // set below, so each combination maps to one fixed file.
        item.setFilePath(dir + File.separator + item.getMaterialId() + "_" + item
                .getMaterialTypeId() + "_" + item.getMid() + ".aac");
        item.setKey(MaterialItem.getKey(item.getMaterialId(), item.getMaterialTypeId(), item
                .getMid()));
        MaterialDownloadTask task = new MaterialDownloadTask(item, listener);
        mDownloadService.submit(task);
        listener.onPending(item);
    }

    private void checkDirectory(String dir) {
        File file = new File(dir);
        // mkdirs also creates any missing parent directories.
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
