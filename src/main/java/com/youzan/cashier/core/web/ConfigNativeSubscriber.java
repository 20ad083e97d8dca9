package com.youzan.cashier.core.web;

import android.support.annotation.Keep;
import android.webkit.WebView;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.webview.jsbridge.subscribers.BaseSubscriber;
import com.youzan.fringe.method.JsMethodCompat;

/**
 * configNative：{title, type: load | redirect | function | reload, url, function}
 */
public class ConfigNativeSubscriber extends BaseSubscriber {

    private static final String SIGN = "configNative";

    public ConfigNativeSubscriber(IConfigNative configNative) {
        super(configNative);
    }

    @Override
    public String getMethodName() {
        return SIGN;
    }

    @Override
    public void onMethodCall(WebView webView, JsMethodCompat jsMethodCompat) {
        Params params = fromJson(jsMethodCompat.getParams(), Params.class);
        IConfigNative configNative = (IConfigNative) bridgeInterface;
        if (params.title != null) {
            configNative.setTitle(params.title);
        }
        if ("load".equals(params.type)) {
            configNative.loadPage(params.url);
        } else if ("redirect".equals(params.type)) {
            configNative.redirectPage(params.url);
        } else if ("function".equals(params.type)) {
            configNative.callPageFunction(params.function);
        } else if ("reload".equals(params.type)) {
            configNative.reloadPage();
        }
    }

    @Keep
    private static final class Params {
        @SerializedName("title") String title;
        @SerializedName("type") String type;
        @SerializedName("url") String url;
        @SerializedName("function") String function;
    }
}
