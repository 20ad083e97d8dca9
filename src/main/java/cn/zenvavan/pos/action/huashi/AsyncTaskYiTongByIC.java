/*
 * Builds a CardInfo from IC card data and a PIN, encrypts it through IPos, and sends it with an
 * outside order number to YiTong.doXiaoFei on a background thread. Exceptions are turned into a
 * TradingItem whose RespCode reports the exception class and up to four stack frames, so a result
 * always reaches AsyncTaskPos.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;

public class AsyncTaskYiTongByIC extends AsyncTaskPos {

	public AsyncTaskYiTongByIC(OnActionResultListener onActionResultListener) {
		super(onActionResultListener);
	}

	@Override
	protected TradingItem doInBackground(Object[] params) {
		TradingItem result = null;
		try {
			// params order: IPos, YiTong, IC card data string, PIN string, outside order number
			// string.
			IPos pos = (IPos) params[0];
			YiTong y = (YiTong) params[1];
			CardInfo info = new CardInfo();
			info.pin = (String) params[3];
			info.setIcCardData((String) params[2]);
			String outOrderNo=(String) params[4];
			// The payment receives the value returned by encrypt, not the plain CardInfo.
			result = y.doXiaoFei(pos.encrypt(info), outOrderNo);
			System.out.println("消费:" + result.isOK + " " + result.respCode + " " +
					result.result);
		} catch (Exception e) {
			// Catches any failure from the casts, encrypt or the payment call, using the same
			// report format as AsyncTaskPos.
			result = new TradingItem(7);
			StringBuilder builder = new StringBuilder();
			builder.append("FF:C:").append(e.getClass().getName()).append("\n");
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			if (stackTraceElements != null) {
				for (int i = 0; i < 4 && i < stackTraceElements.length; i++) {
					builder.append("类").append(stackTraceElements[i].getClassName()).append(" ")
							.append("行").append(stackTraceElements[i].getLineNumber()).append("\n");
				}
			}
			result.respCode = new RespCode(builder.toString());
		}
		return result;
	}
}
