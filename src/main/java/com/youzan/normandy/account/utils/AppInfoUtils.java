/*
 * Picks account-library settings from the running app's package name or from its manifest
 * meta-data. getAppId, getAppSecret, getAid and getDeviceType each switch on the application
 * package name and throw IllegalArgumentException for any package not listed, so any other app
 * must supply these values itself. Client id and secret are fixed strings for device type "1". For
 * any other device type they are read from the manifest meta-data keys meta_clientId and
 * meta_clientSecret.
 */
package com.youzan.normandy.account.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Utils.
 */
public class AppInfoUtils {
    /**
     * 获取正确的 ClientId
     *
     * @param context    context
     * @param deviceType deviceType
     * @return client_id
     */
    public static String getClientId(Context context, String deviceType) {
        // deviceType must be non-null because equals is called on it. For example, "10" or "11"
        // from getDeviceType takes the meta-data branch.
        return deviceType.equals("1")
                ? "YOUR_CLIENT_ID" : getMetaClientId(context);
    }

    /**
     * 获取正确的 ClientSecret
     *
     * @param context    context
     * @param deviceType deviceType
     * @return client_secret
     */
    public static String getClientSecret(Context context, String deviceType) {
        return deviceType.equals("1")
                ? "YOUR_CLIENT_SECRET" : getMetaClientSecret(context);
    }

    public static String getAppId(Context context) {
        String id;
        switch (context.getApplicationContext().getPackageName()) {
            case "com.youzan.meiyehd":
            case "com.youzan.cashierhd":
            case "com.youzan.cashierhd.gray":
            case "com.youzan.cashier":
            case "com.youzan.retail":
                id = "YOUR_APP_ID";
                break;
            default:
                throw new IllegalArgumentException("You need set appId when build NormandyAccount");
        }
        return id;
    }

    public static String getAppSecret(Context context) {
        String secreet;
        switch (context.getApplicationContext().getPackageName()) {
            case "com.youzan.meiyehd":
            case "com.youzan.cashierhd":
            case "com.youzan.cashierhd.gray":
            case "com.youzan.cashier":
            case "com.youzan.retail":
                secreet = "YOUR_APP_SECRET";
                break;
            default:
                throw new IllegalArgumentException("You need set appSecret when build NormandyAccount");
        }
        return secreet;
    }

    /**
     * Three of the listed packages share aid 1, and the other two map to 21 and 2. An unlisted
     * package throws.
     */
    public static int getAid(Context context) {
        int aid;
        switch (context.getApplicationContext().getPackageName()) {
            case "com.youzan.meiyehd":
                aid = 21;
                break;
            case "com.youzan.cashierhd":
            case "com.youzan.cashierhd.gray":
            case "com.youzan.cashier":
                aid = 1;
                break;
            case "com.youzan.retail":
                aid = 2;
                break;
            default:
                throw new IllegalArgumentException("You need set aid when build NormandyAccount");
        }
        return aid;
    }

    /**
     * Listed packages map to device type "11" or "10". Neither value equals "1", so the client id
     * and secret for these apps come from meta-data.
     */
    public static String getDeviceType(Context context) {
        String deviceType;
        switch (context.getApplicationContext().getPackageName()) {
            case "com.youzan.meiyehd":
            case "com.youzan.cashierhd":
            case "com.youzan.cashierhd.gray":
                deviceType = "11";
                break;
            case "com.youzan.cashier":
            case "com.youzan.retail":
                deviceType = "10";
                break;
            default:
                throw new IllegalArgumentException("You need set deviceType when build NormandyAccount");
        }
        return deviceType;
    }

    /**
     * Returns an empty string when the package info cannot be found or the manifest has no
     * meta-data. It returns null when meta-data exists but lacks the key, so callers can get
     * either value. NameNotFoundException is only printed, not rethrown.
     */
    public static String getMetaData(Context context, String key) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context
                    .getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo == null || applicationInfo.metaData == null
                ? "" : applicationInfo.metaData.getString(key);
    }

    public static String getMetaClientId(Context context) {
        return getMetaData(context, "meta_clientId");
    }

    public static String getMetaClientSecret(Context context) {
        return getMetaData(context, "meta_clientSecret");
    }
}
