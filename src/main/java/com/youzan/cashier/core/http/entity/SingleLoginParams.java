/*
 * Gson-mapped pair of strings, deviceName and time, with time held as text rather than a number.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SingleLoginParams {
    @SerializedName("deviceName")
    public String deviceName;
    @SerializedName("time")
    public String time;
}
