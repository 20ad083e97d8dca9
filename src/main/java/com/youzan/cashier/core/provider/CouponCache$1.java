package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.provider.table.Coupon;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

final class CouponCache$1 implements Func1<Iterable<Coupon>, List<Coupon>> {

    CouponCache$1() {
    }

    @Override
    public List<Coupon> call(Iterable<Coupon> coupons) {
        List<Coupon> list = new ArrayList();

        for (Coupon d : coupons) {
            list.add(d);
        }

        return list;
    }
}
