/*
 * Holds the app and client credentials plus the token lifetime in milliseconds as one mutable
 * value object, which ZanAccount passes to every API object it creates.
 */
package com.youzan.mobile.account;

import android.support.annotation.Keep;

@Keep
public class AppInfo {
    public String appId;
    public String appSecret;
    public String clientId;
    public String clientSecret;
    public long tokenValidTime;

    public AppInfo(String appId, String appSecret, String clientId, String clientSecret, long tokenValidTime) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.tokenValidTime = tokenValidTime;
    }
}
