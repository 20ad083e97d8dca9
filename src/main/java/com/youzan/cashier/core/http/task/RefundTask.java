/*
 * Sends one return-and-refund request for a source order to ReturnOrderService, with the amount,
 * refund type and return type as given, and returns the ReturnCashEntity reply as an Observable.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.service.ReturnOrderService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class RefundTask {
    public Observable<ReturnCashEntity> refundOrder(
            long amount, int refundType, int returnType, String sourceOrderNo) {
        Map<String, Object> params = new HashMap<String, Object>();
        // amount is a long sent unchanged under refundAmount. No range or sign check is made here,
        // and the type codes are passed through as they are.
        params.put("refundAmount", amount);
        params.put("refundType", refundType);
        params.put("returnType", returnType);
        params.put("sourceOrderNo", sourceOrderNo);
        String dataStr = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(ReturnOrderService.class)
                .returnAndRefund(dataStr)
                .compose(new NetTransformer<ReturnCashEntity>());
    }
}
