/*
 * Gson-mapped login response with a session key, staff phone, admin id, nickname and a nested
 * Device object.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginResult {
    @SerializedName("sKey")
    public String sKey;

    @SerializedName("staffPhone")
    public String staffPhone;

    @SerializedName("adminId")
    public String adminId;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("device")
    public Device device;

}
