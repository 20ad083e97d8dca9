package com.youzan.cashier.core.provider.table;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * 销售单
 */
public class SaleOrder {
    private Long localId;

    private Long orderId;
    private Long shopId;
    private Long sellerId;
    private Long cashierId;
    private String orderNo;
    private String remark;
    private Integer status;
    private String tableName;
    private Long discountId;
    private Long memberId;
    private Long couponId;
    private Long createTime;
    private Integer payType;
    private Integer orderType;
    private Integer refundStatus;
    private Integer printStatus;
    private Long accountId;
    private Integer source;
    private Integer channel;
    private Integer version;
    private String sn;
    private String operatorName;
    private String extra;
    private Long totalAmount;
    private Long payAmount;
    private Long discountAmount;
    private Long changeAmount;
    private Long receivedAmount;
    private String note;

    private List<Account> accounts;

    private List<Staff> sellers;

    private List<Staff> cashiers;

    private List<OrderItem> orderItems;

    private List<PayInfo> payInfos;


    public SaleOrder() {
    }

    public SaleOrder(Long localId, Long orderId, Long shopId, Long sellerId, Long cashierId,
                     String orderNo, String remark, Integer status, String tableName, Long discountId,
                     Long memberId, Long couponId, Long createTime, Integer payType, Integer orderType,
                     Integer refundStatus, Integer printStatus, Long accountId, Integer source, Integer channel,
                     Integer version, String sn, String operatorName, String extra, Long totalAmount, Long payAmount,
                     Long discountAmount, Long changeAmount, Long receivedAmount, String note) {
        this.localId = localId;
        this.orderId = orderId;
        this.shopId = shopId;
        this.sellerId = sellerId;
        this.cashierId = cashierId;
        this.orderNo = orderNo;
        this.remark = remark;
        this.status = status;
        this.tableName = tableName;
        this.discountId = discountId;
        this.memberId = memberId;
        this.couponId = couponId;
        this.createTime = createTime;
        this.payType = payType;
        this.orderType = orderType;
        this.refundStatus = refundStatus;
        this.printStatus = printStatus;
        this.accountId = accountId;
        this.source = source;
        this.channel = channel;
        this.version = version;
        this.sn = sn;
        this.operatorName = operatorName;
        this.extra = extra;
        this.totalAmount = totalAmount;
        this.payAmount = payAmount;
        this.discountAmount = discountAmount;
        this.changeAmount = changeAmount;
        this.receivedAmount = receivedAmount;
        this.note = note;
    }


    public Long getDiscountAmount() {
        return discountAmount;
    }

    public Long getChangeAmount() {
        return changeAmount;
    }

    public Long getReceivedAmount() {
        return receivedAmount;
    }

    public String getNote() {
        return note;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Account> getAccounts() {
        if (accounts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccountDao targetDao = daoSession.getAccountDao();
            List<Account> accountsNew = targetDao.querySaleOrderAccounts(accountId);
            synchronized (this) {
                if (accounts == null) {
                    accounts = accountsNew;
                }
            }
        }
        return accounts;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Staff> getSellers() {
        if (sellers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StaffDao targetDao = daoSession.getStaffDao();
            List<Staff> sellersNew = targetDao.querySaleOrderSellers(sellerId);
            synchronized (this) {
                if (sellers == null) {
                    sellers = sellersNew;
                }
            }
        }
        return sellers;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Staff> getCashiers() {
        if (cashiers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StaffDao targetDao = daoSession.getStaffDao();
            List<Staff> cashiersNew = targetDao.querySaleOrderCashiers(cashierId);
            synchronized (this) {
                if (cashiers == null) {
                    cashiers = cashiersNew;
                }
            }
        }
        return cashiers;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<OrderItem> getOrderItems() {
        if (orderItems == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderItemDao targetDao = daoSession.getOrderItemDao();
            List<OrderItem> orderItemsNew = targetDao.querySaleOrderOrderItems(orderNo);
            synchronized (this) {
                if (orderItems == null) {
                    orderItems = orderItemsNew;
                }
            }
        }
        return orderItems;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PayInfo> getPayInfos() {
        if (payInfos == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayInfoDao targetDao = daoSession.getPayInfoDao();
            List<PayInfo> payInfosNew = targetDao.queryBuilder().where(PayInfoDao.Properties.sourceOrderNo.eq(orderNo)).list();
            synchronized (this) {
                if (payInfos == null) {
                    payInfos = payInfosNew;
                }
            }
        }
        return payInfos;
    }

    public Staff getSeller() {
        List<Staff> sellers = getSellers();
        return sellers != null && !sellers.isEmpty() ? sellers.get(0) : null;
    }

    public Staff getCashier() {
        List<Staff> cashiers = getCashiers();
        return cashiers != null && !cashiers.isEmpty() ? cashiers.get(0) : null;
    }

    public Account getAccount() {
        List<Account> accounts = getAccounts();
        return accounts != null && !accounts.isEmpty() ? accounts.get(0) : null;
    }

    public PayInfo getPayInfo() {
        List<PayInfo> payInfos = getPayInfos();
        return payInfos != null && !payInfos.isEmpty() ? payInfos.get(0) : null;
    }

    public Long getLocalId() {
        return localId;
    }

    private transient DaoSession daoSession;
    private transient SaleOrderDao saleOrderDao;

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        saleOrderDao = daoSession != null ? daoSession.getSaleOrderDao() : null;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Long getOrderId() {
        return this.orderId;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getShopId() {
        return this.shopId;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

    public void setShopId(Long shopId) {
        this.shopId = shopId;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Long getSellerId() {
        return this.sellerId;
    }

    public void setRefundStatus(Integer refundStatus) {
        this.refundStatus = refundStatus;
    }

    public void setSellerId(Long sellerId) {
        this.sellerId = sellerId;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public Long getCashierId() {
        return this.cashierId;
    }

    public void setPrintStatus(Integer printStatus) {
        this.printStatus = printStatus;
    }

    public void setCashierId(Long cashierId) {
        this.cashierId = cashierId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setDiscountId(Long discountId) {
        this.discountId = discountId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public String getTableName() {
        return this.tableName;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getDiscountId() {
        return this.discountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public Long getMemberId() {
        return this.memberId;
    }

    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Long getCouponId() {
        return this.couponId;
    }

    public void setPayAmount(Long payAmount) {
        this.payAmount = payAmount;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public void setDiscountAmount(Long discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Integer getPayType() {
        return this.payType;
    }

    public void setChangeAmount(Long changeAmount) {
        this.changeAmount = changeAmount;
    }

    public Integer getOrderType() {
        return this.orderType;
    }

    public void setReceivedAmount(Long receivedAmount) {
        this.receivedAmount = receivedAmount;
    }

    public Integer getRefundStatus() {
        return this.refundStatus;
    }

    public Integer getPrintStatus() {
        return this.printStatus;
    }

    public Long getAccountId() {
        return this.accountId;
    }

    public Integer getSource() {
        return this.source;
    }

    public Integer getChannel() {
        return this.channel;
    }

    public Integer getVersion() {
        return this.version;
    }

    public String getSn() {
        return this.sn;
    }

    public String getOperatorName() {
        return this.operatorName;
    }

    public String getExtra() {
        return this.extra;
    }

    public Long getTotalAmount() {
        return this.totalAmount;
    }

    public Long getPayAmount() {
        return this.payAmount;
    }

}
