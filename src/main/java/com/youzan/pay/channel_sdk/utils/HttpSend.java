package com.youzan.pay.channel_sdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.youzan.pay.channel_sdk.bean.NoticeEvent;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * HTTP 通知: 同步 POST, 以及交易结果通知(结果以 NoticeEvent 发出)
 */
public class HttpSend {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static HttpSend instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    public static synchronized HttpSend getInstance() {
        if (instance == null) {
            instance = new HttpSend();
        }
        return instance;
    }

    public static HttpSend getInstance(Context context) {
        return getInstance();
    }

    /** 同步 POST, 返回应答内容, 失败返回 null */
    public String post(String url, String body) {
        try {
            Response response = client.newCall(new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, body)).build()).execute();
            return response.body().string();
        } catch (IOException e) {
            LogUtil.log("http post failed: " + url, e);
            return null;
        }
    }

    /** 通知交易结果, 后台应答后发出 NoticeEvent */
    public void postNotify(String url, final Map<String, ?> params) {
        post(url, params);
    }

    public void post(String url, final Map<String, ?> params) {
        final String retCode = String.valueOf(params.get("retCode"));
        client.newCall(new Request.Builder().url(url)
                .post(RequestBody.create(JSON, new Gson().toJson(params))).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EventBus.getDefault().post(new NoticeEvent(null, false, retCode));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                EventBus.getDefault().post(new NoticeEvent(response.body().string(), true, retCode));
            }
        });
    }
}
