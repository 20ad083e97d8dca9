/*
 * Runs HuaShi.doQianTui with a POS serial number on a background thread and prints the outcome.
 * params order: HuaShi, then serial number.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

/**
 * POS签退
 */
public class AsyncTaskPosHuaShiSignOut extends AsyncTaskPos {
	public AsyncTaskPosHuaShiSignOut(OnActionResultListener onActionResultListener) {
		super(onActionResultListener);
	}

	@Override
	protected TradingItem doInBackground(Object[] params) {
		HuaShi h= (HuaShi) params[0];
		String posSerialNo = (String) params[1];
		TradingItem result = h.doQianTui(posSerialNo);
		System.out.println("签退:"+result.isOK+" "+result.respCode+" "+
				result.result);
		return result;
	}
}
