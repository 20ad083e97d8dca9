/*
 * Declares an interface with no members, so it provides no constants.
 */
package com.youzan.cashier.webview.constants;

public interface WebViewConstants {
}
