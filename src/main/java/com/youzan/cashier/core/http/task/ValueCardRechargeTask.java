/*
 * Wraps the three calls for stored-value card recharge: paying, polling the pay result by recharge
 * order number, and fetching details by snapshot order number. Each method puts its arguments into
 * a small map and serialises it with JsonUtil into a body string. It then sends that body through
 * a newly created ValueCardRechargeService and composes NetTransformer onto the reply.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.http.entity.RechargeStatus;
import com.youzan.cashier.core.http.service.ValueCardRechargeService;
import com.youzan.cashier.core.util.ShopUtil;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ValueCardRechargeTask {
    public Observable<Object> recharge(int rechargeTypeId, String payCode, String rechargeOrderNo, String snapOrderNo) {
        Map<String, Object> params = new HashMap<>();
        // The caller passes a recharge type id, not an account; ShopUtil maps it to the value sent
        // under bankAccountId.
        params.put("bankAccountId", ShopUtil.getBankAccountId(rechargeTypeId));
        params.put("payCode", payCode);
        params.put("rechargeOrderNo", rechargeOrderNo);
        params.put("snapOrderNo", snapOrderNo);
        // A HashMap has no key order, so the field order in the JSON can differ between calls;
        // null arguments are still put in the map and left to JsonUtil to handle.
        String requestBody = JsonUtil.toJson(params);

        return NetSZServiceFactory.createService(ValueCardRechargeService.class)
                .pay(requestBody)
                .compose(new NetTransformer());
    }

    /**
     * Takes the same rechargeOrderNo that was sent to recharge, so a payment can be followed up
     * after the pay call returns.
     */
    public Observable<RechargeStatus> queryRechargeStatus(String rechargeOrderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("rechargeOrderNo", rechargeOrderNo);
        String requestBody = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(ValueCardRechargeService.class)
                .queryPayResult(requestBody)
                .compose(new NetTransformer());
    }

    /**
     * Keyed by snapOrderNo, the other identifier passed to recharge, rather than by
     * rechargeOrderNo.
     */
    public Observable<RechargeDetail> queryRechargeDetail(String snapOrderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("snapOrderNo", snapOrderNo);
        String requestBody = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(ValueCardRechargeService.class)
                .queryRechargeDetail(requestBody)
                .compose(new NetTransformer());
    }

}
