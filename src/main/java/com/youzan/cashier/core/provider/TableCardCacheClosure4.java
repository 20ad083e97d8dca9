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
                .queryBuilder().where(TableCardDBDao.Properties.Code.eq(code),
                        TableCardDBDao.Properties.Bid.eq(shopInfo.getBid()))
                .limit(1)
                .rx()
                .list();
    }
}
