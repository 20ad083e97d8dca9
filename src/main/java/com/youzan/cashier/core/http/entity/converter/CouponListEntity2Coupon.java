/*
 * Converts coupon entries between the server form and the Coupon table row in both directions.
 * Each direction returns null for null input, and revert replaces missing numeric columns with
 * zeros.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.reflect.TypeToken;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.provider.table.Coupon;

import java.util.ArrayList;

public class CouponListEntity2Coupon implements IConverter<CouponListEntity,
        Coupon>, IReverter<CouponListEntity,Coupon> {

    @Override
    public Coupon convert(CouponListEntity entity) {
        if (entity == null) {
            return null;
        }
        Coupon coupon = new Coupon();
        // The int id widens to the row's long id.
        coupon.setCouponId((long) entity.id);
        coupon.setAlias(entity.alias);
        coupon.setName(entity.name);
        coupon.setValue(entity.value);
        coupon.setStartAt(entity.startAt);
        coupon.setEndAt(entity.endAt);
        coupon.setStatus(entity.status);
        return coupon;
    }

    @Override
    public CouponListEntity revert(Coupon coupon) {
        if (coupon == null) {
            return null;
        }
        // Any null numeric column becomes 0 in the entity, so a row with no end time reverts with
        // endAt 0.
        CouponListEntity entity = new CouponListEntity();
        // intValue keeps the low 32 bits, so ids that convert widened from int come back
        // unchanged.
        entity.id = coupon.getCouponId() == null ? 0 : coupon.getCouponId().intValue();
        entity.alias = coupon.getAlias();
        entity.name = coupon.getName();
        entity.value = coupon.getValue() == null ? 0 : coupon.getValue();
        entity.startAt = coupon.getStartAt() == null ? 0 : coupon.getStartAt();
        entity.endAt = coupon.getEndAt() == null ? 0 : coupon.getEndAt();
        entity.status = coupon.getStatus() == null ? 0 : coupon.getStatus();
        return entity;
    }

    static class StringListType extends TypeToken<ArrayList<String>> {
    }
}
