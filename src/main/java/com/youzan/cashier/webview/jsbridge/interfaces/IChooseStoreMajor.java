/*
 * Receives the category id and name from doAction's chooseStoreMajor action.
 */
package com.youzan.cashier.webview.jsbridge.interfaces;

public interface IChooseStoreMajor extends IBaseInterface {

    void onChooseStoreMajor(String catId, String name);
}
