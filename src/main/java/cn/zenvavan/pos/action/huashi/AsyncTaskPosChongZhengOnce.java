/*
 * Runs HuaShi.autoChongZhengOnce on a background thread and hands the returned RespCode,
 * unchanged, to OnChongZhengResult on the UI thread. Unlike the AsyncTaskPos tasks, it has no
 * success/fail split and does not wrap exceptions.
 */
package cn.zenvavan.pos.action.huashi;

import android.os.AsyncTask;

import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

public class AsyncTaskPosChongZhengOnce extends AsyncTask<Object, String, RespCode> {
	private static final String Tag = "AsyncTaskPosChongZheng";
	private OnChongZhengResult chongZhengResult;

	public interface OnChongZhengResult {
		void result(RespCode code);
	}

	public AsyncTaskPosChongZhengOnce(final OnChongZhengResult chongZhengResult) {
		super();
		this.chongZhengResult = chongZhengResult;
	}

	@Override
	protected RespCode doInBackground(Object[] params) {
		// Only params[0] is read, and it must be the HuaShi channel.
		HuaShi h = (HuaShi) params[0];
		RespCode r = h.autoChongZhengOnce();
		return r;
	}

	@Override
	protected void onPostExecute(RespCode result) {
		chongZhengResult.result(result);
	}
}
