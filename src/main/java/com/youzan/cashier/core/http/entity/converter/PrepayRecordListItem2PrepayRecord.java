/*
 * Converts both ways between a prepay record list item and a PrepayRecord row. It uses the same
 * column pairs as the detail converter, limited to amount, created time, name and flow number.
 * convert also stamps the shop's bid.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.PrepayRecordEntity;
import com.youzan.cashier.core.provider.table.PrepayRecord;

public class PrepayRecordListItem2PrepayRecord implements IConverter<PrepayRecordEntity.RecordEntity, PrepayRecord>,
        IReverter<PrepayRecordEntity.RecordEntity, PrepayRecord> {

    @Override
    public PrepayRecordEntity.RecordEntity revert(PrepayRecord prepayRecord) {
        PrepayRecordEntity.RecordEntity entity = null;
        if (prepayRecord == null) {
            entity = null;
        } else {
            entity = new PrepayRecordEntity.RecordEntity();
            // These columns match PrepayRecordDetailEntity2PrepayRecord, so rows written by either
            // converter read back the same way here.
            entity.amount = prepayRecord.getStatus();
            entity.createdTime = prepayRecord.getCardNo();
            entity.name = prepayRecord.getChannel();
            entity.flowNo = prepayRecord.getOperatorId();
        }
        return entity;
    }

    @Override
    public PrepayRecord convert(PrepayRecordEntity.RecordEntity entity) {
        PrepayRecord record = null;
        if (entity == null) {
            record = null;
        } else {
            record = new PrepayRecord();
            // The stored shop info's bid goes into prepayNo first and is then copied to bid, so
            // both columns hold the same value.
            record.setPrepayNo(BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo()).getBid());
            record.setStatus(entity.amount);
            record.setCardNo(entity.createdTime);
            record.setChannel(entity.name);
            record.setOperatorId(entity.flowNo);
            // the cache finds a record by bid and flow number
            record.setBid(record.getPrepayNo());
            record.setFlowNo(entity.flowNo);
        }
        return record;
    }
}
