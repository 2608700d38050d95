package net.gotev.uploadservice;

import android.content.Context;

/** Stand-in for gotev's upload receiver: while registered it gets the events of every upload on the main looper. */
public class UploadServiceBroadcastReceiver {

    public void register(Context context) {
        UploadService.sReceivers.add(this);
    }

    public void unregister(Context context) {
        UploadService.sReceivers.remove(this);
    }

    public void onProgress(String uploadId, int progress) {
    }

    public void onProgress(String uploadId, long uploadedBytes, long totalBytes) {
    }

    public void onError(String uploadId, Exception exception) {
    }

    public void onCompleted(String uploadId, int serverResponseCode, byte[] serverResponseBody) {
    }

    public void onCancelled(String uploadId) {
    }
}
