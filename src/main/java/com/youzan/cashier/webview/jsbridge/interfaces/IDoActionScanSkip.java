/*
 * Called with no arguments for doAction's scan_sell_detail_skip action.
 */
package com.youzan.cashier.webview.jsbridge.interfaces;

/**
 * h5 : 跳去扫码
 */
public interface IDoActionScanSkip extends IBaseInterface {

    void onScanSkip();

}
