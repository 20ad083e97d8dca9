package com.youzan.mobile.zannet;

import android.content.Context;
import android.support.annotation.Nullable;

import com.youzan.mobile.zannet.inject.DaggerNetServiceComponent;
import com.youzan.mobile.zannet.inject.NetServiceModule;
import com.youzan.mobile.zannet.inject.OkHttpClientModule;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 按 baseUrl（和 OkHttpClient）构建并缓存 Retrofit
 */
public class NetServiceFactory {

    private static NetServiceFactory instance;

    @Inject
    Retrofit retrofit;

    private Context context;
    private CookieJar cookieJar;
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    private NetServiceFactory() {
    }

    public static synchronized NetServiceFactory getInstance() {
        if (instance == null) {
            instance = new NetServiceFactory();
        }
        return instance;
    }

    public NetServiceFactory init(Context context) {
        return setContext(context);
    }

    public NetServiceFactory setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        return this;
    }

    public Context getContext() {
        return context;
    }

    public NetServiceFactory setCookieJar(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
        return this;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    public Retrofit getRetrofit(String baseUrl) {
        return buildRetrofit(baseUrl, null);
    }

    public synchronized Retrofit buildRetrofit(String baseUrl, @Nullable OkHttpClient client) {
        String url = ServerHost.resolve(baseUrl);
        String key = url + "@" + (client == null ? 0 : System.identityHashCode(client));
        Retrofit cached = retrofits.get(key);
        if (cached == null) {
            DaggerNetServiceComponent.builder()
                    .setOkHttpClientModule(new OkHttpClientModule(client))
                    .setNetServiceModule(new NetServiceModule(url))
                    .build()
                    .inject(this);
            cached = retrofit;
            retrofits.put(key, cached);
        }
        return cached;
    }
}
