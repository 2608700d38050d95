/*
 * Downloads a URL through the FileDownloader library to a file named by the upper-case MD5 of that
 * URL. getSaveDir picks the folder, getBasePaht builds the full path, and downloadFile starts a
 * task that only logs when it finishes.
 */
package com.garlenia.jper.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

public class FileDownManger {

    private static String getSaveDir(Context activity) {
        String mPath = "";
        // From API 23 on, the shared JPer/Ad folder on external storage is used only if write
        // permission is granted; otherwise the app's external cache directory is used. Below 23
        // the shared folder is always used.
        if (Build.VERSION.SDK_INT >= 23) {
            // permission check
            boolean permission = (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (permission) {
                mPath = Environment.getExternalStorageDirectory() + File.separator + "JPer" + File.separator + "Ad" + File.separator;
            } else {
                mPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator;
            }
        } else {
            mPath = Environment.getExternalStorageDirectory() + File.separator + "JPer" + File.separator + "Ad" + File.separator;
        }
        Log.d("test", mPath);
        return mPath;
    }

    public static String getBasePaht(String url, Context context) {
        String finlePath = "";
        // A null URL yields an empty path.
        if (url == null) {
            return finlePath;
        }
        // Only URLs containing ".gif" get a .gif extension; all others are saved with no
        // extension.
        if (url.contains(".gif")) {
            finlePath = getSaveDir(context) + MD5Util.getMD5UpperString(url) + ".gif";
        } else {
            finlePath = getSaveDir(context) + MD5Util.getMD5UpperString(url);
        }
        return finlePath;
    }

    public static void downloadFile(String url, Context context) {
        // Clears the downloader's stored data for all tasks before creating this one.
        FileDownloader.getImpl().clearAllTaskData();
        FileDownloader.getImpl().create(url).
                setPath(getBasePaht(url, context))
                .addFinishListener(new BaseDownloadTask.FinishListener() {
                    @Override
                    public void over(BaseDownloadTask task) {
                        Log.d("test", "下载完毕:" + task.getPath());
                    }
                })
                .start();
        Log.d("test", "start down:" + url);
    }
}
