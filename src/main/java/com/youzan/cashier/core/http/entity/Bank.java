/*
 * Gson model for a bank: its name, a numeric code, and a nested object read from the JSON key
 * tenpay that holds the two flags isPrivateValid and isPublicValid.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Bank {
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("code")
    public int code;
    @SerializedName("tenpay")
    public NeedArea needArea;

    public class NeedArea {
        @SerializedName("isPrivateValid")
        public boolean privateValid;
        @SerializedName("isPublicValid")
        public boolean publicValid;
    }
}
