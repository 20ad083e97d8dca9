package com.youzan.cashier.core.provider.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * DAO for table "SALE_ORDER".
*/
public class SaleOrderDao extends AbstractDao<SaleOrder, Long> {

    public static final String TABLENAME = "SALE_ORDER";

    /**
     * Properties of entity SaleOrder.<br/>
    * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bid = new Property(1, Long.class, "bid", false, "BID");
        public final static Property ShopId = new Property(2, Long.class, "shopId", false, "SHOP_ID");
        public final static Property CashierID = new Property(3, Long.class, "cashierID", false, "CASHIER_ID");
        public final static Property SalesID = new Property(4, Long.class, "salesID", false, "SALES_ID");
        public final static Property BeforeOrderNo = new Property(5, String.class, "beforeOrderNo", false, "BEFORE_ORDER_NO");
        public final static Property OrderNo = new Property(6, String.class, "orderNo", false, "ORDER_NO");
        public final static Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public final static Property MemberCardNo = new Property(8, String.class, "memberCardNo", false, "MEMBER_CARD_NO");
        public final static Property BalanceDue = new Property(9, Long.class, "balanceDue", false, "BALANCE_DUE");
        public final static Property RoundedTo = new Property(10, Long.class, "roundedTo", false, "ROUNDED_TO");
        public final static Property Discount = new Property(11, Long.class, "discount", false, "DISCOUNT");
        public final static Property Payment = new Property(12, Long.class, "payment", false, "PAYMENT");
        public final static Property EarnedPoints = new Property(13, Integer.class, "earnedPoints", false, "EARNED_POINTS");
        public final static Property ProductNum = new Property(14, Integer.class, "productNum", false, "PRODUCT_NUM");
        public final static Property ProductTypeNum = new Property(15, Integer.class, "productTypeNum", false, "PRODUCT_TYPE_NUM");
        public final static Property DiscountRate = new Property(16, Integer.class, "discountRate", false, "DISCOUNT_RATE");
        public final static Property BankAccountID = new Property(17, Long.class, "bankAccountID", false, "BANK_ACCOUNT_ID");
        public final static Property Status = new Property(18, Integer.class, "status", false, "STATUS");
        public final static Property ReturnStatus = new Property(19, Integer.class, "returnStatus", false, "RETURN_STATUS");
        public final static Property FromType = new Property(20, Integer.class, "fromType", false, "FROM_TYPE");
        public final static Property CreateDeviceId = new Property(21, String.class, "createDeviceId", false, "CREATE_DEVICE_ID");
        public final static Property UpdateDeviceId = new Property(22, String.class, "updateDeviceId", false, "UPDATE_DEVICE_ID");
        public final static Property DiscountInfo = new Property(23, String.class, "discountInfo", false, "DISCOUNT_INFO");
        public final static Property BuyerID = new Property(24, Long.class, "buyerID", false, "BUYER_ID");
        public final static Property CreateTime = new Property(25, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property PayTime = new Property(26, Long.class, "payTime", false, "PAY_TIME");
        public final static Property ReturnTime = new Property(27, Long.class, "returnTime", false, "RETURN_TIME");
        public final static Property UpdateTime = new Property(28, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Remark = new Property(29, String.class, "remark", false, "REMARK");
    }

    private Query<SaleOrder> orderQuery;
    private DaoSession daoSession;

    public SaleOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SALE_ORDER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BID\" INTEGER," + // 1: bid
                "\"SHOP_ID\" INTEGER," + // 2: shopId
                "\"CASHIER_ID\" INTEGER," + // 3: cashierID
                "\"SALES_ID\" INTEGER," + // 4: salesID
                "\"BEFORE_ORDER_NO\" TEXT," + // 5: beforeOrderNo
                "\"ORDER_NO\" TEXT," + // 6: orderNo
                "\"TYPE\" INTEGER," + // 7: type
                "\"MEMBER_CARD_NO\" TEXT," + // 8: memberCardNo
                "\"BALANCE_DUE\" INTEGER," + // 9: balanceDue
                "\"ROUNDED_TO\" INTEGER," + // 10: roundedTo
                "\"DISCOUNT\" INTEGER," + // 11: discount
                "\"PAYMENT\" INTEGER," + // 12: payment
                "\"EARNED_POINTS\" INTEGER," + // 13: earnedPoints
                "\"PRODUCT_NUM\" INTEGER," + // 14: productNum
                "\"PRODUCT_TYPE_NUM\" INTEGER," + // 15: productTypeNum
                "\"DISCOUNT_RATE\" INTEGER," + // 16: discountRate
                "\"BANK_ACCOUNT_ID\" INTEGER," + // 17: bankAccountID
                "\"STATUS\" INTEGER," + // 18: status
                "\"RETURN_STATUS\" INTEGER," + // 19: returnStatus
                "\"FROM_TYPE\" INTEGER," + // 20: fromType
                "\"CREATE_DEVICE_ID\" TEXT," + // 21: createDeviceId
                "\"UPDATE_DEVICE_ID\" TEXT," + // 22: updateDeviceId
                "\"DISCOUNT_INFO\" TEXT," + // 23: discountInfo
                "\"BUYER_ID\" INTEGER," + // 24: buyerID
                "\"CREATE_TIME\" INTEGER," + // 25: createTime
                "\"PAY_TIME\" INTEGER," + // 26: payTime
                "\"RETURN_TIME\" INTEGER," + // 27: returnTime
                "\"UPDATE_TIME\" INTEGER," + // 28: updateTime
                "\"REMARK\" TEXT);"); // 29: remark
        db.execSQL("CREATE UNIQUE INDEX "  + constraint + "IDX_SALE_ORDER_BEFORE_ORDER_NO ON SALE_ORDER"
                + " (\"BEFORE_ORDER_NO\" ASC);");
        db.execSQL("CREATE UNIQUE INDEX "  + constraint + "IDX_SALE_ORDER_ORDER_NO ON SALE_ORDER"
                + " (\"ORDER_NO\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALE_ORDER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SaleOrder entity, long rowId) {
        entity.setLocalId(rowId);
        return rowId;
    }

    public List<SaleOrder> findByBeforeOrderNoAndBid(String beforeOrderNo, Long bid) {
        synchronized (this) {
            if (orderQuery == null) {
                QueryBuilder<SaleOrder> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.BeforeOrderNo.eq(null),
                        new WhereCondition[0]);
                queryBuilder.where(Properties.Bid.eq(null),
                        new WhereCondition[0]);
                orderQuery = queryBuilder.build();
            }
        }
        Query<SaleOrder> query = orderQuery.forCurrentThread();
        query.setParameter(0, beforeOrderNo);
        query.setParameter(1, bid);
        return query.list();
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SaleOrder entity) {
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SaleOrder entity) {
        return entity.getLocalId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public SaleOrder readEntity(Cursor cursor, int offset) {
        SaleOrder entity = new SaleOrder(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // bid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // shopId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // cashierID
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // salesID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // beforeOrderNo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // orderNo
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // memberCardNo
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // balanceDue
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // roundedTo
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // discount
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // payment
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // earnedPoints
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // productNum
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // productTypeNum
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // discountRate
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // bankAccountID
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // status
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // returnStatus
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // fromType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // createDeviceId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // updateDeviceId
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // discountInfo
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // buyerID
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // createTime
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // payTime
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // returnTime
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // updateTime
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // remark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SaleOrder entity, int offset) {
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setShopId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCashierId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSellerId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setOrderNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTableName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDiscountId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMemberId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCouponId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setPayType(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setOrderType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setRefundStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setPrintStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAccountId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setSource(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setChannel(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setVersion(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setSn(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setOperatorName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setExtra(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTotalAmount(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setPayAmount(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setDiscountAmount(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setChangeAmount(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setReceivedAmount(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setNote(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SaleOrder entity) {
        stmt.clearBindings();
 
        Long id = entity.getLocalId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bid = entity.getOrderId();
        if (bid != null) {
            stmt.bindLong(2, bid);
        }
 
        Long shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindLong(3, shopId);
        }
 
        Long cashierID = entity.getCashierId();
        if (cashierID != null) {
            stmt.bindLong(4, cashierID);
        }
 
        Long salesID = entity.getSellerId();
        if (salesID != null) {
            stmt.bindLong(5, salesID);
        }
 
        String beforeOrderNo = entity.getOrderNo();
        if (beforeOrderNo != null) {
            stmt.bindString(6, beforeOrderNo);
        }
 
        String orderNo = entity.getRemark();
        if (orderNo != null) {
            stmt.bindString(7, orderNo);
        }
 
        Integer type = entity.getStatus();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        String memberCardNo = entity.getTableName();
        if (memberCardNo != null) {
            stmt.bindString(9, memberCardNo);
        }
 
        Long balanceDue = entity.getDiscountId();
        if (balanceDue != null) {
            stmt.bindLong(10, balanceDue);
        }
 
        Long roundedTo = entity.getMemberId();
        if (roundedTo != null) {
            stmt.bindLong(11, roundedTo);
        }
 
        Long discount = entity.getCouponId();
        if (discount != null) {
            stmt.bindLong(12, discount);
        }
 
        Long payment = entity.getCreateTime();
        if (payment != null) {
            stmt.bindLong(13, payment);
        }
 
        Integer earnedPoints = entity.getPayType();
        if (earnedPoints != null) {
            stmt.bindLong(14, earnedPoints);
        }
 
        Integer productNum = entity.getOrderType();
        if (productNum != null) {
            stmt.bindLong(15, productNum);
        }
 
        Integer productTypeNum = entity.getRefundStatus();
        if (productTypeNum != null) {
            stmt.bindLong(16, productTypeNum);
        }
 
        Integer discountRate = entity.getPrintStatus();
        if (discountRate != null) {
            stmt.bindLong(17, discountRate);
        }
 
        Long bankAccountID = entity.getAccountId();
        if (bankAccountID != null) {
            stmt.bindLong(18, bankAccountID);
        }
 
        Integer status = entity.getSource();
        if (status != null) {
            stmt.bindLong(19, status);
        }
 
        Integer returnStatus = entity.getChannel();
        if (returnStatus != null) {
            stmt.bindLong(20, returnStatus);
        }
 
        Integer fromType = entity.getVersion();
        if (fromType != null) {
            stmt.bindLong(21, fromType);
        }
 
        String createDeviceId = entity.getSn();
        if (createDeviceId != null) {
            stmt.bindString(22, createDeviceId);
        }
 
        String updateDeviceId = entity.getOperatorName();
        if (updateDeviceId != null) {
            stmt.bindString(23, updateDeviceId);
        }
 
        String discountInfo = entity.getExtra();
        if (discountInfo != null) {
            stmt.bindString(24, discountInfo);
        }
 
        Long buyerID = entity.getTotalAmount();
        if (buyerID != null) {
            stmt.bindLong(25, buyerID);
        }
 
        Long createTime = entity.getPayAmount();
        if (createTime != null) {
            stmt.bindLong(26, createTime);
        }
 
        Long payTime = entity.getDiscountAmount();
        if (payTime != null) {
            stmt.bindLong(27, payTime);
        }
 
        Long returnTime = entity.getChangeAmount();
        if (returnTime != null) {
            stmt.bindLong(28, returnTime);
        }
 
        Long updateTime = entity.getReceivedAmount();
        if (updateTime != null) {
            stmt.bindLong(29, updateTime);
        }
 
        String remark = entity.getNote();
        if (remark != null) {
            stmt.bindString(30, remark);
        }
    }

    @Override
    protected final void attachEntity(SaleOrder entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SaleOrder entity) {
        stmt.clearBindings();
 
        Long id = entity.getLocalId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long bid = entity.getOrderId();
        if (bid != null) {
            stmt.bindLong(2, bid);
        }
 
        Long shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindLong(3, shopId);
        }
 
        Long cashierID = entity.getCashierId();
        if (cashierID != null) {
            stmt.bindLong(4, cashierID);
        }
 
        Long salesID = entity.getSellerId();
        if (salesID != null) {
            stmt.bindLong(5, salesID);
        }
 
        String beforeOrderNo = entity.getOrderNo();
        if (beforeOrderNo != null) {
            stmt.bindString(6, beforeOrderNo);
        }
 
        String orderNo = entity.getRemark();
        if (orderNo != null) {
            stmt.bindString(7, orderNo);
        }
 
        Integer type = entity.getStatus();
        if (type != null) {
            stmt.bindLong(8, type);
        }
 
        String memberCardNo = entity.getTableName();
        if (memberCardNo != null) {
            stmt.bindString(9, memberCardNo);
        }
 
        Long balanceDue = entity.getDiscountId();
        if (balanceDue != null) {
            stmt.bindLong(10, balanceDue);
        }
 
        Long roundedTo = entity.getMemberId();
        if (roundedTo != null) {
            stmt.bindLong(11, roundedTo);
        }
 
        Long discount = entity.getCouponId();
        if (discount != null) {
            stmt.bindLong(12, discount);
        }
 
        Long payment = entity.getCreateTime();
        if (payment != null) {
            stmt.bindLong(13, payment);
        }
 
        Integer earnedPoints = entity.getPayType();
        if (earnedPoints != null) {
            stmt.bindLong(14, earnedPoints);
        }
 
        Integer productNum = entity.getOrderType();
        if (productNum != null) {
            stmt.bindLong(15, productNum);
        }
 
        Integer productTypeNum = entity.getRefundStatus();
        if (productTypeNum != null) {
            stmt.bindLong(16, productTypeNum);
        }
 
        Integer discountRate = entity.getPrintStatus();
        if (discountRate != null) {
            stmt.bindLong(17, discountRate);
        }
 
        Long bankAccountID = entity.getAccountId();
        if (bankAccountID != null) {
            stmt.bindLong(18, bankAccountID);
        }
 
        Integer status = entity.getSource();
        if (status != null) {
            stmt.bindLong(19, status);
        }
 
        Integer returnStatus = entity.getChannel();
        if (returnStatus != null) {
            stmt.bindLong(20, returnStatus);
        }
 
        Integer fromType = entity.getVersion();
        if (fromType != null) {
            stmt.bindLong(21, fromType);
        }
 
        String createDeviceId = entity.getSn();
        if (createDeviceId != null) {
            stmt.bindString(22, createDeviceId);
        }
 
        String updateDeviceId = entity.getOperatorName();
        if (updateDeviceId != null) {
            stmt.bindString(23, updateDeviceId);
        }
 
        String discountInfo = entity.getExtra();
        if (discountInfo != null) {
            stmt.bindString(24, discountInfo);
        }
 
        Long buyerID = entity.getTotalAmount();
        if (buyerID != null) {
            stmt.bindLong(25, buyerID);
        }
 
        Long createTime = entity.getPayAmount();
        if (createTime != null) {
            stmt.bindLong(26, createTime);
        }
 
        Long payTime = entity.getDiscountAmount();
        if (payTime != null) {
            stmt.bindLong(27, payTime);
        }
 
        Long returnTime = entity.getChangeAmount();
        if (returnTime != null) {
            stmt.bindLong(28, returnTime);
        }
 
        Long updateTime = entity.getReceivedAmount();
        if (updateTime != null) {
            stmt.bindLong(29, updateTime);
        }
 
        String remark = entity.getNote();
        if (remark != null) {
            stmt.bindString(30, remark);
        }
    }
    
}
