/*
 * Runnable that downloads one material through a Retrofit call built from its material id, type id
 * and mid, and streams the body into the file path already set on the item. Run on a pool thread,
 * it reports progress while writing, then onFinished only when the response succeeded and the
 * whole body was written, or onError otherwise. The response body is closed on every path.
 */
package com.garlenia.jper.material;

import android.util.Log;

import com.garlenia.jper.network.NetClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class MaterialDownloadTask implements Runnable {

    private static final String TAG = MaterialDownloadTask.class.getSimpleName();
    private int mMaterialId;
    private long mMaterialTypeId;
    private long mMid;
    private MaterialItem mMaterialItem;
    private MaterialDownloadListener mDownloadListener;

    private Call<ResponseBody> mCall;

    public MaterialDownloadTask(MaterialItem item, MaterialDownloadListener listener) {
        mMaterialItem = item;
        mDownloadListener = listener;
        // The ids are captured at construction, so changes to the item after submission do not
        // alter the request.
        mMaterialId = mMaterialItem.getMaterialId();
        mMaterialTypeId = mMaterialItem.getMaterialTypeId();
        mMid = mMaterialItem.getMid();
    }

    @Override
    public void run() {
        mCall = NetClient.getInstance().getApiStores().downloadMaterial(String.valueOf
                (mMaterialId), String.valueOf(mMaterialTypeId), String.valueOf(mMid));
        ResponseBody body = null;
        try {
            // execute runs the request synchronously on the current thread, which is why the task
            // is run on a background executor.
            Response<ResponseBody> response = mCall.execute();
            body = response.body();
            // A non-2xx response is reported as an error without touching the file.
            if (response.isSuccessful()) {
                //save file
                if (writeToFile(body)) {
                    mDownloadListener.onFinished(mMaterialItem);
                    mCall = null;
                } else {
                    mDownloadListener.onError(mMaterialItem);
                }
            } else {
                mDownloadListener.onError(mMaterialItem);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mDownloadListener.onError(mMaterialItem);
        } finally {
            // Closing the body releases the connection whether the write succeeded, failed or
            // threw.
            if (body != null) {
                body.close();
            }
        }

    }

    /**
     * 写数据到本地
     *
     * @param body
     * @return 成功、失败
     */
    private boolean writeToFile(ResponseBody body) {
        boolean result = false;
        final File f;
        try {
            f = new File(mMaterialItem.getFilePath());
            // An existing file is reused; the FileOutputStream below truncates it before writing.
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            try {
                byte[] buff = new byte[1024 * 4];
                long total = 0;
                // contentLength is -1 when the length is unknown, and then no progress is
                // reported.
                long fileSize = body.contentLength();
                is = body.byteStream();
                os = new FileOutputStream(f);
                while (true) {
                    int readLength = is.read(buff);
                    if (readLength == -1) {
                        break;
                    }
                    os.write(buff, 0, readLength);
                    total += readLength;
                    if (fileSize > 0) {
                        // Percent written so far, e.g. after 2048 of 8192 bytes progress is 25;
                        // float division keeps the fraction before truncation.
                        int progress = (int) (total * 100f / fileSize);
                        mDownloadListener.onProgress(mMaterialItem, progress);
                    }
                    Log.d(TAG, "file download: " + total + " of " + fileSize);
                }
                os.flush();
            } finally {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
