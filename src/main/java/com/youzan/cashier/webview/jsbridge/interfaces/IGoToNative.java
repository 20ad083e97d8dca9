/*
 * Receives the page string from a gotoNative bridge call.
 */
package com.youzan.cashier.webview.jsbridge.interfaces;

public interface IGoToNative extends IBaseInterface {

    void onGoToNative(String page);
}
