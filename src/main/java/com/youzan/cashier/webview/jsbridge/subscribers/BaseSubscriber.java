/*
 * Common base for the bridge subscribers. It holds the callback object they test with instanceof,
 * and one Gson that fromJson uses to parse each call's params string into a Params class.
 */
package com.youzan.cashier.webview.jsbridge.subscribers;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.youzan.cashier.webview.jsbridge.interfaces.IBaseInterface;
import com.youzan.fringe.subscriber.MethodSubscriberCompat;

public abstract class BaseSubscriber implements MethodSubscriberCompat {

  protected IBaseInterface bridgeInterface;
  private Gson gson;

  public BaseSubscriber(IBaseInterface bridgeInterface) {
    gson = new Gson();
    this.bridgeInterface = bridgeInterface;
  }

  protected <T> T fromJson(@NonNull String params, Class<T> tClass) {
    return gson.fromJson(params, tClass);
  }

}
