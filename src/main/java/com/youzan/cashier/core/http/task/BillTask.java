package com.youzan.cashier.core.http.task;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.service.ReturnOrderService;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class BillTask {

    public Observable<ReturnCashEntity> queryReturnCash(int type, String orderNo) {
        Map<String, Object> queryBody = new HashMap<>();
        queryBody.put("type", type);
        queryBody.put("sourceOrderNo", orderNo);
        List<Object> info = new ArrayList<>();
        info.add(queryBody);
        return NetSZServiceFactory.createService(ReturnOrderService.class)
                .getReturnRefundDetail(new Gson().toJson(info))
                .compose(new NetTransformerWithCache<ReturnCashEntity>());
    }
}
