/*
 * Makes a single HuaShi.checkResult call for an order on a background thread, with no delay or
 * retry. params order: order number, time-paid string, HuaShi, amount.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

/**
 * 查询二维码/微信消费结果
 */
public class AsyncTaskPosHuaShiCheckResultOnce extends AsyncTaskPos {

	public AsyncTaskPosHuaShiCheckResultOnce(OnActionResultListener onActionResultListener) {
		super(onActionResultListener);
	}

	@Override
	protected TradingItem doInBackground(Object[] params) {
			String oriOrderNo = (String) params[0];
			String timePaid = (String) params[1];
			HuaShi h= (HuaShi) params[2];
			// String.valueOf accepts any type, so an Integer 100 becomes "100" and a null becomes
			// "null".
			String amount = String.valueOf(params[3]);
			TradingItem result = h.checkResult(amount, oriOrderNo);
		return result;
	}
}
