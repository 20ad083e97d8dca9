/*
 * Runs the HuaShi card payment doXiaoFei on a background thread, prints the outcome and leaves
 * success/fail routing to AsyncTaskPos.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

/**
 * POS消费
 */
public class AsyncTaskPosHuaShiConsume extends AsyncTaskPos {
    public AsyncTaskPosHuaShiConsume(OnActionResultListener onActionResultListener) {
        super(onActionResultListener);
    }

    @Override
    protected TradingItem doInBackground(Object[] params) {
        TradingItem result = null;
        CardInfo info = (CardInfo) params[0];
        HuaShi h = (HuaShi) params[1];
        // params[2] is converted with toString, so any type works, but a null throws
        // NullPointerException.
        result = h.doXiaoFei(info, params[2].toString());
        System.out.println("消费:" + result.isOK + " " + result.respCode + " " +
                result.result);
        return result;
    }
}
