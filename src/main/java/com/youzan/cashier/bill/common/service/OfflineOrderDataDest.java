/*
 * Uploads locally stored PayInfo rows to the order sync service and marks them uploaded, serving
 * as the destination for PayInfo in the sync framework. persist converts each row, uploads the
 * convertible ones and writes the uploaded flag back in one transaction. onSynced then announces
 * the change on RxBus and, after a two-second delay, asks RemoteManager to sync
 * SaleOrderSyncResultItem, the type that OrderSyncDataSource and OrderSyncDataDest report from
 * getType.
 */
package com.youzan.cashier.bill.common.service;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.http.entity.SaleOrderSyncEntity;
import com.youzan.cashier.core.http.entity.SaleOrderSyncResultItem;
import com.youzan.cashier.core.http.entity.converter.PayInfo2SaleOrderSyncEntity;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.sync.IDataDest;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.core.provider.table.PayInfoDao;
import com.youzan.cashier.core.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class OfflineOrderDataDest implements IDataDest<PayInfo> {
    private OrderSyncTask orderSyncTask;
    /**
     * Holds the pending two-second timer so a later onSynced call can cancel it; set back to null
     * once the timer fires.
     */
    private Subscription syncSubscription;
    private PayInfo2SaleOrderSyncEntity orderConverter;
    private PayInfoDao payInfoDao;

    public OfflineOrderDataDest() {
        orderConverter = new PayInfo2SaleOrderSyncEntity();
        orderSyncTask = new OrderSyncTask();
        payInfoDao = BaseApplication.getInstance().getSession().getPayInfoDao();
    }

    @NonNull
    @Override
    public Observable<Boolean> persist(List<PayInfo> items) {
        Observable<Boolean> result;
        List<SaleOrderSyncEntity> syncEntities = null;
        final List<PayInfo> persistedInfos = new ArrayList<>();
        if (items != null) {
            for (PayInfo payInfo : items) {
                SaleOrderSyncEntity entity = orderConverter.convert(payInfo);
                // Rows the converter returns null for are neither uploaded nor marked, so they
                // stay pending.
                if (entity == null) {
                    continue;
                }
                if (syncEntities == null) {
                    syncEntities = new ArrayList<>();
                }
                // persistedInfos and syncEntities grow in step, so only rows actually sent get the
                // uploaded flag.
                persistedInfos.add(payInfo);
                syncEntities.add(entity);
            }
        }
        if (syncEntities == null || syncEntities.isEmpty()) {
            // With nothing to send, the empty Observable completes without emitting, so no flag is
            // written and no true is returned.
            result = Observable.empty();
        } else {
            // The server's reply value is ignored; each emission sets uploaded to 1 on the sent
            // rows and saves them in one updateInTx call before emitting true.
            result = orderSyncTask.uploadOrders(syncEntities).map(new Func1<Object, Boolean>() {
                @Override
                public Boolean call(Object object) {
                    for (PayInfo payInfo : persistedInfos) {
                        payInfo.setUploaded(Integer.valueOf(1));
                    }
                    payInfoDao.updateInTx(persistedInfos);
                    return true;
                }
            });
        }
        return result;
    }

    @Override
    public void onSynced(boolean deleted) {
        if (!deleted) {
            return;
        }
        RxBus.getInstance().post(new Intent(DBConstants.OFFLINE_ORDER_CHANGE));
        // Cancelling the previous timer before starting a new one means several onSynced calls
        // within two seconds lead to a single syncClasses request, two seconds after the last
        // call.
        if (syncSubscription != null) {
            syncSubscription.unsubscribe();
        }
        syncSubscription = Observable
                .timer(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // 请求一次以处理同步
                        RemoteManager.getInstance().syncClasses(SaleOrderSyncResultItem.class);
                        syncSubscription = null;
                    }
                });
    }

    @NonNull
    @Override
    public Class getType() {
        return PayInfo.class;
    }
}
