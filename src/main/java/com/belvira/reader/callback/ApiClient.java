/*
 * Builds and schedules the app's HTTP calls as RxJava Observables of raw response text. get, post
 * and their OnMain variants all go through one lazily created ApiService, which is backed by one
 * shared OkHttpClient. The plain variants run on the io scheduler and deliver there, while the
 * OnMain variants move delivery to the Android main thread. subscribeIo and subscribeMain apply
 * the same two schedules to any custom ObservableOnSubscribe. buildParams assembles the common
 * form or query fields, with the caller's payload encrypted into "p".
 */
package com.belvira.reader.callback;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.umeng.commonsdk.utils.UMUtils;
import com.belvira.modules.model.User;
import com.belvira.reader.AppConfig;
import com.belvira.reader.common.ApplicationX;
import com.belvira.reader.util.CryptoUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {

    /**
     * Subscription and callbacks both stay on an io thread, so a subscriber must switch threads
     * itself before touching views.
     */
    public static Observable<String> get(String url, Map<String, String> params) {
        return applyIoSchedule(createService().getQuery(url, params));
    }

    public static Observable<String> getOnMain(String url, Map<String, String> params) {
        return applyMainSchedule(createService().getQuery(url, params));
    }

    public static Observable<String> postOnMain(String url, Map<String, String> params) {
        return applyMainSchedule(createService().postForm(url, params));
    }

    public static Observable<String> post(String url, Map<String, String> params) {
        return applyIoSchedule(createService().postForm(url, params));
    }

    public static <T> Observable<T> subscribeIo(ObservableOnSubscribe<T> subscriber) {
        return applyIoSchedule(Observable.create(subscriber));
    }

    public static <T> Observable<T> subscribeMain(ObservableOnSubscribe<T> subscriber) {
        return applyMainSchedule(Observable.create(subscriber));
    }

    private static <T> Observable<T> applyIoSchedule(Observable<T> o) {
        return o.subscribeOn(Schedulers.io());
    }

    public static <T> Observable<T> applyMainSchedule(Observable<T> o) {
        // subscribeOn moves the upstream work, including the network call, off the caller's
        // thread; observeOn then hands each emission to the main thread.
        return o.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The API host and the static/CDN host: a run or test points them at another server with the
     * system properties reader.apps.host and reader.static.host.
     */
    public static String appsHost() {
        return System.getProperty("reader.apps.host", AppConfig.APPS_HOST);
    }

    public static String staticHost() {
        return System.getProperty("reader.static.host", AppConfig.STATIC_HOST);
    }

    private static ApiService service;
    /**
     * Synchronized lazy singleton: the first caller fixes the base URL from appsHost(), so setting
     * reader.apps.host after the first request does not change this service.
     * ScalarsConverterFactory makes every response body arrive as a plain String.
     */
    private static synchronized ApiService createService() {
        if (null == service) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(appsHost())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(getHttpClient())
                    .build();

            service = retrofit.create(ApiService.class);
        }
        return service;
    }

    private static OkHttpClient httpClient;

    /**
     * Shared by createService and any public caller; the connect, read and write phases each fail
     * after 10 seconds.
     */
    public synchronized static OkHttpClient getHttpClient() {
        if (null == httpClient) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            builder.writeTimeout(10, TimeUnit.SECONDS);
            httpClient = builder.build();
        }
        return httpClient;
    }

    /**
     * Common request params; "p" carries the AES-encrypted payload.
     */
    public static Map<String, String> buildParams(String original) {
        // A fresh map is built on every call, so callers may add or overwrite entries; "p" holds
        // the aesEncrypt result, which is the input itself when encryption fails or the input is
        // null or empty.
        Map<String, String> params = new HashMap<>();
        params.put("p", CryptoUtils.aesEncrypt(original));
        params.put("uid", User.getUser().id);
        params.put("cps", "5");
        String channel = UMUtils.getChannel(ApplicationX.getInstance());
        params.put("cid", channel);
        params.put("code", String.valueOf(AppConfig.VERSION_CODE));
        return params;
    }
}
