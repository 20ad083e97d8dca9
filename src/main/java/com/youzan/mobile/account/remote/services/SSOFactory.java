/*
 * Builds one Retrofit for the SSO base URL on first use, then reuses it to create each requested
 * service interface.
 */
package com.youzan.mobile.account.remote.services;

import com.youzan.mobile.remote.ServiceFactory;

import retrofit2.Retrofit;

public class SSOFactory {

    private static Retrofit ssoRetrofit;

    public static <T> T createService(Class<T> serviceClass) {
        if (ssoRetrofit == null) {
            ssoRetrofit = ServiceFactory.createRetrofit("https://uic.mall.example/sso/");
        }
        return ssoRetrofit.create(serviceClass);
    }

}
