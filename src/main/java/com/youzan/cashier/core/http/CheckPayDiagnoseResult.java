/*
 * Gson fills the public authType int from the JSON field "authType".
 */
package com.youzan.cashier.core.http;

import com.google.gson.annotations.SerializedName;

public class CheckPayDiagnoseResult {
    /**
     * 商户授权类型
     */
    @SerializedName("authType")
    public int authType;
}
