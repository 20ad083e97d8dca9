/*
 * Holds an RxJava map function that copies an Iterable of Coupon into a new ArrayList in iteration
 * order, giving callers an indexable List separate from the source.
 */
package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.provider.table.Coupon;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class CouponCache {

    static final class ToCouponListFunc implements Func1<Iterable<Coupon>, List<Coupon>> {

        ToCouponListFunc() {
        }

        @Override
        public List<Coupon> call(Iterable<Coupon> coupons) {
            List<Coupon> list = new ArrayList();

            for (Coupon coupon : coupons) {
                list.add(coupon);
            }

            return list;
        }
    }
}
