/*
 * Fetches shop verification quota data from ShopVerifyLimitAmountService through the cached
 * transformer. Empty replies are filtered out before subscribers see them: queryVerifyLimits drops
 * null or empty lists, and queryCurAndAllVerifyLimits drops null results. A subscriber may
 * therefore see the stream complete without receiving any item.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.GetCurAndAllShopVerifyEntity;
import com.youzan.cashier.core.http.entity.GetCurShopVerifyLimit;
import com.youzan.cashier.core.http.entity.ShopVerifyLimitEntity;
import com.youzan.cashier.core.http.service.ShopVerifyLimitAmountService;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ShopVerifyLimitAmountTask {

    public Observable<List<ShopVerifyLimitEntity>> queryVerifyLimits() {
        return NetSZServiceFactory.createService(ShopVerifyLimitAmountService.class)
                .getAllQuotas()
                .compose(new NetTransformerWithCache<List<ShopVerifyLimitEntity>>())
                .filter(new Func1<List<ShopVerifyLimitEntity>, Boolean>() {
                    @Override
                    public Boolean call(List<ShopVerifyLimitEntity> shopVerifyLimitEntities) {
                        // An empty list is dropped just like null, so subscribers never receive a
                        // list of size 0.
                        return shopVerifyLimitEntities != null && shopVerifyLimitEntities.size() > 0;
                    }
                });
    }

    public Observable<GetCurAndAllShopVerifyEntity> queryCurAndAllVerifyLimits() {
        return NetSZServiceFactory.createService(ShopVerifyLimitAmountService.class)
                .getCurAndAllQuota()
                .compose(new NetTransformerWithCache<GetCurAndAllShopVerifyEntity>())
                .filter(new Func1<GetCurAndAllShopVerifyEntity, Boolean>() {
                    @Override
                    public Boolean call(GetCurAndAllShopVerifyEntity item) {
                        // A null result is dropped, so downstream code gets only non-null
                        // entities.
                        return item != null;
                    }
                });
    }

    /**
     * A filter predicate of the same shape as the ones above; it accepts any non-null
     * GetCurShopVerifyLimit and rejects null.
     */
    static final class HasCurShopVerifyLimitFunc
            implements
            Func1<GetCurShopVerifyLimit, Boolean> {
        @Override
        public Boolean call(GetCurShopVerifyLimit limit) {
            return limit != null;
        }
    }
}
