/*
 * Maps a withdrawal record between the network WithdrawRecord and the table class of the same
 * name, which is why the table type is written fully qualified. convert copies every field and
 * stores the bank info as Gson JSON. revert reads the fields back, turns null boxed numbers into 0
 * and parses the bank info into WithdrawRecordBankInfo. Null in gives null out in both directions.
 */
package com.youzan.cashier.core.http.entity.converter;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.entity.WithdrawRecord;

public class WithdrawRecordModel2DB
        implements IConverter<WithdrawRecord, com.youzan.cashier.core.provider.table.WithdrawRecord>,
        IReverter<WithdrawRecord, com.youzan.cashier.core.provider.table.WithdrawRecord> {

    @Override
    public com.youzan.cashier.core.provider.table.WithdrawRecord convert(WithdrawRecord record) {
        if (record == null) {
            return null;
        }
        com.youzan.cashier.core.provider.table.WithdrawRecord db = new com.youzan.cashier.core.provider.table.WithdrawRecord();
        db.setSerialNumber(record.serialNumber);
        db.setApplyTime(record.applyTime);
        db.setState(record.state);
        db.setAdminId(record.adminId);
        db.setProposer(record.proposer);
        db.setMobilePhone(record.mobilePhone);
        db.setApplyMoneyByCent(record.applyMoneyByCent);
        db.setReceiveMoneyByCent(record.receiveMoneyByCent);
        db.setFeeByCent(record.feeByCent);
        db.setRate(record.rate);
        db.setFailedInfo(record.failedInfo);
        db.setRegion(record.region);
        // The bank info is kept as one JSON text column, and revert decodes it with the same
        // default Gson settings.
        db.setBankInfo(new Gson().toJson(record.bankInfo));
        return db;
    }

    @Override
    public WithdrawRecord revert(com.youzan.cashier.core.provider.table.WithdrawRecord db) {
        if (db == null) {
            return null;
        }
        WithdrawRecord record = new WithdrawRecord();
        record.serialNumber = db.getSerialNumber();
        // The table columns are boxed and may be null, while the network fields are primitives.
        // Each missing number is therefore read as 0 instead of failing on unboxing.
        record.applyTime = db.getApplyTime() == null ? 0 : db.getApplyTime();
        record.state = db.getState() == null ? 0 : db.getState();
        record.adminId = db.getAdminId();
        record.proposer = db.getProposer();
        record.mobilePhone = db.getMobilePhone();
        record.applyMoneyByCent = db.getApplyMoneyByCent() == null ? 0 : db.getApplyMoneyByCent();
        record.receiveMoneyByCent = db.getReceiveMoneyByCent() == null ? 0 : db.getReceiveMoneyByCent();
        record.feeByCent = db.getFeeByCent() == null ? 0 : db.getFeeByCent();
        record.rate = db.getRate() == null ? 0 : db.getRate();
        record.failedInfo = db.getFailedInfo();
        record.region = db.getRegion();
        // Gson returns null for a null string, so a row without bank info reverts with bankInfo
        // null.
        record.bankInfo = new Gson().fromJson(db.getBankInfo(), WithdrawRecord.WithdrawRecordBankInfo.class);
        return record;
    }
}
