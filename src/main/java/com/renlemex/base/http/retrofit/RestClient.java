/*
 * Builds and runs a single HTTP request: a Builder collects host, path, parameters, headers and an
 * optional JSON body, and get, post or postRaw wrap the matching RestService call in an Observable
 * that executes it synchronously on whatever thread subscribes. The answer body comes back as text
 * on success; a non-2xx answer becomes an IOException carrying the code and the error body.
 * Retrofit services are cached per host and share one OkHttp client.
 */
package com.renlemex.base.http.retrofit;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One HTTP request through Retrofit/OkHttp; the answer body comes as an Observable of its text.
 * Nothing is sent until the Observable is subscribed.
 */
public class RestClient {
    /**
     * 15 s to connect and 30 s per read, for every cached service.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Keyed by the host as normalised by url(), with a trailing "/"; only touched inside the
     * synchronized service method.
     */
    private static final HashMap<String, RestService> SERVICES = new HashMap<>();

    private final Builder builder;

    private RestClient(Builder builder) {
        this.builder = builder;
    }

    public static Builder create() {
        return new Builder();
    }

    public Observable<String> get() {
        // The Callable defers building the Call until subscription, so each subscription sends a
        // fresh request.
        return call(new Callable<Call<ResponseBody>>() {
            @Override
            public Call<ResponseBody> call() {
                return service(builder.host).get(builder.path, builder.params, builder.headers);
            }
        });
    }

    public Observable<String> post() {
        return call(new Callable<Call<ResponseBody>>() {
            @Override
            public Call<ResponseBody> call() {
                return service(builder.host).post(builder.path, builder.params, builder.headers);
            }
        });
    }

    public Observable<String> postRaw() {
        return call(new Callable<Call<ResponseBody>>() {
            @Override
            public Call<ResponseBody> call() {
                // A null raw body is sent as an empty body with the JSON content type rather than
                // left out.
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        builder.raw == null ? "" : builder.raw);
                return service(builder.host).postRaw(builder.path, body, builder.headers);
            }
        });
    }

    private static Observable<String> call(final Callable<Call<ResponseBody>> request) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // execute blocks; the thread comes from the subscriber's scheduler, not from this
                // class.
                Response<ResponseBody> response = request.call().execute();
                // On failure the error body is read as well, so the exception text can hold the
                // server's reply after e.g. "HTTP 500".
                ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                // string() reads the whole body into memory and closes it.
                String text = body == null ? "" : body.string();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + text);
                }
                return text;
            }
        });
    }

    private static synchronized RestService service(String host) {
        RestService service = SERVICES.get(host);
        if (service == null) {
            // Retrofit needs a base URL ending in "/", which url() ensures; the relative path
            // passed through @Url is resolved against it.
            service = new Retrofit.Builder().baseUrl(host).client(CLIENT).build().create(RestService.class);
            SERVICES.put(host, service);
        }
        return service;
    }

    public static class Builder {
        private String host;
        private String path;
        private final HashMap<String, String> params = new HashMap<>();
        private final HashMap<String, String> headers = new HashMap<>();
        private String raw;

        /**
         * @param host server address, e.g. "http://127.0.0.1:8976/"
         * @param path path, optionally with a query string
         */
        public Builder url(String host, String path) {
            this.host = host.endsWith("/") ? host : host + "/";
            this.path = path.startsWith("/") ? path.substring(1) : path;
            return this;
        }

        /**
         * Values may be any objects (e.g. numbers after a Gson round trip); they are sent as text and
         * null values are left out.
         */
        public Builder params(Map params) {
            copy(params, this.params);
            return this;
        }

        public Builder headers(Map headers) {
            copy(headers, this.headers);
            return this;
        }

        public Builder raw(String json) {
            this.raw = json;
            return this;
        }

        /**
         * url() must be called before the request is subscribed, since host and path are otherwise
         * null.
         */
        public RestClient build() {
            return new RestClient(this);
        }

        /**
         * Keys and values go through String.valueOf, so a Gson double 1.0 is sent as "1.0";
         * entries with a null key or value are skipped, and a later map overwrites equal keys.
         */
        private static void copy(Map from, HashMap<String, String> to) {
            if (from == null) {
                return;
            }
            for (Object key : from.keySet()) {
                Object value = from.get(key);
                if (key != null && value != null) {
                    to.put(String.valueOf(key), String.valueOf(value));
                }
            }
        }
    }
}
