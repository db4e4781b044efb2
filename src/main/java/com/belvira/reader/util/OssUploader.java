/*
 * Sends a local file to the static host as the body of an HTTP PUT, using the shared OkHttp
 * client; one shared instance serves all callers. upload builds the URL from the host and the key,
 * enqueues the call, and posts exactly one callback to the main looper.
 */
package com.belvira.reader.util;

import androidx.annotation.NonNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvira.reader.callback.ApiClient;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a local file under its object key with an HTTP PUT to the static host
 * (ApiClient.staticHost()), which then serves it at that host + "/" + objectKey. Both callbacks
 * run on the main thread.
 */
public class OssUploader {

    public interface UploadCallback {
        /**
         * @param objectKey the key the file was stored under, not a URL
         */
        void onSuccess(String objectKey);

        void onFailure();
    }

    private static OssUploader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OssUploader getInstance(Context context) {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    public void upload(String localPath, final String objectKey, final UploadCallback callback) {
        String host = ApiClient.staticHost();
        Request request = new Request.Builder()
                .url(host + "/" + objectKey)
                .put(RequestBody.create(MediaType.parse("image/jpeg"), new File(localPath)))
                .build();
        ApiClient.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mainHandler.post(callback::onFailure);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The status is read and the response closed on the worker thread, so the main
                // thread never touches the connection. Any 2xx code counts as success.
                final boolean uploaded = response.isSuccessful();
                response.close();
                mainHandler.post(() -> {
                    if (uploaded) {
                        callback.onSuccess(objectKey);
                    } else {
                        callback.onFailure();
                    }
                });
            }
        });
    }
}
