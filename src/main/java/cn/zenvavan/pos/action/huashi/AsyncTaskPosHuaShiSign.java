/*
 * Runs HuaShi.doQianDao with a POS serial number on a background thread; params order is HuaShi,
 * then serial number.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

/**
 * POS签到
 */
public class AsyncTaskPosHuaShiSign extends AsyncTaskPos {
	public AsyncTaskPosHuaShiSign(OnActionResultListener onActionResultListener) {
		super(onActionResultListener);
	}

	@Override
	protected TradingItem doInBackground(Object[] params) {
		HuaShi h= (HuaShi) params[0];
		String posSerialNo = (String) params[1];
		TradingItem result = h.doQianDao(posSerialNo);
		return result;
	}
}
