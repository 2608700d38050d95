/*
 * Splits a file into chunk files through FileChunkController and uploads them one at a time as
 * multipart requests via the gotev UploadService, reporting progress, failure and success to an
 * UploadListener. start() counts the chunks, then either reuses an existing chunk directory or
 * makes new chunks on a background thread, and sends one chunk. Each completion broadcast caught
 * by UploadingReceiver advances uploadNum and sends the next chunk from chunkFilesTotal, so the
 * chain is driven by broadcasts. Every request uses the source file name as its upload id, which
 * is how the receiver filters broadcasts. setUploadListener must run before
 * registerUploadReceiver, because it creates the receiver.
 */
package com.garlenia.jper.fileuploader;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import bolts.Continuation;
import bolts.ExtExecutors;
import bolts.Task;

import com.garlenia.jper.base.App;
import com.garlenia.jper.model.Response.UploadVideoResponse;
import com.garlenia.jper.network.NetClient;
import com.garlenia.jper.utils.DeviceUtils;
import com.garlenia.jper.utils.FileUtils;
import com.garlenia.jper.utils.KeyStoreUtils;
import com.garlenia.jper.utils.NetUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploaderManager {

    private static final String TAG = FileUploaderManager.class.getSimpleName();
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_START = 1;
    private static final int STATUS_PAUSE = 2;
    private static final int STATUS_STOP = 3;
    private static final int STATUS_FAILED = 4;
    private static final int STATUS_SUCCESS = 5;
    /**
     * Error codes passed as errorType to UploadListener.onFailed: a failed or exhausted chunk
     * upload, or a server response whose result field is "-1001".
     */
    public static final int ERROR_UPLOAD_CHUNK = 0;
    public static final int ERROR_SESSION_INVALID = 1;

    public static final String API_UPLOAD_FILE = "https://api.upload.example/api2.3/extra/chunk-upload-file";
    public  static final String FILE_CHUNK_ROOT = "chunks";
    public  static final String SEPARATOR = "#";

    private UploadListener mUploadListener;
    private FileChunkController mController;
    private File mUploadFile;
    private MultipartUploadRequest mUploadRequest;
    public String mRootDir;
    /**
     * Chunk count taken in start(); it is the divisor for both the pending-percent and progress
     * arithmetic, so a zero here makes getCurUploadPercent return 0.
     */
    private int mFileChunksNum;
    private int curUploadStatus;
    private Context mCtx;
    /**
     * Countdown set to the chunk count and decremented on each chunk error or success; final
     * success or retry handling in onCompleted runs only when it reaches zero.
     */
    private int mNeedUploadChunksNum;
    private UploadingReceiver mInternalUploadReceiver;
    private int type;
    /**
     * Bound to the looper of the constructing thread; resume posts a delayed runnable here and
     * pause removes it, since posted runnables carry message code 0.
     */
    Handler mDelayHandler = new Handler();
    /**
     * Serves twice: as the per-request retry limit given to the upload service, and as the
     * countdown of whole-file retries in onCompleted.
     */
    private int tryCount = 3;
    /**
     * Ordered chunk list for this upload; uploadNum is the index of the next chunk to send, and
     * resume reads from it rather than from disk.
     */
    private List<File> chunkFilesTotal = new ArrayList<>();
   private int uploadNum = 0;
    /**
     * isCheckedSession stops further session checks once a response parsed as JSON;
     * isSessionInvalid makes the session failure stop and report only once.
     */
    boolean isCheckedSession;
    boolean isSessionInvalid;

    public FileUploaderManager(File uploadFile, int type) {
        mUploadFile = uploadFile;
        this.type = type;
        mCtx = App.getAppContext();
        // Chunk directories for each file are kept by the controller below this root.
        mRootDir = mCtx.getExternalFilesDir(FILE_CHUNK_ROOT).getAbsolutePath();
        mController = new FileChunkController(mRootDir);

        curUploadStatus = STATUS_IDLE;
    }

    public void setUploadListener(UploadListener uploadListener){
        mUploadListener = uploadListener;
        // The receiver is created here, so this call is a precondition for registerUploadReceiver.
        mInternalUploadReceiver = new UploadingReceiver();
    }

    public void start(){
        // The chunk count must be known before any progress broadcast arrives, hence it is read
        // before uploading starts.
        mFileChunksNum = mController.getFileMakeChunkNum(mUploadFile);
        startUploadFile();
        curUploadStatus = STATUS_START;
    }

    private void startUploadFile() {
        // Reuse path: a chunk directory already exists with chunks still pending; otherwise fresh
        // chunks are made.
        if(mController.isChunkFilesExist(mUploadFile.getName()) && mController.getUnUploadChunkFileCount(mUploadFile.getName()) > 0){
            Task.call(new Callable<List<File>>() {
                @Override
                public List<File> call() {
                    File[] files = mController.getChunkFileDir(mUploadFile.getName()).listFiles();
                    List<File> chunkFiles = new ArrayList<>();
                    Collections.addAll(chunkFiles, files);
                    // Only chunks still on disk are counted, because successfully uploaded chunks
                    // are deleted by the upload service.
                    mNeedUploadChunksNum = chunkFiles.size();
                    // An empty directory means nothing is left to send, so it is removed and no
                    // request is made.
                    if(files.length == 0){
                        cleanTempData();
                        return null;
                    }
                    chunkFilesTotal.clear();
                    chunkFilesTotal.addAll(chunkFiles);
                    // Sends the first listed file with uploadNum as its part index; later chunks
                    // are sent from onCompleted.
                    uploadChunks( chunkFiles.get(0), uploadNum, chunkFiles.size());
                    return  null;
                }
            },ExtExecutors.BACKGROUND_THREAD );

        }else {
            Task.call(new Callable<List<File>>() {
                @Override
                public List<File> call() throws Exception {
                    // Chunking runs on a background thread; the continuation below runs only if
                    // makeChunks finished without an exception.
                    return mController.makeChunks(mUploadFile);
                }
            }, ExtExecutors.BACKGROUND_THREAD)
            .onSuccess(new Continuation<List<File>, Object>() {
                @Override
                public Object then(Task<List<File>> task) {
                    List<File> chunkFiles = task.getResult();
                    mNeedUploadChunksNum = chunkFiles.size();
                    chunkFilesTotal.clear();
                    chunkFilesTotal.addAll(chunkFiles);
                    uploadChunks( chunkFiles.get(0), uploadNum, chunkFiles.size());
                    return null;
                }
            });
        }
    }

    /**
     * Builds and starts one signed multipart request for a chunk; currentPart is zero-based and
     * sent one-based, e.g. currentPart 0 with totalParts 4 sends index "1", total "4" and size
     * "4".
     */
    private void uploadChunks(File file, int currentPart, int totalParts){
        System.gc();
        Log.i(TAG, "uploadChunks filePath: " + file.getPath());
        if(mUploadRequest != null){
            mUploadRequest = null;
        }
        // The upload id comes from getUploadId, which is the source file name for every chunk, so
        // each chunk's broadcasts match the receiver's filter.
        mUploadRequest = new MultipartUploadRequest(mCtx, getUploadId(mUploadFile.getName(),file.getName()), NetClient.server(API_UPLOAD_FILE));
        try {
            // If the chunk file is missing the error is only logged and the request is still built
            // and started.
            mUploadRequest.addFileToUpload(file.getAbsolutePath(), "filename");
        } catch (FileNotFoundException e) {
            Log.e(TAG, "uploadChunks, FileNotFoundException");
            e.printStackTrace();
        }
        long time = System.currentTimeMillis();
        // fuid is the MD5 hex of file name, Android ID and MAC address concatenated, so it stays
        // the same for every chunk of one file on one device.
        String fuid = getMd5Value(mUploadFile.getName()+ DeviceUtils.getAndroidID(mCtx) + DeviceUtils.getMacAddress(mCtx));
        String indexStr =String.valueOf(currentPart+1);
        String totalsStr =String.valueOf(totalParts);
        mUploadRequest.addParameter("index", indexStr);
        mUploadRequest.addParameter("total", totalsStr);
        mUploadRequest.addParameter("fuid",fuid);
        mUploadRequest.addParameter("size",totalParts+"");
        mUploadRequest.addParameter("filename",mUploadFile.getName());
        mUploadRequest.addParameter("type","video");
        mUploadRequest.addParameter("time",time+"");
        mUploadRequest.addParameter("token",KeyStoreUtils.getKeyToken());

        // Keys appear in alphabetical order as key=value joined by "&", and the literal "API_KEY"
        // is appended right after the type value with no separator, ending in "type=videoAPI_KEY";
        // each value must match the parameter added above or the sign will not match.
        StringBuilder keyStroke = new StringBuilder();
        //按参数名排序好的字符串,末尾接上 API_KEY(服务器与客户端约定的字符串)
        keyStroke.append("filename")
                .append("=")
                .append(mUploadFile.getName())
                .append("&")
                .append("fuid")
                .append("=")
                .append(fuid)
                .append("&")
                .append("index")
                .append("=")
                .append(indexStr)
                .append("&")
                .append("size")
                .append("=")
                .append(totalParts)
                .append("&")
                .append("time")
                .append("=")
                .append(time)
                .append("&")
                .append("token")
                .append("=")
                .append(KeyStoreUtils.getKeyToken())
                .append("&")
                .append("total")
                .append("=")
                .append(totalsStr)
                .append("&")
                .append("type")
                .append("=")
                .append("video").append("API_KEY");
        //sign=md5(md5(大写后的排序字符串)截取前30位)
        String keyStrokeStr = keyStroke.toString();
        // Upper-casing applies to the whole string, including the token, fuid and file name
        // values.
        String keyStrokeLarge = keyStrokeStr.toUpperCase();
        String  signFirst = getMd5Value(keyStrokeLarge);
        // Takes the first 30 of the 32 hex characters before the second MD5.
        String   signSecond = signFirst.substring(0, 30);
        String sign = getMd5Value(signSecond);
        mUploadRequest.addParameter("sign",sign);
        // The service deletes the chunk after a successful upload, which is why a later listing of
        // the chunk directory sees only remaining chunks.
        mUploadRequest.setAutoDeleteFilesAfterSuccessfulUpload(true);
        mUploadRequest.setMaxRetries(tryCount);
        try {
            mUploadRequest.startUpload();
            Log.i(TAG, "uploadChunks, filename: " + mUploadFile.getName());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e(TAG, "uploadChunks, MalformedURLException");
        }
    }

    /**
     * The child name is ignored; all chunks of one file share the parent name as id.
     */
    private String getUploadId(String paraentFileName, String childFileName){
        return paraentFileName;
    }

    public void stop(){
        // Stops every upload in the service, not only this file's.
        UploadService.stopAllUploads();
        curUploadStatus = STATUS_STOP;
    }

    public boolean isFileUploadSucess(String uploadId){
        // True when no chunks are pending, or when mFileChunksNum is 0.
        return getCurUploadPercent(uploadId) == 0;
    }

    /**
     * Returns the percent of chunks still pending, not the percent done: 1 of 4 pending gives 25,
     * and 1 of 3 gives 33 after integer truncation; callers take 100 minus this.
     */
    public int getCurUploadPercent(String uploadId){
        int totalChunks = mFileChunksNum;
        int curUnUploadChunks = mController.getUnUploadChunkFileCount(uploadId);
        if(totalChunks == 0){
            return 0;
        }
        return curUnUploadChunks * 100 / totalChunks;
    }

    public void cleanTempData(){
        // Removes the whole chunk directory of this file, including any chunks not yet sent.
        FileUtils.deleteDir(mController.getChunkFileDir(mUploadFile.getName()));
    }

    public void pause(){
        // Cancels a resume still waiting in its one-second delay before stopping uploads.
        mDelayHandler.removeMessages(0);
        UploadService.stopAllUploads();
        curUploadStatus = STATUS_PAUSE;
    }

    public void resume(){
        // After one second, on a background thread, resends the chunk at uploadNum; the directory
        // listing is used only to remove an empty directory, and nothing is sent once uploadNum
        // has passed the last chunk.
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Task.call(new Callable<List<File>>() {
                    @Override
                    public List<File> call() {
                        File[] files = mController.getChunkFileDir(mUploadFile.getName()).listFiles();
                        List<File> chunkFiles = new ArrayList<>();
                        Collections.addAll(chunkFiles, files);

                        if(files.length == 0){
                            cleanTempData();
                        }
                        if(uploadNum >= chunkFilesTotal.size()){
                            return null;
                        }
                        uploadChunks( chunkFilesTotal.get(uploadNum), uploadNum, chunkFilesTotal.size());
                        Log.e(TAG, "-------------重试上传------------");
                        return  null;
                    }
                },ExtExecutors.BACKGROUND_THREAD );
            }
        },1000);
        curUploadStatus = STATUS_START;
    }

    private boolean isNeedTryUploadFailChunks(){
        return tryCount > 0;
    }

    public void registerUploadReceiver(Context context) {
        mInternalUploadReceiver.register(context);
    }

    public void unregisterUploadReceiver(Context context) {
        try {
            // Exceptions, such as unregistering a receiver never registered, are printed and
            // swallowed.
            mInternalUploadReceiver.unregister(context);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void dealNetChange(){
        // Meant for connectivity changes: a usable network restarts the chain through resume,
        // otherwise uploads are paused.
        boolean netValid = NetUtils.isNetValidForApp();
        if(netValid){
            Log.e(TAG, "============dealNetChange==========");
            resume();
        }else{
            pause();
        }
    }

    /**
     * Receives the upload service broadcasts and turns them into listener calls and next-chunk
     * uploads; the fields hold the previous sample for the rate calculation.
     */
    private class UploadingReceiver extends UploadServiceBroadcastReceiver {

        long timeNow;
        long timeBefore = 0;
        double progressBefore = 0;
        double progressNow;
        double rate;

        @Override
        public void onProgress(String uploadId, int progress) {
            if(!mUploadFile.getName().equals(uploadId)){
                return;
            }
            // Completed-chunk percent plus the current chunk's progress scaled by chunk count:
            // with 4 chunks and 3 pending, 100 - 75 = 25, and a chunk at 40 adds 40 / 4 = 10,
            // giving 35.
            progressNow = (100 - getCurUploadPercent(uploadId)) + (double)progress / mFileChunksNum;
            timeNow = System.currentTimeMillis();
            if (timeBefore != 0){
//            时间计算
                Log.d(TAG, "现在的时间: " + timeNow);
                Log.d(TAG, "上次的时间: " + timeBefore);

//            进度计算
                Log.d(TAG, "现在的进度: " + progressNow);
                Log.d(TAG, "上次的进度: " + progressBefore);
                // Rate is a fraction of the whole file per second: going from 25 to 35 in 2000 ms
                // gives 0.10 / 2.0 = 0.05; on the first sample timeBefore is 0 and rate stays at
                // its last value, initially 0.
                rate = (progressNow - progressBefore)/100.0/((timeNow - timeBefore) / 1000.0);
            }
            progressBefore = progressNow;
            timeBefore = timeNow;

            Log.d(TAG, "上传总进度: " + progress);
            Log.d(TAG, "上传总速率: " + rate);
            mUploadListener.onProgress(type,mUploadFile.getPath(), (int) progressNow,rate);
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            if(!mUploadFile.getName().equals(uploadId)){
                return;
            }
            // A failed chunk also counts down, so the final evaluation in onCompleted can still be
            // reached.
            mNeedUploadChunksNum--;
            Log.e(TAG, "onError uploadId=" + uploadId + ", exception:\n" + exception);
            exception.printStackTrace();
            curUploadStatus = STATUS_FAILED;
            if(mUploadListener != null){
                mUploadListener.onFailed(type,uploadId, ERROR_UPLOAD_CHUNK);
            }
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, byte[] serverResponseBody) {
            Log.i(TAG,"分片上传完成, onCompleted uploadId=" + uploadId + ",serverResponseCode=" + serverResponseCode + ",serverResponseBody=" + new String(serverResponseBody));
            if(!mUploadFile.getName().equals(uploadId)){
                return;
            }
            // The index advances before the session check, so resume after a session failure would
            // skip to the next chunk.
            uploadNum++;
            mUploadRequest = null;
            Log.i(TAG,"分片上传完成, onCompleted uploadId=" + uploadId + ",serverResponseCode=" + serverResponseCode + ",serverResponseBody=" + new String(serverResponseBody));
            // The body is checked on each completion until one parses as JSON; a result of "-1001"
            // stops all uploads and reports ERROR_SESSION_INVALID once.
            if(!isCheckedSession && !checkIsSessionValid(new String(serverResponseBody))){
                if(!isSessionInvalid){
                    isSessionInvalid = true;
                    stop();
                    if(mUploadListener != null){
                        mUploadListener.onFailed(type, uploadId, ERROR_SESSION_INVALID);
                    }
                }
               return;
            }
            Log.i(TAG,"分片上传完成, onCompleted uploadId=" + uploadId + ",serverResponseCode=" + serverResponseCode + ",serverResponseBody=" + new String(serverResponseBody));

            mNeedUploadChunksNum--;
             // Sends the next chunk while any remain in the list; the countdown check below
             // decides whether to evaluate the whole file.
             if(uploadNum < chunkFilesTotal.size()){
                 Log.e(TAG,"uploadNum: " + uploadNum +"/////" + chunkFilesTotal.size());
                 uploadChunks(chunkFilesTotal.get(uploadNum),uploadNum,chunkFilesTotal.size());
             }
            if (mNeedUploadChunksNum != 0){
                return;
            }
            mUploadListener.onProgress(type,mUploadFile.getPath(), 100 - getCurUploadPercent(uploadId),0);

            // Success needs no pending chunks on disk; the server body of this last response
            // supplies the stored file path. Otherwise resume resends from uploadNum while
            // tryCount stays above zero.
            if(isFileUploadSucess(uploadId)){
                curUploadStatus = STATUS_SUCCESS;
                if(mUploadListener != null){
                    mUploadListener.onSuccess(type,uploadId,getDescFileName(new String(serverResponseBody)));
                }
            }else{
                if(isNeedTryUploadFailChunks()){
                    getCurUploadPercent(uploadId);
                    resume();
                    tryCount--;
                    Log.i(TAG, "onCompleted, need try again");
                }else{
                    curUploadStatus = STATUS_FAILED;
                    if(mUploadListener != null){
                        mUploadListener.onFailed(type,uploadId, ERROR_UPLOAD_CHUNK);
                    }
                    Log.e(TAG, "onCompleted, upload failed");
                }
            }
        }

        @Override
        public void onProgress(String uploadId, long uploadedBytes, long totalBytes) {

        }
        @Override
        public void onCancelled(String uploadId) {
            if(mUploadListener != null){
                mUploadListener.onCancelled(uploadId);
            }
        }
    }

    /**
     * Returns false only for result "-1001"; a body that is not JSON counts as valid and leaves
     * isCheckedSession unset, so the next response is checked again.
     */
    private boolean checkIsSessionValid(String str){
        try {
            JSONObject jsonObj = new JSONObject(str);
            String result = jsonObj.optString("result");
            isCheckedSession = true;
            if(result != null && result .equals("-1001")){
                return  false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  true;
    }

    private String  getDescFileName(String str){
        Gson gson = new Gson();
        // Reads data.file_path from the response JSON via Gson.
        UploadVideoResponse response = gson.fromJson(str, UploadVideoResponse.class);
        String path = response.getData().getFile_path();
        return path;
    }

    public File getUploadFile(){
        return mUploadFile;
    }

    /**
     * type is the value given to the constructor; onProgress passes the file path as uploadId,
     * while the other callbacks pass the file name.
     */
    public interface UploadListener{
        void onProgress(int type,String uploadId, int progress, double rate);
        void onFailed(int type,String uploadId, int errorType);
        void onSuccess(int type,String uploadId,String fileName);
        void onCancelled(String uploadId);
    }
    /**
     * Returns the MD5 as 32 lowercase hex characters using the platform default charset: each byte
     * is mapped to 0–255 and padded with a leading zero below 16, so -1 gives "ff" and 10 gives
     * "0a"; an empty string is returned if MD5 is unavailable.
     */
    public static String getMd5Value(String sSecret) {
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            bmd5.update(sSecret.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = bmd5.digest();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
//          32位十六进制字符串
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
