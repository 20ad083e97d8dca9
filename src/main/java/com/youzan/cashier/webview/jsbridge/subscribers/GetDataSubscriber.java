/*
 * Handles the getData bridge call. Only a datatype of gaode_map_address does anything: it asks an
 * IMapStoreAddress callback to request an address. Other datatypes, and callbacks without that
 * interface, are ignored.
 */
package com.youzan.cashier.webview.jsbridge.subscribers;

import android.support.annotation.Keep;
import android.webkit.WebView;

import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.webview.jsbridge.interfaces.IBaseInterface;
import com.youzan.cashier.webview.jsbridge.interfaces.IMapStoreAddress;
import com.youzan.fringe.method.JsMethodCompat;

public class GetDataSubscriber extends BaseSubscriber {

  private static final String SIGN = "getData";

  public GetDataSubscriber(IBaseInterface bridgeInterface) {
    super(bridgeInterface);
  }

  private void openMapAddress() {
    if (bridgeInterface instanceof IMapStoreAddress) {
      ((IMapStoreAddress) bridgeInterface).requestAddress();
    }
  }

  @Override
  public String getMethodName() {
    return SIGN;
  }

  @Override
  public void onMethodCall(WebView webView, JsMethodCompat jsMethodCompat) {
    // Unlike DoActionSubscriber, this method does not catch a JsonSyntaxException from parsing, so
    // it propagates out of onMethodCall.
    Params params = fromJson(jsMethodCompat.getParams(), Params.class);
    switch (params.datatype) {
      case "gaode_map_address":
        openMapAddress();
        break;
      default:
        break;
    }
  }

  @Keep
  private static final class Params {

    @SerializedName("data") public Object data;
    @SerializedName("datatype") public String datatype;
    @SerializedName("page") public String page;
  }
}
