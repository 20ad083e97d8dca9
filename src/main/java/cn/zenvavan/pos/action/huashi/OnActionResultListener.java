/*
 * AsyncTaskPos calls this on the UI thread: success when isOK is true, and fail otherwise or when
 * the listener throws.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.TradingItem;

/**
 * 异步操作的结果监听
 */

public interface OnActionResultListener {
	void success(TradingItem result);

	void fail(TradingItem result);
}
