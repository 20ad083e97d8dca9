/*
 * Gson target for the upload token; @Keep protects its names from shrinking.
 */
package com.youzan.cashier.core.qiniu;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class QiNiuTokenGetResult {
    @SerializedName("uploadToken")
    public String uploadToken;
}
