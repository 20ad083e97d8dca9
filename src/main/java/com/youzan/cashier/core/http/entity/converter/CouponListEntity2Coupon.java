package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.provider.table.Coupon;

public class CouponListEntity2Coupon implements IConverter<CouponListEntity,
        Coupon>, IReverter<CouponListEntity,Coupon> {
}
