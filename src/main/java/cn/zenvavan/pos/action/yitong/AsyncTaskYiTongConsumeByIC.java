/*
 * Runs YiTong.doXiaoFei with IC card data and an amount string. The PIN and IC data are encrypted
 * by the IPos, and the encrypted CardInfo is sent with the amount. Exceptions become an error
 * TradingItem whose respCode names the exception class and up to four stack frames.
 */
package cn.zenvavan.pos.action.yitong;

import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.huashi.AsyncTaskPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;

public class AsyncTaskYiTongConsumeByIC extends AsyncTaskPos {

	public AsyncTaskYiTongConsumeByIC(OnActionResultListener listener) {
		super(listener);
	}

	@Override
	protected TradingItem doInBackground(Object... args) {
		TradingItem result = null;
		try {
			// Arguments: IPos, YiTong, IC card data, PIN, and the amount as a String; a non-String
			// amount throws ClassCastException, which the catch below turns into the error item.
			IPos pos = (IPos) args[0];
			YiTong yt = (YiTong) args[1];
			
			CardInfo cardInfo = new CardInfo();
			cardInfo.pin = (String) args[3];
			cardInfo.setIcCardData((String) args[2]);
			
			String tmpAmt = (String) args[4];
			CardInfo encryptCardInfo = pos.encrypt(cardInfo);
			result = yt.doXiaoFei(encryptCardInfo, tmpAmt);
			System.out.println("消费:"+result.isOK+" "+result.respCode+" "+result.result);
		} catch (Exception e) {
			// Same error item layout as the other IC tasks.
			result = new TradingItem(7);
			StringBuilder sb = new StringBuilder();
			sb.append("FF:C:").append(e.getClass().getName()).append("\n");
			StackTraceElement[] stack = e.getStackTrace();
			if (stack != null && stack.length > 0) {
				for (int i = 0; i < 4 && i < stack.length; i++) {
					sb.append("类" + stack[i].getClassName())
							.append(" 行" + stack[i].getLineNumber()).append("\n");
				}
			}
			result.respCode = new RespCode(sb.toString());
		}
		return result;
	}
}
