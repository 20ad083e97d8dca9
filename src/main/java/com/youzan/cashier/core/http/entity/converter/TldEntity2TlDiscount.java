/*
 * Turns a time-limited discount received from the server into a TimeLimitedDiscount table row.
 * Each field is copied one to one, and a null input returns null.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.entity.TimeLimitedDisEntity;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscount;

public class TldEntity2TlDiscount implements IConverter<TimeLimitedDisEntity, TimeLimitedDiscount> {

    @Override
    public TimeLimitedDiscount convert(TimeLimitedDisEntity originModel) {
        if (originModel == null) {
            return null;
        }
        TimeLimitedDiscount dis = new TimeLimitedDiscount();
        dis.setActivityId(originModel.activityId);
        dis.setDiscountPrice(originModel.discountPrice);
        dis.setDiscountType(originModel.discountType);
        dis.setDiscountValue(originModel.discountValue);
        dis.setEndAt(originModel.endAt);
        dis.setEraseType(originModel.eraseType);
        dis.setProductId(originModel.productId);
        dis.setQuota(originModel.quota);
        // The period object has no column of its own, so it is stored as Gson JSON text. A null
        // period is written as the text "null", which is not an empty column.
        dis.setPeriod(new Gson().toJson(originModel.period));
        dis.setQuotaType(originModel.quotaType);
        dis.setStartAt(originModel.startAt);
        dis.setTag(originModel.tag);
        dis.setBid(originModel.bid);
        return dis;
    }
}
