/*
 * Runs YiTong.doQianTui with a PIN and returns its TradingItem. Unlike the sign task, it extends
 * the huashi package's AsyncTaskPos, and exceptions are not caught.
 */
package cn.zenvavan.pos.action.yitong;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.huashi.AsyncTaskPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;

public class AsyncTaskYiTongSignOut extends AsyncTaskPos {

	public AsyncTaskYiTongSignOut(OnActionResultListener listener) {
		super(listener);
	}

	@Override
	protected TradingItem doInBackground(Object... args) {
		// Arguments: YiTong, then PIN.
		YiTong yt = (YiTong) args[0];
		String pin = (String) args[1];
		TradingItem result = yt.doQianTui(pin);
		System.out.println("签退:"+result.isOK+" "+result.respCode+" "+result.result);
		return result;
	}
}
