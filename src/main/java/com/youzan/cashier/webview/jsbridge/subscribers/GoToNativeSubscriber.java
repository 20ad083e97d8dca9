/*
 * Handles the gotoNative bridge call by parsing the page field and passing it to an IGoToNative
 * callback, if the callback implements that interface.
 */
package com.youzan.cashier.webview.jsbridge.subscribers;

import android.support.annotation.Keep;
import android.webkit.WebView;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.webview.jsbridge.interfaces.IBaseInterface;
import com.youzan.cashier.webview.jsbridge.interfaces.IGoToNative;
import com.youzan.fringe.method.JsMethodCompat;

public class GoToNativeSubscriber extends BaseSubscriber {

  private static final String SIGN = "gotoNative";

  public GoToNativeSubscriber(IBaseInterface bridgeInterface) {
    super(bridgeInterface);
  }

  private void gotoPage(String page) {
    if (bridgeInterface instanceof IGoToNative) {
      ((IGoToNative) bridgeInterface).onGoToNative(page);
    }
  }

  @Override
  public String getMethodName() {
    return SIGN;
  }

  @Override
  public void onMethodCall(WebView webView, JsMethodCompat jsMethodCompat) {
    Params params = fromJson(jsMethodCompat.getParams(), Params.class);
    // page is passed on as parsed, so a call without a page key forwards null.
    gotoPage(params.page);
  }

  @Keep
  private static final class Params {

    /**
     * Package-private, but Gson still fills it through reflection.
     */
    @SerializedName("page") String page;
  }
}
