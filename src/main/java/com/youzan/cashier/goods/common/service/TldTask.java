/*
 * Exposes the time-limited discount goods request as an observable list. The request is sent
 * through TimeLimitedDiscountService with NetTransformer removing the NetResponse wrapper.
 */
package com.youzan.cashier.goods.common.service;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.TimeLimitedDisEntity;
import com.youzan.cashier.goods.common.service.retrofit.TimeLimitedDiscountService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.List;

import rx.Observable;

/**
 * desc:限时折扣任务
 */

public class TldTask {
    public Observable<List<TimeLimitedDisEntity>> loadTimeLimitedDiscounts() {
        // An empty string is passed as the json query argument, so no filter is built here.
        return NetSZServiceFactory.createService(TimeLimitedDiscountService.class).fetchTimeLimitedDiscounts("").compose(new NetTransformer<>());
    }
}
