/*
 * Runs HuaShi.doRefund on a background thread. params order: old order number, new order number,
 * HuaShi; AsyncTaskPos routes the result.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

/**
 * 退款
 */
public class AsyncTaskPosHuaShiRefund extends AsyncTaskPos {

	public AsyncTaskPosHuaShiRefund(OnActionResultListener onActionResultListener) {
		super(onActionResultListener);
	}

	@Override
	protected TradingItem doInBackground(Object[] params) {
		String orderNoOld = (String) params[0];
		String orderNew = (String) params[1];
		HuaShi h = (HuaShi) params[2];
		TradingItem result = h.doRefund(orderNoOld, orderNew);
		return result;
	}

}
