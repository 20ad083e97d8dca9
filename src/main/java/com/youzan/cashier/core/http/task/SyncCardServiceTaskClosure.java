package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.entity.SyncCardInfo;

import rx.Observable;
import rx.functions.Func1;

class SyncCardServiceTaskClosure implements Func1<String, Observable<Boolean>> {
    SyncCardInfo syncCardInfo;
    SyncCardServiceTask task;

    SyncCardServiceTaskClosure(SyncCardInfo syncCardInfo, SyncCardServiceTask task) {
        this.syncCardInfo = syncCardInfo;
        this.task = task;
    }

    @Override
    public Observable<Boolean> call(String protocolUrl) {
        syncCardInfo.protocolUrl = protocolUrl;
        return task.syncCard(syncCardInfo);
    }
}
