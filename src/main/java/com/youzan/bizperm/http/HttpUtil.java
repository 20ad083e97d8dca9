/*
 * Builds Retrofit service proxies that parse JSON with a lenient Gson and return RxJava
 * Observables. createService resolves the base URL through ServerHost and attaches an OkHttp
 * client from buildClient, which retries failed connections and waits at most 5 seconds to
 * connect. When a session key is given, every request carries it as a URL-encoded secure cookie,
 * and cookies from responses are not kept.
 */
package com.youzan.bizperm.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.youzan.mobile.zannet.ServerHost;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {

    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json;charset=utf-8");

    public static <T> T createService(Class<T> serviceClazz,
                                      String baseUrl,
                                      final String sessionKey) {
        // Lenient parsing accepts slightly malformed JSON from the server instead of failing the
        // call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit retrofit = builder.client(buildClient(sessionKey))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ServerHost.resolve(baseUrl))
                .build();
        T t = retrofit.create(serviceClazz);
        return t;
    }

    private static OkHttpClient buildClient(final String sessionKey) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.retryOnConnectionFailure(true).connectTimeout(5, TimeUnit.SECONDS);

        // With a null or empty key no cookie jar is set, so requests go out without the session
        // cookie.
        if (!TextUtils.isEmpty(sessionKey)) {
            builder.cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {

                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = null;
                    try {
                        // The cookie is built for each request against that request's URL, and
                        // URL-encoding keeps characters such as ; or = in the key from breaking
                        // the cookie syntax.
                        Cookie cookie = Cookie.parse(url, String.format("sKey=%s;secure=true;domain=.shop.example",
                                URLEncoder.encode(sessionKey, "UTF-8")));
                        cookies = new ArrayList<Cookie>();
                        cookies.add(cookie);
                    } catch (UnsupportedEncodingException e) {

                    }
                    return cookies;
                }
            });
        }

        return builder.build();
    }

}
