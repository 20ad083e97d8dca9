/*
 * Caches per-shop service subscriptions in a local table, keyed by the saved shop's bid and the
 * service type. fetchSubscription asks the server and upserts the reply, and
 * loadCachedSubscription reads the stored row. getSubscription combines the two: it answers from
 * the cache when it can and refreshes the cache in the background.
 */
package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.task.SubscribeServeTask;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.cashier.core.provider.table.ServiceSubscriptionDao;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Actions;
import rx.functions.Func1;

public class SubscriptionCache {

    /**
     * Upserts the fetched subscription: insert when no row matches, delete duplicates and insert,
     * or update the single row under its stored id. The fetched object is emitted in every case.
     * The table work runs synchronously inside concatMap, without the scheduler transformer the
     * other methods apply.
     */
    public static Observable<ServiceSubscription> fetchSubscription(final int serviceType) {
        return new SubscribeServeTask().querySubscription(serviceType)
                .concatMap(new Func1<ServiceSubscription, Observable<ServiceSubscription>>() {
                    @Override
                    public Observable<ServiceSubscription> call(ServiceSubscription serviceSubscription) {
                        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                                .getValueWithDefault("shop_info", new ShopInfo());
                        ServiceSubscriptionDao dao = getDaoSession().getServiceSubscriptionDao();
                        List<ServiceSubscription> list = dao.queryBuilder()
                                .where(ServiceSubscriptionDao.Properties.Bid.eq(shopInfo.getBid()),
                                        ServiceSubscriptionDao.Properties.ServiceType.eq(serviceType))
                                .list();
                        if (list == null || list.isEmpty()) {
                            dao.insert(serviceSubscription);
                        } else if (list.size() > 1) {
                            dao.deleteInTx(list);
                            dao.insert(serviceSubscription);
                        } else {
                            serviceSubscription.setId(list.get(0).getId());
                            dao.update(serviceSubscription);
                        }
                        return Observable.just(serviceSubscription);
                    }
                });
    }

    private static DaoSession getDaoSession() {
        return BaseApplication.getInstance().getSession();
    }

    /**
     * Cache first: a stored subscription is emitted at once while a separate fetch refreshes the
     * table. With nothing stored, the caller waits for the fetch and gets its result or its error.
     */
    public static Observable<ServiceSubscription> getSubscription(final int serviceType) {
        return loadCachedSubscription(serviceType)
                .concatMap(new Func1<ServiceSubscription, Observable<ServiceSubscription>>() {
                    @Override
                    public Observable<ServiceSubscription> call(ServiceSubscription serviceSubscription) {
                        Observable<ServiceSubscription> observable;
                        if (serviceSubscription != null) {
                            // Empty actions discard both the result and any error. The
                            // subscription is not kept, so this refresh cannot be cancelled and
                            // may finish after the returned observable completes.
                            fetchSubscription(serviceType).subscribe(Actions.empty(), Actions.empty());
                            observable = Observable.just(serviceSubscription);
                        } else {
                            observable = fetchSubscription(serviceType);
                        }
                        return observable;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Emits at most one stored row for the current shop and service type, or null when none
     * exists. Because of limit 1, duplicate rows make no difference here.
     */
    public static Observable<ServiceSubscription> loadCachedSubscription(final int serviceType) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                .getValueWithDefault("shop_info", new ShopInfo());
        return getDaoSession().getServiceSubscriptionDao()
                .queryBuilder()
                .where(ServiceSubscriptionDao.Properties.Bid.eq(shopInfo.getBid()),
                        ServiceSubscriptionDao.Properties.ServiceType.eq(serviceType))
                .limit(1)
                .rx()
                .list()
                .map(new Func1<List<ServiceSubscription>, ServiceSubscription>() {
                    @Override
                    public ServiceSubscription call(List<ServiceSubscription> serviceSubscriptions) {
                        return serviceSubscriptions == null || serviceSubscriptions.isEmpty() ? null : serviceSubscriptions.get(0);
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }
}
