/*
 * Runs YiTong.doQianDao with a PIN, prints the outcome, and returns the TradingItem unchanged.
 * Exceptions are not caught.
 */
package cn.zenvavan.pos.action.yitong;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.AsyncTaskPos;

public class AsyncTaskYiTongSign extends AsyncTaskPos {

	public AsyncTaskYiTongSign(OnActionResultListener listener) {
		super(listener);
	}

	@Override
	protected TradingItem doInBackground(Object... args) {
		// Arguments: YiTong, then PIN.
		YiTong yt = (YiTong) args[0];
		String pin = (String) args[1];
		
		System.out.println("====开始签到==========================");
		TradingItem result = yt.doQianDao(pin);
		System.out.println("签到:"+result.isOK+" "+result.respCode+" "+result.result);
		return result;
	}
}
