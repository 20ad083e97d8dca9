package com.youzan.fringe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 带 JS 桥的 WebView
 */
public class BaseWebView extends WebView {

    private JsBridgeManager jsBridgeManager;

    public BaseWebView(Context context) {
        super(context);
        initJsBridge();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initJsBridge();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initJsBridge() {
        getSettings().setJavaScriptEnabled(true);
        jsBridgeManager = new JsBridgeManager(this);
        addJavascriptInterface(jsBridgeManager, JsBridgeManager.INTERFACE_NAME);
    }

    public JsBridgeManager getJsBridgeManager() {
        return jsBridgeManager;
    }
}
