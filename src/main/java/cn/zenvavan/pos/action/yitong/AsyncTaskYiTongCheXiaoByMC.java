/*
 * Runs YiTong.doXiaoFeiCheXiao for a magnetic-stripe card, encrypting the track and PIN with the
 * IPos first. There is no try/catch, so an exception from the casts, encrypt or the call leaves
 * doInBackground instead of becoming an error TradingItem as in the IC variant.
 */
package cn.zenvavan.pos.action.yitong;

import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pos.action.huashi.AsyncTaskPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;

public class AsyncTaskYiTongCheXiaoByMC extends AsyncTaskPos {

	public AsyncTaskYiTongCheXiaoByMC(OnActionResultListener listener) {
		super(listener);
	}
	
	@Override
	protected TradingItem doInBackground(Object... args) {
		System.out.println("====开始消费撤销==========================");
		
		// Arguments: track string, PIN, IPos, YiTong, and a byte array passed as the second
		// argument of doXiaoFeiCheXiao.
		String inputTrack = (String) args[0];
		String pin = (String) args[1];
		IPos mpos = (IPos) args[2];
		YiTong yt = (YiTong)  args[3];
		byte[] trackData = (byte[])  args[4];
		
		CardInfo cardInfo = new CardInfo();
		cardInfo.pin = pin;
		cardInfo.magneticCardData2=inputTrack;
		CardInfo encryptCardInfo = mpos.encrypt(cardInfo);
		TradingItem result = yt.doXiaoFeiCheXiao(encryptCardInfo,trackData);
		System.out.println("消费撤销:"+result.isOK+" "+result.respCode+" "+result.result);
		return result;
	}
}
