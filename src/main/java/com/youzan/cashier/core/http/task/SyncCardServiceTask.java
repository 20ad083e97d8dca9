package com.youzan.cashier.core.http.task;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.SyncCardInfo;
import com.youzan.cashier.core.http.service.SyncCardService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import rx.Observable;

public class SyncCardServiceTask {

    final Observable<Boolean> syncCard(SyncCardInfo syncCardInfo) {
        return NetSZServiceFactory.createService(SyncCardService.class)
                .submitSubMerchantInfo(new Gson().toJson(syncCardInfo))
                .compose(new NetTransformer());
    }
}
