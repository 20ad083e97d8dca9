package com.youzan.mobile.zannet.response;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;

/**
 * 网关返回的外层结构：code 为 0（或 response.code 为 10000）时成功，data 为数据
 */
@Keep
public class NetResponse<T> {

    public int code;

    public String msg;

    public T data;

    public JsonElement extData;

    public Response response;

    @Keep
    public static class Response {
        public int code;

        public String msg;
    }
}
