/*
 * Maps one row of the RETURN_ORDER table to a greenDAO entity. ReturnOrderDao fills it through the
 * all-field constructor or the setters when reading a cursor, reads it back through the getters
 * when binding an insert or update, and calls attachDao when it attaches the entity. The transient
 * session and dao fields are set only by attachDao. getBankAccountList needs that session to load,
 * on first access, the Account rows matching this order's bankAccountId and bid, and caches the
 * result. getBankAccount returns the first row of that list.
 */
package com.youzan.cashier.core.provider.table;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ReturnOrder {

    /**
     * Primary key ("_id" column); null until ReturnOrderDao.updateKeyAfterInsert stores the
     * generated row id, and hasKey reports false while it is null.
     */
    private Long rowId;
    private Long bid;
    private Long shopId;
    private Long operatorId;
    private String orderNo;
    private Integer type;
    private Integer returnType;
    private Integer refundType;
    private String reason;
    private String remark;
    private String memberCardNo;
    /**
     * Stored in column IMPAIRMEN_AMOUNT, bound at statement position 12 and read from cursor
     * column offset + 11.
     */
    private Long impairmentAmount;
    private Integer returnPoints;
    private Long refundAmount;
    /**
     * Together with bid, forms the lookup key for getBankAccountList; changing either after the
     * first lookup does not refresh the cached list.
     */
    private Long bankAccountId;
    private String sourceOrderNo;
    private Integer productTypeNum;
    private Integer refundStatus;
    private Integer productStatus;
    private Long createTime;
    private Long refundTime;
    private Long storageTime;
    private Long updateTime;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ReturnOrderDao dao;

    /**
     * Cache for the to-many relation; null means not yet loaded, and no shown code resets it once
     * set.
     */
    private List<Account> bankAccounts;

    public ReturnOrder() {
    }

    /**
     * Argument order matches the column order used by ReturnOrderDao.readEntity, so the two must
     * change together.
     */
    public ReturnOrder(Long rowId, Long bid, Long shopId, Long operatorId, String orderNo, Integer type, Integer returnType, Integer refundType, String reason, String remark, String memberCardNo, Long impairmentAmount, Integer returnPoints, Long refundAmount, Long bankAccountId, String sourceOrderNo, Integer productTypeNum, Integer refundStatus, Integer productStatus, Long createTime, Long refundTime, Long storageTime, Long updateTime) {
        this.rowId = rowId;
        this.bid = bid;
        this.shopId = shopId;
        this.operatorId = operatorId;
        this.orderNo = orderNo;
        this.type = type;
        this.returnType = returnType;
        this.refundType = refundType;
        this.reason = reason;
        this.remark = remark;
        this.memberCardNo = memberCardNo;
        this.impairmentAmount = impairmentAmount;
        this.returnPoints = returnPoints;
        this.refundAmount = refundAmount;
        this.bankAccountId = bankAccountId;
        this.sourceOrderNo = sourceOrderNo;
        this.productTypeNum = productTypeNum;
        this.refundStatus = refundStatus;
        this.productStatus = productStatus;
        this.createTime = createTime;
        this.refundTime = refundTime;
        this.storageTime = storageTime;
        this.updateTime = updateTime;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void attachDao(DaoSession daoSession) {
        // A null session clears both references, which makes a later first call to
        // getBankAccountList throw.
        this.daoSession = daoSession;
        dao = daoSession != null ? daoSession.getReturnOrderDao() : null;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Long getRowId() {
        return rowId;
    }

    public Long getBid() {
        return bid;
    }

    public void setReturnType(Integer returnType) {
        this.returnType = returnType;
    }

    public void setBid(Long bid) {
        this.bid = bid;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Long getShopId() {
        return shopId;
    }

    public void setRefundType(Integer refundType) {
        this.refundType = refundType;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setReturnPoints(Integer returnPoints) {
        this.returnPoints = returnPoints;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setProductTypeNum(Integer productTypeNum) {
        this.productTypeNum = productTypeNum;
    }

    public void setImpairmentAmount(Long impairmentAmount) {
        this.impairmentAmount = impairmentAmount;
    }

    public void setSourceOrderNo(String sourceOrderNo) {
        this.sourceOrderNo = sourceOrderNo;
    }

    public Integer getType() {
        return type;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setRefundAmount(Long refundAmount) {
        this.refundAmount = refundAmount;
    }

    public Integer getReturnType() {
        return returnType;
    }

    public void setProductStatus(Integer productStatus) {
        this.productStatus = productStatus;
    }

    public void setBankAccountId(Long bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public Integer getRefundType() {
        return refundType;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getReason() {
        return reason;
    }

    public void setRefundTime(Long refundTime) {
        this.refundTime = refundTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setStorageTime(Long storageTime) {
        this.storageTime = storageTime;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Long getImpairmentAmount() {
        return impairmentAmount;
    }

    public Integer getReturnPoints() {
        return returnPoints;
    }

    public Long getRefundAmount() {
        return refundAmount;
    }

    public Long getBankAccountId() {
        return bankAccountId;
    }

    public String getSourceOrderNo() {
        return sourceOrderNo;
    }

    public Integer getProductTypeNum() {
        return productTypeNum;
    }

    public Integer getRefundStatus() {
        return refundStatus;
    }

    public Integer getProductStatus() {
        return productStatus;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getRefundTime() {
        return refundTime;
    }

    public Long getStorageTime() {
        return storageTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    /**
     * To-many relationship, resolved on first access.
     */
    public List<Account> getBankAccountList() {
        // The list is loaded only once; after that, later calls return the same list object
        // without querying again.
        if (bankAccounts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Reached for an entity built with new and never inserted or loaded through
                // ReturnOrderDao, since only attachDao sets daoSession.
                throw new DaoException("Entity is detached from DAO context");
            }
            final AccountDao targetDao = daoSession.getAccountDao();
            // The query runs outside the lock, so two threads may both reach this line on first
            // access; only the list stored first is kept.
            List<Account> bankAccountListNew = targetDao.findByBankAccountIdAndBid(bankAccountId, bid);
            synchronized (this) {
                // Re-checking under the lock ensures that a list already published by another
                // thread is not replaced.
                if(bankAccounts == null) {
                    bankAccounts = bankAccountListNew;
                }
            }
        }
        return bankAccounts;
    }

    public Account getBankAccount() {
        List<Account> bankAccountList = getBankAccountList();
        // A null or empty result maps to null; with several matches, the first one in the list
        // returned by the query wins.
        if(bankAccountList == null || bankAccountList.isEmpty()) {
            return null;
        } else {
            return bankAccountList.get(0);
        }
    }
}
