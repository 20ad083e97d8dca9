package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.service.CouponService;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.Collections;

import rx.Observable;

public class CouponTask {

    public Observable<CouponListEntity> queryCouponCard(String qrCode) {
        return NetSZServiceFactory.createService(CouponService.class)
                .getCustomerPromoCard(JsonUtil.toJson(Collections.singletonMap("verifyCode", qrCode)))
                .compose(new NetTransformerWithCache<CouponListEntity>());
    }
}
