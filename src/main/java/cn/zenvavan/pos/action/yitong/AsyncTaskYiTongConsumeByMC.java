/*
 * Runs YiTong.doXiaoFei for a magnetic-stripe card, sending the IPos-encrypted track and PIN
 * together with the amount. Exceptions are not caught here.
 */
package cn.zenvavan.pos.action.yitong;

import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.huashi.AsyncTaskPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;

public class AsyncTaskYiTongConsumeByMC extends AsyncTaskPos {

	public AsyncTaskYiTongConsumeByMC(OnActionResultListener listener) {
		super(listener);
	}
	
	@Override
	protected TradingItem doInBackground(Object[] args) {
		// Arguments: IPos, YiTong, track string, PIN, amount.
		IPos pos = (IPos) args[0];
		YiTong yt = (YiTong) args[1];
		
		CardInfo cardInfo = new CardInfo();
		cardInfo.magneticCardData2=(String) args[2];
		cardInfo.pin = (String) args[3];
		
		// toString accepts any object as the amount, for example a number; a null args[4] throws
		// NullPointerException.
		String tmpAmt = args[4].toString();
		CardInfo encryptCardInfo = pos.encrypt(cardInfo);
		TradingItem result = yt.doXiaoFei(encryptCardInfo, tmpAmt);
		System.out.println("消费:"+result.isOK+" "+result.respCode+" "+result.result);
		
		System.out.println("消费:"+result.isOK+" "+result.respCode+" "+result.result);
		return result;
	}
}
