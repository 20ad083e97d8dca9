package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.provider.table.TableCardDB;
import com.youzan.cashier.core.provider.table.TableCardDBDao;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class TableCardCacheClosure4 implements Func1<String, Observable<List<TableCardDB>>> {
    @Override
    public Observable<List<TableCardDB>> call(String code) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                .getValueWithDefault("shop_info", new ShopInfo());
        return TableCardCache.getDaoSession().getTableCardDBDao()
                .queryBuilder().where(TableCardDBDao.Properties.code.a(code),
                        TableCardDBDao.Properties.bid.a(shopInfo.getBid()))
                .a(1)
                .d()
                .list();
    }
}
