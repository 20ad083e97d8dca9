package com.youzan.cashier.core.http.entity;

import com.google.gson.annotations.SerializedName;

public class CodeAndMsgResult {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
}
