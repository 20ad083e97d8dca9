/*
 * Gson target for a scan response, holding a type code and the URL from the "verifypage_url" key.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ScanResult {

    @SerializedName("verifypage_url")
    public String verifyPageUrl;

    @SerializedName("type")
    public int type;
}
