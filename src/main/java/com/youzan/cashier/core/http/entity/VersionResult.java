package com.youzan.cashier.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class VersionResult {

    @SerializedName("versionName")
    public String versionName;
    @SerializedName("versionCode")
    public int versionCode;
    @SerializedName("downloadUrl")
    public String downloadUrl;
    @SerializedName("description")
    public String description;
}
