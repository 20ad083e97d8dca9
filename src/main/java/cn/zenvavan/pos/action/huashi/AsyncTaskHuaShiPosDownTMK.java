/*
 * Runs HuaShi.doTMKDownload on a background thread, prints the outcome to standard output and
 * returns the TradingItem for AsyncTaskPos to route.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

/**
 * TMK下载
 */
public class AsyncTaskHuaShiPosDownTMK extends AsyncTaskPos {

	public AsyncTaskHuaShiPosDownTMK(OnActionResultListener onActionResultListener) {
		super(onActionResultListener);
	}

	@Override
	protected TradingItem doInBackground(Object[] params) {
		// params order: HuaShi channel, packet id string, method type string.
		HuaShi h = (HuaShi) params[0];
		String packetId = (String) params[1];
		String methodType = (String) params[2];
		TradingItem result = h.doTMKDownload(packetId, methodType);
		System.out.println("TMK下载:"+result.isOK+" "+result.respCode+" "+
				result.result);
		return result;
	}
}
