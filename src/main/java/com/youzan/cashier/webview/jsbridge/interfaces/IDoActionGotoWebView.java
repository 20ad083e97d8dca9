/*
 * Declares no methods; it only marks a callback as a bridge interface.
 */
package com.youzan.cashier.webview.jsbridge.interfaces;

public interface IDoActionGotoWebView extends IBaseInterface {

}
