/*
 * Sends a scanned code with a platform order number to HuaShi.doXiaoFeiByCode on a background
 * thread. params order: scanned code, order number, HuaShi; AsyncTaskPos routes the result.
 */
package cn.zenvavan.pos.action.huashi;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;

/**
 * 支付宝/微信（扫码支付）
 */
public class AsyncTaskPosHuaShiPayByZhiFuBaoOrWeiXin extends AsyncTaskPos {
    public AsyncTaskPosHuaShiPayByZhiFuBaoOrWeiXin(OnActionResultListener onActionResultListener) {
        super(onActionResultListener);
    }

    @Override
    protected TradingItem doInBackground(Object[] params) {
        String scanCode = (String) params[0];
        String platformOrderNo = (String) params[1];
        HuaShi h = (HuaShi) params[2];
        TradingItem result = h.doXiaoFeiByCode(scanCode, platformOrderNo);
        return result;
    }
}
