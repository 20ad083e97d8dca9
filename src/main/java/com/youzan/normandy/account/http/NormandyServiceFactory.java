/*
 * Creates Retrofit service proxies from NetServiceFactory, using the default gateway base URL
 * whenever the url argument is null.
 */
package com.youzan.normandy.account.http;

import com.youzan.mobile.zannet.NetServiceFactory;

public class NormandyServiceFactory {
    public static <T> T createService(Class<T> serviceClass) {
        return createService(serviceClass, null);
    }

    public static <T> T createService(Class<T> serviceClass, String url) {
        return NetServiceFactory.getInstance().getRetrofit(url != null ? url : "https://api.shop.example/gw/").create(serviceClass);
    }
}
