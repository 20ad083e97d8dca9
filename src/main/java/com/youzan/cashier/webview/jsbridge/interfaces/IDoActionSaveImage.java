/*
 * Receives the url from doAction's saveImage action.
 */
package com.youzan.cashier.webview.jsbridge.interfaces;

/**
 * save image
 */
public interface IDoActionSaveImage extends IBaseInterface {

    void onSaveImage(String url);
}
