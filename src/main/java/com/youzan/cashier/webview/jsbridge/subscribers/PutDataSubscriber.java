/*
 * Handles the putData bridge call. The page field selects the target, and for gaode_map_address
 * the whole params string is handed to an IMapStoreAddress callback.
 */
package com.youzan.cashier.webview.jsbridge.subscribers;

import android.support.annotation.Keep;
import android.webkit.WebView;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.webview.jsbridge.interfaces.IBaseInterface;
import com.youzan.cashier.webview.jsbridge.interfaces.IMapStoreAddress;
import com.youzan.fringe.method.JsMethodCompat;

public class PutDataSubscriber extends BaseSubscriber {

  private static final String SIGN = "putData";

  public PutDataSubscriber(IBaseInterface bridgeInterface) {
    super(bridgeInterface);
  }

  private void setMapAddress(String params) {
    if (bridgeInterface instanceof IMapStoreAddress) {
      ((IMapStoreAddress) bridgeInterface).setAddress(params);
    }
  }

  @Override
  public String getMethodName() {
    return SIGN;
  }

  @Override
  public void onMethodCall(WebView webView, JsMethodCompat jsMethodCompat) {
    Params params = fromJson(jsMethodCompat.getParams(), Params.class);
    String page = params.page;
    switch (page) {
      case "gaode_map_address":
        // The raw JSON is forwarded rather than parsed fields, so setAddress receives every key
        // the page sent, page included, as in {"page":"gaode_map_address",...}.
        setMapAddress(jsMethodCompat.getParams());
        break;
      default:
        break;
    }
  }

  @Keep
  private static final class Params {
    /**
     * Only page is parsed here; other keys are left for setAddress to read.
     */
    @SerializedName("page") String page;
  }
}
