/*
 * Converts both ways between a prepay record detail from the server and a local PrepayRecord row.
 * Each entity field is stored in a PrepayRecord column of a different name. revert reads the same
 * columns convert writes, so the pairs must stay in step. The coupon list travels as a JSON array,
 * and convert also fills the bid and flow number.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.PrepayRecordDetailEntity;
import com.youzan.cashier.core.provider.table.PrepayRecord;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PrepayRecordDetailEntity2PrepayRecord implements IConverter<PrepayRecordDetailEntity, PrepayRecord>,
        IReverter<PrepayRecordDetailEntity, PrepayRecord> {

    @Override
    public PrepayRecordDetailEntity revert(PrepayRecord prepayRecord) {
        PrepayRecordDetailEntity entity = null;
        if (prepayRecord == null) {
            entity = null;
        } else {
            entity = new PrepayRecordDetailEntity();
            // Pairs used: amount↔status, createdTime↔cardNo, name↔channel, phone↔remark,
            // skuCard↔deviceId, skuCoupons↔outNo, flowNo↔operatorId.
            entity.amount = prepayRecord.getStatus();
            entity.createdTime = prepayRecord.getCardNo();
            entity.name = prepayRecord.getChannel();
            entity.phone = prepayRecord.getRemark();
            entity.skuCard = prepayRecord.getDeviceId();
            // The TypeToken makes Gson build an ArrayList<String> from the JSON text stored in
            // outNo.
            Type type = new TypeToken<ArrayList<String>>(){}.getType();
            entity.skuCoupons = (List) new Gson().fromJson(prepayRecord.getOutNo(), type);
            entity.flowNo = prepayRecord.getOperatorId();
        }
        return entity;
    }

    @Override
    public PrepayRecord convert(PrepayRecordDetailEntity entity) {
        PrepayRecord record = null;
        if (entity == null) {
            record = null;
        } else {
            record = new PrepayRecord();
            record.setStatus(entity.amount);
            record.setCardNo(entity.createdTime);
            record.setChannel(entity.name);
            record.setRemark(entity.phone);
            record.setDeviceId(entity.skuCard);
            // The coupon list is serialised as JSON into outNo so that revert can parse it back.
            record.setOutNo(new Gson().toJson(entity.skuCoupons));
            record.setOperatorId(entity.flowNo);
            // the cache finds a record by bid and flow number
            record.setBid(BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo()).getBid());
            // flowNo fills both operatorId and flowNo; revert reads it back from operatorId.
            record.setFlowNo(entity.flowNo);
        }
        return record;
    }
}
