/*
 * Application credentials for the account library, extended with an aid and a device type. The
 * public constructor passes the shared fields to the AppInfo superclass through the private
 * constructor, then sets the two extra fields.
 */
package com.youzan.normandy.account.store;

import android.support.annotation.Keep;

import com.youzan.mobile.account.AppInfo;

/**
 * {@hide}
 * {@link AppInfo} for normandy extension.
 */
@Keep
public class NormandyAppInfo extends AppInfo {

    public int aid;
    public String deviceType;

    public NormandyAppInfo(int aid,String deviceType,
                           String appId, String appSecret,
                           String clientId, String clientSecret,long connectTimeout) {
        this(appId, appSecret, clientId, clientSecret, connectTimeout);
        this.aid = aid;
        this.deviceType = deviceType;
    }

    private NormandyAppInfo(String appId, String appSecret,
                            String clientId, String clientSecret,long connectTimeout) {
        super(appId, appSecret, clientId, clientSecret, connectTimeout);
    }
}
