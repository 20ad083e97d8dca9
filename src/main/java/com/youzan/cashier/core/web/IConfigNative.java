package com.youzan.cashier.core.web;

import com.youzan.cashier.webview.jsbridge.interfaces.IBaseInterface;

/**
 * 网页通过 JS 桥配置标题栏右侧菜单：文字与点击后的动作
 */
public interface IConfigNative extends IBaseInterface {

    void setTitle(String title);

    void loadPage(String targetUrl);

    void redirectPage(String targetUrl);

    void callPageFunction(String functionName);

    void reloadPage();
}
