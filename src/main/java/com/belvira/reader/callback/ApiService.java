/*
 * Retrofit interface behind ApiClient: each call takes its URL through @Url, sends params as a
 * form body or as query parameters, and yields the response body as a String.
 */
package com.belvira.reader.callback;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @FormUrlEncoded
    @POST()
    Observable<String> postForm(@Url String url, @FieldMap Map<String, String> params);

    @GET()
    Observable<String> getQuery(@Url String url, @QueryMap Map<String, String> params);
}
