/*
 * getData gaode_map_address calls requestAddress; putData passes its raw JSON to setAddress.
 */
package com.youzan.cashier.webview.jsbridge.interfaces;

/**
 * 定位传递
 */
public interface IMapStoreAddress extends IBaseInterface {

  void requestAddress();

  void setAddress(String param);
}
