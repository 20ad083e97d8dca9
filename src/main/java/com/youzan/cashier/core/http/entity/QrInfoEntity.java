/*
 * Gson-mapped holder whose single field qrUrl is filled from the JSON key base64.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class QrInfoEntity {

    @SerializedName("base64")
    public String qrUrl;

}
