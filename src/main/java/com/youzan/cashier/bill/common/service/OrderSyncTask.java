/*
 * Sends JSON bodies to the order sync service: uploadOrders wraps the orders under "saleOrders"
 * and querySyncResults wraps order numbers under "beforeOrderNos", both going through
 * NetTransformer without the caching variant.
 */
package com.youzan.cashier.bill.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.bill.common.service.retrofit.OrderSyncService;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.SaleOrderSyncEntity;
import com.youzan.cashier.core.http.entity.SaleOrderSyncResultItem;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class OrderSyncTask {
    /**
     * The reply is typed as Object; OfflineOrderDataDest ignores its value and reacts only to the
     * emission.
     */
    public Observable<Object> uploadOrders(List<SaleOrderSyncEntity> orders) {
        Map<String, Object> queryBody = new HashMap<>();
        queryBody.put("saleOrders", orders);

        String body = JsonUtil.toJson(queryBody);
        return NetSZServiceFactory.createService(OrderSyncService.class)
            .uploadSaleOrders(body).compose(new NetTransformer<>());
    }

    public Observable<List<SaleOrderSyncResultItem>> querySyncResults(List<String> orderNos) {
        Map<String, Object> queryBody = new HashMap<>();
        queryBody.put("beforeOrderNos", orderNos);

        String body = JsonUtil.toJson(queryBody);
        return NetSZServiceFactory.createService(OrderSyncService.class)
            .fetchSaleOrderSync(body).compose(new NetTransformer<>());
    }
}
