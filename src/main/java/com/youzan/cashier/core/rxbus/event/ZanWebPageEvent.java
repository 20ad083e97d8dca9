package com.youzan.cashier.core.rxbus.event;

import android.webkit.WebView;

/**
 * rxbus类型：网页加载开始、结束、进度，以及网页选择的主营类目
 */

public class ZanWebPageEvent {

    public ZanWebPageEvent(WebView webView, boolean started, boolean finished, int progress, String picture, String name) {
        this.webView = webView;
        this.started = started;
        this.finished = finished;
        this.progress = progress;
        this.picture = picture;
        this.name = name;
    }

    public WebView webView;
    public boolean started;
    public boolean finished;
    public int progress;
    public String picture;
    public String name;
}
