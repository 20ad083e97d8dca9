/*
 * Creates Retrofit service proxies that read and write bodies with a lenient Gson and return
 * RxJava call types. Every service shares one OkHttpClient, which is held in a static field and
 * built on the first createService call.
 */
package com.youzan.cashier.support.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.youzan.mobile.zannet.ServerHost;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json;charset=utf-8");

    private static OkHttpClient client;

    /**
     * Each call builds a new Gson and a new Retrofit; only the HTTP client is reused. If endPoint
     * is empty no base URL is set, and Retrofit's build() then throws IllegalStateException.
     */
    public static <T> T createService(Class<T> clazz, String endPoint) {
        initClient();

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        Retrofit.Builder builder = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        if (!TextUtils.isEmpty(endPoint)) {
            builder.baseUrl(ServerHost.resolve(endPoint));
        }

        return builder.build().create(clazz);
    }


    private static void initClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient()
                    .newBuilder();
            // Failed connections are retried and connecting times out after 10 seconds; read and
            // write timeouts stay at OkHttp's defaults.
            builder.retryOnConnectionFailure(true)
                    .connectTimeout(10L, TimeUnit.SECONDS);

            client = builder.build();
        }
    }
}
