package com.youzan.fringe;

import android.support.annotation.NonNull;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 与一个 WebView 绑定的 WebChromeClient
 */
public class BaseChromeClient extends WebChromeClient {

    protected final WebView webView;

    public BaseChromeClient(@NonNull WebView webView) {
        this.webView = webView;
    }
}
