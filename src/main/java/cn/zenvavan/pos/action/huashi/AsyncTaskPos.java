/*
 * Base class for the POS tasks. Each subclass builds a TradingItem in doInBackground, and
 * onPostExecute, on the UI thread, calls success when isOK is true and fail otherwise. If the
 * listener throws, the exception becomes a new TradingItem whose RespCode lists the exception
 * class and up to four stack frames, and fail is called with that item.
 */
package cn.zenvavan.pos.action.huashi;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;

@SuppressLint("NewApi")
public abstract class AsyncTaskPos extends AsyncTask<Object, String, TradingItem> {
	protected String TAG = getClass().getName();

	/**
	 * 操作结果监听
	 */
	protected OnActionResultListener onActionResultListener;

	public AsyncTaskPos(OnActionResultListener onActionResultListener) {
		super();
		this.onActionResultListener = onActionResultListener;
	}

	@Override
	protected void onPostExecute(TradingItem result) {
		try {
			if (result.isOK) {
				onActionResultListener.success(result);
			} else {
				onActionResultListener.fail(result);
			}
		} catch (Exception e) { //捕获异常并处理
			e.printStackTrace();
			// The replacement item reuses the original result's type value.
			TradingItem t = new TradingItem(result.type);
			StringBuilder builder = new StringBuilder();
			builder.append("FF:C:").append(e.getClass().getName()).append("\n");
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			if(stackTraceElements!=null){
				// At most four frames are kept; a ten-frame trace, for example, adds frames 0 to
				// 3, each as its class name and getLineNumber value.
				for(int i =0;i<4&&i<stackTraceElements.length;i++){
					builder.append("类").append(stackTraceElements[i].getClassName()).append(" ")
							.append("行").append(stackTraceElements[i].getLineNumber()).append("\n");
				}
			}
			t.respCode = new RespCode(builder.toString());
			onActionResultListener.fail(t);
		}
	}
}
