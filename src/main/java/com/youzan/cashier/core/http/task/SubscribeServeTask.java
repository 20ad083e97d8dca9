/*
 * Queries the subscription status of advanced services and can turn the reply into a local
 * ServiceSubscription record. querySubscribeStatus is the single request path, and the other two
 * methods build on it. querySubscription adds a map step that joins the reply with the shop stored
 * in shared preferences.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.core.http.service.SubscribeServeService;
import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import rx.Observable;
import rx.functions.Func1;

public class SubscribeServeTask {

    public Observable<SubscribeStatus> queryDefaultSubscribeStatus() {
        return querySubscribeStatus(3);
    }

    public Observable<SubscribeStatus> querySubscribeStatus(int serviceCode) {
        // The code is sent as a one-element array string, so serviceCode 3 becomes "[3]";
        // NetTransformer is composed onto every reply.
        return NetSZServiceFactory.createService(SubscribeServeService.class)
                .getAdvancedServicesStatus("[" + serviceCode + "]")
                .compose(new NetTransformer());
    }
    public Observable<ServiceSubscription> querySubscription(final int type) {
        return querySubscribeStatus(type).map(new Func1<SubscribeStatus, ServiceSubscription>() {
            @Override
            public ServiceSubscription call(SubscribeStatus subscribeStatus) {
                // Shop info is read again on each emission and falls back to an empty ShopInfo
                // when none is stored; a null subscribeStatus would throw NullPointerException on
                // the next line.
                ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
                ServiceSubscription subscription = new ServiceSubscription();
                subscription.setType(subscribeStatus.isValid);
                subscription.setServiceType(type);
                subscription.setBid(StringUtil.toLong(shopInfo.getBid()));
                return subscription;
            }
        });
    }
}
