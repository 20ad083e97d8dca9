/*
 * Lazily builds and caches one Retrofit per gateway path (oauth, entry, oauthentry) and creates
 * service interfaces from the matching instance.
 */
package com.youzan.mobile.remote;

import retrofit2.Retrofit;

public class CarmenServiceFactory {

    /**
     * Each cached Retrofit keeps the OkHttpClient that existed when it was built, so a later
     * ServiceFactory.setInterceptors call does not reach it.
     */
    private static Retrofit entryRetrofit;
    private static Retrofit oauthEntryRetrofit;
    private static Retrofit oauthRetrofit;

    public static <T> T createOauthService(Class<T> serviceClass) {
        if (oauthRetrofit == null) {
            oauthRetrofit = ServiceFactory.createRetrofit("https://carmen.mall.example/gw/oauth/");
        }
        return oauthRetrofit.create(serviceClass);
    }

    public static <T> T createEntryService(Class<T> serviceClass) {
        if (entryRetrofit == null) {
            entryRetrofit = ServiceFactory.createRetrofit("https://carmen.mall.example/gw/entry/");
        }
        return entryRetrofit.create(serviceClass);
    }

    public static <T> T createOauthEntryService(Class<T> serviceClass) {
        if (oauthEntryRetrofit == null) {
            oauthEntryRetrofit = ServiceFactory.createRetrofit("https://carmen.mall.example/gw/oauthentry/");
        }
        return oauthEntryRetrofit.create(serviceClass);
    }
}
