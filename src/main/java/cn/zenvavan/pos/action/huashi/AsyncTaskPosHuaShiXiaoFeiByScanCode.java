/*
 * Runs HuaShi.doXiaoByScanCode with an auth number and total amount on a background thread;
 * AsyncTaskPos routes the result.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

/**
 * 扫码消费
 */
public class AsyncTaskPosHuaShiXiaoFeiByScanCode extends AsyncTaskPos {

	public AsyncTaskPosHuaShiXiaoFeiByScanCode(OnActionResultListener onActionResultListener) {
		super(onActionResultListener);
	}

	@Override
	protected TradingItem doInBackground(Object[] params) {
		String authNo = (String) params[0];
		// params[1] must be an Integer; auto-unboxing a null throws NullPointerException.
		int totalAmount = (Integer) params[1];
		HuaShi h = (HuaShi) params[2];
		TradingItem result = h.doXiaoByScanCode(authNo, totalAmount);
		return result;
	}
}
