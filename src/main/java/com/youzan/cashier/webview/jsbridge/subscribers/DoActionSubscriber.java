/*
 * Handles the page's doAction bridge call. The params JSON is parsed into Params, and its action
 * string picks a private helper. Each helper forwards to bridgeInterface only if it implements the
 * matching callback interface; otherwise the action is ignored. Actions without a case go to
 * IDoAction with the nested params object serialised again.
 */
package com.youzan.cashier.webview.jsbridge.subscribers;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.youzan.cashier.webview.jsbridge.interfaces.IBaseInterface;
import com.youzan.cashier.webview.jsbridge.interfaces.IChooseStoreMajor;
import com.youzan.cashier.webview.jsbridge.interfaces.IDoAction;
import com.youzan.cashier.webview.jsbridge.interfaces.IDoActionSaveImage;
import com.youzan.cashier.webview.jsbridge.interfaces.IDoActionScanSkip;
import com.youzan.cashier.webview.jsbridge.interfaces.IDoActionShare;
import com.youzan.cashier.webview.jsbridge.interfaces.IDoCashierSuccessChoose;
import com.youzan.fringe.method.JsMethodCompat;

import java.util.Map;

public class DoActionSubscriber extends BaseSubscriber {

  private static final String SIGN = "doAction";

  public DoActionSubscriber(IBaseInterface bridgeInterface) {
    super(bridgeInterface);
  }

  private void onSaveImage(String url) {
    if (bridgeInterface instanceof IDoActionSaveImage) {
      ((IDoActionSaveImage) bridgeInterface).onSaveImage(url);
    }
  }

  private void dispatchAction(String action, String params) {
    if (bridgeInterface instanceof IDoAction) {
      ((IDoAction) bridgeInterface).onDoAction(action, params);
    }
  }

  private void share(String desc, String title, String link, String imgUrl) {
    if (bridgeInterface instanceof IDoActionShare) {
      ((IDoActionShare) bridgeInterface).onShare(desc, title, link, imgUrl);
    }
  }

  private void cashierSuccessChoose(boolean isOpen, @Nullable String bid, @Nullable String shopId) {
    if (bridgeInterface instanceof IDoCashierSuccessChoose) {
      ((IDoCashierSuccessChoose) bridgeInterface).onCashierSuccessChoose(isOpen, bid, shopId);
    }
  }

  private void scanSkip() {
    if (bridgeInterface instanceof IDoActionScanSkip) {
      ((IDoActionScanSkip) bridgeInterface).onScanSkip();
    }
  }

  private void chooseStoreMajor(String catId, String name) {
    if (bridgeInterface instanceof IChooseStoreMajor) {
      ((IChooseStoreMajor) bridgeInterface).onChooseStoreMajor(catId, name);
    }
  }

  @Override
  public String getMethodName() {
    return SIGN;
  }

  @Override
  public void onMethodCall(WebView webView, JsMethodCompat jsMethodCompat) {
    Params params;
    try {
      // Malformed JSON is logged and the call dropped; only JsonSyntaxException is caught here.
      params = fromJson(jsMethodCompat.getParams(), Params.class);
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      return;
    }
    switch (params.action) {
      case "chooseStoreMajor":
        chooseStoreMajor(params.catId, params.name);
        break;

      case "scan_sell_detail_skip":
        scanSkip();
        break;

      // Both toBeCashierSuccess actions share one callback; refuse never forwards bid or shopId,
      // even if the page sent them.
      case "toBeCashierSuccess_refuse":
        cashierSuccessChoose(false, null, null);
        break;
      case "toBeCashierSuccess_switch":
        cashierSuccessChoose(true, params.bid, params.shopId);
        break;

      case "saveImage":
        onSaveImage(params.url);
        break;

      case "share":
        share(params.desc, params.title, params.link,
            params.imgs_url == null || params.imgs_url.length == 0 ? null : params.imgs_url[0]);
        break;

      default:
        // The nested params object is turned back into a JSON string; a missing or an empty object
        // both arrive as null, so {"action":"x","params":{}} calls onDoAction("x", null).
        dispatchAction(params.action, params.json == null ? null : params.toJson());
        break;
    }
  }

  @Keep
  private static final class Params {

    @SerializedName("action") public String action;
    @SerializedName("bid") public String bid;
    @SerializedName("catId") public String catId;
    @SerializedName("desc") public String desc;
    @SerializedName("imgs_url") public String[] imgs_url;
    /**
     * The JSON key params maps to json, which holds any nested object as a map of names to
     * Gson-parsed values.
     */
    @SerializedName("params") public Map<String, Object> json;
    @SerializedName("link") public String link;
    @SerializedName("name") public String name;
    @SerializedName("shopId") public String shopId;
    @SerializedName("title") public String title;
    @SerializedName("url") public String url;

    /**
     * Encodes json again with a fresh Gson; returns null for an absent or empty map.
     */
    public String toJson() {
      if (json == null
          || json.isEmpty()) {
        return null;
      }
      return new Gson().toJson(json);
    }
  }
}
