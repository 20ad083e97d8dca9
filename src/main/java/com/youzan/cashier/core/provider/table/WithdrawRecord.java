/*
 * Plain mutable record with fourteen boxed public fields, one per WITHDRAW_RECORD column, that
 * WithdrawRecordDao copies to and from the database. The DAO's readEntity builds a record through
 * the full constructor in column order, or fills an existing one through the setters. Its
 * bindValues reads the record back through the getters. Every field is a boxed type, so null
 * stands for an unset value and is stored as SQL NULL.
 */
package com.youzan.cashier.core.provider.table;

/**
 * Fields are public and also have accessors, so code may bypass the setters; the DAO itself only
 * uses the accessors and the constructors.
 */
public class WithdrawRecord {
    /**
     * Null until the record is inserted; WithdrawRecordDao.updateKeyAfterInsert then sets it to
     * the generated row id.
     */
    public Long id;
    /**
     * Backed by a unique index, so two stored records cannot share the same non-null value.
     */
    public String serialNumber;
    public String adminId;
    public Integer state;
    public String bankInfo;
    /**
     * The three money fields are kept as Integer and are stored and read back unchanged, with no
     * unit conversion in this class or its DAO.
     */
    public Integer applyMoneyByCent;
    public Integer receiveMoneyByCent;
    public Integer feeByCent;
    public Integer rate;
    /**
     * Long rather than Integer, matching the DAO's bindLong and getLong for column 9.
     */
    public Long applyTime;
    public String proposer;
    public String mobilePhone;
    public String failedInfo;
    public String region;

    /**
     * Leaves every field null; the in-place readEntity of the DAO then fills each field through
     * its setter.
     */
    public WithdrawRecord() {
    }

    /**
     * Parameter order is the column order 0 to 13; readEntity passes cursor values positionally,
     * so reordering parameters would silently swap same-typed fields.
     */
    public WithdrawRecord(Long id, String serialNumber, String adminId, Integer state, String bankInfo, Integer applyMoneyByCent, Integer receiveMoneyByCent, Integer feeByCent, Integer rate, Long applyTime, String proposer, String mobilePhone, String failedInfo, String region) {
        this.id = id;
        this.serialNumber = serialNumber;
        this.adminId = adminId;
        this.state = state;
        this.bankInfo = bankInfo;
        this.applyMoneyByCent = applyMoneyByCent;
        this.receiveMoneyByCent = receiveMoneyByCent;
        this.feeByCent = feeByCent;
        this.rate = rate;
        this.applyTime = applyTime;
        this.proposer = proposer;
        this.mobilePhone = mobilePhone;
        this.failedInfo = failedInfo;
        this.region = region;
    }

    /**
     * Returns null for a record that has not yet been inserted.
     */
    public Long getId() {
        return id;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setApplyMoneyByCent(Integer applyMoneyByCent) {
        this.applyMoneyByCent = applyMoneyByCent;
    }

    public void setApplyTime(Long applyTime) {
        this.applyTime = applyTime;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getAdminId() {
        return adminId;
    }

    public void setReceiveMoneyByCent(Integer receiveMoneyByCent) {
        this.receiveMoneyByCent = receiveMoneyByCent;
    }

    public void setBankInfo(String bankInfo) {
        this.bankInfo = bankInfo;
    }

    public Integer getState() {
        return this.state;
    }

    public void setFeeByCent(Integer feeByCent) {
        this.feeByCent = feeByCent;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public String getBankInfo() {
        return this.bankInfo;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public Integer getApplyMoneyByCent() {
        return this.applyMoneyByCent;
    }

    public void setFailedInfo(String failedInfo) {
        this.failedInfo = failedInfo;
    }

    public Integer getReceiveMoneyByCent() {
        return this.receiveMoneyByCent;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public Integer getFeeByCent() {
        return this.feeByCent;
    }

    public Integer getRate() {
        return this.rate;
    }

    public Long getApplyTime() {
        return this.applyTime;
    }

    public String getProposer() {
        return this.proposer;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public String getFailedInfo() {
        return this.failedInfo;
    }

    public String getRegion() {
        return this.region;
    }
}
