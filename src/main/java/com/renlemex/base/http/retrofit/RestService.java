/*
 * Declares the Retrofit calls RestClient makes; each takes its relative URL per call through @Url,
 * so one service per host serves every path, and headers come per call from a map.
 */
package com.renlemex.base.http.retrofit;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The three request forms RestClient sends.
 */
public interface RestService {
    @GET
    Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    /**
     * Here the parameter map is form-encoded into the request body instead of the query string.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params, @HeaderMap Map<String, String> headers);

    /**
     * The body is sent as given, with the content type set on the RequestBody.
     */
    @POST
    Call<ResponseBody> postRaw(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);
}
