/*
 * Runs YiTong.doChaXunYuE for a magnetic-stripe card. The track string and PIN go into a CardInfo,
 * the IPos encrypts it, and the encrypted copy is sent. Failures become a TradingItem whose
 * respCode lists the exception class and up to four stack frames.
 */
package cn.zenvavan.pos.action.yitong;

import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.RespCode;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.huashi.AsyncTaskPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;

public class AsyncTaskYiTongBalanceByMC extends AsyncTaskPos {

	public AsyncTaskYiTongBalanceByMC(OnActionResultListener listener) {
		super(listener);
	}
	
	@Override
	protected TradingItem doInBackground(Object... args) {
		System.out.println("====开始查余==========================");
		
		TradingItem result = null;
		try {
			// Argument order differs from the IC balance task: YiTong, track string, PIN, then
			// IPos.
			YiTong yt = (YiTong) args[0];
			String inputTrack = (String) args[1];
			String pin = (String) args[2];
			IPos mpos = (IPos) args[3];
			System.out.println("====开始查余==========================");
			CardInfo cardInfo = new CardInfo();
			cardInfo.pin = pin;
			cardInfo.magneticCardData2=inputTrack;
			CardInfo encryptCardInfo = mpos.encrypt(cardInfo);
			result = yt.doChaXunYuE(encryptCardInfo);
			System.out.println("查询余额:"+result.isOK+" "+result.respCode+" "+result.result);
		} catch (Exception e) {
			// Builds the same error item as the IC balance task, with one line per frame for at
			// most four frames.
			result = new TradingItem(7);
			StringBuilder sb = new StringBuilder();
			sb.append("FF:C:").append(e.getClass().getName()).append("\n");
			StackTraceElement[] stack = e.getStackTrace();
			if(stack!=null && stack.length>0){
				for(int i=0; i<4 && i<stack.length; i++){
					sb.append("类"+stack[i].getClassName()).append(" 行"+stack[i].getLineNumber()).append("\n");
				}
			}
			result.respCode = new RespCode(sb.toString()); 
		}
		return result;
	}
}
