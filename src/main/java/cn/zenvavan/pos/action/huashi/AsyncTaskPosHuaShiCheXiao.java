/*
 * Runs HuaShi.doXiaoFeiCheXiao for a card on a background thread, prints the outcome and leaves
 * success/fail routing to AsyncTaskPos.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

/**
 * POS消费撤销
 */
public class AsyncTaskPosHuaShiCheXiao extends AsyncTaskPos {

	public AsyncTaskPosHuaShiCheXiao(OnActionResultListener onActionResultListener) {
		super(onActionResultListener);
	}

	@Override
	protected TradingItem doInBackground(Object[] params) {
		System.out.println("====开始消费撤销==========================");
		// params order: CardInfo, HuaShi, then a byte array passed through as posReserve.
		CardInfo c = (CardInfo) params[0];
		HuaShi h = (HuaShi) params[1];
		byte[] posReserve = (byte[]) params[2];
		TradingItem result = h.doXiaoFeiCheXiao(c,posReserve);
		System.out.println("消费撤销:"+result.isOK+" "+result.respCode+" "+result.result);
		return result;
	}
}
