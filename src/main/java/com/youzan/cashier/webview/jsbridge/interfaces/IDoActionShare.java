/*
 * Receives doAction share fields; imgUrl is the first imgs_url entry or null.
 */
package com.youzan.cashier.webview.jsbridge.interfaces;

/**
 * share
 */
public interface IDoActionShare extends IBaseInterface {

    void onShare(String desc, String title, String link, String imgUrl);
}
