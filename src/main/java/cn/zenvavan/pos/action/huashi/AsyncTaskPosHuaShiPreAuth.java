/*
 * Runs HuaShi.doPreAuth for a card and platform order number on a background thread and returns
 * the TradingItem for AsyncTaskPos to route.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

/**
 * POS刷卡交易（预授权）
 */
public class AsyncTaskPosHuaShiPreAuth extends AsyncTaskPos {

	public AsyncTaskPosHuaShiPreAuth(OnActionResultListener onActionResultListener) {
		super(onActionResultListener);
	}

	@Override
    protected TradingItem doInBackground(Object[] params) {
        // params order: CardInfo, order number string, HuaShi.
        CardInfo c = (CardInfo) params[0];
		String platformOrderNo = (String) params[1];
        HuaShi h = (HuaShi) params[2];
        TradingItem result = h.doPreAuth(c,platformOrderNo);
        return result;
    }
}
