package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.entity.SyncCardInfo;
import com.youzan.cashier.core.qiniu.QiNiu;

import rx.Observable;
import rx.functions.Func1;

class SyncCardServiceTaskClosure2 implements Func1<String, Observable<String>> {
    SyncCardInfo syncCardInfo;

    SyncCardServiceTaskClosure2(SyncCardInfo syncCardInfo) {
        this.syncCardInfo = syncCardInfo;
    }

    @Override
    public Observable<String> call(String url) {
        return new QiNiu(syncCardInfo.protocolUrl).uploadWithToken(true);
    }
}
