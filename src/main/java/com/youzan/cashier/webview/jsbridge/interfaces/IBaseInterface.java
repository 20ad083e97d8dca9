package com.youzan.cashier.webview.jsbridge.interfaces;

/**
 * 所有的Callback 接口都需要继承这个base，否则Subscriber会认不出来，而不调用该method
 */
public interface IBaseInterface {


}
