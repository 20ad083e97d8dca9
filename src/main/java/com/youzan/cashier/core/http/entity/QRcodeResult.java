/*
 * QR code result from Gson: a base64 string and a qrUrl under keys of the same names.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class QRcodeResult {

    @SerializedName("base64")
    public String base64;

    @SerializedName("qrUrl")
    public String qrUrl;
}
