/*
 * Fetches recharge records in a single request, optionally filtered by one id, and emits them as a
 * CustomerRechargeModel.
 */
package com.youzan.cashier.main.common.service;

import android.text.TextUtils;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CustomerRechargeModel;
import com.youzan.cashier.main.common.service.retrofit.RechargeService;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class RechargeTask {

    public Observable<CustomerRechargeModel> getCustomerRecharges(String customerId) {
        Map<String, Object> map = new HashMap<>();
        // A null or empty id leaves adminId out of the request altogether instead of sending it
        // blank.
        if (!TextUtils.isEmpty(customerId)) {
            map.put("adminId", customerId);
        }
        // Always asks for page 1 with size 100, so records beyond that first page are never
        // requested by this method.
        map.put("page", 1);
        map.put("size", 100);
        return NetSZServiceFactory.createService(RechargeService.class)
                .getCustomerRecharges(JsonUtil.toJson(map))
                .compose(new NetTransformerWithCache<CustomerRechargeModel>());
    }
}
