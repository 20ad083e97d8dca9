/*
 * Receives unhandled doAction actions and their params as JSON or null.
 */
package com.youzan.cashier.webview.jsbridge.interfaces;

public interface IDoAction extends IBaseInterface {

  void onDoAction(String action, String json);
}
