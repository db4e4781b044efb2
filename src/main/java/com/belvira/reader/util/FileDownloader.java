/*
 * Downloads one HTTP resource with the shared OkHttp client and writes its bytes to the given
 * file. call builds the request and enqueues it, so the network and file work run on an OkHttp
 * worker thread. Every result goes to the main looper through one Handler, whose posts keep their
 * order, so the callback sees events in the order they happened.
 */
package com.belvira.reader.util;

import androidx.annotation.NonNull;

import android.os.Handler;
import android.os.Looper;

import com.belvira.reader.callback.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL into a file in the background. Every callback runs on the main thread:
 * onLength first, then onProgress with the bytes written so far, then exactly one of onSuccess or
 * onFailure.
 */
public class FileDownloader {

    public interface DownloadCallback {
        void onProgress(long progress);

        void onLength(long length);

        void onSuccess(@NonNull File saved);

        void onFailure();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void call(String url, final File out, final DownloadCallback callback) {
        Request request;
        try {
            // A malformed URL makes the builder throw; that becomes onFailure with no onLength
            // before it.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            mainHandler.post(callback::onFailure);
            return;
        }
        ApiClient.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mainHandler.post(callback::onFailure);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    // An HTTP error status or a missing body fails before any bytes are written.
                    if (!response.isSuccessful() || body == null) {
                        mainHandler.post(callback::onFailure);
                        return;
                    }
                    // contentLength is -1 when the server sent no length, and it is passed on
                    // unchanged.
                    final long length = body.contentLength();
                    mainHandler.post(() -> callback.onLength(length));
                    try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(out)) {
                        // One onProgress per chunk read, each chunk at most 8192 bytes, carrying
                        // the running total. A 20000-byte body may report 8192, 16384 and 20000,
                        // though reads can return fewer bytes.
                        byte[] buffer = new byte[8192];
                        long written = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            os.write(buffer, 0, read);
                            written += read;
                            final long progress = written;
                            mainHandler.post(() -> callback.onProgress(progress));
                        }
                    }
                    // Posted only after both streams have closed, so the file is complete when
                    // onSuccess runs. An IOException during the copy still ends in onFailure,
                    // after any progress calls already posted.
                    mainHandler.post(() -> callback.onSuccess(out));
                } catch (IOException e) {
                    mainHandler.post(callback::onFailure);
                }
            }
        });
    }
}
