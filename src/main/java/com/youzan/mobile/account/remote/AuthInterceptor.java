/*
 * OkHttp interceptor that appends the stored access token as an access_token query parameter to
 * each request passing through it. Requests go through unchanged when no token is stored.
 */
package com.youzan.mobile.account.remote;

import android.text.TextUtils;

import com.youzan.mobile.account.AccountStore;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 加入对oauth认证接口请求所需要的{@code access_token}字段.
 */
public class AuthInterceptor implements Interceptor {

    private AccountStore accountStore;

    public AuthInterceptor(AccountStore accountStore) {
        this.accountStore = accountStore;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        // The token is read from the store on every request rather than kept in this object.
        String accessToken = accountStore.getAccessToken();
        // TextUtils.isEmpty treats null and "" alike, so no empty access_token parameter is ever
        // added.
        if (TextUtils.isEmpty(accessToken)) {
            return chain.proceed(chain.request());
        }

        Request original = chain.request();
        // addQueryParameter appends, so a URL that already has access_token will carry the key
        // twice.
        HttpUrl url = original.url()
                .newBuilder()
                .addQueryParameter("access_token", accessToken)
                .build();

        Request request = original.newBuilder()
                .url(url)
                .build();

        return chain.proceed(request);
    }
}
