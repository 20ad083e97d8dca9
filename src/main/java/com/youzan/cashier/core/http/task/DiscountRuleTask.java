package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.DiscountRule;
import com.youzan.cashier.core.http.service.OrderService;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import rx.Observable;

public class DiscountRuleTask {

    public Observable<DiscountRule> getDiscountRules() {
        return NetSZServiceFactory.createService(OrderService.class)
                .getLastCalculateRule()
                .compose(new NetTransformerWithCache<DiscountRule>());
    }
}
