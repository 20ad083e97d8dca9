/*
 * Applies finished sync results from the server to local orders. persist keeps only finished items
 * and maps each beforeOrderNo to its sign. It then loads the matching PayInfo rows and accepts a
 * row only when OrderCache.computeOrderHash of its stored SaleOrder equals the server's sign.
 * Accepted order numbers go to OrderCache.syncOrders, and each of its emissions posts
 * OFFLINE_ORDER_CHANGE on RxBus. onSynced does nothing here.
 */
package com.youzan.cashier.bill.common.service;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.core.http.entity.SaleOrderSyncResultItem;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.provider.sync.IDataDest;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.core.provider.table.SaleOrder;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class OrderSyncDataDest implements IDataDest<SaleOrderSyncResultItem> {
    @NonNull
    @Override
    public Observable<Boolean> persist(List<SaleOrderSyncResultItem> items) {
        Observable<Boolean> result;

        // Null or empty input, or input with no finished item, gives an empty Observable that
        // emits nothing.
        if (items == null || items.isEmpty()) {
            result = Observable.empty();
        } else {
            List<String> orderNos = null;
            // With duplicate beforeOrderNo values the later sign wins in this map, while orderNos
            // lists the number twice.
            final Map<String, String> signsByOrderNo = new HashMap<>();

            for (SaleOrderSyncResultItem item : items) {
                if (item.finished) {
                    if (orderNos == null) {
                        orderNos = new ArrayList<>();
                    }
                    orderNos.add(item.beforeOrderNo);
                    signsByOrderNo.put(item.beforeOrderNo, item.sign);
                }
            }

            if (orderNos == null || signsByOrderNo.isEmpty()) {
                result = Observable.empty();
            } else {
                // Offset and limit are both passed as 0, and the finished order numbers are passed
                // as the codes list.
                result = OrderCache.queryPayInfosByCodes(true, 0, 0, orderNos)
                        .map(new Func1<List<PayInfo>, Boolean>() {
                            @Override
                            public Boolean call(List<PayInfo> payInfos) {
                                boolean result = false;
                                if (payInfos != null && !payInfos.isEmpty()) {
                                    List<String> validOrderNos = null;
                                    for (PayInfo payInfo : payInfos) {
                                        SaleOrder order = payInfo.getSaleOrder();
                                        // A missing SaleOrder, or a sign that differs from the
                                        // locally computed hash, is logged under "order_sync" and
                                        // the row is skipped.
                                        if (order == null ||
                                                !TextUtils.equals(signsByOrderNo.get(payInfo.getSourceOrderNo()),
                                                        OrderCache.computeOrderHash(order))) {
                                            LogUtil.logErrorTagged("order_sync", "sign invalid: " + payInfo.getSourceOrderNo());
                                            continue;
                                        }
                                        if (validOrderNos == null) {
                                            validOrderNos = new ArrayList<>();
                                        }
                                        validOrderNos.add(payInfo.getSourceOrderNo());
                                    }

                                    if (validOrderNos != null) {
                                        // syncOrders is subscribed on its own here, so the boolean
                                        // returned below does not wait for it to finish.
                                        OrderCache.syncOrders(validOrderNos).subscribe(new Action1() {
                                            @Override
                                            public void call(Object o) {
                                                RxBus.getInstance().post(new Intent(DBConstants.OFFLINE_ORDER_CHANGE));
                                            }
                                        });
                                    }

                                    // true only when at least one row passed the sign check; no
                                    // rows, or every row rejected, give false.
                                    result = validOrderNos != null;
                                }
                                return result;
                            }
                        });
            }
        }

        return result;
    }

    @Override
    public void onSynced(boolean deleted) {

    }

    @NonNull
    @Override
    public Class getType() {
        return SaleOrderSyncResultItem.class;
    }
}
