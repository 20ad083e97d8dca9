package com.youzan.fringe;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.youzan.fringe.method.JsMethodCompat;
import com.youzan.fringe.subscriber.MethodSubscriberCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * JS 桥：网页调用 window.YouzanJSBridgeNative.call(method, params)，按方法名分发到订阅者（主线程）
 */
public class JsBridgeManager {

    public static final String INTERFACE_NAME = "YouzanJSBridgeNative";

    private final WebView webView;
    private final Map<String, MethodSubscriberCompat> subscribers = new HashMap<>();

    public JsBridgeManager(WebView webView) {
        this.webView = webView;
    }

    public void subscribe(MethodSubscriberCompat subscriber) {
        subscribers.put(subscriber.getMethodName(), subscriber);
    }

    @JavascriptInterface
    public void call(final String methodName, final String params) {
        final MethodSubscriberCompat subscriber = subscribers.get(methodName);
        if (subscriber == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                subscriber.onMethodCall(webView, new JsMethodCompat(methodName, params));
            }
        });
    }
}
