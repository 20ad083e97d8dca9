package com.youzan.fringe.subscriber;

import android.webkit.WebView;

import com.youzan.fringe.method.JsMethodCompat;

/**
 * 订阅网页 JS 桥上的一个方法
 */
public interface MethodSubscriberCompat {

    String getMethodName();

    void onMethodCall(WebView webView, JsMethodCompat jsMethodCompat);
}
