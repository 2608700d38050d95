package net.gotev.uploadservice;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** Stand-in for gotev's upload service: runs the uploads on background threads and tells the registered receivers. */
public class UploadService {
    static final List<UploadServiceBroadcastReceiver> sReceivers = new CopyOnWriteArrayList<>();
    static final List<Call> sCalls = new CopyOnWriteArrayList<>();
    static final OkHttpClient sClient = new OkHttpClient();
    static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void stopAllUploads() {
        for (Call call : sCalls) {
            call.cancel();
        }
    }

    interface Event {
        void deliver(UploadServiceBroadcastReceiver receiver);
    }

    /**
     * Events reach this static list of receivers on the main looper, not as the Android broadcasts
     * that gotev's service sends.
     */
    static void post(Event event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (UploadServiceBroadcastReceiver receiver : sReceivers) {
                event.deliver(receiver);
            }
        });
    }
}
