/*
 * Works like the IsoDep TMK download task, but calls YiTong.downloadTMK with only the two track
 * strings and the PIN; exceptions propagate.
 */
package cn.zenvavan.pos.action.yitong;

import android.annotation.TargetApi;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.AsyncTaskPos;

@TargetApi(3)
public class AsyncTaskYiTongDownLoadTMKByCardId extends
		AsyncTaskPos {

	public AsyncTaskYiTongDownLoadTMKByCardId(OnActionResultListener listener) {
		super(listener);
	}

	@Override
	public TradingItem doInBackground(Object... params) {
		// Arguments: YiTong, track two, track three, PIN.
		YiTong cc = (YiTong) params[0];
		String twoTrack = (String) params[1];// 磁道二
		String threeTrack = (String) params[2];// 磁道三
		String pin = (String) params[3];
		TradingItem result = null;
		result = cc.downloadTMK(twoTrack, threeTrack, pin);
		System.out.println("TMK下载:" + result.isOK + " " + result.respCode + " "
				+ result.result);
		return result;
	}
}
