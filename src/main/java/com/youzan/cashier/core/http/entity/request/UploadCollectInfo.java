/*
 * Device and app details, such as version, screen density, resolution, device name, OS, carrier,
 * locale and store, serialized as JSON under the names given by SerializedName. @Keep stops
 * shrinking tools from stripping or renaming these fields.
 */
package com.youzan.cashier.core.http.entity.request;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UploadCollectInfo {
    @SerializedName("appVersion")
    public String appVersion;

    @SerializedName("density")
    public String density;

    @SerializedName("deviceName")
    public String deviceName;

    @SerializedName("os")
    public String os;

    @SerializedName("osVersion")
    public String osVersion;

    @SerializedName("resolution")
    public String resolution;

    @SerializedName("carrier")
    public String carrier;

    @SerializedName("locale")
    public String locale;

    @SerializedName("store")
    public String store;
}
