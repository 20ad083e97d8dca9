package com.unionpay.cloudpos.impl.printer;

/**
 * 打印结果回调
 */
public interface OnPrintEventListener {
	void onEvent(int eventId, String message);
}
