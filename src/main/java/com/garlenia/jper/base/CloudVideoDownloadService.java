/*
 * Downloads each cloud video to its own file and reports progress to at most two handlers.
 * addVideo records the item under its product_uuid, tags the download task with that uuid and
 * starts it. One shared listener reads the tag back on every callback. On completion it stores the
 * file path, saves the row and drops the map entry; a pause or an error drops the entry without
 * saving. Components reach the service by binding and then set the handlers and the search-window
 * flag.
 */
package com.garlenia.jper.base;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.garlenia.jper.model.CloudVideoItem;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads cloud videos and keeps each finished one as a CloudVideoItem row. Progress goes to two
 * screens, each with its own codes: the download screen's handler (setmChildHandler) and, once the
 * search list has said it is showing (setInSearchWindow), the list's (setHandler). Every message
 * carries the video's product_uuid as "tag".
 */
public class CloudVideoDownloadService extends Service {

    /** CloudSearchActivity.UPDATE and COMPLETE. */
    private static final int LIST_UPDATE = 1003;
    private static final int LIST_COMPLETE = 1004;
    /** DownloadActivity.UPDATE and COMPLETE. */
    private static final int CHILD_UPDATE = 1000;
    private static final int CHILD_COMPLETE = 1001;

    /**
     * Returned by every onBind, so all bound clients get the same service instance.
     */
    private final MyBinder mBinder = new MyBinder();
    /**
     * Holds the downloads now running, keyed by product_uuid; the entry stays in place from
     * addVideo until completed, paused or error removes it.
     */
    private final Map<String, CloudVideoItem> mDownloading = new HashMap<>();
    private Handler mHandler;
    private Handler mChildHandler;
    /**
     * Sends to mHandler are skipped while this is false, even when a handler is set.
     */
    private boolean mInSearchWindow;

    /**
     * A client in the same process casts the IBinder from onBind to this class and calls
     * getService to reach the setters and addVideo.
     */
    public class MyBinder extends Binder {
        public CloudVideoDownloadService getService() {
            return CloudVideoDownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setInSearchWindow(boolean inSearchWindow) {
        mInSearchWindow = inSearchWindow;
    }

    public void setmChildHandler(Handler handler) {
        mChildHandler = handler;
    }

    /**
     * Whether the video is being downloaded now.
     */
    public boolean checkVideo(String productUuid) {
        return mDownloading.containsKey(productUuid);
    }

    /**
     * Starts downloading the item's url; handler gets its progress from now on.
     */
    public void addVideo(CloudVideoItem item, Handler handler) {
        // All tasks share one listener, so this replaces the target for progress of every download
        // already running, not only this one.
        mChildHandler = handler;
        // The entry must exist before the task starts, because completed looks the item up by the
        // task's tag; adding the same uuid again replaces the earlier item.
        mDownloading.put(item.getProduct_uuid(), item);
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // For uuid "abc" the file is "<movies dir>/abc.mp4", so a second download of the same uuid
        // writes to the same path.
        FileDownloader.getImpl().create(item.getUrl())
                .setPath(new File(dir, item.getProduct_uuid() + ".mp4").getAbsolutePath())
                .setTag(item.getProduct_uuid())
                .setListener(mListener)
                .start();
    }

    private final FileDownloadListener mListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Bundle data = new Bundle();
            data.putString("tag", (String) task.getTag());
            data.putInt("soFarBytes", soFarBytes);
            data.putInt("totalBytes", totalBytes);
            data.putInt("speed", task.getSpeed());
            // Passing null makes send skip the list handler.
            send(mInSearchWindow ? mHandler : null, LIST_UPDATE, data);
            send(mChildHandler, CHILD_UPDATE, data);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Removing the entry first means checkVideo answers false by the time the handlers get
            // COMPLETE.
            CloudVideoItem item = mDownloading.remove((String) task.getTag());
            item.setFilepath(task.getTargetFilePath());
            item.save();
            Bundle data = new Bundle();
            data.putString("tag", (String) task.getTag());
            send(mInSearchWindow ? mHandler : null, LIST_COMPLETE, data);
            send(mChildHandler, CHILD_COMPLETE, data);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Once the entry is gone, checkVideo reports the video as not downloading, and a later
            // addVideo starts it again.
            mDownloading.remove((String) task.getTag());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            e.printStackTrace();
            mDownloading.remove((String) task.getTag());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

    /**
     * Gives each handler its own copy of the bundle, so the two receivers never share one Bundle
     * object; a null handler is skipped.
     */
    private static void send(Handler handler, int what, Bundle data) {
        if (handler != null) {
            Message msg = handler.obtainMessage(what);
            msg.setData(new Bundle(data));
            handler.sendMessage(msg);
        }
    }
}
