package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.TableCardDB;
import com.youzan.cashier.core.provider.table.TableCardDBDao;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TableCardCache {
    public static Observable<TableCardDB> saveTableCard(final TableCardDB tableCard) {
        return Observable.just(tableCard)
                .concatMap(new Func1<TableCardDB, Observable<TableCardDB>>() {
                    @Override
                    public Observable<TableCardDB> call(final TableCardDB tableCard) {
                        if (tableCard == null) return Observable.just(null);
                        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                                .getValueWithDefault("shop_info", new ShopInfo());
                        return getDaoSession().getTableCardDBDao()
                                .queryBuilder()
                                .where(TableCardDBDao.Properties.Bid.eq(shopInfo.getBid()),
                                        TableCardDBDao.Properties.Code.eq(tableCard.getCode()))
                                .rx()
                                .list()
                                .concatMap(new Func1<List<TableCardDB>, Observable<TableCardDB>>() {
                                    @Override
                                    public Observable<TableCardDB> call(List<TableCardDB> tableCards) {
                                        Observable<TableCardDB> observable;
                                        if (tableCards == null || tableCards.isEmpty()) {
                                            observable = getDaoSession().getTableCardDBDao()
                                                    .rx()
                                                    .insert(tableCard);
                                        } else if (tableCards.size() > 1) {
                                            getDaoSession().getTableCardDBDao().deleteInTx(tableCards);
                                            observable = getDaoSession().getTableCardDBDao().rx().insert(tableCard);
                                        } else {
                                            tableCard.setId(tableCards.get(0).getId());
                                            observable = getDaoSession().getTableCardDBDao().rx().update(tableCard);
                                        }
                                        return observable;
                                    }
                                });
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    static DaoSession getDaoSession() {
        return BaseApplication.getInstance().getSession();
    }

}
