/*
 * Gson model pairing a Shop with a Staff whose only field comes from the yzAccount key.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Person {

    @SerializedName("staff")
    public Staff staff;

    @SerializedName("shop")
    public Shop shop;

    public class Staff {
        @SerializedName("yzAccount")
        public String yzAccount;
    }
}
