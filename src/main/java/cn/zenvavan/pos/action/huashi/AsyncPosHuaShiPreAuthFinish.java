/*
 * Runs the HuaShi pre-auth finish request on a background thread and returns its TradingItem,
 * which AsyncTaskPos.onPostExecute then passes to the listener's success or fail.
 */
package cn.zenvavan.pos.action.huashi;

import android.os.Bundle;

import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;
import cn.zenvavan.pos.vo.HuaShiData;

/**
 * POS预授权完成
 */
public class AsyncPosHuaShiPreAuthFinish extends AsyncTaskPos {

	public AsyncPosHuaShiPreAuthFinish(OnActionResultListener onActionResultListener) {
		super(onActionResultListener);
	}
	
	@Override
	protected TradingItem doInBackground(Object[] params) {
		// params must be in this order: HuaShi channel, HuaShiData, a Bundle of extra parameters,
		// then CardInfo; any other order throws ClassCastException on the background thread.
		HuaShi hua = (HuaShi) params[0];
		HuaShiData data = (HuaShiData) params[1];
		Bundle extPram = (Bundle) params[2];
		TradingItem result = hua.doPreAuthFinishRequest((CardInfo) params[3], extPram, data);
		return result;
	}
}
