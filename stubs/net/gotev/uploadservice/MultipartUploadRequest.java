package net.gotev.uploadservice;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for gotev's multipart upload: a multipart/form-data POST through OkHttp on a background
 * thread, retried up to the max retries, reporting progress, completion (with the server's body),
 * errors and cancellation to the registered receivers.
 */
public class MultipartUploadRequest {
    private final String mUploadId;
    private final String mServerUrl;
    private final MultipartBody.Builder mBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private final List<File> mFiles = new ArrayList<>();
    private boolean mAutoDelete;
    private int mMaxRetries;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        mUploadId = uploadId;
        mServerUrl = serverUrl;
    }

    public void addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        mFiles.add(file);
        // Every file is sent as application/octet-stream; gotev's addFileToUpload, when given no
        // content type, works one out from the file's name.
        mBody.addFormDataPart(parameterName, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    public void addParameter(String name, String value) {
        mBody.addFormDataPart(name, value);
    }

    public void setAutoDeleteFilesAfterSuccessfulUpload(boolean autoDelete) {
        mAutoDelete = autoDelete;
    }

    public void setMaxRetries(int maxRetries) {
        mMaxRetries = maxRetries;
    }

    public void startUpload() throws MalformedURLException {
        new URL(mServerUrl);
        final Request request = new Request.Builder().url(mServerUrl).post(new ProgressBody(mBody.build())).build();
        // The attempts run on a plain thread pool rather than inside an Android service as in
        // gotev's library.
        UploadService.sExecutor.execute(() -> {
            Exception error = null;
            // Retries follow one another at once with no wait, unlike gotev's service, which waits
            // longer before each new attempt.
            for (int attempt = 0; attempt <= mMaxRetries; attempt++) {
                Call call = UploadService.sClient.newCall(request);
                UploadService.sCalls.add(call);
                try (Response response = call.execute()) {
                    byte[] body = response.body().bytes();
                    int code = response.code();
                    if (response.isSuccessful()) {
                        if (mAutoDelete) {
                            for (File file : mFiles) {
                                file.delete();
                            }
                        }
                        UploadService.post(r -> r.onCompleted(mUploadId, code, body));
                        return;
                    }
                    error = new IOException("Server answered " + code + ": " + new String(body));
                } catch (IOException e) {
                    if (call.isCanceled()) {
                        UploadService.post(r -> r.onCancelled(mUploadId));
                        return;
                    }
                    error = e;
                } finally {
                    UploadService.sCalls.remove(call);
                }
            }
            final Exception failure = error;
            UploadService.post(r -> r.onError(mUploadId, failure));
        });
    }

    /** Counts the bytes written to the server and reports them as progress. */
    private class ProgressBody extends RequestBody {
        private final RequestBody mDelegate;

        ProgressBody(RequestBody delegate) {
            mDelegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long uploaded;
                int percent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    uploaded += byteCount;
                    int now = total > 0 ? (int) (uploaded * 100 / total) : 0;
                    if (now != percent) {
                        percent = now;
                        final long done = uploaded;
                        UploadService.post(r -> {
                            r.onProgress(mUploadId, now);
                            r.onProgress(mUploadId, done, total);
                        });
                    }
                }
            });
            mDelegate.writeTo(counting);
            counting.flush();
        }
    }
}
