/*
 * Supplies cookies to OkHttp from the current account store rather than from server responses.
 * Each request gets fresh sKey and ACCESSTOKEN cookies built from the stored values, and cookies
 * sent back by the server are dropped.
 */
package com.youzan.cashier.core.http.manager;

import android.text.TextUtils;

import com.youzan.normandy.account.NormandyAccount;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class YZCookieJar implements CookieJar {
    private List<Cookie> cookies;

    /**
     * Rebuilds the list on every call. An empty stored value skips its cookie, so with neither
     * value stored the list is empty. Values are URL-encoded, and the secure attribute limits each
     * cookie to HTTPS. A null from Cookie.parse, returned when the string is not valid for this
     * URL, is left out.
     */
    public List<Cookie> buildCookies(HttpUrl httpUrl) {
        cookies = new ArrayList<>();
        String sKey = NormandyAccount.getInstance().getAccountStore().getSKey();
        if (!TextUtils.isEmpty(sKey)) {
            Cookie sKeyCookie = null;
            try {
                sKeyCookie = Cookie.parse(httpUrl, "sKey=" + URLEncoder.encode(sKey, "UTF-8") + ";" + "secure=true");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (sKeyCookie != null) {
                cookies.add(sKeyCookie);
            }
        }

        String accessToken = NormandyAccount.getInstance().getAccountStore().getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            Cookie cookie = null;
            try {
                cookie = Cookie.parse(httpUrl, "ACCESSTOKEN=" + URLEncoder.encode(accessToken, "UTF-8") + ";" + "secure=true");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        //we don't need save cookie here
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return buildCookies(url);
    }
}
