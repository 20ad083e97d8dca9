/*
 * Supplies OkHttp request cookies from the current login. Each request gets a fresh list holding
 * the URL-encoded sKey from the account store plus the aid given at construction. Cookies sent by
 * servers are discarded. The store is read through NormandyAccount.getInstance(), so that
 * singleton must be registered before any request.
 */
package com.youzan.normandy.account.http;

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

    private int aid;

    public YZCookieJar(int aid) {
        this.aid = aid;
    }

    /**
     * When the stored sKey is null or empty, the list comes back empty, so the aid cookie isn't
     * sent either.
     */
    public List<Cookie> loadCookies(HttpUrl url) {

        cookies = new ArrayList<>();
        String sKey = NormandyAccount.getInstance().getAccountStore().getSKey();

        if (!TextUtils.isEmpty(sKey)) {

            Cookie cookie = null;

            try {
                // Cookie.parse returns null when the string isn't a valid cookie for this url; the
                // null checks below then skip that cookie.
                cookie = Cookie.parse(url, "sKey=" + URLEncoder.encode(sKey, "UTF-8")
                        + ";secure=true");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (cookie != null) {
                cookies.add(cookie);
            }
            // For example, aid 5 gives "aid=5;secure=true".
            Cookie aidCookie = Cookie.parse(url, "aid=" + aid + ";secure=true");
            if (aidCookie != null) {
                cookies.add(aidCookie);
            }
        }
        return cookies;
    }


    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return loadCookies(url);
    }
}
