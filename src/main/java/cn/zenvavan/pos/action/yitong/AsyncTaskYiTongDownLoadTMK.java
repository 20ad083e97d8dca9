/*
 * Runs YiTong.doTMKDownload with an IsoDep plus track-two, track-three and PIN strings, and
 * returns its TradingItem. Exceptions are not caught.
 */
package cn.zenvavan.pos.action.yitong;

import android.annotation.TargetApi;
import android.nfc.tech.IsoDep;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.AsyncTaskPos;

@TargetApi(3)
public class AsyncTaskYiTongDownLoadTMK extends
		AsyncTaskPos {

	public AsyncTaskYiTongDownLoadTMK(OnActionResultListener listener) {
		super(listener);
	}

	@Override
	public TradingItem doInBackground(Object... params) {
		// Arguments: YiTong, IsoDep, track two, track three, PIN.
		YiTong cc = (YiTong) params[0];
		IsoDep i = (IsoDep) params[1];
		String twoTrack = (String) params[2];// 磁道二
		String threeTrack = (String) params[3];// 磁道三
		String pin = (String) params[4];
		TradingItem result = null;
		result = cc.doTMKDownload(i, twoTrack, threeTrack, pin);
		System.out.println("TMK下载:" + result.isOK + " " + result.respCode + " "
				+ result.result);
		return result;
	}
}
